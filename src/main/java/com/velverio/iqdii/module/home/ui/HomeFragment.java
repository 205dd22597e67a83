/*
 * Builds a home screen with an ad slider, a tabbed pager of current matches, shortcut buttons and
 * a top bar whose alpha follows the scroll offset. onCreateView binds the views, then initBase
 * shows cached ads, requests fresh ads and requests the match list. Pull to refresh posts
 * HomePullToRefreshEvent, refetches the matches and, until one ad fetch has succeeded, the ads as
 * well. The refresh spinner stops either on HomeDataFinishEvent or after a 3 second timeout driven
 * by handler. LoginSuccessEvent rebuilds the match pager, and onResume and onStop start and stop
 * the slider's auto cycle.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.astuetz.PagerSlidingTabStrip;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshMyScrollView;
import com.handmark.pulltorefresh.library.extras.MyScrollView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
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
import com.velverio.iqdii.module.voice.activity.SearchActivity;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseCurrentMatchList;
import com.velverio.iqdii.service.home.HomeService;
import com.velverio.iqdii.service.home.response.ReponseAdlist;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.view.image.CircleImageView;
import com.velverio.iqdii.view.viewpager.PagingViewPager;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen with the ad slider, the pager of current matches and a top bar that fades in with
 * scrolling. It registers on EventBus in onCreateView, so the onEventMainThread methods receive
 * events from then on until onDestroyView.
 */
@Deprecated
public class HomeFragment extends BaseFragment implements View.OnClickListener, MyScrollView.OnScrollListener, BaseSliderView.OnSliderClickListener {


  private static final String TAG = HomeFragment.class.getSimpleName();
  private PagingViewPager mainContestVp;
  private PullToRefreshMyScrollView pulltorefreshscrollview;
  private MyScrollView refreshableView;
  private LinearLayout detail_topbar;

