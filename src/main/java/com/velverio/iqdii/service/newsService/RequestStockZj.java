/*
 * Request holding a single code string, which is empty by default.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

// 进场出场资金流向

public class RequestStockZj extends RequestSmart {

	public String m_code = "";
	
	
}
