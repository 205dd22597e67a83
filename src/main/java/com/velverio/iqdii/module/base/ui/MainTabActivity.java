/*
 * Hosts the app's main screen, where a bottom RadioGroup of tabs drives switchTab. switchTab hides
 * every tagged fragment, adds the chosen one under its tag into R.id.ll_main if it is missing,
 * shows it in one transaction and records it in curFragment. onCreate binds views and listeners,
 * prepares the fragment manager, and picks the starting tab from the launching intent's "what"
 * extra only on a fresh start. A Handler posts delayed guide overlays, each shown only while its
 * JPreferences flag is still false. The onEventMainThread methods switch tabs, show a guide or
 * open an award dialog, and the static baseActivity field exposes the live instance until it is
 * destroyed.
 */
package com.velverio.iqdii.module.base.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.event.ChangeTabEvent;
import com.velverio.iqdii.module.base.event.PushAwardEvent;
import com.velverio.iqdii.module.base.event.ShowTradeOrderGuideViewEvent;
import com.velverio.iqdii.module.base.listener.OnGuideViewClickListener;
import com.velverio.iqdii.module.contest.bean.ResponsePushAward;
import com.velverio.iqdii.module.contest.mapper.HomeAdClickEventType;
import com.velverio.iqdii.module.home.GuideImageUtils;
import com.velverio.iqdii.module.home.ui.HomeFragment2;
import com.velverio.iqdii.module.markets.fragment.MarketFragment3;
import com.velverio.iqdii.module.news.fragment.HomeNewsFragment;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.module.portfolio.fragment.MyStockFragment;
import com.velverio.iqdii.module.trade.fragment.TradeFragment;
import com.velverio.iqdii.module.trade.fragment.TradeFragmentBroker_2;
import com.velverio.iqdii.module.voice.activity.SearchActivity;
import com.velverio.iqdii.module.voice.view.VoiceSearchView;
import com.velverio.iqdii.openSource.jpush.WebViewActivity;
import com.velverio.iqdii.service.JYB_Account.ADdata;
import com.velverio.iqdii.util.JImageUtil;
import com.velverio.iqdii.util.JNetUtil;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.view.dialog.AwardNoticeDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页面标签展示.
 * @Description: 主界面为tab切换进行UI和数据的切换
 * @Fields: 
 * 1.  mRgTab:底部tab
 2.  mFm:Framgent管理器
 3.  curFragment:当前fragment
 *
 */
