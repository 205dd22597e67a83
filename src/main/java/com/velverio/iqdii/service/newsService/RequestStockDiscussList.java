package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

/**
 * 正股讨论
 */
public class RequestStockDiscussList extends RequestSmart {
	// 正股代码
	public String m_itemcode = "";
	// 第几页
	public int m_page = 1;
	// 每页的条数
	public int m_pageNumber = 20;

}
