/*
 * Carries a list of item codes; the same vector is later read back as the returned content.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.RequestSmart;

import java.util.Vector;

/**
 * 4.取基本信息集合
 * 
 */
public class RequestStocksBaseInfo extends RequestSmart {

	public Vector<String> m_items = new Vector<String>();// 产品代码,既是参数，又是返回的内容

}
