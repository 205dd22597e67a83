/*
 * Serializable news list entry; Strings default to empty and counts to 0.
 */
package com.velverio.iqdii.service.newsService;

import java.io.Serializable;

public class NewsInList implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored or passed instances readable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 4536352121029448745L;

	// 咨询ID
	public String m_nid = "";
	// 咨询标题
	public String m_title = "";
	// 发布时间
	public String m_time = "";
	// 点击数
	public int m_views = 0;
	// 评论数
	public int m_reviews = 0;
	// 咨询来源
	public String m_source = "";
	// 咨询简介
	public String m_summary = "";
	// 咨询图片
	public String m_img = "";
	
	public String m_FromType = "";

}
