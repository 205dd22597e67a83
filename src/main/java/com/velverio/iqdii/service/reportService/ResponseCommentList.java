/*
 * Holds one page of a stock's comments, with paging counters and popularity.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

public class ResponseCommentList extends Response {

	private static final long serialVersionUID = 1L;

	public final static int FIRST_PAGE = 0;	/** 第一页 */

	public String m_code = "";	/** 代码 */
	/**
	 * Starts at 1 even though FIRST_PAGE is 0, so callers must set it for the first page.
	 */
	public int m_page = 1; /** 页码， 0为首页 */
	public int m_total = 0; /** 评论总数 */
	public int m_online = 0; /** 人气 */
	/**
	 * The default of 1 marks the list as fully loaded until a response says otherwise.
	 */
	public int m_more = 1; /** 0表示还有更多，1表示已经你取完所有数据 */

	public Vector<StockComment> m_list = new Vector<StockComment>(); /** 单个评论的列表 */

}
