/*
 * Request for all tags of one stock, identified by m_code.
 */
package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.base.Request;

/**
 * 个股所有标签请求封装
 */
public class RequestStocksTags extends Request {
	public String m_code = "";

}
