/*
 * Holds the m_cid and m_time strings, both empty by default.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

public class ResponsePostComment extends Response {

	public String m_cid = "";
	public String m_time = "";

}
