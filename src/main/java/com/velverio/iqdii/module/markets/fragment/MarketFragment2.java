/*
 * Shows a row of market radio buttons above a ViewPager of market pages built by MarketAdapter2
 * from the market tab list, and keeps the checked button, the current page, a sliding indicator
 * and the static curMarket in step. onCreateView inflates the layout, then runs setViews,
 * setListeners and initUIState in that order and registers with EventBus; onDestroy unregisters.
 * Checking a button moves the pager, selecting a page checks the matching button and calls
 * onPageSelected on that page's fragment, found by tag. A FinishMarketSortEvent rebuilds the pages
 * from re-sorted tabs, and MobclickAgent events are sent only when MyApplaction.isTradeBook() is
 * true.
 */
package com.velverio.iqdii.module.markets.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.markets.activity.MarketsSortActivity;
import com.velverio.iqdii.module.markets.adapter.MarketAdapter2;
import com.velverio.iqdii.module.markets.bean.FinishMarketSortEvent;
import com.velverio.iqdii.module.markets.bean.MarketTab;
import com.velverio.iqdii.module.markets.fragment.v4.PageFragment;
import com.velverio.iqdii.module.markets.logic.MarketsUtils;
import com.velverio.iqdii.module.news.activity.NewsActivity;
import com.velverio.iqdii.module.personal.activity.PersonalActivity;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.PixelUtil;
import com.velverio.iqdii.view.image.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class MarketFragment2 extends BaseFragment{

    private static final String TAG = MarketFragment2.class.getSimpleName();
    /**
     * Holds the market code of the tab now shown; setViews, initUIState and execPageChange each
     * overwrite it, and being static it is shared by every instance.
     */
    public static String curMarket = "";

    private RadioGroup mRgTab;
    private RadioButton mRbA;
    private RadioButton mRbHK;
    private RadioButton mRbHGT;
    private RadioButton mRbUS;
    private RadioButton mRbG;
    private ImageButton mIbNews;
    private CircleImageView mIbUser;
    private ViewPager mVpMarket;
    private MarketAdapter2 mMarketAdapter;

    private MainTabActivity mActivity;
    private ArrayList<MarketTab> mTabs;
    private FragmentManager mFm;
    private TabIndicator mIndicator;

    private TextView mTvStatusBar;
    private View rootView;

    private ImageView iv_setmarket_list;

    /**
     * Slides an indicator view horizontally so it sits centered under a tab; each tab gets an
     * equal share of the screen width less 20dp.
     */
    public class TabIndicator {
        public View indicator;
        public int screenWidth;
        public float indicatorWidth;
        public float mOffset;
        public float initOffset;
        public float tabInterval;

        /**
         * Needs mTabs and mActivity already set, so it is built last in setViews. Example: a
         * 1020px usable width over 5 tabs gives tabInterval 204; with a 60px indicator, mOffset is
         * 102 - 30 = 72, centering it under the first tab.
         */
        public TabIndicator(View indicator) {
            this.indicator = indicator;
            indicator.measure(0, 0);
            indicatorWidth = getResources().getDimension(R.dimen.market_tab_indicator_width);
            screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            tabInterval = (screenWidth - PixelUtil.dp2px(mActivity, 20)) / mTabs.size();
            mOffset = tabInterval / 2 - indicatorWidth / 2;
            initOffset = mOffset;
            indicator.setTranslationX(mOffset);
        }

        /**
         * Example with tabInterval 204 and initOffset 72: position 2 and percent 0.5 give 408 + 72
         * + 102 = 582. Here it is only called with percent 0, so the indicator jumps from tab to
         * tab instead of following the drag.
         */
        public void offSet(int postion ,float percent) {
            mOffset = postion * tabInterval + initOffset + tabInterval * percent;
            indicator.setTranslationX(mOffset);
        }
    }

    public MarketFragment2() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a MainTabActivity, otherwise it throws
        // ClassCastException; mActivity is used for the status bar, dp2px, intents and analytics.
        mActivity = (MainTabActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.market_fragment, container, false);
        // initData runs before registering, so a sort event can only arrive once the views,
        // adapter and indicator exist.
        initData();
        EventBus.getDefault().register(this);

        return rootView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i(TAG, "onHiddenChanged");
        // Showing the fragment calls onPageSelected on the current page so it reloads; hiding it
        // ends the analytics page for MarketListFragment.marketNow.
        if(!hidden){
            //页面显示的时候刷新
            getFragmentInPage(mVpMarket.getCurrentItem(), mVpMarket, mFm).onPageSelected();

        } else {
            if (MyApplaction.isTradeBook()) {

                //结束统计
                if(MarketListFragment.marketNow == 1){
                    MobclickAgent.onPageEnd("clickHushen");
                    MarketListFragment.marketNow = 0;
                }

                if(MarketListFragment.marketNow == 2){
                    MobclickAgent.onPageEnd("clickGanggu");
                    MarketListFragment.marketNow = 0;
                }

                if(MarketListFragment.marketNow == 3){
                    MobclickAgent.onPageEnd("clickHugutong");
                    MarketListFragment.marketNow = 0;
                }

                if(MarketListFragment.marketNow == 4){
                    MobclickAgent.onPageEnd("clickMeigu");
                    MarketListFragment.marketNow = 0;
                }

                if(MarketListFragment.marketNow == 5){
                    MobclickAgent.onPageEnd("clickOthers");
                    MarketListFragment.marketNow = 0;

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        // Runs on every resume, so a login or avatar change made in PersonalActivity shows when
        // the user comes back.
        changeButtonImage();
    }

    /**
     * changeButtonImage 用户头像的逻辑判断
     */
    private void changeButtonImage() {
        Bitmap bitmap = ACache.get(mActivity, "Favicon").getAsBitmap("haveFavicon");
        // A missing loginstate counts as US_UNLOGIN; only US_NON_ANONYMOUS counts as logged in,
        // and only then is the cached avatar used, falling back to the default login picture when
        // none is cached.
        if (JYB_User.getInstance(mActivity).getInt(
                "loginstate",
                JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
            if (bitmap != null) {
                mIbUser.setImageBitmap(bitmap);
            } else {
                mIbUser.setImageResource(R.drawable.personal_defualt_login_userpic);
            }
        } else {
            // Any other state shows the logged-out picture, even when an avatar bitmap is cached.
            mIbUser.setImageResource(R.drawable.personal_userpic_unlogin);
        }
    }

    private void setViews(View rootView) {

        mTvStatusBar = (TextView) rootView.findViewById(R.id.tv_status_bar);
        // With a translucent status bar the spacer view takes the status bar height so the content
        // starts below it; otherwise the spacer is removed.
        if (mActivity.mTranslucent) {
            mTvStatusBar.getLayoutParams().height = mActivity.getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        mVpMarket = (ViewPager) rootView.findViewById(R.id.vp_market);

        mRgTab = (RadioGroup) rootView.findViewById(R.id.rg_tab);
        mRbA = (RadioButton) rootView.findViewById(R.id.rb_a);
        mRbHK = (RadioButton) rootView.findViewById(R.id.rb_hk);
        mRbHGT = (RadioButton) rootView.findViewById(R.id.rb_hgt);
        mRbUS = (RadioButton) rootView.findViewById(R.id.rb_us);
        mRbG = (RadioButton) rootView.findViewById(R.id.rb_g);

        iv_setmarket_list = (ImageView) rootView.findViewById(R.id.iv_setmarket_list);


        // Keeps pages up to five positions on either side of the current one alive, so switching
        // tabs does not rebuild them.
        mVpMarket.setOffscreenPageLimit(5);
        ImageView mIvTabIndicator = (ImageView) rootView.findViewById(R.id.iv_tab_indicator);
        mIbNews = (ImageButton) rootView.findViewById(R.id.news_btn);
        mIbUser = (CircleImageView) rootView.findViewById(R.id.ib_center);

        // mTabs refers to the same list object as BaseConfig.marketTabs; this list is what
        // MarketsSortActivity receives.
        mTabs = BaseConfig.marketTabs;

        // All buttons start hidden and only those whose code appears in mTabs are shown; a tab
        // with any other code still gets a page but no button.
        mRbA.setVisibility(View.GONE);
        mRbHK.setVisibility(View.GONE);
        mRbHGT.setVisibility(View.GONE);
        mRbUS.setVisibility(View.GONE);
        mRbG.setVisibility(View.GONE);
        for(MarketTab tab : mTabs){
            if("mkt_hs".equals(tab.marketCode)){
                mRbA.setVisibility(View.VISIBLE);
            }else if("mkt_hk".equals(tab.marketCode)){
                mRbHK.setVisibility(View.VISIBLE);
            }else if("mkt_hgt".equals(tab.marketCode)){
                mRbHGT.setVisibility(View.VISIBLE);
            }else if("mkt_us".equals(tab.marketCode)){
                mRbUS.setVisibility(View.VISIBLE);
            }else if("mkt_glob".equals(tab.marketCode)){
                mRbG.setVisibility(View.VISIBLE);
            }
        }

        // The pages belong to this fragment's child manager; getFragmentInPage looks them up here
        // by the tag format FragmentPagerAdapter gives its pages.
        mFm = getChildFragmentManager();

        // An empty tab list throws here, before the adapter or indicator are made.
        curMarket = mTabs.get(0).marketCode;
        mMarketAdapter = new MarketAdapter2(mFm, mTabs);
        mVpMarket.setAdapter(mMarketAdapter);


        mIndicator = new TabIndicator(mIvTabIndicator);

    }

    private void setListeners() {
        mIbNews.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (MyApplaction.isTradeBook()) {
                    Map<String, String> map = new HashMap<String, String>();
                    MobclickAgent.onEventValue(mActivity, "clickNews", map, 0);
                }
                Intent intent = new Intent(mActivity, NewsActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing NewsActivity in the task, closing the
                // activities above it, instead of stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }
        });

        mIbUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (MyApplaction.isTradeBook()) {
                    Map<String, String> map = new HashMap<String, String>();
                    MobclickAgent.onEventValue(mActivity, "clickMe", map, 0);
                }
                Intent intent = new Intent(mActivity, PersonalActivity.class);
                startActivity(intent);

                mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        iv_setmarket_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sorted result comes back as a FinishMarketSortEvent, handled in
                // onEventMainThread.
                MarketsSortActivity.startActivity(mActivity, mTabs);
            }
        });

        mVpMarket.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // 结束统计
                if (MyApplaction.isTradeBook()) {
                    if(MarketListFragment.marketNow == 1){
                        MobclickAgent.onPageEnd("clickHushen");
                    } else if(MarketListFragment.marketNow == 2){
                        MobclickAgent.onPageEnd("clickGanggu");
                    } else if(MarketListFragment.marketNow == 3){
                        MobclickAgent.onPageEnd("clickHugutong");
                    } else if(MarketListFragment.marketNow == 4){
                        MobclickAgent.onPageEnd("clickMeigu");
                    } else {
                        MobclickAgent.onPageEnd("clickOthers");
                    }
                }

                LogUtil.i(TAG, "page selected:" + position);
                mIndicator.offSet(position,0f);
                execPageChange(position);
            }
        });

        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                LogUtil.i(TAG, "switch tab:" + checkedId);

                // The position check keeps the button and pager from looping: when execPageChange
                // checks a button after a swipe, the pager is already at that position, so nothing
                // moves here.
                if (checkedId == R.id.rb_a && mVpMarket.getCurrentItem() != getPositionByTabCode("mkt_hs")) {
                    if (MyApplaction.isTradeBook()) {
                        Map<String, String> map = new HashMap<String, String>();
                        MobclickAgent.onEventValue(mActivity, "clickMarket_HS", map, 0);
                    }
                    // Passing false switches without a scroll animation; the pager's
                    // onPageSelected then moves the indicator and notifies the page.
                    mVpMarket.setCurrentItem(getPositionByTabCode("mkt_hs"), false);
                } else if (checkedId == R.id.rb_hk && mVpMarket.getCurrentItem() != getPositionByTabCode("mkt_hk")) {
                    if (MyApplaction.isTradeBook()) {
                        Map<String, String> map = new HashMap<String, String>();
                        MobclickAgent.onEventValue(mActivity, "clickMarket_GG", map, 0);
                    }
                    mVpMarket.setCurrentItem(getPositionByTabCode("mkt_hk"), false);
                } else if (checkedId == R.id.rb_hgt && mVpMarket.getCurrentItem() != getPositionByTabCode("mkt_hgt")) {
                    if (MyApplaction.isTradeBook()) {
                        Map<String, String> map = new HashMap<String, String>();
                        MobclickAgent.onEventValue(mActivity, "clickMarket_HGT", map, 0);
                    }
                    mVpMarket.setCurrentItem(getPositionByTabCode("mkt_hgt"), false);
                } else if (checkedId == R.id.rb_us && mVpMarket.getCurrentItem() != getPositionByTabCode("mkt_us")) {
                    if (MyApplaction.isTradeBook()) {
                        Map<String, String> map = new HashMap<String, String>();
                        MobclickAgent.onEventValue(mActivity, "clickMarket_MG", map, 0);
                    }
                    mVpMarket.setCurrentItem(getPositionByTabCode("mkt_us"), false);
                } else if (checkedId == R.id.rb_g && mVpMarket.getCurrentItem() != getPositionByTabCode("mkt_glob")) {
                    if (MyApplaction.isTradeBook()) {
                        Map<String, String> map = new HashMap<String, String>();
                        MobclickAgent.onEventValue(mActivity, "clickMarket_Global", map, 0);
                    }
                    mVpMarket.setCurrentItem(getPositionByTabCode("mkt_glob"), false);
                }
            }
        });

    }

    private void initData() {
        // Order matters: listeners need the bound views, and initUIState runs after them so its
        // check goes through the tab listener, which does nothing because the pager is at 0.
        setViews(rootView);
        setListeners();
        initUIState();
    }


    /**
     * EventBus calls this on the main thread after a market re-sort. The pages are cached under
     * their position, so they are removed before a new adapter on the new mTabs is set; the pager
     * then starts again at the first tab. The radio buttons keep their layout order.
     */
    public void onEventMainThread(FinishMarketSortEvent event){
        mTabs = MarketsUtils.getSortedMarkets(getActivity());
        // The page list is read before the adapter is dropped, so every old page is removed in the
        // transaction below.
        List<Fragment> pages = mFm.getFragments();
        mVpMarket.setAdapter(null);
        FragmentTransaction ft = mFm.beginTransaction();
        for (Fragment page : pages) {
            ft.remove(page);
        }
        // Committing now runs the removal before the new adapter asks for its pages, so the old
        // fragments are not found again under the same position tags; state loss is allowed in
        // case the state was already saved.
        ft.commitNowAllowingStateLoss();
        mMarketAdapter = new MarketAdapter2(mFm, mTabs);
        mVpMarket.setAdapter(mMarketAdapter);
        // The indicator is moved back to the first tab to match the new adapter.
        mIndicator.offSet(0, 0f);
        initUIState();
    }

    private void initUIState() {
        // Checking the first tab's button fires the tab listener, but the pager is already at 0,
        // so no page change follows.
        String first = mTabs.get(0).marketCode;
        // If the first tab's code matches none of the five, no button is checked, yet curMarket is
        // still set.
        if("mkt_hs".equals(first)){
            mRbA.setChecked(true);
        } else if("mkt_hk".equals(first)){
            mRbHK.setChecked(true);
        } else if("mkt_hgt".equals(first)){
            mRbHGT.setChecked(true);
        } else if("mkt_us".equals(first)){
            mRbUS.setChecked(true);
        } else if("mkt_glob".equals(first)){
            mRbG.setChecked(true);
        }
        curMarket = first;
    }

    public static MarketFragment2 newInstance() {
        LogUtil.i(TAG, "newInstance");
        // Takes no arguments; everything is read from BaseConfig and the layout in onCreateView.
        MarketFragment2 fGdFragment = new MarketFragment2();
        return fGdFragment;
    }

    private void execPageChange(int position) {
        // Example: tabs [mkt_hk, mkt_hs] and position 1 give curMarket "mkt_hs" and check mRbA.
        curMarket = mTabs.get(position).marketCode;
        String market = getTabCodeByPosition(position);
        if("mkt_hs".equals(market)){
            mRbA.setChecked(true);
        } else if("mkt_hk".equals(market)){
            mRbHK.setChecked(true);
        } else if("mkt_hgt".equals(market)){
            mRbHGT.setChecked(true);
        } else if("mkt_us".equals(market)){
            mRbUS.setChecked(true);
        } else if("mkt_glob".equals(market)){
            mRbG.setChecked(true);
        }
        // Returns null if no page fragment with that position's tag has been added yet.
        getFragmentInPage(position, mVpMarket, mFm).onPageSelected();
    }

    /**
     * Linear search returning the first match; a code not in mTabs gives 0, the first tab.
     * Example: tabs [mkt_us, mkt_hk] give 1 for "mkt_hk" and 0 for "mkt_glob".
     */
    private int getPositionByTabCode(String market){
        for(int i = 0 ; i < mTabs.size() ; i++){
            if(mTabs.get(i).marketCode.equals(market)) return i;
        }
        return 0;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    private String getTabCodeByPosition(int position){
        // Throws IndexOutOfBoundsException for a position outside mTabs.
        return mTabs.get(position).marketCode;
    }


    /**
     * Builds a tag such as "android:switcher:<pager id>:2" for position 2 and casts the fragment
     * found to PageFragment; the result is null when no such fragment exists.
     */
    public PageFragment getFragmentInPage(int position, ViewPager container, FragmentManager manager) {
        return (PageFragment) manager.
                findFragmentByTag("android:switcher:" + container.getId() + ":" + position);

    }
}
