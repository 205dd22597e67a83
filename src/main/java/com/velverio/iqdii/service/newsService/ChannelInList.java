/*
 * Serializable channel list entry whose String fields start as empty strings rather than null, and
 * whose type starts at 1.
 */
package com.velverio.iqdii.service.newsService;

import java.io.Serializable;

public class ChannelInList implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// 专栏id
	public String m_cid = "";
	// 专栏名称
	public String m_title = "";
	// 专栏logo
	public String m_img = "";

	// 专栏最新咨询
	public String m_NewsTitle = "";
	public int m_type = 1;
	public String m_keywords = "";

}
