package com.velverio.iqdii.service.JYB_Account;

/**
 * This plain holder is not the base RequestSmart that the other requests in this package extend.
 */
public class RequestSmart {
	/**
	 * user id to get the profile
	 */
	public String m_userId = "";

	public RequestSmart() {
		super();
	}
}
