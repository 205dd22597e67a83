/*
 * Builds the home screen as a pull-to-zoom scroll view: the zoomable header holds an ad slider,
 * and the content holds shortcut entries and a tabbed pager of current matches. On creation it
 * wires views and listeners, then loads ads and matches. Each list is shown first from a local
 * cache (JPreferences for ads, ACache for matches) and then fetched from the network, and useful
 * network results are written back to the cache. Releasing a pull, at most once every ten seconds,
 * sends a delayed handler message that posts a refresh event, reloads matches and, until ads have
 * loaded, ads too. Scrolling fades the top bar in, and EventBus events scroll the page up or
 * rebuild the match pager after login.
 */
package com.velverio.iqdii.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.astuetz.PagerSlidingTabStrip;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.event.ChangeTabEvent;
import com.velverio.iqdii.module.base.event.HomeDataFinishEvent;
import com.velverio.iqdii.module.base.event.HomePullToRefreshEvent;
import com.velverio.iqdii.module.base.event.LoginSuccessEvent;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.contest.activity.GameReportActivity;
import com.velverio.iqdii.module.contest.activity.SimulateContestActivity;
import com.velverio.iqdii.module.contest.adapter.PlayingGameFragmentAdapter;
import com.velverio.iqdii.module.contest.mapper.HomeAdClickEventType;
import com.velverio.iqdii.module.home.utils.PicassoUtils;
import com.velverio.iqdii.module.home.view.SliderView;
import com.velverio.iqdii.module.personal.activity.OpenAccountAcitivty;
import com.velverio.iqdii.module.personal.activity.PersonalActivity;
import com.velverio.iqdii.module.stockselection.activity.StockSelectionActivity;
import com.velverio.iqdii.module.voice.activity.SearchStockShowAll;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseCurrentMatchList;
import com.velverio.iqdii.service.home.HomeService;
import com.velverio.iqdii.service.home.response.ReponseAdlist;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.util.DensityUtil;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.view.image.CircleImageView;
import com.velverio.iqdii.view.pullzoom.PullToZoomBase;
import com.velverio.iqdii.view.pullzoom.PullToZoomScrollViewEx;
import com.velverio.iqdii.view.viewpager.PagingViewPager;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the click listener for every shortcut, title button and ad slide, so onClick and
 * onSliderClick are the two entry points for user taps.
 */
public class HomeFragment2 extends BaseFragment implements View.OnClickListener, BaseSliderView.OnSliderClickListener {

    private static final String TAG = HomeFragment2.class.getSimpleName();
    /**
     * Key under which the last non-empty ad response is stored as JSON; getAdData reads it back
     * before each network request.
     */
    private static final String SAVE_AD_DATA = "save_ad_data";

    /**
     * Set only from a network response, so it stays null while only cached ads are shown, and
     * onResume then does not restart auto-cycling.
     */
    private List<ReponseAdlist.DataBean> addata;

    private LinearLayout mLlZiXuanGu;
    private LinearLayout mLlXuanGu;
    private LinearLayout mLlKaiHu;
    private LinearLayout mLlMoNiDaSai;
    private MainTabActivity tabActivity;
    private PlayingGameFragmentAdapter contestPlayingGameFragmentAdapter;
    private PagingViewPager mainContestVp;
    private PagerSlidingTabStrip mainContestTabs;
    private ArrayList<ResponseCurrentMatchList.DataBean> currentMatchList;
    private String curContest = "";
    /**
     * Caps how many ads become slides; setAdView stops adding at this index.
     */
    private static final int AD_NUMS = 3; //广告数量
    /**
     * Bundle keys attached to each slide in getSliderView and read back in onSliderClick.
     */
    private static final String AD_URL = "ad_url";
    private static final String AD_TYPE = "ad_type";
    private static final String AD_TITLE = "ad_title";
    /**
     * Assigned in initBase and used to cache the current-match response between launches.
     */
    private ACache acache;

    private TextView title_tv;
    private ImageButton ib_classic_more_xg;
    private ImageButton ib_classic_more_report;
    private ImageButton ib_classic_more_zx;
    private CircleImageView ib_title_left;
    private ImageView ib_title_right;
    private SliderLayout sliderLayout;
    private int ad_top_height;
    private PullToZoomScrollViewEx scrollView;
    private ProgressBar progressbar;
    private RelativeLayout home_ad_rl;
    private LinearLayout detail_topbar;

    private int scrollPosition = 10;//滑动的位置

    /**
     * 当获取到广告数据时不需要调用
     */
    private boolean isHasLoadAD;
    private boolean isHasLoadCurrent;