  private RelativeLayout home_ad_rl;
  private LinearLayout mLlZiXuanGu;
  private LinearLayout mLlXuanGu;
  private LinearLayout mLlKaiHu;
  private LinearLayout mLlMoNiDaSai;
  private TextView mTVbisaidata;
  private CircleImageView ib_title_left;
  private ImageView ib_title_right;
  private PagerSlidingTabStrip mainContestTabs;
  private ImageButton ib_classic_more_xg;
  private ImageButton ib_classic_more_report;
  private ImageButton ib_classic_more_zx;
  private String curContest = "";
  private PlayingGameFragmentAdapter contestPlayingGameFragmentAdapter;
  /**
   * Replaced as a whole by each successful match-list fetch, then handed to the pager adapter.
   */
  private ArrayList<ResponseCurrentMatchList.DataBean> currentMatchList;
  /**
   * Cap on sliders built; a reply of 5 ads yields 3 slides.
   */
  private static final int AD_NUMS = 3;
  /**
   * JPreferences key under which the last non-empty ad response is stored as JSON.
   */
  private static final String SAVE_AD_DATA = "save_ad_data";
  /**
   * Bundle keys that each slider carries from getSliderView to onSliderClick.
   */
  private static final String AD_URL = "ad_url";
  private static final String AD_TYPE = "ad_type";
  private static final String AD_TITLE = "ad_title";
  private SliderLayout sliderLayout;
  private MainTabActivity tabActivity;
  /**
   * Set after the first non-empty ad reply from the server; from then on, pull to refresh skips
   * the ad request.
   */
  private boolean isHasLoadAD;
  /**
   * Distance in pixels from the top bar's bottom edge to the ad area's bottom edge, recomputed on
   * every scroll.
   */
  private int ad_top_height;
  /**
   * Latest ad list from the server; it stays null when only cached ads were shown, so onResume
   * then does not restart cycling.
   */
  private List<ReponseAdlist.DataBean> addata;
  /**
   * Last scroll offset reported to onScroll; scrollToTop smooth-scrolls to this value, starting at
   * 10.
   */
  private int scrollPosition = 10;
  /**
   * Any message ends the pull-to-refresh spinner; onRefresh posts message 0 with a 3 second delay
   * as a timeout.
   */
  public Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      pulltorefreshscrollview.onRefreshComplete();
    }
  };

  public HomeFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.contest_home_fragment, container, false);
    // setViews must run before initBase, because the fetches it starts call back into the slider,
    // pager and scroll view.
    setViews(rootView);
    initBase();
    // Paired with the unregister in onDestroyView, so events are only delivered while the view
    // exists.
    EventBus.getDefault().register(this);
    return rootView;
  }


  public static HomeFragment newInstance() {
    LogUtil.i(TAG, "newInstance");
    HomeFragment fragment = new HomeFragment();
    return fragment;
  }

  private void initBase() {
    // The cast requires the host to be a MainTabActivity; any other host throws ClassCastException
    // here.
    tabActivity = (MainTabActivity) getActivity();
    getAdData();
    initViewPager();
  }


  private void setViews(View rootView) {
    mainContestTabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.main_contest_tabs);
    pulltorefreshscrollview = (PullToRefreshMyScrollView) rootView.findViewById(R.id.pulltorefreshscrollview);
    detail_topbar = (LinearLayout) rootView.findViewById(R.id.detail_topbar);
    home_ad_rl = (RelativeLayout) rootView.findViewById(R.id.home_ad_rl);
    refreshableView = pulltorefreshscrollview.getRefreshableView();
    // Scroll offsets go to onScroll, which drives the top bar's alpha and the search icon.
    refreshableView.setOnScrollListener(this);
    mainContestVp = (PagingViewPager) rootView.findViewById(R.id.main_contest_vp);
    mLlZiXuanGu = (LinearLayout) rootView.findViewById(R.id.ll_zixuangu);
    mLlXuanGu = (LinearLayout) rootView.findViewById(R.id.ll_xuangu);
    mLlKaiHu = (LinearLayout) rootView.findViewById(R.id.ll_kaihu);
    mLlMoNiDaSai = (LinearLayout) rootView.findViewById(R.id.ll_monidasai);
    mTVbisaidata = (TextView) rootView.findViewById(R.id.today_trade_tv);
    ib_classic_more_xg = (ImageButton) rootView.findViewById(R.id.ib_classic_more_xg);
    ib_classic_more_report = (ImageButton) rootView.findViewById(R.id.ib_classic_more_report);
    ib_classic_more_zx = (ImageButton) rootView.findViewById(R.id.ib_classic_more_zx);
    ib_title_left = (CircleImageView) rootView.findViewById(R.id.ib_title_left);
    ib_title_right = (ImageView) rootView.findViewById(R.id.ib_title_right);
    sliderLayout = (SliderLayout) rootView.findViewById(R.id.slider);

    pulltorefreshscrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyScrollView>() {
      @Override
      public void onRefresh(PullToRefreshBase<MyScrollView> refreshView) {
        // Other listeners reload their own data on this event, and a HomeDataFinishEvent ends the
        // spinner early.
        EventBus.getDefault().post(new HomePullToRefreshEvent());
        getCurrentMatchList();
        if (!isHasLoadAD) {
          getAdData();
        }
        // Removing the pending message first leaves a single timeout after repeated pulls, so the
        // spinner stops 3000 ms after the latest pull.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 3000);
      }
    });

    mLlZiXuanGu.setOnClickListener(this);
    ib_title_left.setOnClickListener(this);
    ib_title_right.setOnClickListener(this);
    mLlXuanGu.setOnClickListener(this);
    mLlKaiHu.setOnClickListener(this);
    mLlMoNiDaSai.setOnClickListener(this);
    ib_classic_more_xg.setOnClickListener(this);
    ib_classic_more_report.setOnClickListener(this);
    ib_classic_more_zx.setOnClickListener(this);
    mTVbisaidata.setText("比赛数据");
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
    changeButtonImage();
    // Restarts the cycling stopped in onStop, but only when the server returned more than one ad.
    if (sliderLayout != null && addata != null && addata.size() > 1) {
      sliderLayout.startAutoCycle(4000, 4000, true);
    }

  }


  private void changeButtonImage() {
    AccountUtils.showUserIcon(context, ib_title_left);
  }

  public void scrollToTop() {
    // Scrolls to the last recorded offset, not to y = 0.
    refreshableView.smoothScrollTo(0, scrollPosition);
  }

  private void initViewPager() {
    // Each call creates a new list and adapter and requests the match list again;
    // LoginSuccessEvent uses this to rebuild the pager.
    currentMatchList = new ArrayList<>();
    contestPlayingGameFragmentAdapter = new PlayingGameFragmentAdapter(getChildFragmentManager(), currentMatchList);

    mainContestVp.setAdapter(contestPlayingGameFragmentAdapter);
    mainContestTabs.setViewPager(mainContestVp);
    getCurrentMatchList();
  }


  private void getCurrentMatchList() {
    ContestService.getInstance().getCurrentMatchList(getRequestSmart(), new BaseCallBack<ResponseCurrentMatchList>() {
      @Override
      public void onSuccess(ResponseCurrentMatchList responseCurrentMatchList) {
        ArrayList<ResponseCurrentMatchList.DataBean> data = responseCurrentMatchList.getData();
        currentMatchList = data;
        // The adapter receives the new list; nothing happens on failure, so the previous tabs
        // stay.
        contestPlayingGameFragmentAdapter.updateData(currentMatchList);
        scrollToTop();
      }

      @Override
      protected void onFailure(int resultCode, String msg) {

      }
    });
  }

  private void getAdData() {
    // show the cached ads first, then refresh them from the server
    try {
      // The cache read sits inside a try so that a stored value that fails to load only prints a
      // stack trace and the server request below still runs.
      ReponseAdlist ad_data = (ReponseAdlist) JPreferences.getInstance(context).getJsonBean(SAVE_AD_DATA, ReponseAdlist.class);
      if (ad_data != null) {
        List<ReponseAdlist.DataBean> data = ad_data.getData();
        LogUtils.d(data);
        if (data != null && !data.isEmpty()) {
          setAdView(data);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    HomeService.getInstance().queryAdvertisementList(6, "", new BaseCallBack<ReponseAdlist>() {
      @Override
      public void onSuccess(ReponseAdlist reponseAdlist) {
        scrollToTop();
        addata = reponseAdlist.getData();
        // An empty or null reply returns before caching, so the cache, the slider and isHasLoadAD
        // stay as they were, and the next pull retries the ads.
        if (addata == null || addata.isEmpty()) {
          return;
        }
        // Only non-empty replies are cached, so the next launch shows them before the network
        // answers.
        JPreferences.getInstance(context).putJsonString(SAVE_AD_DATA, reponseAdlist);
        setAdView(addata);
        isHasLoadAD = true;
      }

      @Override
      protected void onFailure(int resultCode, String msg) {

      }
    });
  }

  @Override
  public void onStop() {
    super.onStop();
    // Stops the automatic slide changes while the fragment is not visible; onResume starts them
    // again.
    sliderLayout.stopAutoCycle();
  }

  private void setAdView(List<ReponseAdlist.DataBean> addata) {
    // Clears existing slides so server ads replace the cached ones instead of being added after
    // them.
    sliderLayout.removeAllSliders();
    for (int i = 0; i < addata.size(); i++) {
      if (i == AD_NUMS) {
        break;
      }
      SliderView textSliderView = getSliderView(addata, i);
      sliderLayout.addSlider(textSliderView);
    }
    // Uses the full list size, not the number of slides added; with a single ad, the indicator is
    // hidden and cycling stops.
    if (addata.size() <= 1) {
      sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
      sliderLayout.stopAutoCycle();
    } else {
      sliderLayout.startAutoCycle(4000, 4000, true);
    }
  }

  @NonNull
  private SliderView getSliderView(List<ReponseAdlist.DataBean> addata, int i) {
    SliderView textSliderView = new SliderView(context);
    ReponseAdlist.DataBean dataBean = addata.get(i);
    String resourceurl = dataBean.getResourceurl();
    if (TextUtils.isEmpty(resourceurl)) {
      resourceurl = "dd";
    }
    Picasso picasso = PicassoUtils.getPicasso(context);

    textSliderView.
        image(resourceurl)
        .error(R.drawable.homepage_ad_default)
        .empty(R.drawable.homepage_ad_default)
        .setScaleType(BaseSliderView.ScaleType.Fit)
        .setOnSliderClickListener(this);
    // Images load through the Picasso instance supplied by PicassoUtils instead of the slider's
    // own loader.
    textSliderView.setPicasso(picasso);
    Bundle bundle = new Bundle();
    bundle.putString(AD_URL, dataBean.getUrl());
    bundle.putString(AD_TYPE, dataBean.getResourcetype());
    textSliderView.bundle(bundle);
    return textSliderView;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.ll_zixuangu) {
      EventBus.getDefault().post(new ChangeTabEvent(R.id.rb_market));
    } else if (v.getId() == R.id.ll_xuangu) {
      startActivity(new Intent(context, StockSelectionActivity.class));
    } else if (v.getId() == R.id.ll_kaihu) {
      startActivity(new Intent(getActivity(), OpenAccountAcitivty.class));
    } else if (v.getId() == R.id.ll_monidasai) {
      startActivity(new Intent(getActivity(), SimulateContestActivity.class));
    } else if (v.getId() == R.id.ib_classic_more_zx) {
      EventBus.getDefault().post(new ChangeTabEvent(R.id.rb_mystock));
    } else if (v.getId() == R.id.ib_classic_more_xg) {
      startActivity(new Intent(context, StockSelectionActivity.class));
    } else if (v.getId() == R.id.ib_title_right) {
      SearchActivity.intentMe((BaseActivity) getActivity(), 2, 0);
    } else if (v.getId() == R.id.ib_title_left) {
      startActivity(new Intent(getActivity(), PersonalActivity.class));
    } else if (v.getId() == R.id.ib_classic_more_report) {
      startActivity(new Intent(getActivity(), GameReportActivity.class));
    }
  }

  @Override
  public void onScroll(int scrollY) {
    scrollPosition = scrollY;
    // Recomputed on each scroll because the ad area's bottom changes once the layout is measured
    // and the slider content arrives.
    ad_top_height = home_ad_rl.getBottom() - detail_topbar.getBottom();
    // the top bar fades in as the ad area scrolls away
    double alpha = (1.0 / ad_top_height) * scrollY;
    if (scrollY > ad_top_height) {
      ib_title_right.setImageResource(R.drawable.news_search_button);
    } else {
      ib_title_right.setImageResource(R.drawable.sousuo_home);
    }

    detail_topbar.setAlpha((float) alpha);
  }


  @Override
  public void onSliderClick(BaseSliderView slider) {

    // Reads back the bundle set in getSliderView; HomeAdClickEventType picks the target page from
    // the type and url.
    Bundle bundle = slider.getBundle();

    String url = bundle.getString(AD_URL);
    String adType = bundle.getString(AD_TYPE);

    HomeAdClickEventType.adClickToPage(context, adType, url);
    LogUtils.d(url + "" + adType);
  }

  public void onEventMainThread(HomeDataFinishEvent event) {
    LogUtils.d("topevent");
    // Ends the spinner as soon as the data finishes, before the 3 second timeout in handler fires.
    pulltorefreshscrollview.onRefreshComplete();
    scrollToTop();
  }

  public void onEventMainThread(LoginSuccessEvent event) {
    LogUtils.d("登录成功通知");
    // Rebuilds the pager and refetches the match list after login.
    initViewPager();
  }
}
