/*
 * Launch splash: it shows a broker-specific loading image, asks for the launch ad list, and after
 * a two-second delay sets up the image loader, third-party SDKs and server config, then starts
 * JYBActivity and finishes. The delayed work is this class's own run method posted on mHandler, so
 * pressing back removes it and nothing further starts. If the activity was brought to the front of
 * an existing task, it finishes at once without posting that work.
 */
package com.velverio.iqdii.module.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.iflytek.cloud.SpeechUtility;
import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.base.logic.ConfigLogic;
import com.velverio.iqdii.module.personal.activity.FaviconAndNickActivity;
import com.velverio.iqdii.service.configService.RequestServersDomain;
import com.velverio.iqdii.service.home.HomeService;
import com.velverio.iqdii.service.home.response.ReponseAdlist;
import com.velverio.iqdii.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 功能： 空白页
 */
public class BlankActivity extends BaseActivity implements Runnable {

    /**
     * Created while the activity is built on the main thread, so posted work runs on the main
     * thread.
     */
    private Handler mHandler = new Handler();

    private ImageView mIvLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.base_activity_blank);

        // Both the loading image and the picture path are set only when isTradeBook is false.
        if(!MyApplaction.isTradeBook()){
            initLoading();
            // Path takes the form "/<broker_key>/picture/", so a key "abc" gives "/abc/picture/".
            FaviconAndNickActivity.adress="/"+getResources().getString(R.string.broker_key)+"/picture/";
        }

        // The flag marks an existing task being brought forward; returning here means no ad query
        // and no delayed start are posted.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        } else {//APP启动
            MyApplaction.baseContext.mRestart = false;
            // The ad list is asked for now, so that its answer is in when JYBActivity reads
            // BaseConfig.IsHas_Launch_AD after the splash.
            queryLaunchAD();
            // Posts this activity's run method to fire after 2000 ms.
            mHandler.postDelayed(this, 2000);

        }
    }

    private void initEnvironment() {
        // The singleton loader is set up only once, even if the splash is shown again later.
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited())
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplication()));
        initSDK();//初始化sdk
        initServer();
    }

    private void queryLaunchAD() {
        //广告
        HomeService.getInstance()
                .queryAdvertisementList(1, "", new BaseCallBack<ReponseAdlist>() {
                    @Override
                    public void onSuccess(ReponseAdlist reponseAdlist) {

                        // Only a non-empty list sets the flag to true; a failed request leaves it
                        // at its previous value.
                        List<ReponseAdlist.DataBean> list = reponseAdlist.getData();
                        if (list != null && !list.isEmpty()) {
                            BaseConfig.IsHas_Launch_AD = true;
                        } else {
                            BaseConfig.IsHas_Launch_AD = false;
                        }
                    }

                    @Override
                    protected void onFailure(int resultCode, String msg) {

                    }
                });

    }

    @Override
    public void run() {
        // Runs after the delay on the main thread, so the splash stays on screen while setup work
        // is done.
        initEnvironment();
        Intent intent = new Intent();
        intent.setClass(this, JYBActivity.class);
        startActivity(intent);
        finish();
        // Zero animation ids replace the default transition into the next screen.
        overridePendingTransition(0, 0);
    }

    private void initServer() {
        RequestServersDomain request = new RequestServersDomain();
        // The request goes through putSession before ConfigLogic configures the servers with it.
        putSession(request);
        ConfigLogic.getInstance(this).configServer(request);
        ConfigLogic.getInstance(this).configSimulationServer(this);
    }

    private IWeiboShareAPI weiboAPI;

    private void initSDK() {
        // All SDK setup sits in one try, so an exception at any step silently skips the rest; a
        // failure in push setup, for example, means the Weibo and QQ setup never runs.
        try {
            // 设置讯飞语音的应用appid
            SpeechUtility.createUtility(this, "appid=YOUR_XF_APPID");

            JPushInterface.setDebugMode(true);
            JPushInterface.init(BlankActivity.this.getApplicationContext());
            CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(this,
                    R.layout.push_custom_layout, R.id.iv_icon, R.id.tv_title, R.id.tv_content);
            builder.statusBarDrawable = R.drawable.ic_launcher;
            builder.layoutIconDrawable = R.drawable.ic_launcher;
            JPushInterface.setDefaultPushNotificationBuilder(builder);
            JPushInterface.setPushNotificationBuilder(1, builder);
            // The push tag is "LIVE" when isProduct is set and "UAT" otherwise.
            if (MyApplaction.isProduct) {
                HashSet<String> pushTags = new HashSet<String>();
                pushTags.add("LIVE");
                JPushInterface.setTags(getApplicationContext(), pushTags, new TagAliasCallback() {

                    @Override
                    public void gotResult(int arg0, String arg1, Set<String> arg2) {
                    }
                });
            } else {
                HashSet<String> pushTags = new HashSet<String>();
                pushTags.add("UAT");
                JPushInterface.setTags(getApplicationContext(), pushTags, new TagAliasCallback() {
                    @Override
                    public void gotResult(int arg0, String arg1, Set<String> arg2) {
                        LogUtil.e("极光推送设置分组", "");
                    }

                });
            }

            // Analytics setup runs only for the isTradeBook build.
            if (MyApplaction.isTradeBook()) {
                initUmsdk();
            }

            AuthInfo mAuthInfo = new AuthInfo(this, getResources().getString(R.string.weibo_appid), REDIRECT_URL_SINA, SCOPE_SINA);
            // The SsoHandler is constructed and not kept.
            new SsoHandler(this, mAuthInfo);
            Tencent.createInstance(getResources().getString(R.string.login_qq_app_id), this.getApplicationContext());
            weiboAPI = WeiboShareSDK.createWeiboAPI(this, getResources().getString(R.string.weibo_appid));
            weiboAPI.registerApp();
            // 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉了），需要调用此方法。
            weiboAPI.handleWeiboResponse(getIntent(), this);
        } catch (Exception e) {

        }

    }

    private void initUmsdk() {
        // Sessions resumed within 30 seconds (1000 * 30 ms) count as the same session.
        MobclickAgent.setSessionContinueMillis(1000 * 30);//数据采集时间间隔，30秒
        MobclickAgent.openActivityDurationTrack(false);//禁止默认的页面统计方式，这将减少很多的自动页面事件
        MobclickAgent.updateOnlineConfig(this);//在线参数配置
        AnalyticsConfig.enableEncrypt(true);//加密
        UmengUpdateAgent.setUpdateCheckConfig(false);//友盟关闭自动检查更新
    }

    /**
     * Scope list passed to AuthInfo with REDIRECT_URL_SINA when the Weibo SDK is set up.
     */
    public static final String SCOPE_SINA = "email,direct_messages_read,direct_messages_write,"//新浪微博授权
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
    public static final String REDIRECT_URL_SINA = "http://www.sina.com";//新浪微博授权回调

    /**
     * 后退时取消延时跳转
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removing the posted callback stops run, so JYBActivity is never started after back is
        // pressed.
        mHandler.removeCallbacks(this);
        finish();
    }

    private void initLoading() {
        mIvLoading = (ImageView) findViewById(R.id.iv_loading_broker);
        // The drawable is looked up by the name "<broker_key>_loading"; getIdentifier returns 0
        // when no such drawable exists.
        mIvLoading.setBackgroundResource(getResources().getIdentifier(getString(R.string.broker_key) + "_loading", "drawable", getPackageName()));

        mIvLoading.setVisibility(View.VISIBLE);
    }
}
