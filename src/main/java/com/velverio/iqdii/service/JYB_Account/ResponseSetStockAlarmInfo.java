/*
 * Adds only the m_chkCode string to the base Response.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

public class ResponseSetStockAlarmInfo extends Response {

	
	/**
	 * 标识码
	 */
	public String m_chkCode = "";
}
