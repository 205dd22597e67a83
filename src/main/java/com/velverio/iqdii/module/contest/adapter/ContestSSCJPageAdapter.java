/*
 * Pages a fixed list of prebuilt views in a ViewPager. instantiateItem adds the view for a
 * position to the container and returns that same view as the page key. isViewFromObject matches
 * pages by identity, and destroyItem removes the view again. Each callback also writes a log line.
 */
package com.velverio.iqdii.module.contest.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velverio.iqdii.util.LogUtil;

import java.util.ArrayList;

/**
 * 赛事PageAdapter
 */

public class ContestSSCJPageAdapter extends PagerAdapter {
    /**
     * 界面列表
     */
    private ArrayList<View> views;

    /**
     * The list is kept by reference, so later changes by the caller show after
     * notifyDataSetChanged.
     */
    public ContestSSCJPageAdapter(ArrayList<View> views) {
        super();
        this.views = views;
    }

    @Override
    public int getCount() {
        LogUtil.e("","AAAAA  getCount");
        // A null list yields zero pages instead of throwing.
        return  views !=null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        LogUtil.e("","AAAAA  isViewFromObject");
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        LogUtil.e("","AAAAA  destroyItem");
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        LogUtil.e("","AAAAA  instantiateItem");
        return views.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        LogUtil.e("","AAAAA  getItemPosition");
        // POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the ViewPager
        // destroy and rebuild all live pages.
        return PagerAdapter.POSITION_NONE;
    }
}
