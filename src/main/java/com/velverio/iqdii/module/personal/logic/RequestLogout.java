/*
 * Logout request: adds a type and a user ID to the base Request.
 */
package com.velverio.iqdii.module.personal.logic;

import com.velverio.iqdii.service.base.Request;

public class RequestLogout extends Request{
	public String type;
	public String userID;
}
