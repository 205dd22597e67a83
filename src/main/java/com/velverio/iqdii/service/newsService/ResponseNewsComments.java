/*
 * Holds one page of CommentInList entries for m_nid, with a title, page 1 and a total count that
 * defaults to 150.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

public class ResponseNewsComments extends Response {

	public String m_nid = "";
	public String m_title = "";
	public int m_totalNum = 150;
	public int m_page = 1;
	public Vector<CommentInList> m_comments = new Vector<CommentInList>();
}
