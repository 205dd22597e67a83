/*
 * Holds stock-search parameters: markets, keyword, page size (default 30) and the last match
 * number.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.RequestSmart;

/**
 * 5.查询股票
 * 
 */
public class RequestSearchStocks extends RequestSmart
{
	public String m_markets = "";
	public String m_key = "";//如果市场状态用空字符串代替
	public int m_size = 30;
	/**
	 * Should be refilled from each server reply before the next query.
	 */
	public String m_matchNo = "";//最新一次查询服务器返回的matchno
}
