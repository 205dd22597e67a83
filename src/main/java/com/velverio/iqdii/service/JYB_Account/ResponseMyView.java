package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * 请求我的观点
 *
 */
public class ResponseMyView extends Response {
	/**
	 * 我的观点当前页码（首页为1，依次递增）
	 */
	public int m_page = 1;
	/**
	 * 我的观点总数
	 */
	public int m_total_num = 1;
	
	
	/**
	 * 是否有更多页的点评(0:无 、1:有)
	 */
	public int m_more;
	//观点
	Vector<MyViewsBean> m_views = new Vector<MyViewsBean>();
}
