/*
 * Has the same fields as ResponsePostComment: m_cid and m_time, both empty by default.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

public class ResponseReplyComment extends Response {

	public String m_cid = "";
	public String m_time = "";
}
