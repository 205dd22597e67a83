/*
 * Serializable record of one saved news item: a boolean showtitle flag that starts false, a month
 * marker, and news text fields such as title, source, summary and image that all start as empty
 * strings.
 */
package com.velverio.iqdii.service.JYB_Account;

import java.io.Serializable;

public class FavoriteNews implements Serializable
{
	public boolean showtitle = false;
	public String m_mouth = "";        // 用来标示月份
	public String m_nid = "";         /*** 第三方新闻 id ***/
	public String m_title = "";       /*** 新闻标题 ***/
	public String m_time = "";        /*** 新闻时间 ***/
	public String m_views = "";       /*** 收藏的新闻区分浏览和评论 ***/
	public String m_reviews = "";     /*** 评论 ***/
	public String m_source = "";     /*** 来源 ***/
	public String m_summary = "";     /*** 新闻描述 ***/
	public String m_img = "";         /*** 新闻主图 ***/
}
