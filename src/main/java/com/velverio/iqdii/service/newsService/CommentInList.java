package com.velverio.iqdii.service.newsService;

/**
 * 咨询评论实体
 */
public class CommentInList {
	
	// 评论ID
	public String m_cid = "";
	// 用户ID
	public String m_uid = "";
	// 用户昵称
	public String m_unm = "";
	// 评论时间
	public String m_time = "";
	// 点赞数
	public int m_ups = 0;
	// 评论内容
	public String m_cstr = "";

}
