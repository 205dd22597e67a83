/*
 * Interprets the inherited m_result: 0 means an anonymous session, 1 a named user, and any other
 * value an invalid session.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

public class ResponseVerifySession extends Response {

	public boolean isValidSession() {
		return (m_result == 0 || m_result == 1);
	}

	public boolean isAnonymous() {
		return (m_result == 0);
	}

	public boolean isNameUser() {
		return (m_result == 1);
	}
}
