/*
 * Pairs a tag ID with its name, both empty strings by default.
 */
package com.velverio.iqdii.service.newsService;

public class ChannelTagInList {
	
	// 标签ID
	public String m_tid = "";
	// 标签名称
	public String m_title = "";

}
