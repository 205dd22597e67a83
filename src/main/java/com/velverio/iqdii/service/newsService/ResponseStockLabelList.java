/*
 * Holds an ArrayList of StockLabelList entries, each pairing a code and a name with its labels.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

import java.util.ArrayList;

public class ResponseStockLabelList extends Response {
	private static final long serialVersionUID = 1L;

	public ArrayList<StockLabelList> m_lists = new ArrayList<StockLabelList>();

}
