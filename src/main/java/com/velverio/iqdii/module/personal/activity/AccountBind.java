/*
 * Screen where a signed-in user links a phone number and WeChat, QQ, Facebook or Weibo accounts to
 * their profile. onCreate finds the views and attaches click handlers, then init creates the Weibo
 * SSO handler, the QQ Tencent instance and the WeChat API. A row click logs an analytics event and
 * starts that provider's login. Weibo, QQ and Facebook pass the returned type, uid and token to
 * handleBindFlow, which posts a bind request through the shared PersonalLogic. onResume reads the
 * stored bind fields and locks rows that are already bound, and it runs again after each
 * successful bind.
 */
package com.velverio.iqdii.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.event.LoginAgainEvent;
import com.velverio.iqdii.module.personal.auth.AuthListenerFb;
import com.velverio.iqdii.module.personal.auth.AuthListenerQQ;
import com.velverio.iqdii.module.personal.auth.AuthListenerWeibo;
import com.velverio.iqdii.module.personal.auth.AuthResult;
import com.velverio.iqdii.service.JYB_Account.RequestThirdpartyBind;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * <B>描述：</B>账号绑定
 */
public class AccountBind extends BasePersonalActivity implements View.OnClickListener, IWXAPIEventHandler {

    /**
     * Passed with the app key and scope into the Weibo AuthInfo built in init.
     */
    public static final String REDIRECT_URL_SINA = "http://www.sina.com";

    /**
     * Weibo permission scopes, joined into one comma-separated string with no spaces, which is the
     * form AuthInfo takes.
     */
    public static final String SCOPE_SINA = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    //account 是否正在绑定操作
    public static boolean isBind = false;

    //标题栏的状态栏
    private TextView mTvStatusBar;
    private ImageButton mIbBack;
    //手机/微信/QQ/脸谱/微博
    private RelativeLayout mRlph;
    /**
     * One row per bind option; onResume disables a provider's row once that provider is bound, so
     * it cannot be clicked again.
     */
    private RelativeLayout mRlwx;
    private RelativeLayout mRlqq;
    private RelativeLayout mRlfb;
    private RelativeLayout mRlwb;
    //微博SSO授权
    private SsoHandler mSsoHandler;

    //手机,微信,QQ,FaceBook,微博
    private TextView mTvPhone, mTvWX, mTvQQ, mTvFB, mTvWB;

    //手机,微信,QQ,FaceBook,微博鉴权
    private Tencent mTencent;
    /**
     * Created in init with the WeChat app id and the third argument set to true; it also receives
     * the launching intent so WeChat callbacks reach onReq and onResp.
     */
    private IWXAPI WXApi; //微信
    /**
     * Created on the main thread while the activity is constructed; only the QQ failure path uses
     * it, posting its toast through JToast.postToast.
     */
    private Handler mHandler = new Handler();

    //绑定状态
    private ImageView mIv1, mIv2, mIv3, mIv4, mIv5;

