/*
 * Feeds a ViewPager with one NewsListFragment per channel, taken from a list that updateDatas
 * replaces. getCount and getPageTitle read that list, and getItemId ties each page to its channel.
 * getItemPosition reports each NewsListFragment as gone, so a data change makes the pager rebuild
 * those pages.
 */
package com.velverio.iqdii.module.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velverio.iqdii.module.news.fragment.NewsListFragment;
import com.velverio.iqdii.service.newsService.ChannelInList;

import java.util.ArrayList;

public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<ChannelInList> mDatas = new ArrayList<ChannelInList>();

    public NewsFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment newsFragment;

        // A channel whose m_type is 2 opens with its m_keywords, and any other type opens with its
        // m_cid. FragmentPagerAdapter calls getItem only when no fragment is already stored under
        // the page's item id.
        if (mDatas.get(position).m_type == 2) {
            newsFragment = NewsListFragment.newInstance(mDatas.get(position).m_keywords, position, mDatas.get(position).m_type);
        } else {
            newsFragment = NewsListFragment.newInstance(mDatas.get(position).m_cid, position, mDatas.get(position).m_type);
        }

        return newsFragment;
    }


    /**
     * Pages are keyed by channel, so each channel keeps its own page when the order changes.
     */
    @Override
    public long getItemId(int position) {
        return mDatas.get(position).m_cid.hashCode();
    }

    @Override
    public int getCount() {

        return mDatas.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy. It must not be null, because getCount
     * calls size on it.
     */
    public void updateDatas(ArrayList<ChannelInList> datas) {
        mDatas = datas;
        notifyDataSetChanged();

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDatas.get(position).m_title;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate this page after
        // notifyDataSetChanged, so the pages follow the new list order.
        if (object.getClass().getName().equals(NewsListFragment.class.getName())) {
            return POSITION_NONE;
        }

        if (object.getClass().getName().equals(NewsListFragment.class.getName())) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }

    }
}
