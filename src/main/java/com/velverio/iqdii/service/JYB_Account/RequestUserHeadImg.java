package com.velverio.iqdii.service.JYB_Account;

/**
 * 获取用户头像
 * 
 * 
 */
public class RequestUserHeadImg extends com.velverio.iqdii.service.base.RequestSmart {
	
	/**
	 * 指定的宽
	 */
	public int m_width = 20;
	
	/**
	 * 指定的高
	 */
	public int m_height = 20;
}
