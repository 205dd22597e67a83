/*
 * Abstract base for fragments that act as pages in a ViewPager; each subclass must handle its page
 * becoming the selected one.
 */
package com.velverio.iqdii.module.markets.fragment.v4;

import com.velverio.iqdii.module.base.BaseFragment;

public abstract class PageFragment extends BaseFragment {

    /**
     * 当viewPager选中当前页卡时回调此方法
     */
    public  abstract void onPageSelected();
}
