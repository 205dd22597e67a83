/*
 * Plain string fields for one entry in GKS_AccountMain's account list, plus the inherited result
 * and error text.
 */
package com.velverio.iqdii.module.trade.gks.model;

public class GKS_AccountInfo extends GKS_BaseModel
{
	public String accountId ;
	public String account_type ;
	public String branch_no ;
	public String client_rights ;
	public String restriction ;
}
