/*
 * Returns the time and id of a newly posted reply.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.Response;

public class ResponseComment extends Response {

	private static final long serialVersionUID = 1L;
	
	public String m_time = ""; /** 回复时间 */
	public String m_mid = ""; /** 回复的 mid */

}
