/*
 * Holds a snapshot list of stocks with market info, market state, a count and two totals used for
 * blocks.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * 3.取实时快照集合,不带分时了
 * 
 */
public class ResponseStocksInfo extends Response {

	public float m_total_amount = 0;// 交易额AMOUNT，板块用
	public float m_total_revenue = 0;// 交易额QTY，板块用
	public Vector<StockInList> m_items = new Vector<StockInList>();
	public Vector<MarketInfo> m_marketsInfo = new Vector<MarketInfo>();
	public MarketStates m_marketStates = new MarketStates();
	public int m_count = 0;
	
}
