/*
 * Pairs an account type code with its display name, both set once by the constructor.
 */
package com.velverio.iqdii.module.trade.comm.bean;

public class AccountTypeItem {
	public String accountTypeCode;		//账户类型代码
	public String accountTypeName;		//账户类型名称
	
	public AccountTypeItem(String accountTypeCode, String accountTypeName) {
		this.accountTypeCode = accountTypeCode;
		this.accountTypeName = accountTypeName;
	}
}
