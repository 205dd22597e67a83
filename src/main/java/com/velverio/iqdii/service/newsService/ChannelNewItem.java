package com.velverio.iqdii.service.newsService;

/**
 * Every field defaults to an empty string, including the click count.
 */
public class ChannelNewItem {
	
	// 专栏ID
	public String m_cid = "";
	// 咨询标题
	public String m_title = "";
	// 咨询来源
	public String m_source = "";
	// 时间
	public String m_time = "";
	// 点击数
	public String m_views = "";
	// 配图
	public String m_img = "";
	public String m_url = "";

}