    //界面转圈
    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_accountbind);
        // Order matters: views must be found before setListeners attaches to them, and init builds
        // the SDK objects after the layout is set.
        initBase();
        setViews();
        setListeners();
        init();
    }

    private void initBase() {
        // Spinner shown only by the WeChat path and dismissed in onStop.
        loading = new LoadingDialog(this);
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // With a translucent status bar, this placeholder is sized to the bar height so the title
        // sits below it; otherwise the placeholder is removed.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mRlph = (RelativeLayout) findViewById(R.id.rl_sj);
        mRlwx = (RelativeLayout) findViewById(R.id.rl_wx);
        mRlqq = (RelativeLayout) findViewById(R.id.rl_qq);
        mRlfb = (RelativeLayout) findViewById(R.id.rl_facebook);
        mRlwb = (RelativeLayout) findViewById(R.id.rl_wb);

        mTvPhone = (TextView) findViewById(R.id.tv_phone); //手机
        mTvWX = (TextView) findViewById(R.id.tv_wx); //微信
        mTvQQ = (TextView) findViewById(R.id.tv_qq); //QQ
        mTvFB = (TextView) findViewById(R.id.tv_fb); //脸谱
        mTvWB = (TextView) findViewById(R.id.tv_wb); //微博

        // mIv2 to mIv5 follow the WeChat, QQ, Facebook and Weibo rows and are hidden when that
        // provider is bound; mIv1 is never changed here.
        mIv1 = (ImageView) findViewById(R.id.iv_1);
        mIv2 = (ImageView) findViewById(R.id.iv_2);
        mIv3 = (ImageView) findViewById(R.id.iv_3);
        mIv4 = (ImageView) findViewById(R.id.iv_4);
        mIv5 = (ImageView) findViewById(R.id.iv_5);
    }

    private void setListeners() {
        mIbBack.setOnClickListener(this);
        mRlph.setOnClickListener(this);
        mRlwx.setOnClickListener(this);
        mRlqq.setOnClickListener(this);
        mRlfb.setOnClickListener(this);
        mRlwb.setOnClickListener(this);
    }

    /**
     * 初始化微博、QQ、微信的第三方SDK
     */
    private void init() {
        // 创建微博实例
        AuthInfo mAuthInfo = new AuthInfo(this, getResources().getString(R.string.weibo_appid),
                REDIRECT_URL_SINA, SCOPE_SINA);
        // The SsoHandler holds the pending Weibo authorization; onActivityResult forwards results
        // to it, and the Weibo listener fires from there.
        mSsoHandler = new SsoHandler(this, mAuthInfo);
        // QQ
        mTencent = Tencent.createInstance(getResources().getString(R.string.login_qq_app_id), getApplicationContext());

        // weixin
        WXApi = WXAPIFactory.createWXAPI(this, getResources().getString(
                R.string.weixin_appid), true);
        // If the launching intent carries a WeChat callback, this dispatches it to onReq or
        // onResp.
        WXApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty default stands for a missing key. The phone row only gets its label updated and
        // is never disabled, so the phone screen stays reachable.
        String ph = mUserContext.getString("u_phone", "");
        if (!ph.equals("")) {
            mTvPhone.setText(ph);
        }

        // A provider counts as bound when its stored uid is non-empty: the label then shows the
        // stored bind name, the row is disabled and its arrow is hidden. No branch re-enables a
        // row, so a row stays locked for the life of this activity once it has been locked.
        if (!mUserContext.getString("u_wx_bind_uid", "").equals("")) {
            mTvWX.setText(mUserContext.getString("u_wx_bind_unn", ""));
            mRlwx.setEnabled(false);
            mIv2.setVisibility(View.INVISIBLE);
        }

        if (!mUserContext.getString("u_qq_bind_uid", "").equals("")) {
            mTvQQ.setText(mUserContext.getString("u_qq_bind_unn", ""));
            mRlqq.setEnabled(false);
            mIv3.setVisibility(View.INVISIBLE);
        }

        if (!mUserContext.getString("u_fb_bind_uid", "").equals("")) {
            mTvFB.setText(mUserContext.getString("u_fb_bind_unn", ""));
            mRlfb.setEnabled(false);
            mIv4.setVisibility(View.INVISIBLE);
        }

        if (!mUserContext.getString("u_wb_bind_uid", "").equals("")) {
            mTvWB.setText(mUserContext.getString("u_wb_bind_unn", ""));
            mRlwb.setEnabled(false);
            mIv5.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Declared once and reused by each branch to build that branch's analytics map.
        Map<String, String> map;
        int id = v.getId();
        if (id == R.id.ib_back) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);

        } else if (id == R.id.rl_sj) {

            // Analytics events go out only when MyApplaction.isTradeBook() is true; the clickWhich
            // entry names the tapped row and the event value is 0.
            if (MyApplaction.isTradeBook()) {
                map = new HashMap<String, String>();
                map.put("clickWhich", "手机");
                MobclickAgent.onEventValue(this, "clickMeEventSetting_Binding", map, 0);
            }
            Intent intent = new Intent();
            // Phone binding happens on a separate screen; when the user returns, onResume shows
            // the newly stored phone number.
            intent.setClass(this, SetPhoneActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);

        } else if (id == R.id.rl_wx) {

            if (MyApplaction.isTradeBook()) {
                map = new HashMap<String, String>();
                map.put("clickWhich", "微信");
                MobclickAgent.onEventValue(this, "clickMeEventSetting_Binding", map, 0);
            }
            execwxBind();

        } else if (id == R.id.rl_qq) {

            if (MyApplaction.isTradeBook()) {
                map = new HashMap<String, String>();
                map.put("clickWhich", "QQ");
                MobclickAgent.onEventValue(this, "clickMeEventSetting_Binding", map, 0);
            }
            execQQBind();

        } else if (id == R.id.rl_facebook) {

            if (MyApplaction.isTradeBook()) {
                map = new HashMap<String, String>();
                map.put("clickWhich", "脸书");
                MobclickAgent.onEventValue(this, "clickMeEventSetting_Binding", map, 0);
            }
            execFBBind();

        } else if (id == R.id.rl_wb) {

            if (MyApplaction.isTradeBook()) {
                map = new HashMap<String, String>();
                map.put("clickWhich", "新浪微博");
                MobclickAgent.onEventValue(this, "clickMeEventSetting_Binding", map, 0);
            }
            execWBBind();

        }
    }

    /**
     * Required by IWXAPIEventHandler; the handleIntent call in init dispatches WeChat callbacks
     * here.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 接受FACEBOOK回调的数据
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        }
        // SSO 授权回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    // 微信绑定的逻辑
    private void execwxBind() {
        // Static, so the flag outlives this instance, which finishes a few lines below.
        isBind = true;
        loading.show();
        SendAuth.Req req = new SendAuth.Req();
        // The WeChat app id from resources goes into openId, and scope snsapi_userinfo is
        // requested.
        req.openId = getResources().getString(R.string.weixin_appid);
        req.scope = "snsapi_userinfo";
        WXApi.sendReq(req);
        // Unlike the other providers, this path does not call handleBindFlow; the activity
        // finishes as soon as the request is sent.
        finish();
    }

    // 微博绑定的逻辑
    private void execWBBind() {
        // The listener reports through AuthResult. On success it passes provider type, provider
        // uid and token straight to handleBindFlow; on failure its message is toasted.
        mSsoHandler.authorize(new AuthListenerWeibo(this,
                AuthResult.AuthType.LOGIN, new AuthResult() {
            @Override
            public void success(String _3rd_type, String _3rd_uid,
                                String _3rd_token) {
                handleBindFlow(_3rd_type, _3rd_uid, _3rd_token);
            }

            @Override
            public void fail(String errorMsg) {
                JToast.toast(AccountBind.this, errorMsg);
            }

        }));
    }

    // QQ绑定逻辑
    private void execQQBind() {
        // Scope "all" is requested. On failure the toast is posted through mHandler with postToast
        // instead of being shown directly as on the other paths.
        mTencent.login(
                this,
                "all",
                new AuthListenerQQ(this, AuthResult.AuthType.LOGIN,
                        new AuthResult() {

                            @Override
                            public void success(String _3rd_type,
                                                String _3rd_uid, String _3rd_token) {
                                handleBindFlow(_3rd_type, _3rd_uid, _3rd_token);
                            }

                            @Override
                            public void fail(String errorMsg) {

                                JToast.postToast(AccountBind.this, mHandler, errorMsg);
                            }

                        }));

    }

    // Facebook绑定逻辑
    private void execFBBind() {
        // The second argument, true, lets the Facebook login UI be shown; its result returns
        // through onActivityResult.
        Session.openActiveSession(
                this,
                true,
                new AuthListenerFb(this, AuthResult.AuthType.LOGIN,
                        new AuthResult() {

                            @Override
                            public void success(String _3rd_type,
                                                String _3rd_uid, String _3rd_token) {
                                handleBindFlow(_3rd_type, _3rd_uid, _3rd_token);
                            }

                            @Override
                            public void fail(String errorMsg) {
                                JToast.toast(AccountBind.this, errorMsg);
                            }
                        })

        );
    }

    /**
     * Closes the screen whenever a LoginAgainEvent arrives.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(LoginAgainEvent event) {
        // 需要重新登录时，界面销毁
        this.finish();
    }

    private void handleBindFlow(String _3rd_type, String _3rd_uid,
                                String _3rd_token) {

        RequestThirdpartyBind request = new RequestThirdpartyBind();
        // putSession fills the base session fields and returns the base request type, hence the
        // cast back; the three provider fields are set afterwards.
        request = (RequestThirdpartyBind) putSession(request);
        request.m_3login = _3rd_type;
        request.m_thirdPartyUserID = _3rd_uid;
        request.m_access_token = _3rd_token;
        // On success, calling onResume re-reads the stored bind fields so the labels and locked
        // rows are refreshed.
        mPersonalLogic.thirdpartyBindPost(request,
                new SuccessCallBack() {

                    @Override
                    public void success(Response response) {
                        JToast.toast(AccountBind.this, "绑定成功");
                        // 只要绑定成功，重新填充所有绑定状态
                        onResume();
                    }
                }, new FailedCallBack() {

                    @Override
                    public void failed(Response response) {
                        // The server-supplied m_msg is shown as is.
                        JToast.toast(AccountBind.this, response.m_msg);
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here covers the WeChat path, which shows the spinner and then finishes;
        // thirdpartyBindPostClear is called on the shared PersonalLogic each time the screen
        // stops.
        loading.dismiss();
        mPersonalLogic.thirdpartyBindPostClear();
    }
}
