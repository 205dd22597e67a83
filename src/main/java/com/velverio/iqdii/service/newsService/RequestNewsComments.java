/*
 * Paged comment request for one news item, starting at page 1 with 20 per page.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

/**
 * 咨询评论
 */
public class RequestNewsComments extends RequestSmart {

    // 咨询ID
    public String m_nid = "";
    public int m_page = 1;
    public int m_pageNumber = 20;

}
