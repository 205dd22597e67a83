/*
 * Carries the market key for a head-page request, set through the second constructor or directly
 * on the public field.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.RequestSmart;

public class RequestMarketHeadPage extends RequestSmart {

	/** 页面状态（精选首页），市场大盘状态 当前为HK(港股)/US(美股) */
	public String m_market = "";

	public RequestMarketHeadPage() {
		super();
	}

	public RequestMarketHeadPage(String m_market) {
		super();
		this.m_market = m_market;
	}
	/**
	 * Returns only the market key, so two requests for the same market print identically.
	 */
	@Override
	public String toString() {
		return m_market;
	}

}
