/*
 * Adds m_code and m_name, both empty strings by default, to the inherited ResponseGroup data.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.ResponseGroup;

/**
 * 个股资金流向
 */
public class ResponseStockFinance extends ResponseGroup {

	public String m_code = "";
	public String m_name = "";

}
