/*
 * Asks for one notice, identified by notice ID, for a stock code.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

public class RequestStockNotice extends RequestSmart {
	
	// 正股市场代码
	public String m_code = "";
	// 通告ID
	public String m_nid = "";

}
