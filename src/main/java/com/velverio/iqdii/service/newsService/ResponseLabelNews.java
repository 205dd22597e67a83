/*
 * Holds one page of NewsInList items for m_tid, with a title, page 1 and a total count that
 * defaults to 150, not 0.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

public class ResponseLabelNews extends Response {
	private static final long serialVersionUID = 1L;

	public String m_tid = "";
	public String m_title = "";
	public int m_totalNum = 150;
	public int m_page = 1;
	public Vector<NewsInList> m_news = new Vector<NewsInList>();


}
