/*
 * Paged channel news request defaulting to page 1, 20 items and 30-character summaries; it adds no
 * toParams2 override.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

public class RequestChannelNews extends RequestSmart {

    // 专栏ID
    public String m_cid = "";
    // 第几页
    public int m_page = 1;
    // 每页的条数
    public int m_pageNumber = 20;
    // 返回的摘要字符长
    public int m_sumlen = 30;
    public String m_org = "";
    public String lastid = "";

}
