/*
 * Has the same fields and defaults as ResponseHotNews: a total of 0, page 1, NewsInList items and
 * ChannelInList entries.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

public class ResponseLastestNews extends Response {

	public int m_totalNumber = 0;
	public int m_page = 1;
	public Vector<NewsInList> m_news = new Vector<NewsInList>();
	public Vector<ChannelInList> m_channels = new Vector<ChannelInList>();

}
