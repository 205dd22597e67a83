/*
 * Profile response holding the nickname; reinit resets the base state first and then blanks the
 * nickname so the object can be reused.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

/**
 * 回复用户资料信息
 * 
 * 
 * 
 */
public class ResponseUserProfile extends Response {

	/**
	 * user nick name
	 */
	public String m_userNickName = "";

	public void reinit() {
		super.reinit();
		m_userNickName = "";
	}
}
