/*
 * Holds m_nid, m_cid and the m_ups count, which starts at 0.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

public class ResponseUpComment extends Response {

	private static final long serialVersionUID = 1L;

	public String m_nid = "";
	public String m_cid = "";
	public int m_ups = 0;
}
