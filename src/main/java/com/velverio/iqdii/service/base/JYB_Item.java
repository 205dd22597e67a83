/*
 * One instrument of a market: it adds a code, a name and a type to the quote fields it inherits
 * from ItemReport. getReport copies its own quote into the caller's ItemReport, and getStockInList
 * builds a list row from the code, the name, the nominal price and the change fields. The other
 * query methods take output objects but leave them as they are. The only exception is
 * getLastTicks, which empties the tick vector and returns 0. Subclasses can override any of these.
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
import com.velverio.iqdii.service.reportService.ItemReport;
import com.velverio.iqdii.service.reportService.OL_Data;
import com.velverio.iqdii.service.reportService.RequestItemDeriveSortInfo;
import com.velverio.iqdii.service.reportService.RequestReportAndKLine;
import com.velverio.iqdii.service.reportService.ResponseItemDeriveSortInfo;
import com.velverio.iqdii.service.reportService.ResponseReportAndKLine;
import com.velverio.iqdii.service.reportService.StockInList;
import com.velverio.iqdii.service.reportService.TradeTick;

import java.util.Vector;

public class JYB_Item extends ItemReport { // 品种
	public String m_code = "";
	public String m_name = "";
	public String m_type = "";

	public JYB_Item() {
		super();
	}

	/**
	 * The copy is done by cloneFrom on the target; the method always returns true.
	 */
	public boolean getReport(ItemReport es) {
		es.cloneFrom(this);
		return true;
	}

	/**
	 * iCount is not used; the vector is cleared, so a caller never keeps ticks from an earlier
	 * query.
	 */
	public int getLastTicks(int iCount, Vector<TradeTick> ticks) {
		ticks.clear();
		return 0;
	}

	public void getOL(OL_Data es) {
	}

	public void getKLine(RequestReportAndKLine req, ResponseReportAndKLine res) {

	}

	public void getDeriveSortInfo(RequestItemDeriveSortInfo req, ResponseItemDeriveSortInfo res) {

	}

	public void getNoticeList(RequestStockNoticeList req, ResponseStockNoticeList res) {

	}

	public void getFundmental(ResponseStockFundmental res) {

	}

	public void getFinance(ResponseStockFinance res) {

	}

	public void getGd(ResponseStockGd res) {

	}

	public void getZj(ResponseStockZj res) {

	}

	public void getNewsList(RequestStockNewsList req, ResponseStockNewsList res) {

	}

	public void getDiscussList(RequestStockDiscussList req, ResponseStockDiscussList res) {

	}

	/**
	 * m_chgRatio is copied unscaled here, while JYB_Markets.queryItem(StockInList) multiplies it
	 * by 100.
	 */
	public StockInList getStockInList() {
		StockInList sil = new StockInList();
		sil.m_code = m_code;
		sil.m_name = m_name;
		sil.m_price = this.m_nominal;
		sil.m_chg = this.m_chg;
		sil.m_chgRatio = this.m_chgPer;
		return sil;
	}
}
