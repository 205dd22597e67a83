package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Request;

/**
 * 获取用户资料信息（昵称、联系方式等）
 * 
 * 
 * 
 */
public class RequestUserProfile extends Request {

	/**
	 * user id to get the profile
	 */
	public String m_userId = "";

	/**
	 * Built on Request; the user whose profile is wanted goes in m_userId.
	 */
	public RequestUserProfile() {
		super();
	}
}
