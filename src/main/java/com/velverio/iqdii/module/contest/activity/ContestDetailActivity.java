/*
 * Shows one contest, identified by the match number read from the launching Intent. After the
 * views, the grid adapter and a three-page ViewPager are built, several async requests run: two ad
 * lists, the match detail and the invitation url. The match detail callback fills the header and
 * the configuration grid, and sets the bottom buttons from the match and registration codes. It
 * then requests the turnover and loads the share image. Click handlers and onEventMainThread
 * handlers read the shared fields set by these callbacks (detailBean, registstatus, gamecode,
 * isRegisterSuccess, invitationUrl). Pull-to-refresh and load-more go to the fragment of the
 * current page.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.apkfuns.logutils.LogUtils;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;
import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.BaseWebActivity;
import com.velverio.iqdii.module.base.event.GotoJYbOrderEvent;
import com.velverio.iqdii.module.base.event.LoginSuccessEvent;
import com.velverio.iqdii.module.base.event.PushAwardEvent;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.adapter.ContestDetailGridAdapter;
import com.velverio.iqdii.module.contest.bean.ResponsePushAward;
import com.velverio.iqdii.module.contest.fragment.AwardRankFragment3;
import com.velverio.iqdii.module.contest.fragment.GameDynamicFragment2;
import com.velverio.iqdii.module.contest.fragment.ProfitRankFragment3;
import com.velverio.iqdii.module.contest.mapper.AdTypeMapper;
import com.velverio.iqdii.module.contest.mapper.HomeAdClickEventType;
import com.velverio.iqdii.module.contest.utils.ViewFactory;
import com.velverio.iqdii.module.home.utils.PicassoUtils;
import com.velverio.iqdii.module.home.view.SliderView;
import com.velverio.iqdii.module.markets.activity.LoginedAndNoPhoneOpenActivity;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_OrderActivity;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.module.trade.match.activity.MatchTargetPoolActivity;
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
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.PagerSlidingTabStrip;
import com.velverio.iqdii.view.ScrollGridView;
import com.velverio.iqdii.view.dialog.AwardNoticeDialog;
import com.velverio.iqdii.view.stickyrefresh.BGANormalRefreshViewHolder;
import com.velverio.iqdii.view.stickyrefresh.BGARefreshLayout;
import com.velverio.iqdii.view.stickyrefresh.BGAStickyNavLayout;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛详情
 */
