/*
 * Asks for a stock's shareholder data by market code.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

public class RequestStockGd extends RequestSmart {

	// 正股市场代码
	public String m_code = "";

}
