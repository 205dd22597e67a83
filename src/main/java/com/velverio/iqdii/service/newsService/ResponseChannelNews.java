/*
 * Holds m_cid, a title, a total count that defaults to 1, the page, a lastId string and the
 * NewsInList items of one page.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * 频道新闻列表
 */
public class ResponseChannelNews extends Response {

	public String m_cid = "";
	public String m_title = "";
	public int m_totalNum = 1;
	public int m_page = 1;
	public String lastId = "";
	public Vector<NewsInList> m_news = new Vector<NewsInList>();


}
