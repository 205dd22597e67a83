package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.RequestSmart;

public class RequestBrokeragesList extends RequestSmart {
	/**
	 * 1) ook 可开户列表  (默认)
	 * 2) sup 已支持展示列表
	 */
	public String m_type = "";
	
	/**
	SA  A股
	US  美股
	HK  港股
	MC  免佣
	 */
	public String m_martket = "";
	
	//推荐   RE
	//反佣   ALL
	//手机软件  MOBILE
	public String m_mode = "";
	/**
	 * Page numbering starts at 1, and each page asks for 50 entries by default.
	 */
	public int m_page = 1;
	public int m_pageNumber = 50;
}
