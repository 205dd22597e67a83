package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

/**
 * The page size field here is m_num, not m_pageNumber as in other requests.
 */
public class RequestLastestNews extends RequestSmart {

	// 第几页
	public int m_page = 1;
	// 每页的条数
	public int m_num = 20;
	// 返回的摘要字符长
	public int m_sumlen = 30;
	// 是否返回相关标签与频道 0 不需要 1 需要
	public int m_retchn = 0;

}
