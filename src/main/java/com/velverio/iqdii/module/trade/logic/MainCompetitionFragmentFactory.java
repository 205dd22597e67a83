/*
 * Hands out the competition screen's tab fragments by index, creating each one on its first
 * request and keeping it in a static cache. Every later call for that index, from any caller,
 * returns the same instance. Indexes 0 to 3 line up with TRADE_FRAGMENTS_TITLES.
 */
package com.velverio.iqdii.module.trade.logic;

import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;

import com.velverio.iqdii.module.contest.fragment.MyGradeFragment;
import com.velverio.iqdii.module.trade.match.ui.JYB_CompetitionDelegationFragment;
import com.velverio.iqdii.module.trade.match.ui.JYB_CompetitionQueryFragment;
import com.velverio.iqdii.module.trade.match.ui.JYB_CompetitonAccountFragment;

/**
 *
 *模拟比赛的tabfragment的factory
 */
public class MainCompetitionFragmentFactory {

    public static final String[] TRADE_FRAGMENTS_TITLES = {"持仓", "当日委托", "查询", "成绩"};

    private static SparseArrayCompat<Fragment> mCaches = new SparseArrayCompat<>();

    public static Fragment getFragment(int i) {
        Fragment fragment = mCaches.get(i);
        // An index outside 0 to 3 falls through the switch, so null is cached and returned.
        if (fragment == null) {
            switch (i) {
                case 0:
                    fragment = JYB_CompetitonAccountFragment.newInstance();
                    break;
                case 1:
                    fragment = JYB_CompetitionDelegationFragment.newInstance();
                    break;
                case 2:
                    fragment = JYB_CompetitionQueryFragment.newInstance();
                    break;
                case 3:
                    // Built with the constructor, not with a newInstance method like the other
                    // tabs.
                    fragment = new MyGradeFragment();
                    break;
            }
            mCaches.put(i, fragment);
        }
        return fragment;
    }
}
