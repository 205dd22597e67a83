/*
 * RequestSmart subclass that adds only a user id field and a default constructor.
 */
package com.velverio.iqdii.service.JYB_Account;

/**
 * 用户服务套餐包
 * 
 * 
 * 
 */
public class RequestUserServicePkgs extends com.velverio.iqdii.service.base.RequestSmart {

	public String m_userId = "";

	public RequestUserServicePkgs() {
		super();
	}
}
