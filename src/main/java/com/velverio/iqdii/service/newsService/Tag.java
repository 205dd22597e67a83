/*
 * Holds one tag as the m_tid and m_title strings, both empty by default.
 */
package com.velverio.iqdii.service.newsService;

public class Tag {

	public String m_tid = "";
	public String m_title = "";
}
