/*
 * Paged hot-news request with defaults of page 1, 20 items, 30-character summaries and m_chns 0.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

public class RequestHotNews extends RequestSmart {

	// 第几页
	public int m_page = 1;
	// 每页的条数
	public int m_pageNumber = 20;
	// 返回的摘要字符长
	public int m_sumlen = 30;
	public int m_chns = 0;

}
