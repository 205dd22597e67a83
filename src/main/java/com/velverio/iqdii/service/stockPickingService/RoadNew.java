/*
 * One serializable road-show item: id, title, time, view and comment counts, source, summary and
 * image.
 */
package com.velverio.iqdii.service.stockPickingService;

import java.io.Serializable;

/**
 * 路演信息封装
 * */
public class RoadNew implements Serializable {
	public String m_nid = "";
	public String m_title = "";
	public String m_time = "";
	public int m_views = 0; // 浏览次数
	public int m_reviews = 0; // 评论总数
	public String m_source = "";
	public String m_summary = "";
	public String m_img = "";

}
