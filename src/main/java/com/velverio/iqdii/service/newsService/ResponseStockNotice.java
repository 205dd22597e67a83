/*
 * Holds one notice as nine string fields, from m_type and m_code through m_context, m_atta and
 * m_atta_url, each empty by default.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

/**
 * 公告
 */
public class ResponseStockNotice extends Response {

	public String m_type = "";
	public String m_code = "";
	public String m_name = "";
	public String m_nid = "";
	public String m_title = "";
	public String m_time = "";
	public String m_context = "";
	public String m_atta = "";
	public String m_atta_url = "";

}