public class MainTabActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = MainTabActivity.class.getSimpleName();

    private RadioGroup mRgTab;
    /**
     * Checking one of these buttons fires the group listener, so setChecked is how other methods
     * here switch tabs.
     */
    private RadioButton mRbSubject;
    private RadioButton mRbMyStock;
    private RadioButton mRbMarket;
    private RadioButton mRbTrade;

    /**
     * All three keys hold the same string, so they name one intent extra; onCreate reads it
     * through AD_INTENT as a boolean.
     */
    public final static String AD_Url= "ad_itent";
    public final static String AD_RE= "ad_itent";
    public final static String AD_INTENT = "ad_itent";
    //语音搜索
    private VoiceSearchView mVSV;
    /**
     * Values of the launching intent's "what" extra; selectTabByIntent sends only
     * WHAT_TO_MAIN_TRADE_ACTIVITY_H to the trade tab and every other value, unknown ones included,
     * to the subject tab.
     */
    public static final int WHAT_TO_NEW_LOGIN = 2;
    public static final int WHAT_TO_MAIN_TRADE_ACTIVITY = 3;
    public static final int WHAT_TO_MAIN_TRADE_ACTIVITY_H = 8;
    public static final int WHAT_TO_SIGN_ACTIVITY = 4;
    public static final int WHAT_TO_EXIT_TRADE = 5;
    public static final int WHAT_TO_BROKER_ANNOYMOUS_LOGIN = 6;
    public static final int WHAT_TO_TRADE_ORDER_A = 7;
    public static final int WHAT_TO_TRADE_ORDER_H = 9;
    public static final int WHAT_TO_STOCK_POOL = 10;
    public static final int WHAT_TO_TRADE_DEFAULT = 11;
    public static final int WHAT_TO_BROKER_LIST = 12;

    private Fragment newsFragment;
    /**
     * Fragment manager tags; switchTab and hideAllFragment look fragments up by these tags, so
     * instances the manager already holds are reused rather than added twice. The subject-tab
     * branch and the default branch share ID_SUBJECT_ACTIVITY.
     */
    private static final String ID_TRADE_ACTIVITY = "trade";
    private static final String ID_SUBJECT_ACTIVITY = "subject";
    private static final String ID_MYSTOCK_ACTIVITY = "mystock";
    private static final String ID_MARKET_ACTIVITY = "market";

    /**
     * These hold whichever fragment was last found or created for a tab; switchTab looks each one
     * up again by tag on every switch.
     */
    private Fragment mFgSubject;
    private Fragment mFgMyStock;
    private Fragment mFgMarket;
    private Fragment mFgTrade;

    private FragmentManager mFm;
    private ImageButton iBVoice;

    //当前页面的fragment
    public Fragment curFragment;
    /**
     * Message codes for the handler; switchTab posts the trade and market codes with
     * SHOW_GUIDEVIEW_DELAYTIME, so a guide appears 1500 ms after that tab is chosen.
     */
    private static final int SHOW_TRADE_GUIDEVIEW = 1;
    private static final int SHOW_MARKET_GUIDEVIEW = 2;
    private static final int SHOW_MATCH_GUIDEVIEW = 3;
    private static final long SHOW_GUIDEVIEW_DELAYTIME = 1500;


    /**
     * Decoded in onCreate only for the ad path and passed to WebViewActivity as bytes through
     * JImageUtil.Bitmap2Bytes.
     */
    private Bitmap sharePic;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the instance being
     * destroyed, so an older instance's teardown cannot null out a newer one.
     */
    public static MainTabActivity baseActivity;
    /**
     * 是否是沪深两地，true 代表是沪深两地的用户，false代表是，只是港股用户.
     */
    public static boolean hzld = true;
    public MainTabActivity() {
    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that builds the activity, and handleMessage runs there. Each branch checks its JPreferences
     * flag when the message arrives, not when it was posted.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == SHOW_TRADE_GUIDEVIEW) {
                if(!JPreferences.getInstance(context).getBoolean(GuideImageUtils.IS_SHOW_MATCH_ACCOUNT, false)){
                    GuideImageUtils.showChangeMatchAccountGuideView(MainTabActivity.this);
                }
            }else if(msg.what == SHOW_MARKET_GUIDEVIEW) {
                if(!JPreferences.getInstance(context).getBoolean(GuideImageUtils.IS_SHOW_SGT_GUIDE, false)){
                    GuideImageUtils.showSTGGuideView(MainTabActivity.this);
                }
            }else if(msg.what == SHOW_MATCH_GUIDEVIEW) {
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.i(TAG, "savedInstanceState == null is " + (savedInstanceState == null));
        setContentView(R.layout.activity_main_tab);

        baseActivity = this;
        // The order matters: setViews must run before setListeners and initUIState use the radio
        // views, and initData must set mFm before any setChecked call reaches switchTab.
        setViews();
        setListeners();
        initData();

        Intent intent = getIntent();
        // On a restore, the fragment manager brings back the tagged fragments itself, so the
        // starting tab is chosen only on a fresh start.
        if (savedInstanceState == null) {
            LogUtils.d("maintab——savedInstanceState");
            initUIState();
        }

        //广告位带过来的intent，跳转到webview.
        if(intent.getBooleanExtra("ADToAPP", false) && !"".equals(PersonalLogic.getInstance(MainTabActivity.this).ADToAPPUrl)){
            sharePic = BitmapFactory.decodeResource(getResources(), R.drawable.tradebook_share_icon);
            WebViewActivity.intentMe(MainTabActivity.this, "", PersonalLogic.getInstance(MainTabActivity.this).ADToAPPUrl, PersonalLogic.getInstance(MainTabActivity.this).ADToAPPTitle,
                    JImageUtil.Bitmap2Bytes(sharePic));
        }else if(intent.getBooleanExtra(AD_INTENT , false)){
            //自定义的广告跳转页面
            ADdata data = (ADdata) JPreferences.getInstance(context).getJsonBean("ad_info", ADdata.class);
            // When no bean comes back, the ad extra is ignored and no page opens.
            if(data != null){
                HomeAdClickEventType.adClickToPage(context, data.resourcetype, data.url);
            }
        }
        // Runs on every create, including restores. The register guide appears unless its flag is
        // set, and clicking it can chain to the match content guide.
        showMatchGuidView();

    }


    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent() keeps returning the intent that started the activity, so selectTabByIntent
        // and setTradeArgumentByIntent never see extras delivered here.
        LogUtil.i(TAG, "onNewIntent");
        super.onNewIntent(intent);


    }

    private void setViews() {
        mRgTab = (RadioGroup) findViewById(R.id.rg_tab);
        mRbSubject = (RadioButton) findViewById(R.id.rb_subject);
        mRbMyStock = (RadioButton) findViewById(R.id.rb_mystock);
        mRbMarket = (RadioButton) findViewById(R.id.rb_market);
        mRbTrade = (RadioButton) findViewById(R.id.rb_trade);
        mVSV = (VoiceSearchView) findViewById(R.id.main_voice_VSV);
    }

    private void setListeners() {
        // Every check change, user taps and programmatic setChecked alike, goes through switchTab.
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchTab(checkedId);
            }
        });

    }

    private void initData() {
        mFm = getSupportFragmentManager();
        // The Umeng update check runs only when MyApplaction.isTradeBook() is true.
        if (MyApplaction.isTradeBook()) {
            // 友盟在线更新
            youmengUpdate();
        }
        handler.sendEmptyMessageDelayed(WHAT_TO_MAIN_TRADE_ACTIVITY, 2000);
    }

    /**
     * Maps the event's id to a radio button. Any other id, rb_subject included, is ignored.
     * Checking a button that is already checked changes nothing, so no transaction follows.
     */
    public void onEventMainThread(ChangeTabEvent event) {
        int checkid = event.getCheckid();
        LogUtils.d("onChangeTabEvent"+checkid);
        if(R.id.rb_market == checkid )
            mRbMarket.setChecked(true);
        else if(R.id.rb_mystock == checkid)
            mRbMyStock.setChecked(true);
        else if(R.id.rb_trade == checkid)
            mRbTrade.setChecked(true);
    }
    /**
     * The trade order guide appears only while IS_SHOW_TRADEORDER is still false.
     */
    public void onEventMainThread(ShowTradeOrderGuideViewEvent event) {
        LogUtils.d("ShowTradeOrderGuideViewEvent");
        if(!JPreferences.getInstance(context).getBoolean(GuideImageUtils.IS_SHOW_TRADEORDER, false)){
            GuideImageUtils.showTradeOrderView(MainTabActivity.this);
        }
    }


    public void showMatchGuidView() {
        LogUtils.d("ShowTradeOrderGuideViewEvent");
        // The click callback re-reads the same IS_SHOW_REGISTER flag, so the match content guide
        // follows only if that flag is still false when the register guide is clicked.
        if(!JPreferences.getInstance(this).getBoolean(GuideImageUtils.IS_SHOW_REGISTER, false)){
            GuideImageUtils.showRegisterGuideView(MainTabActivity.this, new OnGuideViewClickListener() {

                @Override
                public void onGuideViewClick() {
                    if(!JPreferences.getInstance(context).getBoolean(GuideImageUtils.IS_SHOW_REGISTER, false)){
                        GuideImageUtils.showMatchContentGuideView(MainTabActivity.this);
                    }
                }
            });
        }

    }

    /**
     * 初始化UI状态，展示入口fragment.
     */
    private void initUIState() {
        selectTabByIntent();
    }

    /**
     * 点击底部TA切换主界面内容.
     */
    private void switchTab(int checkedId) {
        // One transaction hides every tab, adds the chosen fragment if its tag is absent, then
        // shows it. Fragments are hidden, not removed, so their views and state survive switching.
        // For example, the first switch from market to trade hides subject and market, adds a
        // trade fragment, and shows it.
        FragmentTransaction ft = mFm.beginTransaction();
        Bundle argument;
        hideAllFragment(ft);
        if (checkedId == R.id.rb_subject) {
            if(MyApplaction.isTradeBook()){
                Map<String, String> map = new HashMap<String, String>();
                MobclickAgent.onEventValue(this, "clickRecommend", map, 0);
            }

            LogUtil.i(TAG, "switchTab:subject");
            // The subject tab shows a MyStockFragment, while the default branch puts a
            // HomeFragment2 under the same tag. Whichever was added first under
            // ID_SUBJECT_ACTIVITY is the one reused later.
            mFgMyStock = mFm.findFragmentByTag(ID_SUBJECT_ACTIVITY);
            if (mFgMyStock == null) {
                mFgMyStock = MyStockFragment.newInstance();
                ft.add(R.id.ll_main, mFgMyStock, ID_SUBJECT_ACTIVITY);
            }
            curFragment = mFgMyStock;
        } else if (checkedId == R.id.rb_mystock) {
            if(MyApplaction.isTradeBook()){
                Map<String, String> map = new HashMap<String, String>();
                MobclickAgent.onEventValue(this, "clickOwnChoose", map, 0);
            }

            LogUtil.i(TAG, "switchTab:mystock");
            // The mystock tab's fragment is a HomeNewsFragment, kept in newsFragment.
            newsFragment = mFm.findFragmentByTag(ID_MYSTOCK_ACTIVITY);
            if (newsFragment == null) {
                newsFragment = new HomeNewsFragment();
                ft.add(R.id.ll_main, newsFragment, ID_MYSTOCK_ACTIVITY);
            }
            curFragment = newsFragment;
        }  else if (checkedId == R.id.rb_market) {
            if(MyApplaction.isTradeBook()){
                Map<String, String> map = new HashMap<String, String>();
                MobclickAgent.onEventValue(this, "clickMarket", map, 0);
            }
            LogUtil.i(TAG, "switchTab:market");
            mFgMarket = mFm.findFragmentByTag(ID_MARKET_ACTIVITY);
            if (mFgMarket == null) {
                mFgMarket = new  MarketFragment3();
                ft.add(R.id.ll_main, mFgMarket, ID_MARKET_ACTIVITY);
            }
            curFragment = mFgMarket;
            // This is posted on every switch to market; the handler's flag check keeps the guide
            // from reappearing once its flag is set.
            handler.sendEmptyMessageDelayed(SHOW_MARKET_GUIDEVIEW, SHOW_GUIDEVIEW_DELAYTIME);
        } else if (checkedId == R.id.rb_trade) {
            if(MyApplaction.isTradeBook()){
                Map<String, String> map = new HashMap<String, String>();
                MobclickAgent.onEventValue(this, "clickTrade", map, 0);
            }
            LogUtil.i(TAG, "switchTab:trade");
            // The trade fragment class is fixed when it is first created: TradeFragment when
            // isTradeBook() is true, TradeFragmentBroker_2 otherwise.
            mFgTrade = mFm.findFragmentByTag(ID_TRADE_ACTIVITY);
            if (mFgTrade == null) {
                if (MyApplaction.isTradeBook()) {
                    LogUtil.i(TAG, getString(R.string.broker_key));
                    mFgTrade = TradeFragment.newInstance();
                } else {
                    mFgTrade = TradeFragmentBroker_2.newInstance();
                }
                ft.add(R.id.ll_main, mFgTrade, ID_TRADE_ACTIVITY);
            }
            // The Bundle is edited in place. When the intent's what is
            // WHAT_TO_MAIN_TRADE_ACTIVITY_H, setTradeArgumentByIntent calls putInt on it without a
            // null check, so the trade fragment must carry arguments in that case.
            argument = mFgTrade.getArguments();
            setTradeArgumentByIntent(argument);
            curFragment = mFgTrade;
            handler.sendEmptyMessageDelayed(SHOW_TRADE_GUIDEVIEW, SHOW_GUIDEVIEW_DELAYTIME);
        } else {
            LogUtil.i(TAG, "switchTab:default subject");
            mFgSubject = mFm.findFragmentByTag(ID_SUBJECT_ACTIVITY);
            if (mFgSubject == null) {
                mFgSubject = HomeFragment2.newInstance();
                ft.add(R.id.ll_main, mFgSubject, ID_SUBJECT_ACTIVITY);
            }
            curFragment = mFgSubject;
        }
        // show is applied even to a fragment added in this same transaction, which keeps the added
        // and reused cases on one path.
        ft.show(curFragment).commit();
    }

    /**
     * Each of the four tags is hidden only if the manager holds it. On the first switch nothing
     * exists yet, so nothing is hidden.
     */
    private void hideAllFragment(FragmentTransaction ft) {
        Fragment fragment;
        fragment = mFm.findFragmentByTag(ID_SUBJECT_ACTIVITY);
        if (fragment != null) {
            ft.hide(fragment);
        }

        fragment = mFm.findFragmentByTag(ID_MYSTOCK_ACTIVITY);
        if (fragment != null) {
            ft.hide(fragment);
        }

        fragment = mFm.findFragmentByTag(ID_MARKET_ACTIVITY);
        if (fragment != null) {
            ft.hide(fragment);
        }

        fragment = mFm.findFragmentByTag(ID_TRADE_ACTIVITY);
        if (fragment != null) {
            ft.hide(fragment);
        }
    }

    public static void intentMe(Context context, String from, int what, String... args) {

    }

    /**
     * Without extras, or with what missing (getInt returns 0), the subject tab is chosen. For
     * example, what=8 checks trade, and what=3 checks subject.
     */
    private void selectTabByIntent() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            int what = extra.getInt("what");
            switch (what) {
                case WHAT_TO_MAIN_TRADE_ACTIVITY_H:
                    mRbTrade.setChecked(true);
                    break;
                case WHAT_TO_SIGN_ACTIVITY:
                case WHAT_TO_MAIN_TRADE_ACTIVITY:
                case WHAT_TO_NEW_LOGIN:
                case WHAT_TO_EXIT_TRADE:
                case WHAT_TO_BROKER_ANNOYMOUS_LOGIN:
                case WHAT_TO_TRADE_ORDER_A:
                case WHAT_TO_TRADE_ORDER_H:
                default:
                    mRbSubject.setChecked(true);
                    break;
            }
        } else {
            mRbSubject.setChecked(true);
        }
    }

    /**
     * 根据意图设置Trade activity参数
     */
    private void setTradeArgumentByIntent(Bundle argument) {
        // Only WHAT_TO_MAIN_TRADE_ACTIVITY_H writes who=3 and what=0 into the trade arguments.
        // Because this runs on each switch to trade, those values are written again every time.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            int what = extra.getInt("what");
            switch (what) {

                case WHAT_TO_MAIN_TRADE_ACTIVITY_H:
                    argument.putInt("who", 3);
                    argument.putInt("what", 0);
                    break;
                default:
                    break;
            }
        }
    }

    public Fragment getCurFragment() {
        return curFragment;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the ib_voice view is handled; clicks on any other view do nothing.
        if (viewId == R.id.ib_voice) {
            if(MyApplaction.isTradeBook()){
                Map<String, String> map = new HashMap<String, String>();
                MobclickAgent.onEventValue(this, "clickSearch", map, 0);
            }
            SearchActivity.intentMe(this, 2, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored "hzldfg" of 0, or no value at all, makes hzld true; any other number makes it
        // false. It is re-read on every resume.
        if (JPreferences.getInstance(this).getInt("hzldfg", 0) == 0) {
            hzld = true;
        } else {
            hzld = false;
        }
        // The toast repeats on each resume while the network is unavailable.
        boolean networkAvailable = JNetUtil.isNetworkAvailable(context);
        if(!networkAvailable){
            JToast.toast(context, "当前网络不可用,请检查网络设置！");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b =false;
        // While the voice container is visible, a key-down of any key code closes it and is
        // consumed; otherwise the default handling applies.
        if(event.getAction() == KeyEvent.ACTION_DOWN && mVSV.mllVoiceContainer.getVisibility() == View.VISIBLE){
            mVSV.dismiss();
            b =true;
        }else{
            b =super.onKeyDown(keyCode, event);
        }
        return b;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 2456 closes the voice search view for any requestCode.
        if(resultCode == 2456 ) {
            mVSV.dismiss();
        }
    }

    private void youmengUpdate() {
        UmengUpdateAgent.update(this);
    }

    public void onEventMainThread(PushAwardEvent event){
        LogUtils.d("gamereport+PushEvent");
        String content = event.getContent();
        String extras = event.getExtras();
        // The award dialog needs non-empty extras and a resumed page. Events failing either check
        // are dropped, not kept for later.
        if (!TextUtils.isEmpty(extras)) {
            if(isPageResumed()) {
                Gson gson = new Gson();

                ResponsePushAward responsePushAward = gson.fromJson(extras, ResponsePushAward.class);

                AwardNoticeDialog awardNoticeDialog = new AwardNoticeDialog(context, responsePushAward, content);

                awardNoticeDialog.show();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check matches the assignment in onCreate, so only the instance that
        // baseActivity still holds clears it.
        if (baseActivity == this) {
            baseActivity = null;
        }
        LogUtils.e("maintabActivity   @@@@@@@@@@@@@@@@@@","onDestroy");
    }

}
