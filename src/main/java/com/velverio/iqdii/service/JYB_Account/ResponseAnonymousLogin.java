/*
 * Anonymous-login response whose reinit resets the base state and then empties the session, so the
 * object can be reused.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

/**
 * anonymous login
 * 
 * 
 */
public class ResponseAnonymousLogin extends Response {

	/**
	 * session
	 */
	public String m_session = "";

	public void reinit() {
		super.reinit();
		m_session = "";
	}

}
