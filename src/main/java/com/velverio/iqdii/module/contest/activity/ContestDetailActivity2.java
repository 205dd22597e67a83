/*
 * Shows one trading contest, identified by a match number passed in the launching Intent, and lets
 * the user register, trade, share an invitation and open related pages. onCreate reads the match
 * number, builds the views and pager, then starts independent network requests for ads, match
 * detail and invitation URL; their callbacks fill in fields that later clicks and events read,
 * such as detailBean, registstatus, gamecode and invitationUrl. A radio group and a ViewPager of
 * three fragments are kept in step, and scroll callbacks drive a sticky copy of the tab bar and a
 * fading title bar. EventBus handlers react to login, trade-request and award-push events by
 * reloading detail or gating the user through login, phone binding and registration.
 */
package com.velverio.iqdii.module.contest.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshMyScrollView;
import com.handmark.pulltorefresh.library.extras.MyScrollView;
import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.BaseWebActivity;
import com.velverio.iqdii.module.base.event.GotoJYbOrderEvent;
import com.velverio.iqdii.module.base.event.LoginSuccessEvent;
import com.velverio.iqdii.module.base.event.PullToLoadMoreEvent;
import com.velverio.iqdii.module.base.event.PushAwardEvent;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.adapter.ContestDetailGridAdapter;
import com.velverio.iqdii.module.contest.adapter.TabIndicator;
import com.velverio.iqdii.module.contest.bean.ResponsePushAward;
import com.velverio.iqdii.module.contest.fragment.AwardRankFragment;
import com.velverio.iqdii.module.contest.fragment.GameDynamicFragment;
import com.velverio.iqdii.module.contest.fragment.ProfitRankFragment;
import com.velverio.iqdii.module.contest.mapper.AdTypeMapper;
import com.velverio.iqdii.module.contest.mapper.HomeAdClickEventType;
import com.velverio.iqdii.module.home.utils.PicassoUtils;
import com.velverio.iqdii.module.home.view.SliderView;
import com.velverio.iqdii.module.markets.activity.LoginedAndNoPhoneOpenActivity;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_OrderActivity;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ReponseMatchDetail;
import com.velverio.iqdii.service.contestService.response.ResponseMatchDynamic;
import com.velverio.iqdii.service.contestService.response.ResponseTakeOutCash;
import com.velverio.iqdii.service.contestService.response.ResponseUserInvite;
import com.velverio.iqdii.service.home.HomeService;
import com.velverio.iqdii.service.home.response.ReponseAdlist;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.util.DensityUtil;
import com.velverio.iqdii.util.DialogUtils;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.PagerSlidingTabStrip;
import com.velverio.iqdii.view.ScrollGridView;
import com.velverio.iqdii.view.dialog.AwardNoticeDialog;
import com.velverio.iqdii.view.viewpager.PagingViewPager;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for scroll, click, grid item, and ad slider events, so each of those
 * callbacks below dispatches on a view id or on data taken from the event.
 */
public class ContestDetailActivity2 extends BaseActivity implements MyScrollView.OnScrollListener, View.OnClickListener, ViewEventListener<ReponseMatchDetail.DataBean.ConfigurationBean>, BaseSliderView.OnSliderClickListener {
    /**
     * Bundle keys under which getSliderView stores each ad's open URL and resource type;
     * onSliderClick reads them back with the same keys.
     */
    private static final String AD_URL = "url";
    private static final String AD_TYPE = "ad_type";

    /**
     * Grid of configuration entries from the match detail; each item click arrives in onViewEvent.
     */
    private ScrollGridView scrollGridView;

    private ImageButton ib_title_left;
    private ImageButton ib_title_right;
    private MultiAdapter adapter;
    private LinearLayout my_rank_ll;
    private LinearLayout top_view_ll;
    private LinearLayout stick_top_ll;


    /**
     * Scroll offset at which the sticky tab bar appears; onWindowFocusChanged sets it first, and
     * onScroll recomputes and overwrites it on every scroll.
     */
    private int stick_top_height;

    /**
     * Tab titles returned by TabAdapter.getPageTitle; their order must match the order in which
     * initViewPager adds the three fragments.
     */
    private CharSequence titles[] = new CharSequence[]{"比赛动态", "获奖排行", "收益排行"};

    public PagingViewPager viewpager;
    private PagerSlidingTabStrip pagertab;
    private PullToRefreshMyScrollView pull_refresh_scrollview;

