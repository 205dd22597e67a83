package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

/**
 * 回复用户
 * 
 * 
 * 
 */
public class ResponseUserHeadImg extends Response {

	/**
	 * 文件名
	 */
	public String m_filename = "";

}
