package com.velverio.iqdii.service.newsService;

/**
 * One stock discussion post; its text fields start empty, not null.
 */
public class DiscussInList {
	
	// 帖子ID
	public String m_mid = "";
	// 用户ID
	public String m_uid = "";
	// 用户昵称
	public String m_unm = "";
	// 发帖时间
	public String m_time = "";
	// 帖子内容
	public String m_dstr = "";
	// 置顶标识
	public int m_essence = 0;

}
