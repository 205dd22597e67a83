/*
 * Feeds the trade screen's pager with the fragment MainTradeFragmentFactory holds for each index;
 * the page count and titles both come from its TRADE_FRAGMENTS_TITLES, giving three pages in the
 * order 持仓, 当日委托, 查询.
 */
package com.velverio.iqdii.module.trade.jyb.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velverio.iqdii.module.trade.logic.MainTradeFragmentFactory;

public class JYB_MainTradeFragmentAdapter extends FragmentPagerAdapter {


    public JYB_MainTradeFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return MainTradeFragmentFactory.getFragment(i);
    }

    @Override
    public int getCount() {
        return MainTradeFragmentFactory.TRADE_FRAGMENTS_TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return MainTradeFragmentFactory.TRADE_FRAGMENTS_TITLES[position];
    }
}
