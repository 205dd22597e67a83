/*
 * Holds only the item code for a combined quote and intraday data request.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.RequestSmart;

/**
 * 7.取基本信息报价和OL数据,涉及6个请求命令和分时
 * 
 */
public class RequestReportAndOL extends RequestSmart
{ 
	public String m_itemcode = "";//产品代码
	
}
