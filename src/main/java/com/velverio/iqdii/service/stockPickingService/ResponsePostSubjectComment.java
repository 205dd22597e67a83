/*
 * Result of posting a comment: its publish time and new comment id.
 */
package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.base.Response;

/**
 * 发表话题评论后返回封装
 * */
public class ResponsePostSubjectComment extends Response {
	public String m_time = ""; // 发表时间
	public String m_mid = ""; // 发表的评论ID

}
