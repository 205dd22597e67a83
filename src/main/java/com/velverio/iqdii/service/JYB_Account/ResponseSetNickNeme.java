/*
 * Nickname-change response; m_result defaults to 1, which is success under the codes listed below.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

public class ResponseSetNickNeme extends Response {
	// 0 失败
	// 1 成功
	// 2 有重名
	public int m_result = 1;
	
	/**
	 * 其它原因
	 */
	public String m_msg = "";

}
