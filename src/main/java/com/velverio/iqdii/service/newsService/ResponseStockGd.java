/*
 * Adds m_code and m_name to the inherited ResponseGroup data, like ResponseStockFinance.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.ResponseGroup;

/**
 * 个股分析--研究报告
 */
public class ResponseStockGd extends ResponseGroup {

	public String m_code = "";
	public String m_name = "";

}
