/*
 * Inflates the competition trading screen and puts its pages in a ViewPager fed by
 * JYB_CompetitionTradeFragmentAdapter, with a PagerSlidingTabStrip showing one tab per page.
 */
package com.velverio.iqdii.module.trade.match.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.trade.match.ui.adapter.JYB_CompetitionTradeFragmentAdapter;
import com.velverio.iqdii.view.PagerSlidingTabStrip;

/**
 * 模拟比赛交易首页：持仓、当日委托、查询、成绩
 */
public class JYB_CompetitionMainFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.jyb_fragment_main_trade, container, false);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.main_trade_tabs);
        ViewPager vpFragments = (ViewPager) rootView.findViewById(R.id.main_trade_vp);
        // Keeps up to three pages on each side of the visible one alive, so switching tabs nearby
        // does not rebuild their fragments.
        vpFragments.setOffscreenPageLimit(3);
        // The child fragment manager makes the page fragments nested in this fragment and tied to
        // its lifecycle.
        vpFragments.setAdapter(new JYB_CompetitionTradeFragmentAdapter(getChildFragmentManager()));
        // The strip is bound after the pager has its adapter, so it has pages to build tabs from.
        tabStrip.setViewPager(vpFragments);
        return rootView;
    }

    public static JYB_CompetitionMainFragment newInstance() {
        return new JYB_CompetitionMainFragment();
    }
}
