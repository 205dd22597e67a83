/*
 * Plain Request carrying a user id, with no toParams override of its own.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Request;

/**
 * 获取用户类型
 */
public class RequestUserIdType extends Request
{
	
	/**
	 * 指定UserId
	 */
	public String m_userId = "";

	public RequestUserIdType()
	{
		super();
	}
}
