/*
 * Has the same fields and defaults as RequestTagNews: m_tid, page 1, 20 per page and m_sumlen 30.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

public class RequstLabelNews extends RequestSmart {

	public String m_tid = "";
	public int m_page = 1;
	public int m_pageNumber = 20;
	public int m_sumlen = 30;

}
