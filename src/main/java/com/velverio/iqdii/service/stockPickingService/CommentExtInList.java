/*
 * Extends the base comment record with id, like count, text, time, user and replied-to fields,
 * each starting as an empty string or zero.
 */
package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.newsService.CommentInList;

/**
 * 评论信息（扩展）
 */
public class CommentExtInList extends CommentInList {
	public String m_serialno = "";// 信息ID
	public int m_praise = 0;
	public String m_comment = ""; // 主评论内容
	public String m_ptime = ""; // 发布时间
	public String m_uid = ""; // 用户ID
	public String m_uid2 = ""; // 被回复评论用户ID
	public String m_mid2 = ""; // 被回复评论ID
	public String m_unm2 = ""; // 用户昵称
	public int m_hotspots = 0;
}
