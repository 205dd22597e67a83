/*
 * User settings response: id, mobile number, user name and email, each with a 0-defaulted verified
 * flag, a 0/1 password-set flag, and three vectors that describe linked third-party accounts.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

public class ResponseUserSetting extends Response {

	public String m_userId = ""; // 用户id
	public String m_mobileNumber = ""; // 手机号
	public int m_mobileVerified = 0;
	public String m_userName = ""; // 用户名
	public int m_setedPassword = 0; // 0 not set, 1 seted
	public String m_email = "";
	public int m_emailVerified = 0;

	public Vector<Integer> m_thirdTypes = new Vector<Integer>();

	public Vector<String> m_thirdUserIds = new Vector<String>();

	public Vector<String> m_thirdUserNickNames = new Vector<String>();

}