    private TabIndicator mIndicatorTop;
    private RadioGroup rg_trade_tab_top;
    private RadioButton rb_match_dynamic;
    private RadioButton rb_match_award_rank;
    private RadioButton rb_match_profit_rank;
    private MyScrollView refreshableView;

    private String matchNo;
    private static final String EXTRA_MATCH_NO = "matchno";

    private ArrayList<Fragment> fragments;
    private TextView myrankTv;
    private TextView tv_title;
    private TextView gameTradeNumTv;
    private TextView gameTimeTv;
    private RelativeLayout ad_rl;
    /**
     * Distance from the title bar's bottom to the ad area's bottom, set in onWindowFocusChanged
     * and used by onScroll as the scroll range over which the title bar fades in.
     */
    private int ad_top_height;

    private String cooperator;
    /**
     * Game status code from the last match detail; dealMatchStatus and registerMatch choose which
     * buttons to show by comparing it with 1, 2 and 3.
     */
    private int gamecode;
    /**
     * Whether the server reports the user as registered; the GotoJYbOrderEvent handler only opens
     * the order page when this is true.
     */
    private boolean registstatus;
    private String invitationUrl;
    private SliderLayout slider;
    private SliderLayout horizontal_ad_sl;
    private String matchName;
    private String description;
    private String sharepicurl;
    private boolean isStickCheck;
    /**
     * Last vertical scroll offset reported to onScroll, starting at 10; scrollToTop scrolls back
     * to this value.
     */
    private int scrollPosition = 10;
    /**
     * Tab index chosen in OnTabChangeListener; it keeps its previous value when an unknown radio
     * id is checked.
     */
    private int position;
    private LinearLayout detail_topbar;
    private Button detail_center_btn;
    private Button detailLeftBtn;
    private Button detailRightBtn;
    /**
     * Open URL of the horizontal ad; after initHorizontalAd's loop it holds the URL of the last ad
     * in the list.
     */
    private String openUrl;

    public static void startActivity(Context context, String matchno) {
        // The match number goes into the Intent and is read in onCreate, so each instance and its
        // fragments keep their own value.
        Intent intent = new Intent(context, ContestDetailActivity2.class);
        intent.putExtra(EXTRA_MATCH_NO, matchno);
        context.startActivity(intent);

    }

    /**
     * Share image loaded in setMatchView; it stays null until the image load completes, and
     * shareInvitation is called with whatever value it holds at click time.
     */
    private Bitmap shareBitmap;
    /**
     * Match detail from the latest successful getMatchDetail; goToTradeOrder copies global match
     * info only when this is non-null.
     */
    private ReponseMatchDetail.DataBean detailBean;