public class ContestDetailActivity extends BaseActivity implements View.OnClickListener, BGAStickyNavLayout.OnScrollListener, ViewEventListener<ReponseMatchDetail.DataBean.ConfigurationBean>, BaseSliderView.OnSliderClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * These three references start as the instances built in initViewPager and are replaced in
     * TabAdapter.instantiateItem by the instances the pager actually attaches, so refresh calls
     * reach the live fragments.
     */
    private AwardRankFragment3 awardRankFragment2;// 获奖排行
    private ProfitRankFragment3 profitRankFragment2;// 收益排行
    private GameDynamicFragment2 gameDynamicFragment2;// 比赛动态

    /**
     * AD_TYPE and AD_URL are bundle keys written in getSliderView and read back in onSliderClick;
     * both sides must use the same keys.
     */
    private static final String AD_TYPE = "ad_type"; // 广告类型
    private static final String AD_URL = "url";

    /**
     * Set only when ImageLoader finishes in setMatchView, so it stays null until the first share
     * image has loaded, and sharing passes whatever is present at click time.
     */
    private Bitmap shareBitmap; // 分享的bitmap
    private String sharepicurl; // 分享下载图片的path
    /**
     * Overwritten for every ad in initHorizontalAd, so after the loop it holds the url of the last
     * ad in the list.
     */
    private String openUrl;     // 跳转的url
    private String cooperator;// 比赛合作方
    private String description; // 比赛描述
    private String matchName; // 比赛名称
    private String simpName; // 比赛简称
    private TextView myrankTv;// 我的排名
    private TextView gameTradeNumTv;// 成交额
    public ViewPager viewpager;
    private PagerSlidingTabStrip pagertab;
    /**
     * Order must match the order fragments are added in initViewPager (dynamic, award, profit),
     * since getPageTitle indexes this array by page position.
     */
    private CharSequence titles[] = {
            "比赛动态", "获奖排行", "收益排行"}; // 页签标题
    /**
     * Taken from the match status in dealMatchStatus (per the comments there 1 not started, 2
     * running, 3 ended) and read again in registerMatch's success callback to update buttons
     * before the detail reload returns.
     */
    private int gamecode;
    private BGARefreshLayout refreshLayout;
    private BGAStickyNavLayout stick_layout;

    private MultiAdapter adapter;
    private ScrollGridView scrollGridView;
    private ArrayList<Fragment> fragments;
    private ArrayList<ReponseMatchDetail.DataBean.ConfigurationBean> configurations = new ArrayList<>();
    private LinearLayout top_view_ll;
    private RelativeLayout ad_rl;
    private LinearLayout detail_topbar, my_rank_ll;
    private SliderLayout horizontal_ad_sl;
    private ReponseMatchDetail.DataBean detailBean;
    /**
     * Server registration flag; the GotoJYbOrderEvent handler only opens the order screen when it
     * is true, otherwise it offers to register.
     */
    private boolean registstatus;
    private static final String EXTRA_MATCH_NO = "match_no";
    private String matchNo;
    /**
     * Decides whether the left button registers or shares; set true only for a registered user
     * while gamecode is 1, and never reset to false in this class.
     */
    private boolean isRegisterSuccess; // 是否已经报名成功
    /**
     * Measured in onWindowFocusChanged and used as the divisor for the top bar alpha in onScroll.
     */
    private int ad_top_height; // 广告栏的高度
    private BGABanner detailAd; // banner控件
    /**
     * Set in onWindowFocusChanged to the top view bottom plus 80dp, then overwritten on each
     * scroll with the top view bottom minus the top bar bottom.
     */
    private int stick_top_height; // 广告栏滚动到顶部 需要滚动多少距离
    private boolean isStickCheck;
    private TextView gameTimeTv; // 比赛时间
    private Button detailLeftBtn; // 报名按钮 or 分享
    private Button detailRightBtn; // 卖出股票
    private Button detail_center_btn; // 买入按钮
    private String invitationUrl; // 分享url
    private ImageButton ib_title_left; // 返回按钮
    private ImageButton ib_title_right; // 邀请好友
    /**
     * Starts at 10 and is replaced by the latest scrollY on every onScroll call.
     */
    private int scrollPosition = 10; // 滚动的距离
    /**
     * Any message closes the loading dialog; initViews posts message 0 with a 1000 ms delay, so
     * the dialog shown there closes after about one second whether or not the requests have
     * finished.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            closeLoadingDialog();
        }
    };
    private TextView competition_pool_tv;// 比赛目标池
    private TextView tv_title;

    /**
     * 跳转到当前界面
     *
     * @param context
     */
    public static void startActivity(Context context, String mMatchNo) {
        // The match number travels in the Intent, so each screen keeps its own match number,
        // also after the process is restored.
        Intent intent = new Intent(context, ContestDetailActivity.class);
        intent.putExtra(EXTRA_MATCH_NO, mMatchNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_detail);
        // Must be read before initViews, because initViews passes matchNo to the three fragments
        // and to the horizontal ad request.
        matchNo = getIntent().getStringExtra(EXTRA_MATCH_NO);
        initViews();
        // Starts the detail ad, match detail and invitation requests; the horizontal ad request
        // was already sent from initViews.
        setData();

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        stick_layout = (BGAStickyNavLayout) findViewById(R.id.stick_layout);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        // With this activity as delegate, pull and load-more gestures come back to
        // onBGARefreshLayoutBeginRefreshing and onBGARefreshLayoutBeginLoadingMore below.
        refreshLayout.setDelegate(this);
        myrankTv = (TextView) findViewById(R.id.myrank_tv);
        tv_title = (TextView) findViewById(R.id.tv_title);
        gameTradeNumTv = (TextView) findViewById(R.id.game_trade_num_tv);
        detailAd = (BGABanner) findViewById(R.id.banner_guide_content);
        gameTimeTv = (TextView) findViewById(R.id.game_time_tv);
        competition_pool_tv = (TextView) findViewById(R.id.competition_pool_tv);
        scrollGridView = (ScrollGridView) findViewById(R.id.scrollGridView);
        // 设置item 和 显示的View 的映射关系
        adapter = SmartAdapter.items(configurations).map(ReponseMatchDetail.DataBean.ConfigurationBean.class, ContestDetailGridAdapter.class).into(scrollGridView);

        // Grid item events go to onViewEvent; setMatchView and the login handler change
        // configurations and then call notifyDataSetChanged on this adapter.
        adapter.setViewEventListener(this);
        ib_title_left = (ImageButton) findViewById(R.id.ib_title_left);
        ib_title_right = (ImageButton) findViewById(R.id.ib_title_right);
        ib_title_left.setOnClickListener(this);
        ib_title_right.setOnClickListener(this);
        my_rank_ll = (LinearLayout) findViewById(R.id.my_rank_ll);
        top_view_ll = (LinearLayout) findViewById(R.id.top_view_ll);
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
        competition_pool_tv.setOnClickListener(this);
        // Closed by the delayed handler message posted at the end of this method.
        showLoadingDialog();

        // Must run after horizontal_ad_sl is looked up, because its success callback adds sliders
        // to that layout.
        initHorizontalAd();
        initViewPager();
        // The delay is 1000 ms; this message is what dismisses the dialog shown above.
        handler.sendEmptyMessageDelayed(0, 1000);


    }


    /**
     * 初始化Viewpager
     */
    private void initViewPager() {
        pagertab = (PagerSlidingTabStrip) findViewById(R.id.pagertab);
        viewpager = (ViewPager) findViewById(R.id.vp_viewpager_content);
        // With three pages, a limit of 2 keeps every page alive from any position (from page 0,
        // pages 1 and 2 are retained), so the fragment fields used by the refresh callbacks stay
        // attached.
        viewpager.setOffscreenPageLimit(2);
        fragments = new ArrayList<>();
        gameDynamicFragment2 = GameDynamicFragment2.newInstance(matchNo);
        profitRankFragment2 = ProfitRankFragment3.newInstance(matchNo);
        awardRankFragment2 = AwardRankFragment3.newInstance(matchNo);
        // Add order gives positions 0 dynamic, 1 award, 2 profit; titles and the switch cases in
        // both refresh callbacks rely on these positions.
        fragments.add(gameDynamicFragment2);
        fragments.add(awardRankFragment2);
        fragments.add(profitRankFragment2);

        viewpager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        pagertab.setViewPager(viewpager);
    }


    /**
     * Pager adapter backed by the fragments list; it keeps the list and the three fragment fields
     * pointing at the instances in use.
     */
    public class TabAdapter extends FragmentStatePagerAdapter {
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance already built in initViewPager instead of creating a new one
            // for each call.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem can return a fragment the FragmentManager already holds, for
            // example one restored from saved state, rather than the one from getItem; writing it
            // back keeps the list and fields on the attached instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            if (fragment instanceof GameDynamicFragment2) {
                gameDynamicFragment2 = (GameDynamicFragment2) fragment;
            } else if (fragment instanceof AwardRankFragment3) {
                awardRankFragment2 = (AwardRankFragment3) fragment;
            } else if (fragment instanceof ProfitRankFragment3) {
                profitRankFragment2 = (ProfitRankFragment3) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Always three, the number of fragments added in initViewPager.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; each id was given this listener in initViews.
        if (v.getId() == R.id.ib_title_left) {
            finish();
        } else if (v.getId() == R.id.detail_left_btn) { // 左侧的按钮
            // The left button registers until isRegisterSuccess is set, then shares the invitation
            // with the current share bitmap and image path.
            if (!isRegisterSuccess) { // 尚未报名成功 去报名
                dealRegisterMatch();
            } else { // 分享
                shareInvitation(invitationUrl, matchName, shareBitmap, sharepicurl);
            }
        } else if (v.getId() == R.id.detail_right_btn) { // 卖出操作
            // Passes "2" (sell) with empty code and name, so goToTradeOrder opens the order screen
            // with no preselected stock.
            goToTradeOrder("2", "", "");
        } else if (v.getId() == R.id.detail_center_btn) { // 买入操作
            // Same as the sell path but with type "1" (buy).
            goToTradeOrder("1", "", "");
        } else if (v.getId() == R.id.horizontal_ad_iv) { // 广告轮播
            if (!TextUtils.isEmpty(openUrl)) {

            }
        } else if (v.getId() == R.id.ib_title_right) {
            // 邀请好友
            LogUtils.d("invitationUrl" + invitationUrl);
            // The title-bar invite does nothing until getInviteUrl has stored a non-empty url.
            if (!TextUtils.isEmpty(invitationUrl)) {
                shareInvitation(invitationUrl, matchName, shareBitmap, sharepicurl);
            }
        } else if (v.getId() == R.id.competition_pool_tv) {
            //点击比赛目标池
            MatchTargetPoolActivity.startActivity(context, simpName);
        }
    }


    /***
     * 跳转到下单页面
     *
     * @param type 下单类型 1 为买入股票 2 为卖出股票
     */
    private void goToTradeOrder(String type, String code, String codename) {
        // Before the match detail has loaded detailBean is null, the BaseConfig update is skipped,
        // and the order screen still opens.
        if (detailBean != null) {
            ReponseMatchDetail.DataBean.MatchtimeBean matchtime = detailBean.getMatchtime();
            BaseConfig.curTradeType = "DS";
            // Writes the current match into static BaseConfig state before the order screen opens;
            // getMatchtime must return non-null here.
            BaseConfig.curMatchInfo.setData(matchNo, matchName, detailBean.getSimp(), matchtime.getStart(), matchtime.getEnd(), cooperator, detailBean.isShowpool(), detailBean.getStockpooldesc(), sharepicurl);
        }
        // type 1买入 2卖出
        if (TextUtils.isEmpty(code) && TextUtils.isEmpty(codename)) {
            // Empty strings are passed only when both code and name are empty; if either is set,
            // both values are passed as given.
            JYB_OrderActivity.intentMe(context, type, "", "", "", matchNo);
        } else {
            JYB_OrderActivity.intentMe(context, type, code, codename, "", matchNo);
        }
        // Stores the trade type "DS" in preferences under flag_user_choose_tradeType after the
        // order screen is launched.
        JPreferences.getInstance(context).setString("flag_user_choose_tradeType", "DS");

    }

    /**
     * 报名
     */
    private void dealRegisterMatch() {
        // Registration needs a logged-in user with a bound phone; otherwise the user is sent to
        // phone binding or to a login screen and no registration request is made.
        if (isLogin()) {
            if (AccountUtils.isBindPhone(context)) {
                registerMatch();
            } else { // 去绑定手机
                LoginedAndNoPhoneOpenActivity.startActivity(context, 1);
            }
        } else {
            //登录
            if (MyApplaction.isTradeBook()) {

                // Login route depends on MyApplaction.isTradeBook: that build opens
                // WXEntryActivity, others log in through TradeAgent with the broker_key string
                // resource.
                WXEntryActivity.intentMe(context, 0);
            } else {

                //券商登录
                String brokerKey = getResources().getString(R.string.broker_key);
                TradeAgent tradeAgent = new TradeAgent();
                tradeAgent.login(brokerKey, context, false, "");
            }
        }
    }

    /**
     * Builds one image view per ad resource url in list order; null or empty data passes an empty
     * list to the banner.
     */
    private void setADView(List<ReponseAdlist.DataBean> data) {
        ArrayList<View> adviews = new ArrayList<View>();
        boolean needModify = data != null && !data.isEmpty();
        if (needModify) {
            for (int i = 0; i < data.size(); i++) {
                ReponseAdlist.DataBean dataBean = data.get(i);
                String resourceurl = dataBean.getResourceurl();
                adviews.add(ViewFactory.getADImage(context, resourceurl));
            }
        }
        detailAd.setData(adviews);

    }

    /**
     * 创建一个ImageSliderView
     */
    private SliderView getSliderView(String resourceurl, String url, String resourcetype, int errorid, boolean isNeedClick) {
        // errorid is used for both the empty and the error image; an empty resource url is
        // replaced by a fixed non-empty string before being passed to image().
        SliderView textSliderView = new SliderView(context);
        textSliderView
                .image(TextUtils.isEmpty(resourceurl) ? "dd" : resourceurl)
                .empty(errorid)
                .error(errorid)
                .setScaleType(BaseSliderView.ScaleType.FitCenterCrop);
        // Only clickable sliders call onSliderClick; the single caller in this class passes true.
        if (isNeedClick) {
            textSliderView.setOnSliderClickListener(this);
        }

        textSliderView.setPicasso(PicassoUtils.getPicasso(context));
        //add your extra information
        Bundle bundle = new Bundle();
        // Stores the target url and resource type so onSliderClick can read them back from the
        // slider's bundle.
        bundle.putString(AD_URL, url);
        bundle.putString(AD_TYPE, resourcetype);
        textSliderView.bundle(bundle);

        return textSliderView;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured on focus gain because view bottoms are only set after layout; the values are
        // recomputed each time the window regains focus.
        if (hasFocus) {

            stick_top_height = top_view_ll.getBottom();
            stick_top_height += DensityUtil.dip2px(this, 80);
            // Distance from the top bar bottom to the ad bottom, e.g. ad bottom 600 px and top bar
            // bottom 150 px give 450 px.
            ad_top_height = ad_rl.getBottom() - detail_topbar.getBottom();
            LogUtils.e("stick_top_height" + stick_top_height);
        }
    }

    /**
     * The three requests are independent and their callbacks may arrive in any order.
     */
    private void setData() {
        getDetailAD();
        getMatchDetail();
        getInviteUrl();
    }

    /**
     * 获取邀请url
     */
    private void getInviteUrl() {
        // invitationUrl stays unset if the response data is null or the request fails, and the
        // failure callback does nothing.
        ContestService.getInstance().getInvitation(getRequestSmart(), matchNo, new BaseCallBack<ResponseUserInvite>() {

            @Override
            public void onSuccess(ResponseUserInvite responseUserInvite) {
                ResponseUserInvite.DataBean data = responseUserInvite.getData();
                if (data != null) {
                    invitationUrl = data.getUrl();
                }
            }

            @Override
            protected void onFailure(int resultCode, String msg) {

            }
        });
    }

    /**
     * 接收跳转
     */
    public void onEventMainThread(GotoJYbOrderEvent event) {
        // Checks run in order: logged in, phone bound, registered; only when all pass does the
        // order screen open for the event's stock.
        LogUtils.d("onGotoJybOrderEvent");
        if (isLogin()) {

            if (AccountUtils.isBindPhone(context)) {
                if (registstatus) { // 已经报名
                    // The event's oside number becomes the type string, e.g. 1 gives "1" (buy),
                    // and its code and name preselect the stock.
                    goToTradeOrder(event.getOside() + "", event.getCode(), event.getName());
                } else { // 提示需要先报名
                    // Confirming calls registerMatch directly, without the login and phone checks
                    // of dealRegisterMatch, which passed just above.
                    DialogUtils.showTwoSelectDialog(context, "买卖需要先报名，是否报名？", new DialogUtils.OnConfirmDialogListener() {
                        @Override
                        public void confim() {
                            registerMatch();
                        }
                    });
                }
            } else {
                // Same phone-binding screen and argument as in dealRegisterMatch.
                LoginedAndNoPhoneOpenActivity.startActivity(context, 1);
            }
        } else {
            //登录
            if (MyApplaction.isTradeBook()) {

                // Same login routing as in dealRegisterMatch.
                WXEntryActivity.intentMe(context, 0);
            } else {

                //券商登录
                String brokerKey = getResources().getString(R.string.broker_key);
                TradeAgent tradeAgent = new TradeAgent();
                tradeAgent.login(brokerKey, context, false, "");
            }
        }
    }


    /**
     * 获取比赛详情广告
     */
    private void getDetailAD() {
        // Requests ad position 8 with its AdTypeMapper type for this match and shows the result in
        // the BGABanner through setADView.
        HomeService.getInstance().queryAdvertisementList(8, AdTypeMapper.mapper.get(8), matchNo, new BaseCallBack<ReponseAdlist>() {
            @Override
            public void onSuccess(ReponseAdlist reponseAdlist) {
                List<ReponseAdlist.DataBean> data = reponseAdlist.getData();
                ContestDetailActivity.this.setADView(data);
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
            }
        });
    }

    /**
     * 初始化获取广告信息
     */
    private void initHorizontalAd() {

        // Requests ad position 9 for this match; each returned ad becomes a clickable slider in
        // horizontal_ad_sl.
        HomeService.getInstance().queryAdvertisementList(9, AdTypeMapper.mapper.get(9), matchNo, new BaseCallBack<ReponseAdlist>() {
            @Override
            public void onSuccess(ReponseAdlist reponseAdlist) {
                List<ReponseAdlist.DataBean> data = reponseAdlist.getData();
                // A null or empty list adds nothing and leaves the slider's cycling state
                // unchanged.
                if (!(data == null || data.isEmpty())) {
                    for (int i = 0; i < data.size(); i++) {
                        ReponseAdlist.DataBean dataBean = data.get(i);
                        String resourceurl = dataBean.getResourceurl();
                        openUrl = dataBean.getUrl();
                        String resourcetype = dataBean.getResourcetype();
                        SliderView sliderView = getSliderView(resourceurl, openUrl, resourcetype, R.drawable.ad_open_defualt, true);
                        // Sliders are appended; this request is only sent once, from initViews.
                        horizontal_ad_sl.addSlider(sliderView);
                    }
                    // A single ad hides the page indicator and stops cycling; two or more start
                    // automatic cycling with both timing arguments at 4000 ms.
                    if (data.size() <= 1) {
                        horizontal_ad_sl.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                        horizontal_ad_sl.stopAutoCycle();
                    } else {
                        horizontal_ad_sl.startAutoCycle(4000, 4000, true);
                    }
                }
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
            }
        });
    }

    /**
     * 获取比赛详情
     */

    private void getMatchDetail() {
        // Called on create, after registration, after login and on every pull refresh; both
        // callbacks end refreshing so the pull header always stops.
        ContestService.getInstance().getMatchDetail(context, getRequestSmart(), matchNo, new BaseCallBack<ReponseMatchDetail>() {
            @Override
            public void onSuccess(ReponseMatchDetail reponseMatchDetail) {
                endRefreshing();
                detailBean = reponseMatchDetail.getData();
                // A null data body leaves the screen showing the previous values.
                if (detailBean != null) {
                    setMatchView(detailBean);
                }
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                endRefreshing();
            }
        });

    }

    /**
     * 赋值比赛详情数据
     */
    private void setMatchView(ReponseMatchDetail.DataBean data) {
        description = data.getDescription();
        sharepicurl = data.getSharepicurl();
        String name = data.getName();
        // Appending an empty string avoids passing null to setText; a null name appears as the
        // text "null".
        tv_title.setText(name + "");
        // 配置数据
        List<ReponseMatchDetail.DataBean.ConfigurationBean> configuration = data.getConfiguration();
        // Clears then refills the list the grid adapter shows; getConfiguration must not return
        // null, because addAll throws on null.
        configurations.clear();
        configurations.addAll(configuration);
        adapter.notifyDataSetChanged();
        // 头部数据
        this.matchName = data.getName();
        simpName = data.getSimp();
        cooperator = data.getCooperator();

        ReponseMatchDetail.DataBean.MatchtimeBean matchtime = data.getMatchtime();
        // getMatchtime must not return null; start and end are each formatted by
        // JDate.getBackslashedDate and joined with " -- ".
        gameTimeTv.setText(JDate.getBackslashedDate(matchtime.getStart()) + " -- " + JDate.getBackslashedDate(matchtime.getEnd()));
        // 处理比赛状态
        dealMatchStatus(data);
        // Each detail load also refreshes the turnover text.
        setMatchContent();
        LogUtils.e(configuration);
        // Loads the share image asynchronously; shareBitmap keeps its old value until loading
        // completes and is not changed if loading fails.
        ImageLoader.getInstance().loadImage(sharepicurl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                shareBitmap = loadedImage;
            }
        });
    }

    /**
     * 处理不同状态  btn的操作
     */
    private void dealMatchStatus(ReponseMatchDetail.DataBean data) {
        // Both status objects must be non-null. Gamecode values other than 1, 2 and 3 leave the
        // buttons unchanged.
        ReponseMatchDetail.DataBean.MatchstatusBean matchstatus = data.getMatchstatus();
        ReponseMatchDetail.DataBean.UsermatchstatusBean usermatchstatus = data.getUsermatchstatus();
        registstatus = usermatchstatus.isRegiststatus();
        int registcode = matchstatus.getRegistcode();
        gamecode = matchstatus.getGamecode();
        // 已经报名的比赛状态
        if (registstatus) {
            // Only registered users see the ranking row; it is not hidden again in the
            // unregistered branch.
            my_rank_ll.setVisibility(View.VISIBLE);
            myrankTv.setText(usermatchstatus.getRanking() + "");
            // Registered, not started: only the left button shows, as invite friend, and
            // isRegisterSuccess makes it share.
            if (1 == gamecode) { // 已经报名 暂未开赛
                detailRightBtn.setVisibility(View.GONE);
                detail_center_btn.setVisibility(View.GONE);
                detailLeftBtn.setVisibility(View.VISIBLE);
                detailLeftBtn.setBackgroundResource(R.drawable.personal_selector_bundle_phone_next);
                detailLeftBtn.setText(R.string.invite_friend);
                // 报名成功
                isRegisterSuccess = true;
            } else if (2 == gamecode) { // 已经报名 已经开赛
                // Registered and running: buy and sell replace the left button.
                detailRightBtn.setVisibility(View.VISIBLE);
                detail_center_btn.setVisibility(View.VISIBLE);
                detailLeftBtn.setVisibility(View.GONE);
            } else if (3 == gamecode) { // 已经报名 已经结束
                detailRightBtn.setVisibility(View.GONE);
                detail_center_btn.setVisibility(View.GONE);
                detailLeftBtn.setVisibility(View.VISIBLE);
                detailLeftBtn.setText("比赛已结束");
                detailLeftBtn.setBackgroundResource(R.drawable.personal_bundle_phone_next_gray);
                detailLeftBtn.setClickable(false);
            }
        } else { // 没有报名的比赛状态
            // Not registered, not started: registcode 2 shows an active register button; any other
            // registcode shows a gray unclickable not-yet-open button.
            if (1 == gamecode) { // 暂未开赛
                if (2 == registcode) { // 报名开放
                    detailRightBtn.setVisibility(View.GONE);
                    detail_center_btn.setVisibility(View.GONE);
                    detailLeftBtn.setVisibility(View.VISIBLE);
                    detailLeftBtn.setBackgroundResource(R.drawable.personal_selector_bundle_phone_next);
                    detailLeftBtn.setText(R.string.right_register);

                } else {  // 报名未开放
                    detailRightBtn.setVisibility(View.GONE);
                    detail_center_btn.setVisibility(View.GONE);
                    detailLeftBtn.setVisibility(View.VISIBLE);
                    detailLeftBtn.setBackgroundResource(R.drawable.personal_bundle_phone_next_gray);
                    detailLeftBtn.setText(R.string.register_notbegin);
                    detailLeftBtn.setClickable(false);
                }
            } else if (3 == gamecode) { // 赛事已结束
                detailRightBtn.setVisibility(View.GONE);
                detail_center_btn.setVisibility(View.GONE);
                detailLeftBtn.setVisibility(View.VISIBLE);
                detailLeftBtn.setText("比赛已结束");
                detailLeftBtn.setBackgroundResource(R.drawable.personal_bundle_phone_next_gray);
                detailLeftBtn.setClickable(false);
            } else if (2 == gamecode) { // 进行中
                if (2 == registcode) { // 报名键
                    detailRightBtn.setVisibility(View.GONE);
                    detail_center_btn.setVisibility(View.GONE);
                    detailLeftBtn.setVisibility(View.VISIBLE);
                    detailLeftBtn.setBackgroundResource(R.drawable.personal_selector_bundle_phone_next);
                    detailLeftBtn.setText(R.string.right_register);

                } else { // 当前不可报名
                    detailRightBtn.setVisibility(View.GONE);
                    detail_center_btn.setVisibility(View.GONE);
                    detailLeftBtn.setVisibility(View.VISIBLE);
                    detailLeftBtn.setText(R.string.register_end);// 报名已结束
                    detailLeftBtn.setBackgroundResource(R.drawable.personal_bundle_phone_next_gray);
                    detailLeftBtn.setClickable(false);
                }
            }
        }
    }

    /**
     * 获取比赛内容
     */
    private void setMatchContent() {
        // Requests the match dynamic for this match with an empty string and 1, and shows turnover
        // and unit joined without a separator; getData must not return null.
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

    /**
     * 参加比赛
     */
    private void registerMatch() {
        // Registers with the phone number bound to the account, read again from AccountUtils for
        // each request.
        String bindPhone = AccountUtils.getBindPhone(context);
        ContestService.getInstance().takeCompete(getRequestSmart(), bindPhone, matchNo, "", new BaseCallBack<ResponseTakeOutCash>() {
            @Override
            public void onSuccess(ResponseTakeOutCash responseTakeOutCash) {
                // 提示报名结果
                JToast.toast(context, responseTakeOutCash.getMsg());
                // Reloads the detail so the server status resets the buttons; the local updates
                // below take effect first and can be replaced when the reload arrives.
                getMatchDetail();

                // Uses the gamecode stored by the last detail load: 1 switches the left button to
                // invite and sharing, 2 shows buy and sell.
                if (1 == gamecode) { // 已经报名 暂未开赛
                    detailLeftBtn.setText(R.string.invite_friend);
                    isRegisterSuccess = true;
                } else if (2 == gamecode) { // 已经报名 已经开赛
                    detailRightBtn.setVisibility(View.VISIBLE);
                    detail_center_btn.setVisibility(View.VISIBLE);
                    detail_center_btn.setText(R.string.right_buy);
                    detailRightBtn.setText(R.string.right_sell);
                    detailLeftBtn.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                // On failure the message is shown and no button or flag changes.
                JToast.toast(context, msg);
            }
        });
    }

    @Override
    public void onScroll(int scrollY) {
        // Stored on every scroll callback.
        scrollPosition = scrollY;
        // Replaces the focus-time value with the top view bottom minus the top bar bottom.
        stick_top_height = top_view_ll.getBottom() - detail_topbar.getBottom();
        // Alpha grows linearly with scroll, e.g. ad_top_height 450 and scrollY 225 give 0.5; any
        // scroll past ad_top_height gives a value above 1.
        double alpha = (1 / (double) ad_top_height) * scrollY;
        detail_topbar.setAlpha((float) alpha);
    }


    /**
     * GridView 点击事件
     */
    @Override
    public void onViewEvent(int i, ReponseMatchDetail.DataBean.ConfigurationBean configurationBean, int i1, View view) {
        // The configuration type selects the destination screen; types outside 0 to 5 do nothing.
        switch (configurationBean.getType()) {
            case 0://游戏规则
                // Shows the match description text in BaseWebActivity with the match name as
                // title.
                BaseWebActivity.startActivity(ContestDetailActivity.this, description, matchName);
                break;
            case 1: // 游戏公告
                GameNoticeActivity.intentMe(context, GameNoticeActivity.NOTICE_TYPE_GAME, matchNo);
                break;
            case 2: // 选手协议
                GameNoticeActivity.intentMe(context, GameNoticeActivity.NOTICE_TYPE_XY, matchNo);
                break;
            case 3: // 视频说明

                VideoCommActivity.startActivity(context, matchNo);
                break;
            case 4: // 我的奖励

                MyAwardActivity.startActivity(context, matchNo, cooperator);
                break;
            case 5: // 邀请好友
                MyInvitationActivity.startActivity(context, matchName, matchNo, cooperator, sharepicurl);
                break;


        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Reads back the url and type stored in getSliderView; HomeAdClickEventType decides the
        // destination from them.
        Bundle bundle = slider.getBundle();
        String url = bundle.getString(AD_URL);
        String type = bundle.getString(AD_TYPE);
        HomeAdClickEventType.adClickToPage(context, type, url);
    }


    /**
     * 接收登录成功通知
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        LogUtils.d("登录成功通知");
        // Cleared and the adapter notified; getMatchDetail refills the list and notifies it
        // on success.
        if (configurations != null) {
            configurations.clear();
            adapter.notifyDataSetChanged();
        }
        // Reloads the detail so the logged-in user's registration status and ranking drive the
        // buttons.
        getMatchDetail(); // 加载数据
    }

    /**
     * 接收收到的推送
     */
    public void onEventMainThread(PushAwardEvent event) {

        LogUtils.d("gamereport+PushEvent");
        String title = event.getContent();
        String extras = event.getExtras();
        // Only a non-empty extras string while the page is resumed shows a dialog; the event
        // content is the title.
        if (!TextUtils.isEmpty(extras) && isPageResumed()) {
            Gson gson = new Gson();
            // Extras must be JSON matching ResponsePushAward; Gson throws on malformed JSON.
            ResponsePushAward responsePushAward = gson.fromJson(extras, ResponsePushAward.class);
            AwardNoticeDialog awardNoticeDialog = new AwardNoticeDialog(context, responsePushAward, title);
            awardNoticeDialog.show();
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Every page reloads the match detail; pages 0 and 2 also forward the refresh to their
        // fragment, page 1 only reloads the detail.
        switch (viewpager.getCurrentItem()) {
            case 0:
                getMatchDetail(); // 刷新 比赛数据
                gameDynamicFragment2.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            case 1:
                getMatchDetail(); // 刷新 比赛数据

                break;
            case 2:
                getMatchDetail(); // 刷新 比赛数据
                profitRankFragment2.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Stays false when the current page is not 0, 1 or 2, which tells the layout there is
        // nothing more to load.
        boolean result = false;
        switch (viewpager.getCurrentItem()) {
            case 0:
                // Each page's fragment handles its own paging and returns the result the layout
                // expects.
                result = gameDynamicFragment2.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
                break;
            case 1:
                result = awardRankFragment2.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
                break;
            case 2:
                result = profitRankFragment2.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
                break;
        }
        return result;
    }

    /**
     * 结束刷新
     */
    public void endRefreshing() {
        // Public; stops the refresh header of the layout shared by all three pages, and is called
        // on both outcomes of getMatchDetail.
        refreshLayout.endRefreshing();
    }

    /**
     * 结束加载
     */
    public void endLoadingMore() {
        // Public; stops the load-more footer of the shared refresh layout.
        refreshLayout.endLoadingMore();
    }

}
