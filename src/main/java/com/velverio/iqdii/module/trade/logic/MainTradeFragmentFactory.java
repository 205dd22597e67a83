/*
 * Follows the same pattern for the trade screen's three tabs: each index's fragment is created on
 * the first call and kept in a static cache. The pager in JYB_MainTradeFragmentAdapter therefore
 * gets the same instance for an index on every call.
 */
package com.velverio.iqdii.module.trade.logic;

import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;

import com.velverio.iqdii.module.trade.jyb.ui.JYB_AccountFragment;
import com.velverio.iqdii.module.trade.jyb.ui.JYB_DelegationFragment;
import com.velverio.iqdii.module.trade.jyb.ui.JYB_QueryFragment;

/**
 * 交易的tabfragment的factory
 */
public class MainTradeFragmentFactory {

    public static final String[] TRADE_FRAGMENTS_TITLES = {"持仓", "当日委托", "查询"};

    private static SparseArrayCompat<Fragment> mCaches = new SparseArrayCompat<>();

    public static Fragment getFragment(int i) {
        Fragment fragment = mCaches.get(i);
        // Any index other than 0, 1 or 2 leaves fragment null, which is then cached and returned.
        if (fragment == null) {
            switch (i) {
                case 0:
                    fragment = JYB_AccountFragment.newInstance();
                    break;
                case 1:
                    fragment = JYB_DelegationFragment.newInstance();
                    break;
                case 2:
                    fragment = JYB_QueryFragment.newInstance();
                    break;
            }
            mCaches.put(i, fragment);
        }
        return fragment;
    }
}
