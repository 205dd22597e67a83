/*
 * Holds the list of search matches for a stock query.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * 5.查询股票
 * 
 */
public class ResponseSearchStocks extends Response {

	public Vector<ItemSearchInfo> m_items = new Vector<ItemSearchInfo>();
}
