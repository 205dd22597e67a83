/*
 * Bundles the base info, quote, candlestick bars, market info and market state returned for one
 * item.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * 5.取基本信息报价和K线数据
 * 
 */
public class ResponseReportAndKLine extends Response {

	public ItemBaseInfo m_itemBaseInfo = new ItemBaseInfo();
	public ItemReport m_report = new ItemReport();
	public Vector<KLine_Unit> m_units = new Vector<KLine_Unit>();
	public MarketInfo m_marketInfo = new MarketInfo();
	public MarketStates m_marketStates = new MarketStates();
	
	/**
	 * A second ItemBaseInfo, separate from m_itemBaseInfo and also created empty.
	 */
	public ItemBaseInfo snap = new ItemBaseInfo();

}