    /**
     * Time of the last accepted pull refresh; it starts at 0, so the first pull always passes the
     * ten-second check.
     */
    private long refreshTime;
    /**
     * Created with no looper argument, so it binds to the thread that constructs the fragment. It
     * receives messages sent from the pull-release thread and ignores their content.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //显示下拉刷新
            EventBus.getDefault().post
                    (new HomePullToRefreshEvent());
            //设置数据
            getCurrentMatchList();
            // Ads are re-requested only while no non-empty network result has arrived, because
            // isHasLoadAD is set only in that case.
            if (!isHasLoadAD) {
                getAdData();
            }
        }
    };
    private PullToZoomScrollViewEx.InternalScrollView pullRootView;

    public HomeFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_pull_to_zoom_scroll_view, container, false);
        scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.scroll_view);

        //顶部标题view
        LayoutInflater.from(context).inflate(R.layout.include_top_stick_view, null, false);
        //放大部分view
        View zoomView = LayoutInflater.from(context).inflate(R.layout.home_ad_header, null, false);
        //内容部分view
        View contentVeiw = LayoutInflater.from(context).inflate(R.layout.home_content, null, false);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentVeiw);
        setViews(rootView);
        // Runs after setViews because it uses sliderLayout, mainContestVp and mainContestTabs,
        // which setViews looks up.
        initBase();
        //注册EventBus事件
        EventBus.getDefault().register(this);
        return rootView;
    }


    public static HomeFragment2 newInstance() {
        LogUtil.i(TAG, "newInstance");
        HomeFragment2 fragment = new HomeFragment2();
        return fragment;
    }


    private void initBase() {
        acache = getAcache();
        tabActivity = (MainTabActivity) getActivity();
        getAdData();
        initViewPager();
    }


    private void setViews(View rootView) {

        int mScreenWidth = DensityUtil.getWindowsWidth(context);
        // Gives the header a 16:9 shape from the screen width. For example, a width of 1080 gives
        // 9 × 67.5 = 607.5, cast to 607 px tall.
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
        scrollView.setHeaderLayoutParams(localObject);

        pullRootView = scrollView.getPullRootView();
        // Every scroll of the inner view is forwarded to onScroll, which drives the top bar fade.
        pullRootView.setOnScrollViewChangedListener(new PullToZoomScrollViewEx.OnScrollViewChangedListener() {
            @Override
            public void onInternalScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onScroll(scrollY);
            }
        });

        scrollView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            @Override
            public void onPullZooming(int newScrollValue) {
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPullZoomEnd() {
                // The thread only checks elapsed time; the actual reload runs later on the handler
                // thread. Example: a pull at 0 s is accepted, one at 6 s is ignored, and one at 12
                // s is accepted.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        long newTime = System.currentTimeMillis();
                        if (newTime - refreshTime > 10000) {
                            LogUtils.d("10秒刷新");
                            // The 500 ms delay defers the reload slightly after the pull ends.
                            handler.sendEmptyMessageDelayed(0, 500);
                            refreshTime = System.currentTimeMillis();
                        }

                    }
                }).start();

                // Hides the progress bar as soon as the pull ends, without waiting for data to
                // arrive.
                progressbar.setVisibility(View.GONE);
            }
        });


        //头部
        mainContestTabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.main_contest_tabs);
        detail_topbar = (LinearLayout) rootView.findViewById(R.id.detail_topbar);
        home_ad_rl = (RelativeLayout) rootView.findViewById(R.id.home_ad_rl);

        mainContestVp = (PagingViewPager) rootView.findViewById(R.id.main_contest_vp);
        mLlZiXuanGu = (LinearLayout) rootView.findViewById(R.id.ll_zixuangu);
        mLlXuanGu = (LinearLayout) rootView.findViewById(R.id.ll_xuangu);
        mLlKaiHu = (LinearLayout) rootView.findViewById(R.id.ll_kaihu);
        mLlMoNiDaSai = (LinearLayout) rootView.findViewById(R.id.ll_monidasai);
        title_tv = (TextView) rootView.findViewById(R.id.title_tv);
        ib_classic_more_xg = (ImageButton) rootView.findViewById(R.id.ib_classic_more_xg);
        ib_classic_more_report = (ImageButton) rootView.findViewById(R.id.ib_classic_more_report);
        ib_classic_more_zx = (ImageButton) rootView.findViewById(R.id.ib_classic_more_zx);
        ib_title_left = (CircleImageView) rootView.findViewById(R.id.ib_title_left);
        ib_title_right = (ImageView) rootView.findViewById(R.id.ib_title_right);
        sliderLayout = (SliderLayout) rootView.findViewById(R.id.slider);
        progressbar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        mLlZiXuanGu.setOnClickListener(this);
        ib_title_left.setOnClickListener(this);
        ib_title_right.setOnClickListener(this);
        mLlXuanGu.setOnClickListener(this);
        mLlKaiHu.setOnClickListener(this);
        mLlMoNiDaSai.setOnClickListener(this);
        ib_classic_more_xg.setOnClickListener(this);
        ib_classic_more_report.setOnClickListener(this);
        ib_classic_more_zx.setOnClickListener(this);
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置头像
        changeButtonImage();
        getCurrentMatchList();
        // Restarts the auto-cycle that onStop halts, but only when the network gave more than one
        // ad, matching the rule in setAdView.
        if (sliderLayout != null && addata != null && addata.size() > 1) {
            sliderLayout.startAutoCycle(4000, 4000, true);
        }
    }

    private void changeButtonImage() {

        AccountUtils.showUserIcon(context, ib_title_left);
    }

    /**
     * 初始化顶部ViewPager
     */
    private void initViewPager() {


        currentMatchList = new ArrayList<>();
        // Each call builds a new list and adapter and rebinds the tabs, which is how a login event
        // fully replaces the pager contents.
        contestPlayingGameFragmentAdapter = new PlayingGameFragmentAdapter(getChildFragmentManager(), currentMatchList);
        mainContestVp.setAdapter(contestPlayingGameFragmentAdapter);
        mainContestTabs.setViewPager(mainContestVp);
        //填充数据
        ResponseCurrentMatchList asObject = (ResponseCurrentMatchList) acache.getAsObject(ACache.CACHE_CURRENT_MATCH);
        if (asObject != null) {
            contestPlayingGameFragmentAdapter.updateData(asObject.getData());
        }
        getCurrentMatchList();
    }

