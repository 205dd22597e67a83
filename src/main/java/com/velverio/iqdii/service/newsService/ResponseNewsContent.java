/*
 * Holds m_nid with its title, its content text and its Tag list, all empty by default.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

public class ResponseNewsContent extends Response {

	public String m_nid = "";
	public String m_title = "";
	public String m_content = "";
	public Vector<Tag> m_tags = new Vector<Tag>();

}
