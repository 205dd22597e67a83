/*
 * Holds one channel entry as the m_cid, m_name and m_type strings, each empty by default.
 */
package com.velverio.iqdii.service.newsService;

public class SubscibeChannelItem {

	public String m_cid = "";
	public String m_name = "";
	public String m_type = "";
}
