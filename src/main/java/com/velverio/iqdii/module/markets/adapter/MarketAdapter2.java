/*
 * Provides one page per market tab, each a list fragment built from that tab's market code.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velverio.iqdii.module.markets.bean.MarketTab;
import com.velverio.iqdii.module.markets.fragment.MarketListFragment;

import java.util.ArrayList;

public class MarketAdapter2 extends FragmentPagerAdapter {

    private ArrayList<MarketTab> mTabs;


    public MarketAdapter2(FragmentManager fm, ArrayList<MarketTab> tabs) {
        super(fm);
        mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when it holds no fragment for the position, and each call
        // creates a new fragment.
        return MarketListFragment.newInstance(mTabs.get(position).marketCode);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }
}