    /**
     * Set to true once the user is registered while gamecode is 1, which switches the left
     * button's click from registering to sharing the invitation.
     */
    private boolean isRegisterSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_detail2);
        // Read before initViews and setData, because the fragments and every request are built
        // with matchNo.
        matchNo = getIntent().getStringExtra(EXTRA_MATCH_NO);
        initViews();
        setData();

    }

    /**
     * Backing list given to the grid adapter; setMatchView and the login handler change it in
     * place and then call notifyDataSetChanged, so the adapter keeps seeing the same list object.
     */
    private ArrayList<ReponseMatchDetail.DataBean.ConfigurationBean> configurations = new ArrayList<>();

    private void initViews() {
        myrankTv = (TextView) findViewById(R.id.myrank_tv);
        tv_title = ((TextView) findViewById(R.id.tv_title));
        gameTradeNumTv = ((TextView) findViewById(R.id.game_trade_num_tv));
        gameTimeTv = ((TextView) findViewById(R.id.game_time_tv));
        scrollGridView = (ScrollGridView) findViewById(R.id.scrollGridView);
        slider = (SliderLayout) findViewById(R.id.slider);
        adapter = SmartAdapter.items(configurations)
                .map(ReponseMatchDetail.DataBean.ConfigurationBean.class, ContestDetailGridAdapter.class)
                .into(scrollGridView);
        adapter.setViewEventListener(this);


        ib_title_left = (ImageButton) findViewById(R.id.ib_title_left);
        ib_title_right = (ImageButton) findViewById(R.id.ib_title_right);
        ib_title_left.setOnClickListener(this);
        ib_title_right.setOnClickListener(this);
        my_rank_ll = ((LinearLayout) findViewById(R.id.my_rank_ll));
        top_view_ll = ((LinearLayout) findViewById(R.id.top_view_ll));
        stick_top_ll = ((LinearLayout) findViewById(R.id.stick_top_ll));
        ad_rl = (RelativeLayout) findViewById(R.id.ad_rl);
        detail_topbar = (LinearLayout) findViewById(R.id.detail_topbar);
        horizontal_ad_sl = (SliderLayout) findViewById(R.id.horizontal_ad_iv);
        detailLeftBtn = (Button) findViewById(R.id.detail_left_btn);
        detailRightBtn = (Button) findViewById(R.id.detail_right_btn);
        detail_center_btn = (Button) findViewById(R.id.detail_center_btn);

        detailLeftBtn.setOnClickListener(this);
        detailRightBtn.setOnClickListener(this);
        detail_center_btn.setOnClickListener(this);

        horizontal_ad_sl.setOnClickListener(this);

        // The loading dialog is closed by the handler message sent below 1500 ms later, whatever
        // the state of the network requests started here and in setData.
        showLoadingDialog();
        initHorizontalAd();
        initTopTab();
        initRefreshView();
        // initViewPager must run after initTopTab, because its page listener uses rg_trade_tab_top
        // and mIndicatorTop.
        initViewPager();
        handler.sendEmptyMessageDelayed(0, 1500);
    }



    private void initRefreshView() {

        pull_refresh_scrollview = (PullToRefreshMyScrollView) findViewById(R.id.pull_refresh_scrollview);
        // Mode BOTH enables both gestures: pull-down only ends the refresh animation, while
        // pull-up also asks the current page to load more.
        pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                pull_refresh_scrollview.onRefreshComplete();
                int currentItem = viewpager.getCurrentItem();
                LogUtils.d(currentItem);
                // The event carries the current pager index (0, 1 or 2), so a subscriber can tell
                // which tab's list was pulled up.
                EventBus.getDefault().post(new PullToLoadMoreEvent(currentItem));
            }
        });
        refreshableView = pull_refresh_scrollview.getRefreshableView();
        // Scroll changes from the inner scroll view reach onScroll in this activity, which drives
        // the sticky tab bar and the title bar alpha.
        refreshableView.setOnScrollListener(this);
    }


    private void initTopTab() {
        rg_trade_tab_top = (RadioGroup) findViewById(R.id.rg_trade_tab_top);
        rb_match_dynamic = (RadioButton) findViewById(R.id.rb_match_dynamic);
        rb_match_award_rank = (RadioButton) findViewById(R.id.rb_match_award_rank);
        rb_match_profit_rank = (RadioButton) findViewById(R.id.rb_match_profit_rank);
        ImageView iv_tab_indicator_top = (ImageView) findViewById(R.id.iv_tab_indicator_top);

        rg_trade_tab_top.setOnCheckedChangeListener(new OnTabChangeListener());

        // The indicator is built for three tabs, matching the three radio buttons and the three
        // fragments.
        mIndicatorTop = new TabIndicator(this, iv_tab_indicator_top, 3);

    }

    private void initViewPager() {
        pagertab = (PagerSlidingTabStrip) findViewById(R.id.pagertab);
        viewpager = (PagingViewPager) findViewById(R.id.viewpager);
        // Keeps one page on each side alive, so neighbouring tabs are not rebuilt on every swipe.
        viewpager.setOffscreenPageLimit(1);
        fragments = new ArrayList<Fragment>();
        // Each fragment gets the same match number, and the list order sets the page indices used
        // by the radio ids and titles.
        fragments.add(GameDynamicFragment.newInstance(matchNo));
        fragments.add(AwardRankFragment.newInstance(matchNo));
        fragments.add(ProfitRankFragment.newInstance(matchNo));

        viewpager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        pagertab.setViewPager(viewpager);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page checks the matching radio button; this fires
                // OnTabChangeListener, which sets the pager to the same index, so the tab bar and
                // the pager stay in step whichever one the user touched.
                scrollToTop();
                if (position == 0){
                    rg_trade_tab_top.check(R.id.rb_match_dynamic);
                }else if (position == 1){
                    rg_trade_tab_top.check(R.id.rb_match_award_rank);
                }else if (position == 2){
                    rg_trade_tab_top.check(R.id.rb_match_profit_rank);
                }
                mIndicatorTop.offSet(position, 0);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_title_left) {
            finish();
        } else if (v.getId() == R.id.detail_left_btn) {
            // Before registration succeeds the left button starts registration; after it succeeds,
            // while gamecode is 1, the same button shares the invitation.
            if (!isRegisterSuccess) {
                dealRegisterMatch();
            } else {
                shareInvitation(invitationUrl, matchName, shareBitmap, sharepicurl);
            }
        } else if (v.getId() == R.id.detail_right_btn) {
            // Right button opens the order page with type "2" and center button with type "1";
            // registerMatch labels them sell and buy.
            goToTradeOrder("2","","");
        } else if (v.getId() == R.id.detail_center_btn) {
            goToTradeOrder("1", "", "");
        } else if (v.getId() == R.id.horizontal_ad_iv) {
            if (!TextUtils.isEmpty(openUrl)) {
            }
        } else if (v.getId() == R.id.ib_title_right) {
            LogUtils.d("invitationUrl" + invitationUrl);
            // Sharing from the title bar waits until getInviteUrl has stored a URL; before that
            // the click does nothing.
            if (!TextUtils.isEmpty(invitationUrl)) {
                shareInvitation(invitationUrl, matchName, shareBitmap, sharepicurl);
            }

        }
    }

    /**
     * 跳转交易界面
     */
    private void goToTradeOrder(String type, String code, String codename) {
        // The shared BaseConfig trade type and match info are set only when detail has loaded;
        // otherwise the order page opens with just the match number and whatever global values
        // were set earlier.
        if (detailBean != null) {
            ReponseMatchDetail.DataBean.MatchtimeBean matchtime = detailBean.getMatchtime();
            BaseConfig.curTradeType = "DS";
            BaseConfig.curMatchInfo.setData(matchNo, matchName, detailBean.getSimp(), matchtime.getStart(), matchtime.getEnd(), cooperator, detailBean.isShowpool(), detailBean.getStockpooldesc(), sharepicurl);
        }
        // Only when both code and name are empty are three empty strings passed; if either one is
        // set, both are passed through as given.
        if (TextUtils.isEmpty(code) && TextUtils.isEmpty(codename)) {
            JYB_OrderActivity.intentMe(context, type, "", "", "", matchNo);
        } else {
            JYB_OrderActivity.intentMe(context, type, code, codename, "", matchNo);
        }
    }

    /**
     * 报名比赛
     */
    private void dealRegisterMatch() {
        // Registration needs login and a bound phone: a logged-out user is sent to login (the
        // app-type check picks the login route), and a logged-in user without a phone is sent to
        // bind one.
        if (isLogin()) {
            if (AccountUtils.isBindPhone(context)) {
                registerMatch();
            } else {
                LoginedAndNoPhoneOpenActivity.startActivity(context, 1);
            }
        } else {
            if (MyApplaction.isTradeBook()) {
                WXEntryActivity.intentMe(context,0);
            } else {
                /* 使用账号进入 */
                String broker = getResources().getString(R.string.broker_key);
                TradeAgent tradeAgent = new TradeAgent();
                tradeAgent.login(broker, context, false, "");

            }
        }
    }

    public void scrollToTop() {
        // Scrolls to the stored scrollPosition rather than to zero, so the result depends on the
        // last offset recorded by onScroll.
        refreshableView.smoothScrollTo(0, scrollPosition);
    }

    public class OnTabChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (R.id.rb_match_dynamic == checkedId) {
                position = 0;
            } else if (R.id.rb_match_award_rank == checkedId) {
                position = 1;
            } else if (R.id.rb_match_profit_rank == checkedId) {
                position = 2;
            }
            // Moves the indicator and switches the page to the chosen tab, then restores the
            // scroll position so the new tab's content is visible.
            mIndicatorTop.offSet(position, 0);
            viewpager.setCurrentItem(position);
            scrollToTop();
        }
    }

    /**
     * Returns the prebuilt fragments from the list instead of creating new ones, so getItem(1)
     * always gives the same AwardRankFragment; getCount is 3.
     */
    public class TabAdapter extends FragmentStatePagerAdapter {
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {

            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Fills the top slider: each ad adds one slide, while a null or empty list adds one slide
     * holding fixed values and the default drawable.
     */
    private void setADView(List<ReponseAdlist.DataBean> data) {
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                ReponseAdlist.DataBean dataBean = data.get(i);
                String resourceurl = dataBean.getResourceurl();
                String url = dataBean.getUrl();
                String resourcetype = dataBean.getResourcetype();
                SliderView sliderView = getSliderView(resourceurl, url, resourcetype, R.drawable.homepage_ad_default, false);
                slider.addSlider(sliderView);
            }

        } else {
            SliderView sliderView = getSliderView("", "qq", "demo", R.drawable.homepage_ad_default, false);
            slider.addSlider(sliderView);
        }
        // Auto-cycling (4000 ms delay and interval) runs only with two or more ads; with one ad or
        // none the indicator is hidden and cycling stops.
        if (data != null && data.size() > 1) {
            slider.startAutoCycle(4000, 4000, true);
        } else {
            slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            slider.stopAutoCycle();
        }
    }


    /**
     * Builds one slide whose bundle carries the ad's open URL and type; only slides built with
     * isNeedClick true report clicks to onSliderClick.
     */
    private SliderView getSliderView(String imageUrl, String openUrl, String resourcetype, int errorid, boolean isNeedClick) {
        SliderView textSliderView = new SliderView(context);
        textSliderView
                .image(TextUtils.isEmpty(imageUrl) ? "dd" : imageUrl)
                .empty(errorid)
                .error(errorid)
                .setScaleType(BaseSliderView.ScaleType.FitCenterCrop);

        if (isNeedClick) {
            textSliderView.setOnSliderClickListener(this);
        }
        textSliderView.setPicasso(PicassoUtils.getPicasso(context));
        Bundle arg = new Bundle();
        arg.putString(AD_URL, openUrl);
        arg.putString(AD_TYPE, resourcetype);
        textSliderView.bundle(arg);
        return textSliderView;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured once the window has focus, when the layout has positions; for example, with
        // ad_rl bottom 600 px and title bar bottom 150 px, ad_top_height is 450.
        if (hasFocus) {
            stick_top_height = top_view_ll.getBottom();
            // Adds 80 dp, converted to pixels for this device, below top_view_ll.
            stick_top_height = stick_top_height + DensityUtil.dip2px(this, 80);
            ad_top_height = ad_rl.getBottom() - detail_topbar.getBottom();
            LogUtils.e("stick_top_height" + stick_top_height);
        }
    }

    /**
     * The three requests are independent; each callback updates its own views and fields, in
     * whatever order the responses arrive.
     */
    private void setData() {
        getDetailAD();
        getMatchDetail();
        getInviteUrl();
    }

    private void getInviteUrl() {
        // Failure is ignored, so invitationUrl stays null and the title-bar share button does
        // nothing.
        ContestService.getInstance().getInvitation(getRequestSmart(), matchNo, new BaseCallBack<ResponseUserInvite>() {
            @Override
            protected void onFailure(int resultCode, String msg) {

            }

            @Override
            public void onSuccess(ResponseUserInvite responseUserInvite) {
                ResponseUserInvite.DataBean data = responseUserInvite.getData();
                // Only a non-null data object overwrites invitationUrl, so an empty response keeps
                // any earlier value.
                if (data != null) {
                    invitationUrl = data.getUrl();
                }
            }
        });
    }


    /**
     * Handles a trade request posted on the EventBus, delivered on the main thread: login and
     * phone binding are checked first as in dealRegisterMatch, and then the order page opens only
     * if the user is registered.
     */
    public void onEventMainThread(GotoJYbOrderEvent event) {
        LogUtils.d("onGotoJybOrderEvent");
        if (isLogin()) {
            if (AccountUtils.isBindPhone(context)) {
                if (registstatus) {
                    // The event's side value is turned into a string and used as the order type,
                    // and its code and name go to the order page.
                    goToTradeOrder("" + event.getOside(), event.getCode(), event.getName());
                } else {
                    // An unregistered user is asked to register first; confirming calls
                    // registerMatch, and the trade itself is not resumed after that.
                    DialogUtils.showTwoSelectDialog(context, "买卖需要先报名，是否报名？", new DialogUtils.OnConfirmDialogListener() {
                        @Override
                        public void confim() {
                            registerMatch();
                        }
                    });
                }
            } else {
                LoginedAndNoPhoneOpenActivity.startActivity(context, 1);
            }
        } else {
            if (MyApplaction.isTradeBook()) {
                WXEntryActivity.intentMe(context,0);
            } else {
                /* 使用账号进入 */
                String broker = getResources().getString(R.string.broker_key);
                TradeAgent tradeAgent = new TradeAgent();
                tradeAgent.login(broker, context, false, "");

            }
        }
    }

    /**
     * Any message closes the loading dialog; initViews sends one with a 1500 ms delay.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            closeLoadingDialog();
        }
    };

    private void getDetailAD() {
        // Requests ads of type 8 for this match; failure is ignored and the top slider stays
        // empty.
        HomeService.getInstance().queryAdvertisementList(8, AdTypeMapper.mapper.get(8), matchNo, new BaseCallBack<ReponseAdlist>() {
            @Override
            public void onSuccess(ReponseAdlist reponseAdlist) {
                        List<ReponseAdlist.DataBean> data = reponseAdlist.getData();
                        setADView(data);

            }

            @Override
            protected void onFailure(int resultCode, String msg) {
            }
        });
    }


    private void initHorizontalAd() {
        // Requests type 9 ads for the horizontal slider, whose slides are clickable; a null or
        // empty list leaves the slider untouched.
        HomeService.getInstance().queryAdvertisementList(9, AdTypeMapper.mapper.get(9), matchNo, new BaseCallBack<ReponseAdlist>() {
            @Override
            public void onSuccess(ReponseAdlist reponseAdlist) {
                List<ReponseAdlist.DataBean> data = reponseAdlist.getData();
                if (data != null && !data.isEmpty()) {
                    for (int i = 0; i < data.size(); i++) {
                        ReponseAdlist.DataBean dataBean = data.get(i);
                        String resourceurl = dataBean.getResourceurl();
                        openUrl = dataBean.getUrl();
                        String resourcetype = dataBean.getResourcetype();
                        SliderView sliderView = getSliderView(resourceurl, openUrl, resourcetype, R.drawable.ad_open_defualt, true);
                        horizontal_ad_sl.addSlider(sliderView);
                    }
                    // Same rule as setADView: auto-cycling only for two or more ads, otherwise the
                    // indicator is hidden.
                    if (data.size() > 1) {
                        horizontal_ad_sl.startAutoCycle(4000, 4000, true);
                    } else {
                        horizontal_ad_sl.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                        horizontal_ad_sl.stopAutoCycle();
                    }
                }
            }

            @Override
            protected void onFailure(int resultCode, String msg) {

            }
        });
    }

    private void getMatchDetail() {
        // Called at start, after registration and after login; a null data object leaves the
        // previous views and detailBean state as they were.
        ContestService.getInstance().getMatchDetail(context, getRequestSmart(), matchNo, new BaseCallBack<ReponseMatchDetail>() {
            @Override
            public void onSuccess(ReponseMatchDetail reponseMatchDetail) {
                // detailBean is assigned before the null check, so a null response clears it and
                // goToTradeOrder then skips setting the global match info.
                detailBean = reponseMatchDetail.getData();
                if (detailBean != null) {
                    setMatchView(detailBean);
                }
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
            }
        });
    }

    private void setMatchView(ReponseMatchDetail.DataBean data) {
        description = data.getDescription();
        sharepicurl = data.getSharepicurl();
        tv_title.setText("" + data.getName());
        List<ReponseMatchDetail.DataBean.ConfigurationBean> configuration = data.getConfiguration();
        // Replaces the grid contents in place so the adapter, which holds this same list, shows
        // the new entries after the notify.
        configurations.clear();
        configurations.addAll(configuration);
        adapter.notifyDataSetChanged();
        matchName = data.getName();
        cooperator = data.getCooperator();
        ReponseMatchDetail.DataBean.MatchtimeBean matchtime = data.getMatchtime();
        // Shows the start and end times, each passed through JDate.subDateString and joined by "
        // -- ".
        gameTimeTv.setText(getString(R.string.game_time) + " " + JDate.subDateString(matchtime.getStart()) + " -- " + JDate.subDateString(matchtime.getEnd()));
        // Button state must be set here from fresh detail, because registerMatch and the trade
        // event read the gamecode and registstatus values it stores.
        dealMatchStatus(data);
        setMatchContent();
        scrollToTop();
        LogUtils.e(configuration);
        // Loads the share image in the background; shareBitmap is only set when loading completes.
        ImageLoader.getInstance().loadImage(sharepicurl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                shareBitmap = loadedImage;
            }
        });
    }

    private void dealMatchStatus(ReponseMatchDetail.DataBean data) {
        ReponseMatchDetail.DataBean.MatchstatusBean matchstatus = data.getMatchstatus();
        ReponseMatchDetail.DataBean.UsermatchstatusBean usermatchstatus = data.getUsermatchstatus();
        // registstatus and gamecode are stored in fields for later clicks and events, while
        // registcode is only used inside this method.
        registstatus = usermatchstatus.isRegiststatus();
        int registcode = matchstatus.getRegistcode();
        gamecode = matchstatus.getGamecode();
        // Registered users see their ranking; then gamecode 1 shows only the left button as
        // invite, 2 shows the center and right trade buttons, and 3 shows a disabled left button.
        if (registstatus) {
            my_rank_ll.setVisibility(View.VISIBLE);
            myrankTv.setText("" + usermatchstatus.getRanking());
            if (1 == gamecode) {
//                比赛已报名：邀请好友
                detailRightBtn.setVisibility(View.GONE);
                detail_center_btn.setVisibility(View.GONE);
                detailLeftBtn.setVisibility(View.VISIBLE);
                detailLeftBtn.setBackgroundResource(R.drawable.personal_selector_bundle_phone_next);
                detailLeftBtn.setText(R.string.invite_friend);
                isRegisterSuccess = true;
            } else if (2 == gamecode) {
//                交易进行中 比赛已报名
//                买入卖出
                detailRightBtn.setVisibility(View.VISIBLE);
                detail_center_btn.setVisibility(View.VISIBLE);
                detailLeftBtn.setVisibility(View.GONE);
            } else if (3 == gamecode) {
                detailRightBtn.setVisibility(View.GONE);
                detail_center_btn.setVisibility(View.GONE);
                detailLeftBtn.setVisibility(View.VISIBLE);
                detailLeftBtn.setText("比赛已结束");
                detailLeftBtn.setBackgroundResource(R.drawable.personal_bundle_phone_next_gray);
                detailLeftBtn.setClickable(false);
            }

        } else {
            // Unregistered users get an enabled register button only when registcode is 2 and
            // gamecode is 1 or 2; any other registcode with those gamecodes gives a disabled
            // button, gamecode 3 gives a disabled button, and other gamecodes leave the buttons
            // unchanged.
            if (1 == gamecode) {
                if (2 == registcode) {
                    detailRightBtn.setVisibility(View.GONE);
                    detail_center_btn.setVisibility(View.GONE);
                    detailLeftBtn.setVisibility(View.VISIBLE);
                    detailLeftBtn.setBackgroundResource(R.drawable.personal_selector_bundle_phone_next);
                    detailLeftBtn.setText(R.string.right_register);
                } else {
                    detailRightBtn.setVisibility(View.GONE);
                    detail_center_btn.setVisibility(View.GONE);
                    detailLeftBtn.setVisibility(View.VISIBLE);
                    detailLeftBtn.setBackgroundResource(R.drawable.personal_bundle_phone_next_gray);
                    detailLeftBtn.setText(R.string.register_end);
                    detailLeftBtn.setClickable(false);
                }

            } else if (3 == gamecode) {
                detailRightBtn.setVisibility(View.GONE);
                detail_center_btn.setVisibility(View.GONE);
                detailLeftBtn.setVisibility(View.VISIBLE);
                detailLeftBtn.setText("比赛已结束");
                detailLeftBtn.setBackgroundResource(R.drawable.personal_bundle_phone_next_gray);
                detailLeftBtn.setClickable(false);
            } else if (2 == gamecode) {
//                交易进行中
                if (2 == registcode) {
//                    报名状态可用，立即报名
                    detailRightBtn.setVisibility(View.GONE);
                    detail_center_btn.setVisibility(View.GONE);
                    detailLeftBtn.setVisibility(View.VISIBLE);
                    detailLeftBtn.setBackgroundResource(R.drawable.personal_selector_bundle_phone_next);
                    detailLeftBtn.setText(R.string.right_register);
                } else {
//                    报名状态不可用，报名结束
                    detailRightBtn.setVisibility(View.GONE);
                    detail_center_btn.setVisibility(View.GONE);
                    detailLeftBtn.setVisibility(View.VISIBLE);
                    detailLeftBtn.setText(R.string.register_end);
                    detailLeftBtn.setBackgroundResource(R.drawable.personal_bundle_phone_next_gray);
                    detailLeftBtn.setClickable(false);
                }
            }
        }
    }


    private void setMatchContent() {
        // Fetches the first page of match dynamics with an empty second argument, only to show
        // turnover and its unit in the header.
        ContestService.getInstance().getMatchDynamic(getRequestSmart(), this, matchNo, "", 1, new BaseCallBack<ResponseMatchDynamic>() {
            @Override
            public void onSuccess(ResponseMatchDynamic baseResponseBean) {
                ResponseMatchDynamic.DataBean data = baseResponseBean.getData();
                gameTradeNumTv.setText(data.getTurnover() + data.getUnit());
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
            }
        });
    }

    private void registerMatch() {
        // Sends the bound phone with the match number; dealRegisterMatch and the trade-event
        // dialog only reach this after checking login and phone binding.
        String bindPhone = AccountUtils.getBindPhone(context);
        ContestService.getInstance().takeCompete(getRequestSmart(), bindPhone, matchNo, "", new BaseCallBack<ResponseTakeOutCash>() {
            @Override
            public void onSuccess(ResponseTakeOutCash responseTakeOutCash) {
                JToast.toast(context, responseTakeOutCash.getMsg());
                // Reloads detail so dealMatchStatus refreshes ranking and status from the server,
                // while the lines below update the buttons at once using the gamecode from the
                // last detail.
                getMatchDetail();
                if (1 == gamecode) {
                    detailLeftBtn.setText(R.string.invite_friend);
                    isRegisterSuccess = true;
                } else if (2 == gamecode) {
                    detailRightBtn.setVisibility(View.VISIBLE);
                    detail_center_btn.setVisibility(View.VISIBLE);
                    detail_center_btn.setText(R.string.right_buy);
                    detailRightBtn.setText(R.string.right_sell);
                    detailLeftBtn.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                // Shows the server's failure message and leaves the buttons as they were.
                JToast.toast(context, msg);
            }
        });
    }


    @Override
    public void onScroll(int scrollY) {
        scrollPosition = scrollY;
        // Recomputes the threshold as top_view_ll bottom minus title bar bottom; for example, 700
        // px and 150 px give 550, so scrollY 560 shows the sticky tab bar and 540 hides it.
        stick_top_height = top_view_ll.getBottom() - detail_topbar.getBottom();
        if(scrollY >=stick_top_height){
            stick_top_ll.setVisibility(View.VISIBLE);
        }else{
            stick_top_ll.setVisibility(View.GONE);
        }

        // 标题栏随滚动渐显
        double v = 1.0 / ad_top_height * scrollY;
        detail_topbar.setAlpha((float) v);

    }

    @Override
    public void onViewEvent(int i, ReponseMatchDetail.DataBean.ConfigurationBean bean, int i1, View view) {
        // Dispatches a grid click by the entry's type from the server, 0 to 5; any other type does
        // nothing.
        int type = bean.getType();
        switch (type) {
            case 0:
//                比赛介绍
                BaseWebActivity.startActivity(this, description, matchName);
                break;
            case 1:
//                游戏说明
                GameNoticeActivity.intentMe(context, GameNoticeActivity.NOTICE_TYPE_GAME, matchNo);

                break;
            case 2:
//                会员须知
                GameNoticeActivity.intentMe(context, GameNoticeActivity.NOTICE_TYPE_XY, matchNo);
                break;
            case 3:
//                视频
                VideoCommActivity.startActivity(context, matchNo);
                break;
            case 4:
//                我的奖品
                MyAwardActivity.startActivity(context, matchNo, cooperator);

                break;
            case 5:
//                我的邀请
                MyInvitationActivity.startActivity(context, matchName, matchNo, cooperator, sharepicurl);
                break;
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Only horizontal-ad slides are clickable, so the bundle here always comes from
        // getSliderView with the AD_URL and AD_TYPE keys set.
        Bundle bundle = slider.getBundle();
        String url = bundle.getString(AD_URL);
        String type = bundle.getString(AD_TYPE);
        HomeAdClickEventType.adClickToPage(context, type, url);
    }

    /**
     * After login the grid is cleared and detail reloaded, so registration status, ranking and
     * buttons reflect the logged-in user.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        LogUtils.d("登录成功通知");
        if (configurations != null) {
            configurations.clear();
            adapter.notifyDataSetChanged();
        }
        getMatchDetail();
    }

    public void onEventMainThread(PushAwardEvent event) {
        LogUtils.d("gamereport+PushEvent");
        String content = event.getContent();
        String extras = event.getExtras();

        // Push events are dropped when extras are empty or the page is not resumed; otherwise the
        // extras JSON is parsed into ResponsePushAward and shown with the content text in an award
        // dialog.
        if (!TextUtils.isEmpty(extras)) {
            if (isPageResumed()) {

                    Gson gson = new Gson();
                    ResponsePushAward responsePushAward = gson.fromJson(extras, ResponsePushAward.class);
                    AwardNoticeDialog awardNoticeDialog = new AwardNoticeDialog(context, responsePushAward,content);
                    awardNoticeDialog.show();
            }
        }
    }
}
