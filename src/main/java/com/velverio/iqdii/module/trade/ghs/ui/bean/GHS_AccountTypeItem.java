/*
 * Holds one selectable account option as a code and a display name, and defaults to the funding
 * account when built without arguments.
 */
package com.velverio.iqdii.module.trade.ghs.ui.bean;

public class GHS_AccountTypeItem {
	public String accountName = "资金账户";
	public String accountCode = "2"; // 2 为资金账户

	public GHS_AccountTypeItem() {

	}

	public GHS_AccountTypeItem(String accountCode, String accountName) {
		this.accountName = accountName;
		this.accountCode = accountCode;
	}
}
