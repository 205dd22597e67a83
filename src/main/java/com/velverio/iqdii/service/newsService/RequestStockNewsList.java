package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

/**
 * Defaults are type full, page 1, 20 per page and 30-character summaries.
 */
public class RequestStockNewsList extends RequestSmart {

	// 正股代码
	public String m_itemcode = "";
	// full 一行大图 pic 多行小图
	public String m_type = "full";
	// 第几页
	public int m_page = 1;
	// 每页的条数
	public int m_pageNumber = 20;
	// 返回的摘要字符长
	public int m_sumlen = 30;

}