    /**
     * 获取显示的正在进行中的数据
     */
    private void getCurrentMatchList() {
            // Called from initViewPager, onResume and the refresh handler, so the first creation
            // requests twice. Failures are ignored and leave the previous data on screen.
            ContestService.getInstance().getCurrentMatchList(getRequestSmart(), new BaseCallBack<ResponseCurrentMatchList>() {
                @Override
                public void onSuccess(ResponseCurrentMatchList responseCurrentMatchList) {
                    ArrayList<ResponseCurrentMatchList.DataBean> data = responseCurrentMatchList.getData();
                    currentMatchList = data;
                    contestPlayingGameFragmentAdapter.updateData(currentMatchList);
                    // Stores the whole response asynchronously, so the next initViewPager can show
                    // it before the network answers.
                    acache.putAsyn(ACache.CACHE_CURRENT_MATCH, responseCurrentMatchList);
                }

                @Override
                protected void onFailure(int resultCode, String msg) {

                }
            });
    }

    /**
     * 获取广告数据
     */
    private void getAdData() {
        //设置数据
        try {

            // Cached ads are shown first. Any exception while reading them is caught, so a bad
            // cache never stops the network request below.
            ReponseAdlist ad_data = (ReponseAdlist) JPreferences.getInstance(context).getJsonBean(SAVE_AD_DATA, ReponseAdlist.class);
            if (ad_data != null) {
                List<ReponseAdlist.DataBean> data1 = ad_data.getData();
                LogUtils.d(data1);
                if (data1 != null && !data1.isEmpty()) {
                    setAdView(data1);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HomeService.getInstance().queryAdvertisementList(6, "", new BaseCallBack<ReponseAdlist>() {
            @Override
            public void onSuccess(ReponseAdlist reponseAdlist) {
                addata = reponseAdlist.getData();
                // An empty or missing list leaves the cached slides in place and does not
                // overwrite the stored copy.
                if (addata != null && !addata.isEmpty()) {
                    JPreferences.getInstance(context).putJsonString(SAVE_AD_DATA, reponseAdlist);
                    setAdView(addata);
                    isHasLoadAD = true;
                }
            }

            @Override
            protected void onFailure(int resultCode, String msg) {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        sliderLayout.stopAutoCycle();
    }

    private void setAdView(List<ReponseAdlist.DataBean> data) {


        // Clears the old slides first, so showing cached ads and then network ads does not
        // duplicate slides.
        sliderLayout.removeAllSliders();
        for (int i = 0; i < data.size(); i++) {
            // At most AD_NUMS slides are added. When the list is longer, the loop stops here,
            // and the indicator and auto-cycle settings below are still applied.
            if (i == AD_NUMS) {
                break;
            }
            SliderView textSliderView = getSliderView(data, i);
            sliderLayout.addSlider(textSliderView);
        }

        // The decision uses the full list size, not the number of slides added. For example, 5 ads
        // give 3 slides with the indicator visible and a 4000 ms cycle, while 1 ad hides the
        // indicator and stops cycling.
        if (data.size() <= 1) {
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            sliderLayout.stopAutoCycle();
        } else {
            sliderLayout.startAutoCycle(4000, 4000, true);
        }
    }

    @NonNull
    private SliderView getSliderView(List<ReponseAdlist.DataBean> data, int i) {
        SliderView textSliderView = new SliderView(context);
        ReponseAdlist.DataBean dataBean = data.get(i);
        String imgUrl = dataBean.getResourceurl();
        // An empty resource URL is replaced with a fixed non-empty string before it reaches
        // image(). The error and empty drawables set below cover slides whose image cannot be
        // shown.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "dd";
        }
        Picasso picasso = PicassoUtils.getPicasso(context);
        textSliderView
                .image(imgUrl)
                .error(R.drawable.homepage_ad_default)
                .empty(R.drawable.homepage_ad_default)
                .setOnSliderClickListener(this);

        textSliderView.setPicasso(picasso);
        // The click target and type travel with the slide in its bundle, so onSliderClick needs no
        // index into the ad list.
        Bundle bundle = new Bundle();
        bundle.putString(AD_URL, dataBean.getUrl());
        bundle.putString(AD_TYPE, dataBean.getResourcetype());
        textSliderView.bundle(bundle);
        return textSliderView;
    }

    public void scrollToTop() {
        // Scrolls to y = 20 rather than 0. onScroll then receives 20, and the top bar alpha
        // becomes 20 divided by ad_top_height.
        pullRootView.smoothScrollTo(0, 20);
    }


    @Override
    public void onClick(View v) {

        // Two branches switch the main tab by posting ChangeTabEvent with a tab id. The others
        // open activities directly.
        if (v.getId() == R.id.ll_zixuangu) {
            //自选
            EventBus.getDefault().post(new ChangeTabEvent(R.id.rb_market));
        } else if (v.getId() == R.id.ll_xuangu) {
            //选股
            Intent intent = new Intent(context, StockSelectionActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_kaihu) {
            //开户
            startActivity(new Intent(getActivity(), OpenAccountAcitivty.class));

        } else if (v.getId() == R.id.ll_monidasai) {
            //模拟大赛
            startActivity(new Intent(getActivity(), SimulateContestActivity.class));
        } else if (v.getId() == R.id.ib_classic_more_zx) {
            //我的更多
            EventBus.getDefault().post(new ChangeTabEvent(R.id.rb_mystock));
        } else if (v.getId() == R.id.ib_classic_more_xg) {
            //更多选股
            Intent intent = new Intent(context, StockSelectionActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ib_title_right) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchStockShowAll.class);
            // The search screen is opened with an empty code and a from value of 2.
            intent.putExtra("code", "");
            intent.putExtra("from", 2);
            getActivity().startActivity(intent);
            // The transition is applied right after the start call, so it animates the search
            // screen's entry.
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (v.getId() == R.id.ib_title_left) {
            startActivity(new Intent(getActivity(), PersonalActivity.class));
        }else if (v.getId()==R.id.ib_classic_more_report){
            startActivity(new Intent(getActivity(), GameReportActivity.class));
        }
    }

    public void onScroll(int scrollY) {
        scrollPosition = scrollY;
        // 获取需要透明度变化的 View的高度
        ad_top_height = home_ad_rl.getBottom() - detail_topbar.getBottom();
        // The alpha rises linearly with scroll. For example, with ad_top_height 400, scrollY 100
        // gives 0.25 and scrollY 400 gives 1.0.
        double alpha = (double) 1 / ad_top_height * scrollY;
        // Once the scroll passes the fade distance, the search icon switches to its variant for
        // the opaque bar.
        if (scrollY > ad_top_height) {
            ib_title_right.setImageResource(R.drawable.news_search_button);

        } else {
            ib_title_right.setImageResource(R.drawable.sousuo_home);
        }
        detail_topbar.setAlpha((float) alpha);
    }

    //广告点击
    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Reads back the URL and type that getSliderView stored, and lets HomeAdClickEventType
        // pick the destination page.
        Bundle bundle = slider.getBundle();
        String url = bundle.getString(AD_URL);
        String adType = bundle.getString(AD_TYPE);
        HomeAdClickEventType.adClickToPage(context, adType, url);
        LogUtils.d(url + adType);
    }


    //订阅点击主页刷新
    public void onEventMainThread(HomeDataFinishEvent event) {
        // EventBus delivers this on the main thread because of the onEventMainThread naming. It
        // brings the page back near the top.
        LogUtils.d("topevent");
        scrollToTop();
    }

    //订阅登录成功刷新
    public void onEventMainThread(LoginSuccessEvent event) {
        LogUtils.d("登录成功通知");
        // After login the match pager is rebuilt from the cache and then refetched through
        // initViewPager.
        initViewPager();
    }


}
