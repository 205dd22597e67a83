/*
 * Pages through one PlayingGameFragment per current contest, using each contest's name as the tab
 * title. updateData swaps in a new list, and because getItemPosition always returns POSITION_NONE,
 * the pager discards every existing page and rebuilds all of them from the new list.
 */
package com.velverio.iqdii.module.contest.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velverio.iqdii.module.home.ui.PlayingGameFragment;
import com.velverio.iqdii.service.contestService.response.ResponseCurrentMatchList;

import java.util.ArrayList;

public class PlayingGameFragmentAdapter extends FragmentStatePagerAdapter {
	private ArrayList<ResponseCurrentMatchList.DataBean> mContestTabs;

	public PlayingGameFragmentAdapter(FragmentManager fm, ArrayList<ResponseCurrentMatchList.DataBean> tabs) {
		super(fm);
		// Kept by reference, so changes the caller makes to this list show up here on the next
		// refresh.
		mContestTabs = tabs;
	}

	@Override
	public Fragment getItem(int position)
	{
		ResponseCurrentMatchList.DataBean tab = mContestTabs.get(position);
		// Builds a new fragment only when the pager asks for this position; it is given the
		// contest bean for that tab.
		return PlayingGameFragment.newInstance(tab);
	}

	@Override
	public int getCount()
	{
		return mContestTabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return mContestTabs.get(position).getName();
	}

	/** 更新Tab数据 */
	public void updateData(ArrayList<ResponseCurrentMatchList.DataBean> mDatas) {
		mContestTabs = mDatas;
		notifyDataSetChanged();
	}

	/** 对于动态修改Fragment及Activity数据的销毁和重建 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
