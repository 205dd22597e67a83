/*
 * Comment list page: total count, current page starting at 1, and the extended comments on it.
 */
package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/***
 * 天天问评论列表查询 返回封装
 */
public class ResponseSubjectComments extends Response {
	public int m_total = 0; // 总条数
	public int m_page = 1; // 当前页数
	public Vector<CommentExtInList> m_comments = new Vector<CommentExtInList>();
}
