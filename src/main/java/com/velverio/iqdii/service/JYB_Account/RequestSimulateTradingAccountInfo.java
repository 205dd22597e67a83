/*
 * Adds one account id field and leaves serialization to the inherited RequestSmart.
 */
package com.velverio.iqdii.service.JYB_Account;

/**
 * 拉取指定模拟账户持仓信息
 * 
 * 
 * 22. 请求指定模拟账户持仓信息(temporary)
 */
public class RequestSimulateTradingAccountInfo extends com.velverio.iqdii.service.base.RequestSmart {

	public String m_accountId = "";
}
