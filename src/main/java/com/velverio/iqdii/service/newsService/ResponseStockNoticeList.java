/*
 * Holds one page of NoticeInList entries for m_code, with a total count of 0 and page 1 by
 * default.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * 公告列表
 */
public class ResponseStockNoticeList extends Response {

	public String m_code = "";
	
	public int m_totalNumber = 0;
	public int m_page = 1;
	public Vector<NoticeInList> m_notices = new Vector<NoticeInList>();

}
