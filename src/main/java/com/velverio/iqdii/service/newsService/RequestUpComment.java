/*
 * Request holding m_nid and m_cid strings, both empty by default.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

public class RequestUpComment extends RequestSmart {

	public String m_nid = "";
	public String m_cid = "";
}
