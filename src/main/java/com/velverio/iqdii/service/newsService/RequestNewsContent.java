/*
 * Names one news item; extends the base Request, not RequestSmart.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Request;

public class RequestNewsContent extends Request {

    // 咨询ID
    public String m_nid = "";

}
