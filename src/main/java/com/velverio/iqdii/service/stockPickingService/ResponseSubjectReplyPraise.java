/*
 * Like result: the new like count and whether another like is allowed.
 */
package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.base.Response;

/**
 * 天天问及评论回复点赞 返回封装
 */
public class ResponseSubjectReplyPraise extends Response {
	public int m_likes = 0; //点赞总数
	public int m_status = 0; // 1表示天天问可以点赞，0表示已被点赞，不能再次点赞

}
