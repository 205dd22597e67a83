package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.base.Response;

/**
 * 标签接口请求返回值封装
 * */
public class ResponseTag extends Response {
	/**
	 * Starts as an empty StockTag, so m_tag is never null initially.
	 */
	public StockTag m_tag = new StockTag();
}
