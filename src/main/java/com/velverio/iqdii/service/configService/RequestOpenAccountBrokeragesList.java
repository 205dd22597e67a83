package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.RequestSmart;

public class RequestOpenAccountBrokeragesList extends RequestSmart {
	/**
	SA  A股
	US  美股
	HK  港股
	MC  免佣
	 */
	public String m_martket = "";
	
	public String m_mode = "";
	public int m_page = 1;
	/**
	 * Defaults to 20 per page, unlike RequestBrokeragesList's 50.
	 */
	public int m_pageNumber = 20;
}
