/*
 * Pager over stock detail pages: the constructor builds one StockFragment for each stock up front,
 * passing the stock and its index. The pager then hands back those same instances, and the page
 * count follows the stock vector's size.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.module.markets.fragment.PageFragment;
import com.velverio.iqdii.module.markets.fragment.StockFragment;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 股票详情
 */
public class StockDetailsAdapter extends FragmentPagerAdapter{

	private ArrayList<PageFragment> mFragments;
	private Vector<ItemBaseInfo> mStocks;
	
	public StockDetailsAdapter(FragmentManager fm, Vector<ItemBaseInfo> stocks) {
		super(fm);
		this.mStocks = stocks;
		mFragments = new ArrayList<PageFragment>();
        LogUtils.d(stocks);
		// Fragments are created in stock order, so page i always shows stocks.get(i).
		for(int i = 0 ; i < stocks.size(); i++){
			mFragments.add(StockFragment.newInstance(stocks.get(i), i));
		}
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		// The count comes from mStocks, so it matches mFragments only while the vector is not
		// changed after construction.
		return mStocks.size();
	}
	
	public PageFragment getCurrentItem(int position) {
		// Returns null when no fragments exist; otherwise an out-of-range position throws from
		// ArrayList.get.
		return mFragments.isEmpty()?null:mFragments.get(position);
	}

}
