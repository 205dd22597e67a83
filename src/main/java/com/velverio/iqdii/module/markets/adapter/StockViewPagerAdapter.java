/*
 * Supplies the pages and tab titles of a stock's detail pager. They are chosen from a type code
 * that MarketsConstants.getStockAndMarketType derives from the stock once at construction, and in
 * some branches also from the item code "EHSI" or "EHIFC". getItem, getCount and getPageTitle test
 * the same conditions in the same order. The fragment at each position, the number of tabs and
 * each tab's title line up only while these three chains stay matched. Most pages are built from
 * the item code alone, but the member-rank pages also receive their position and the type code.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velverio.iqdii.module.base.ui.BaseLazyLoadFragment;
import com.velverio.iqdii.module.markets.MarketsConstants;
import com.velverio.iqdii.module.markets.fragment.F10FragmentCW;
import com.velverio.iqdii.module.markets.fragment.F10FragmentGD;
import com.velverio.iqdii.module.markets.fragment.F10FragmentJK;
import com.velverio.iqdii.module.markets.fragment.F10FragmentNX;
import com.velverio.iqdii.module.markets.fragment.F10FragmentWL;
import com.velverio.iqdii.module.markets.fragment.F10MoneyFragment;
import com.velverio.iqdii.module.markets.fragment.StockContributionFragment;
import com.velverio.iqdii.module.markets.fragment.StockMemberRankFragment;
import com.velverio.iqdii.module.markets.fragment.StockNewsFragment;
import com.velverio.iqdii.module.markets.fragment.StockNoticeFragment;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.view.PagerSlidingTabStrip;

/**
 * ViewPager视图控制器
 */
public class StockViewPagerAdapter extends FragmentPagerAdapter {
	
	private ItemBaseInfo stockInfo;
	/**
	 * Computed once here, so every branch decision uses the type the stock had when the adapter
	 * was built.
	 */
	private final int mStockAndMarketType;
	
	/**
	 * The seven-page branches tell it to expand its tabs when they create a page.
	 */
	private final PagerSlidingTabStrip stockTitleTab;

