/*
 * Trade home fragment that shows a tab strip over a ViewPager, whose pages come from
 * JYB_MainTradeFragmentAdapter through the child fragment manager. Selecting the second page posts
 * a ShowTradeOrderGuideViewEvent on the default EventBus. In trade-book mode, onResume and onPause
 * record the page's start and end with Umeng analytics.
 */
package com.velverio.iqdii.module.trade.jyb.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.event.ShowTradeOrderGuideViewEvent;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.trade.jyb.ui.adapter.JYB_MainTradeFragmentAdapter;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 交易首页
 */
public class JYB_MainTradeFragment extends BaseFragment {

    private static final String TAG = JYB_MainTradeFragment.class.getSimpleName();

    private FragmentManager mFm;

    private PagerSlidingTabStrip mTabStrip;
    private ViewPager mVpFragments;
    private MainTabActivity mActivity;
    private FragmentPagerAdapter mFragmentAdapter;
    private Fragment mFgAccount;
    private Fragment mFgQuery;
    private Fragment mFgDelegation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.jyb_fragment_main_trade, container, false);

        setViews(rootView);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainTabActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (MainTabActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to an activity it is no longer
        // attached to.
        mActivity = null;
    }

    private void setViews(View rootView) {
        mTabStrip = (PagerSlidingTabStrip)rootView.findViewById(R.id.main_trade_tabs) ;
        mVpFragments = (ViewPager)rootView.findViewById(R.id.main_trade_vp);

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        mFragmentAdapter = new JYB_MainTradeFragmentAdapter(getChildFragmentManager());

        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        mVpFragments.setOffscreenPageLimit(2);
        mVpFragments.setAdapter(mFragmentAdapter);
        mTabStrip.setViewPager(mVpFragments);
        mVpFragments.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 切到第二页时显示下单引导
                if (position == 1) {
                    EventBus.getDefault().post(new ShowTradeOrderGuideViewEvent());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    //友盟页面统计
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same check, so every recorded page start gets
        // a matching end while isTradeBook does not change.
        if(MyApplaction.isTradeBook())
            MobclickAgent.onPageStart("clickSimulatingTrade");
    }

    @Override
    public void onPause() {
        super.onPause();
        if(MyApplaction.isTradeBook())
            MobclickAgent.onPageEnd("clickSimulatingTrade");
    }


    public static JYB_MainTradeFragment newInstance() {

        // Takes no arguments, so the fragment carries no Bundle.
        LogUtil.i(TAG, "newInstance");

        JYB_MainTradeFragment fragment = new JYB_MainTradeFragment();
        return fragment;
    }
}
