package com.velverio.iqdii.service.reportService;

import java.io.Serializable;

public class StockComment implements Serializable {

	public String m_uid = ""; /** 用户id */
	public String m_unm = ""; /** 昵称 */
	public String m_time = ""; /** 评论时间 */
	public String m_bid = ""; /** 头像 */
	public String m_mid = ""; /** 评论的 id */
	public int m_hotspots = 0; /** 是否为热点评论，1是，0不是 */
	/**
	 * mid2, uid2 and unm2 stay empty unless this comment replies to another.
	 */
	public String m_mid2 = ""; /** 被回复评论的id */
	public String m_uid2 = ""; /** 被回复评论的用户id */
	public String m_unm2 = ""; /** 被回复评论的昵称 */
	public int m_likes = 0; /** 评论赞的数 */
	public String m_dtype = "";
	public String m_dstr = ""; /** 评论的内容 */
	
	/**
	 * Cache field with an empty default, separate from m_time.
	 */
	public String mTimeCache = "";

}
