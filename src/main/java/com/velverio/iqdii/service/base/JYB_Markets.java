/*
 * Routes item queries to the right market. The first character of an item code is its market code:
 * findItem picks the market by that character, then looks the full code up in that market's map.
 * Every queryItem overload that takes a response sets error -490 and returns false when the item
 * is missing; otherwise it hands the response to the matching JYB_Item method to fill.
 */
package com.velverio.iqdii.service.base;

import com.velverio.iqdii.service.newsService.RequestStockDiscussList;
import com.velverio.iqdii.service.newsService.RequestStockNewsList;
import com.velverio.iqdii.service.newsService.RequestStockNoticeList;
import com.velverio.iqdii.service.newsService.ResponseStockDiscussList;
import com.velverio.iqdii.service.newsService.ResponseStockFinance;
import com.velverio.iqdii.service.newsService.ResponseStockFundmental;
import com.velverio.iqdii.service.newsService.ResponseStockGd;
import com.velverio.iqdii.service.newsService.ResponseStockNewsList;
import com.velverio.iqdii.service.newsService.ResponseStockNoticeList;
import com.velverio.iqdii.service.newsService.ResponseStockZj;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.RequestItemDeriveSortInfo;
import com.velverio.iqdii.service.reportService.RequestReportAndKLine;
import com.velverio.iqdii.service.reportService.ResponseItemDeriveSortInfo;
import com.velverio.iqdii.service.reportService.ResponseReportAndKLine;
import com.velverio.iqdii.service.reportService.ResponseReportAndOL;
import com.velverio.iqdii.service.reportService.StockInList;
import com.velverio.iqdii.service.stockPickingService.RequestStocksTags;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectsList;

import java.util.Vector;

public class JYB_Markets {

	public Vector<JYB_Market> m_markets = new Vector<JYB_Market>();

	public JYB_Markets() {
		super();
	}

	/**
	 * Linear search that returns the first market with this code, or null if there is none.
	 */
	public JYB_Market findMarket(char marketCode) {
		int size = m_markets.size();
		for (int i = 0; i < size; i++) {
			JYB_Market pm = m_markets.elementAt(i);
			if (pm.m_marketCode == marketCode)
				return pm;
		}
		return (null);
	}

	public JYB_Item findItem(String itemcode) {
		// Codes shorter than two characters give null. For "A123", market 'A' is searched for the
		// full key "A123", prefix included. itemcode must be non-null.
		if (itemcode.length() > 1) {
			char MarketCode = itemcode.charAt(0);
			JYB_Market pm = findMarket(MarketCode);
			if (pm != null) {
				return pm.findItem(itemcode);
			}
		}
		return (null);
	}

	public boolean queryItem(StockInList pItem) {
		JYB_Item porigItem = findItem(pItem.m_code);
		if (porigItem == null)
			return (false);
		pItem.m_price = porigItem.m_nominal;
		// When the nominal price is the empty string, the previous close is used instead.
		if( "".equals( pItem.m_price ))
			pItem.m_price = porigItem.m_prevclose;
        
		pItem.m_name = porigItem.m_name;
		pItem.m_type = porigItem.m_type;
		pItem.m_chg = porigItem.m_chg;
		// Scaled by 100, so a change of 0.0123 is stored as 1.23.
		pItem.m_chgRatio = porigItem.m_chgPer * 100;
		return (true);
	}
    
	/**
	 * Fills name, type and previous close; if the code is unknown it returns false and pItem is
	 * left unchanged.
	 */
	public boolean queryItem(ItemBaseInfo pItem) {
		JYB_Item porigItem = findItem(pItem.m_itemcode);
		if (porigItem == null)
			return (false);
		pItem.m_name = porigItem.m_name;
		pItem.m_type = porigItem.m_type;
		pItem.m_prevclose = porigItem.m_prevclose;
		return (true);
	}