	public StockViewPagerAdapter(FragmentManager fm, ItemBaseInfo stockInfo, PagerSlidingTabStrip stockTitleTab) {
		super(fm);
		this.stockInfo = stockInfo;
		this.mStockAndMarketType = MarketsConstants.getStockAndMarketType(stockInfo);
		this.stockTitleTab = stockTitleTab;
	}
	
	
	/**
	 * In most branches a position without its own case falls back to F10MoneyFragment; the
	 * branches for type 1 or 3 and for "EHSI" have no default and return null for an unlisted
	 * position.
	 */
	@Override
	public Fragment getItem(int position) {
		BaseLazyLoadFragment fragment = null;
		// Types 2 and 9 get six pages, the last one being F10FragmentGD.
		if((2 == mStockAndMarketType) || (9 == mStockAndMarketType)) {
			switch (position) {
				case 0:
					fragment = F10MoneyFragment.newInstance(stockInfo.m_itemcode);
					break;
				case 1:
					fragment = StockNoticeFragment.newInstance(stockInfo.m_itemcode);
					break;
				case 2:
					fragment = StockNewsFragment.newInstance(stockInfo.m_itemcode);
					break;
				case 3:
					fragment = F10FragmentJK.newInstance(stockInfo.m_itemcode);
					break;
				case 4:
					fragment = F10FragmentCW.newInstance(stockInfo.m_itemcode);
					break;
				case 5:
					fragment = F10FragmentGD.newInstance(stockInfo.m_itemcode);
					break;
				default:
					fragment = F10MoneyFragment.newInstance(stockInfo.m_itemcode);
					break;
			}
		}else if(4 == mStockAndMarketType) {
			// Expansion is set as a side effect of creating a page, so it applies once the pager
			// first asks for any page.
			stockTitleTab.setShouldExpand(true);
			switch (position) {
				case 0:
					fragment = F10MoneyFragment.newInstance(stockInfo.m_itemcode);
					break;
				case 1:
					fragment = StockNoticeFragment.newInstance(stockInfo.m_itemcode);
					break;
				case 2:
					fragment = StockNewsFragment.newInstance(stockInfo.m_itemcode);
					break;
				case 3:
					fragment = F10FragmentJK.newInstance(stockInfo.m_itemcode);
					break;
				case 4:
					fragment = F10FragmentCW.newInstance(stockInfo.m_itemcode);
					break;
				case 5:
					fragment = F10FragmentWL.newInstance(stockInfo.m_itemcode);
					break;
				case 6:
					fragment = F10FragmentNX.newInstance(stockInfo.m_itemcode);
					break;
				default:
					fragment = F10MoneyFragment.newInstance(stockInfo.m_itemcode);
					break;
			}
		}else if(8 == mStockAndMarketType){
			// Type 8 uses the six-page order without its first page, so it starts at
			// StockNoticeFragment.
			switch (position) {
				case 0:
					fragment = StockNoticeFragment.newInstance(stockInfo.m_itemcode);
					break;
				case 1:
					fragment = StockNewsFragment.newInstance(stockInfo.m_itemcode);
					break;
				case 2:
					fragment = F10FragmentJK.newInstance(stockInfo.m_itemcode);
					break;
				case 3:
					fragment = F10FragmentCW.newInstance(stockInfo.m_itemcode);
					break;
				default:
					fragment = F10MoneyFragment.newInstance(stockInfo.m_itemcode);
					break;
			}
		}else if((5 == mStockAndMarketType) || (6 == mStockAndMarketType)) {
			switch (position) {
				case 0:
					fragment = StockNoticeFragment.newInstance(stockInfo.m_itemcode);
					break;
				case 1:
					fragment = StockNewsFragment.newInstance(stockInfo.m_itemcode);
					break;
				case 2:
					fragment = F10FragmentJK.newInstance(stockInfo.m_itemcode);
					break;
				default:
					fragment = F10MoneyFragment.newInstance(stockInfo.m_itemcode);
					break;
			}
		}else if((1 == mStockAndMarketType)|| ((3 == mStockAndMarketType) && (!stockInfo.m_itemcode.equals("EHSI")) )) {
			switch (position) {
				case 0:
					fragment = StockMemberRankFragment.newInstance(stockInfo.m_itemcode, position, mStockAndMarketType);
					break;
				case 1:
					fragment = StockMemberRankFragment.newInstance(stockInfo.m_itemcode, position, mStockAndMarketType);
					break;
				case 2:
					fragment = StockMemberRankFragment.newInstance(stockInfo.m_itemcode, position, mStockAndMarketType);
					break;
				case 3:
					fragment = StockNewsFragment.newInstance(stockInfo.m_itemcode);
					break;
			}
		}
		else{
			// Reached for "EHSI" under any type not matched above, including 3, which gives a
			// contribution page and a news page.
			if(stockInfo.m_itemcode.equals("EHSI")){
				switch (position) {
					case 0:
						fragment = StockContributionFragment.newInstance(stockInfo.m_itemcode);
						break;
					case 1:
						fragment = StockNewsFragment.newInstance(stockInfo.m_itemcode);
						break;
				}
			}	else if (stockInfo.m_itemcode.equals("EHIFC")  && (mStockAndMarketType == 11)) {
				stockTitleTab.setShouldExpand(true);
				switch (position) {
					case 0:
						fragment = F10MoneyFragment.newInstance(stockInfo.m_itemcode);
						break;
					case 1:
						fragment = StockNoticeFragment.newInstance(stockInfo.m_itemcode);
						break;
					case 2:
						fragment = StockNewsFragment.newInstance(stockInfo.m_itemcode);
						break;
					case 3:
						fragment = F10FragmentJK.newInstance(stockInfo.m_itemcode);
						break;
					case 4:
						fragment = F10FragmentCW.newInstance(stockInfo.m_itemcode);
						break;
					case 5:
						fragment = F10FragmentWL.newInstance(stockInfo.m_itemcode);
						break;
					case 6:
						fragment = F10FragmentNX.newInstance(stockInfo.m_itemcode);
						break;
					default:
						fragment = F10MoneyFragment.newInstance(stockInfo.m_itemcode);
						break;
				}
			} else{
				fragment = StockNewsFragment.newInstance(stockInfo.m_itemcode);
			}
		}
		return fragment;
	}
	
