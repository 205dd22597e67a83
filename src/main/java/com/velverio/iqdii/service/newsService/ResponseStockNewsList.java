/*
 * Holds one page of NewsInList items for m_code, with a total count of 0 and page 1 by default.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * 个股新闻列表
 */
public class ResponseStockNewsList extends Response {

	public String m_code = "";
	public int m_totalNumber = 0;
	public int m_page = 1;
	public Vector<NewsInList> m_news = new Vector<NewsInList>();

}
