/*
 * Returns one base-info entry for each requested item code.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * 4.取基本信息集合
 * 
 */
public class ResponseStocksBaseInfo extends Response {

	public Vector<ItemBaseInfo> m_items = new Vector<ItemBaseInfo>();

}
