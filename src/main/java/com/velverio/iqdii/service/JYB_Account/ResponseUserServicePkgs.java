/*
 * Service-package response with two int codes: m_pt defaults to 2 and m_pl to 1, and the comments
 * give their meanings.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

/**
 * 回复用户服务列表
 * 
 * 
 * 
 *         平台级别（1:普通、2：保证金）
 *         是否可以撤单（根据交易所状态，获取的是当前时间）加上闭市是不可撤单（返回，0:不可撤、1:可撤）
 *         是否可以下单（根据交易所状态，获取的是当前时间）（返回，0:不可下、1:可下）
 * 
 * 
 */
public class ResponseUserServicePkgs extends Response {
	private static final long serialVersionUID = 1L;
	public int m_pt = 2;
	public int m_pl = 1;  // 0 普通 1 保证金

}