	@Override
	public int getCount() {
		// Every branch assigns its own size, and each must equal the positions handled in getItem
		// and getPageTitle.
		int  size = 4;
		if((2 == mStockAndMarketType) || (9 == mStockAndMarketType)) {
			size = 6;
		}else if(4 == mStockAndMarketType) {
			size = 7;
		}else if(8 == mStockAndMarketType){
			size = 4;
		}else if((5 == mStockAndMarketType) || (6 == mStockAndMarketType)) {
			size = 3;
		}else if((1 == mStockAndMarketType)|| ((3 == mStockAndMarketType) && (!stockInfo.m_itemcode.equals("EHSI")) )) {
			size = 4;
		} else{
			if(stockInfo.m_itemcode.equals("EHSI")){
				size = 2;
			}else if (stockInfo.m_itemcode.equals("EHIFC")  && (mStockAndMarketType == 11)) {
				size = 7;
			}else {
				size = 1;
			}
		}
		return size;
	}
	
	
	@Override
	public CharSequence getPageTitle(int position) {
		// A position with no matching case returns the empty string.
		String title = "";
		if((2 == mStockAndMarketType) || (9 == mStockAndMarketType)) {
			switch (position) {
				case 0:
					title = "资金";
					break;
				case 1:
					title = "公告";
					break;
				case 2:
					title = "新闻";
					break;
				case 3:
					title = "简况";
					break;
				case 4:
					title = "财务";
					break;
				case 5:
					title = "股东";
					break;
			}
		}else if(4 == mStockAndMarketType) {
			switch (position) {
				case 0:
					title = "资金";
					break;
				case 1:
					title = "公告";
					break;
				case 2:
					title = "新闻";
					break;
				case 3:
					title = "简况";
					break;
				case 4:
					title = "财务";
					break;
				case 5:
					title = "涡轮";
					break;
				case 6:
					title = "牛熊";
					break;
			}
		}else if(8 == mStockAndMarketType){
			switch (position) {
				case 0:
					title = "公告";
					break;
				case 1:
					title = "新闻";
					break;
				case 2:
					title = "简况";
					break;
				case 3:
					title = "财务";
					break;
			}
		} else if((5 == mStockAndMarketType) || (6 == mStockAndMarketType)) {
			switch (position) {
				case 0:
					title = "公告";
					break;
				case 1:
					title = "新闻";
					break;
				case 2:
					title = "简况";
					break;
			}
		}else if((1 == mStockAndMarketType)|| ((3 == mStockAndMarketType) && (!stockInfo.m_itemcode.equals("EHSI")) )){
			switch (position) {
				case 0:
					title = "涨幅榜";
					break;
				case 1:
					title = "跌幅榜";
					break;
				case 2:
					// Only types 1 and 3 enter this branch, so each gets its own rank title here
					// and the empty-string fallback is never chosen.
					title =3 == mStockAndMarketType ? "成交额榜" : (1 == mStockAndMarketType ? "换手率榜" : "");
					break;
				case 3:
					title ="新闻";
					break;
			}
		}else{
			if(stockInfo.m_itemcode.equals("EHSI")){
				switch (position) {
					case 0:
						title = "成分贡献股";
						break;
					case 1:
						title = "新闻";
						break;
				}
			}else if (stockInfo.m_itemcode.equals("EHIFC")  && (mStockAndMarketType == 11)) {
				switch (position) {
					case 0:
						title = "资金";
						break;
					case 1:
						title = "公告";
						break;
					case 2:
						title = "新闻";
						break;
					case 3:
						title = "简况";
						break;
					case 4:
						title = "财务";
						break;
					case 5:
						title = "涡轮";
						break;
					case 6:
						title = "牛熊";
						break;
				}
			} else{
				title ="新闻";
			}
		}
		return title;
	}
	
}
