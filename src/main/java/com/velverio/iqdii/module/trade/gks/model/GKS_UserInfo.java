/*
 * Holds the login response fields as strings, on top of the inherited result and error text.
 */
package com.velverio.iqdii.module.trade.gks.model;

/**
 * 登录-model
 */
public class GKS_UserInfo extends GKS_BaseModel
{
	public String defaultAccount ;
	public String clientName ;
	public String clientRights ;
	public String lastLogin ;
	public String stationId ;
	public String branchNO ;
	public String accountType ;
	public String marketAccount ;		// 交易市场账户，如HKD
	public String marketAccountType ;		// 交易市场账户类型，如H
	
	/**
	 * The output includes the inherited result and errMsg as well as every field declared here, so
	 * printing it shows the whole login response.
	 */
	@Override
	public String toString()
	{
		return "UserInfo [defaultAccount=" + defaultAccount + ", clientName=" + clientName + ", clientRights=" + clientRights + ", lastLogin=" + lastLogin + ", stationId=" + stationId + ", branchNO=" + branchNO + ", accountType=" + accountType + ", result=" + result + ", errMsg=" + errMsg + ", marketAccount=" + marketAccount + ", marketAccountType=" + marketAccountType + "]";
	}
}
