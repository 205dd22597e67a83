/*
 * Pages and titles both come from MainCompetitionFragmentFactory: getFragment builds the page for
 * an index, and TRADE_FRAGMENTS_TITLES sets the page count and titles.
 */
package com.velverio.iqdii.module.trade.match.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velverio.iqdii.module.trade.logic.MainCompetitionFragmentFactory;

public class JYB_CompetitionTradeFragmentAdapter extends FragmentPagerAdapter {
    public JYB_CompetitionTradeFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return MainCompetitionFragmentFactory.getFragment(i);
    }

    @Override
    public int getCount() {
        // Every index below this length is passed to getFragment, so the factory must build a page
        // for each title.
        return MainCompetitionFragmentFactory.TRADE_FRAGMENTS_TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return MainCompetitionFragmentFactory.TRADE_FRAGMENTS_TITLES[position];
    }
}
