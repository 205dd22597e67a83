/*
 * Request for one page of notices for an item code, by default page 1 with 20 per page.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

/**
 * 公告列表
 */
public class RequestStockNoticeList extends RequestSmart {
	public String m_itemcode = "";
	public int m_page = 1;
	public int m_pageNumber = 20;

}
