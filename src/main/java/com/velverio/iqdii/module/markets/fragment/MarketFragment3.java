/*
 * Shows one child page per market tab in a ViewPager with a sliding tab strip above it. The screen
 * title follows the selected tab's name, and that tab's code is published in the static curMarket.
 * onCreateView registers with EventBus, finds the views, then lets initData choose the tab list
 * and wire up the adapter and page listener; onDestroyView unregisters. A FinishMarketSortEvent
 * swaps in a new tab order, and a ChangeTabEvent for the market button returns to the first page.
 * Clicks open the personal screen, the news screen or the sort screen.
 */
package com.velverio.iqdii.module.markets.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.astuetz.PagerSlidingTabStrip;
import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.event.ChangeTabEvent;
import com.velverio.iqdii.module.markets.activity.MarketsSortActivity;
import com.velverio.iqdii.module.markets.bean.FinishMarketSortEvent;
import com.velverio.iqdii.module.markets.bean.MarketTab;
import com.velverio.iqdii.module.markets.logic.MarketsUtils;
import com.velverio.iqdii.module.news.activity.NewsActivity;
import com.velverio.iqdii.module.personal.activity.PersonalActivity;
import com.velverio.iqdii.module.portfolio.fragment.MyStockFragment;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.view.image.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MarketFragment3 extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance and readable from other classes. It holds the
     * marketCode of the selected tab and is set in initData, onPageSelected and the sort event
     * handler.
     */
    public static String curMarket = "";
    private ViewPager mainMarketVp;
    private PagerSlidingTabStrip mainMarketTabs;
    private ArrayList<MarketTab> mTabs;
    private final static String TAG = "MarketFragment3";

    private RelativeLayout rlTitleBar;
    private RelativeLayout rlSetmarketList;
    private ImageView ivSetmarketList;
    private TextView tvStatusBar;
    private TextView tvTitle;
    private CircleImageView ibCenter;
    private ImageButton newsBtn;
    private MarketMainTabFragmentAdapter marketMainTabFragmentAdapter;
    private boolean isClickSortList;

    private View rootView;

    @Override

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.market_fragment_main_tab, container, false);
        // The check stops a rebuilt view from registering the same subscriber a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews must run first, because initData uses tvTitle, ibCenter and the pager that it
        // looks up.
        initViews();
        initData();
        return rootView;
    }

    private void initViews() {
        tvStatusBar = (TextView) rootView.findViewById(R.id.tv_status_bar);
        rlTitleBar = (RelativeLayout) rootView.findViewById(R.id.rl_title_bar);
        ibCenter = (CircleImageView) rootView.findViewById(R.id.ib_center);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        newsBtn = (ImageButton) rootView.findViewById(R.id.news_btn);
        mainMarketTabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.main_market_tabs);
        rlSetmarketList = (RelativeLayout) rootView.findViewById(R.id.rl_setmarket_list);
        ivSetmarketList = (ImageView) rootView.findViewById(R.id.iv_setmarket_list);
        mainMarketVp = (ViewPager) rootView.findViewById(R.id.main_market_vp);
        ibCenter.setOnClickListener(this);
        newsBtn.setOnClickListener(this);
        rlSetmarketList.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the user icon on every resume, so a change made while another screen was open is
        // shown.
        changeButtonImage();
        if (marketMainTabFragmentAdapter != null) {
        }
    }

    private void initData() {
        changeButtonImage();
        // The stored order is used only when it has exactly 6 tabs. A null list or any other size
        // falls back to the BaseConfig.marketTabs list itself.
        ArrayList<MarketTab> sortedMarkets = MarketsUtils.getSortedMarkets(getActivity());
        if (sortedMarkets != null && sortedMarkets.size() == 6)
            mTabs = sortedMarkets;
        else
            mTabs = BaseConfig.marketTabs;

        // This assumes at least one tab; an empty list would throw here.
        curMarket = mTabs.get(0).marketCode;

        marketMainTabFragmentAdapter = new MarketMainTabFragmentAdapter(getChildFragmentManager(), mTabs);

        // A limit of 6 matches the expected tab count, so pages that have been created stay alive
        // instead of being destroyed while swiping.
        mainMarketVp.setOffscreenPageLimit(6);
        mainMarketVp.setCurrentItem(0, true);
        // The title is set by hand because onPageSelected is not called for the page shown first.
        tvTitle.setText("行情." + mTabs.get(0).marketName);
        mainMarketVp.setAdapter(marketMainTabFragmentAdapter);
        // This must come after setAdapter, since the strip builds its tabs from the adapter's
        // getPageTitle.
        mainMarketTabs.setViewPager(mainMarketVp);

        // The listener is set on the strip, which passes on the page changes it receives from the
        // pager.
        mainMarketTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, selecting index 2 sets curMarket to the third tab's code, records a
                // statistic for that code and shows that tab's name in the title.
                curMarket = mTabs.get(position).marketCode;
                MarketsUtils.statisticalMarketData(getActivity(), curMarket);

                tvTitle.setText("行情." + mTabs.get(position).marketName);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        marketMainTabFragmentAdapter.notifyDataSetChanged();
    }


    private void changeButtonImage() {
        AccountUtils.showUserIcon(context, ibCenter);
    }


    /**
     * 监听是否修改了行情排序
     */
    public void onEventMainThread(FinishMarketSortEvent event) {
        // updateData calls notifyDataSetChanged, and getItemPosition returns POSITION_NONE for the
        // known page types. Every page is therefore rebuilt in the new order, and the strip then
        // redraws its tabs.
        mTabs = event.getMarketTabs();
        LogUtils.d("event.getMarketTabs()" + event.getMarketTabs());
        LogUtils.d("mTabs" + mTabs);
        marketMainTabFragmentAdapter.updateData(mTabs);
        mainMarketTabs.notifyDataSetChanged();

        // curMarket and the title are set here because onPageSelected is not called when the pager
        // is already on page 0.
        mainMarketVp.setCurrentItem(0);
        curMarket = mTabs.get(0).marketCode;
        tvTitle.setText("行情." + mTabs.get(0).marketName);

    }


    /**
     * 主界面切换fragment时，fragment3 接收消息。
     */
    public void onEventMainThread(ChangeTabEvent event) {
        int checkid = event.getCheckid();
        LogUtils.d("onChangeTabEvent" + checkid);
        // Only the market button resets the pager; every other id is ignored. The null check skips
        // the reset when no pager has been found yet.
        if (R.id.rb_market == checkid) {
            if (mainMarketVp != null) {
                mainMarketVp.setCurrentItem(0);
            }
        }
    }


    /**
     * 点击用户中心按钮
     */
    private void getoUserCenter() {
        // The analytics event is sent only when isTradeBook is true, with an empty attribute map
        // and a value of 0.
        if (MyApplaction.isTradeBook()) {
            Map<String, String> map = new HashMap<String, String>();
            MobclickAgent.onEventValue(getActivity(), "clickMe", map, 0);
        }
        Intent intent = new Intent(getActivity(), PersonalActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * 点击news按钮
     */
    private void gotoNews() {
        if (MyApplaction.isTradeBook()) {
            Map<String, String> map = new HashMap<String, String>();
            MobclickAgent.onEventValue(getActivity(), "clickNews", map, 0);
        }
        Intent intent = new Intent(getActivity(), NewsActivity.class);
        // With CLEAR_TOP, an existing NewsActivity in the task is brought back and the activities
        // above it are closed, instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (marketMainTabFragmentAdapter != null)
            marketMainTabFragmentAdapter.notifyDataSetChanged();
        // This pairs with the registration in onCreateView, which registers again when the view is
        // rebuilt.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View view) {
        if (R.id.ib_center == view.getId()) {
            getoUserCenter();
        } else if (R.id.news_btn == view.getId()) {
            gotoNews();
        } else if (R.id.rl_setmarket_list == view.getId()) {
            // The current list is passed along, so the sort screen opens with the order shown
            // here.
            MarketsSortActivity.startActivity(getActivity(), mTabs);
        }
    }


    public static class MarketMainTabFragmentAdapter extends FragmentStatePagerAdapter {


        /**
         * Keeps the list reference it was given, so later changes to that same list show up in
         * getCount and getItem.
         */
        private ArrayList<MarketTab> mMarketTabs = null;


        public MarketMainTabFragmentAdapter(FragmentManager fm, ArrayList<MarketTab> tabs) {
            super(fm);
            this.mMarketTabs = tabs;
        }


        @Override
        public Fragment getItem(int position) {
            String marketCode = mMarketTabs.get(position).marketCode;
            LogUtils.i("getItem+" + position + marketCode);
            LogUtils.d(mMarketTabs);
            // The page type is chosen from marketCode. "mkt_self" gives MyStockFragment, "mkt_sgt"
            // gives MarketListSGTFragment with argument 1, and any other code gives a
            // MarketListFragment for that code.
            if (TextUtils.equals("mkt_self", marketCode)) {
                return MyStockFragment.newInstance();
            } else if (TextUtils.equals("mkt_sgt", marketCode))
                return MarketListSGTFragment.newInstance(1);
            else
                return MarketListFragment.newInstance(marketCode);
        }


        @Override
        public int getCount() {
            return mMarketTabs.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mMarketTabs.get(position).marketName;
        }


        public void updateData(ArrayList<MarketTab> mDatas) {
            this.mMarketTabs = mDatas;
            // Without this call the pager would keep the old count and pages after the list is
            // replaced.
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Market page fragments are always recreated after a data change
            if (object.getClass().getName().equals(MarketListFragment.class.getName())) {
                return PagerAdapter.POSITION_NONE;
            } else if (object.getClass().getName().equals(MyStockFragment.class.getName())) {
                return PagerAdapter.POSITION_NONE;
            } else if (object.getClass().getName().equals(MarketListSGTFragment.class.getName())) {
                return PagerAdapter.POSITION_NONE;
            } else {
                // Other objects get the default result. Classes are matched by exact name, so a
                // subclass of the three page types also falls through to here.
                return super.getItemPosition(object);
            }
        }
    }
}