	public boolean queryItem(String itemcode, ResponseReportAndOL res) {
		JYB_Item porigItem = findItem(itemcode);
		if (porigItem == null) {
			// 报无此代码
			res.setError(-490);
			return false;
		}
		else {
			// copy
			res.m_itemBaseInfo.m_itemcode = itemcode;
			// m_itemcode is set just above because this overload looks the item up by that field.
			queryItem(res.m_itemBaseInfo);
			porigItem.getReport(res.m_report);
			// Asks for the last 20 ticks.
			porigItem.getLastTicks(20, res.m_ticks);
			porigItem.getOL(res.m_ol);
		}

		// Market info comes from the market named by the code's first character; if that market is
		// absent, only the market code is written.
		char marketCode = itemcode.charAt(0);
		JYB_Market pM = findMarket(marketCode);
		if (pM != null)
			pM.getMarketInfo(res.m_marketInfo);
		else {
			res.m_marketInfo.m_martket = String.valueOf(marketCode);
		}
		return true;
	}

	public boolean queryItem(RequestReportAndKLine req, ResponseReportAndKLine res) {
		JYB_Item porigItem = findItem(req.m_itemcode);
		if (porigItem == null) {
			// 报无此代码
			res.setError(-490);
			return false;
		}
		else {
			porigItem.getKLine(req, res);
		}
		
		return true;
	}

	public boolean queryItem(RequestItemDeriveSortInfo req, ResponseItemDeriveSortInfo res) {
		JYB_Item porigItem = findItem(req.m_code);
		if (porigItem == null) {
			// 报无此代码
			res.setError(-490);
			return false;
		}
		else {
			porigItem.getDeriveSortInfo(req, res);
		}
		return true;
	}

	public boolean queryItem(RequestStockNoticeList req, ResponseStockNoticeList res) {
		JYB_Item porigItem = findItem(req.m_itemcode);
		if (porigItem == null) {
			// 报无此代码
			res.setError(-490);
			return false;
		}
		else {
			porigItem.getNoticeList(req, res);
		}
		return true;
	}

	/**
	 * The String overloads look up the code passed as an argument instead of a field of a request.
	 */
	public boolean queryItem(String itemcode, ResponseStockFundmental res) {
		JYB_Item porigItem = findItem(itemcode);
		if (porigItem == null) {
			// 报无此代码
			res.setError(-490);
			return false;
		}
		else {
			porigItem.getFundmental(res);
		}
		return true;
	}

	public boolean queryItem(String itemcode, ResponseStockFinance res) {
		JYB_Item porigItem = findItem(itemcode);
		if (porigItem == null) {
			// 报无此代码
			res.setError(-490);
			return false;
		}
		else {
			porigItem.getFinance(res);
		}
		return true;
	}

	public boolean queryItem(String itemcode, ResponseStockGd res) {
		JYB_Item porigItem = findItem(itemcode);
		if (porigItem == null) {
			// 报无此代码
			res.setError(-490);
			return false;
		}
		else {
			porigItem.getGd(res);
		}
		return true;
	}

	public boolean queryItem(String itemcode, ResponseStockZj res) {
		JYB_Item porigItem = findItem(itemcode);
		if (porigItem == null) {
			// 报无此代码
			res.setError(-490);
			return false;
		}
		else {
			porigItem.getZj(res);
		}
		return true;
	}

	public boolean queryItem(RequestStockNewsList req, ResponseStockNewsList res) {
		JYB_Item porigItem = findItem(req.m_itemcode);
		if (porigItem == null) {
			// 报无此代码
			res.setError(-490);
			return false;
		}
		else {
			porigItem.getNewsList(req, res);
		}
		return true;
	}

	public boolean queryItem(RequestStockDiscussList req, ResponseStockDiscussList res) {
		JYB_Item porigItem = findItem(req.m_itemcode);
		if (porigItem == null) {
			// 报无此代码
			res.setError(-490);
			return false;
		}
		else {
			porigItem.getDiscussList(req, res);
		}
		return true;
	}

	/**
	 * The body is empty, so res comes back unchanged.
	 */
	public void queryStocksTags(RequestStocksTags req, ResponseSubjectsList res) {

	}

	/**
	 * Returns a new row built by the item, or null for an unknown code. Unlike
	 * queryItem(StockInList), there is no fallback to previous close and no ×100 scaling.
	 */
	public StockInList getItem(String code) {
		JYB_Item porigItem = findItem(code);
		if (porigItem == null) {
			return null;
		}
		else {
			StockInList sil = porigItem.getStockInList();
			return sil;
		}
	}

}
