/*
 * Returns the like outcome and the comment's updated like count.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.Response;

public class ResponseStockPraise extends Response {

	private static final long serialVersionUID = 1L;

	public int m_status = 0;	/** 结果（1表示成功 ，0表示已赞过） */
	public int m_likes = 0;	/** 该评论的赞数 */
}
