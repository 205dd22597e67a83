/*
 * Carries the maxBuy and maxSell limit strings on top of the inherited result and error fields.
 */
package com.velverio.iqdii.module.trade.gks.model;

public class GKS_PowerInfo extends GKS_BaseModel
{
	public String maxBuy ;		// 最大可买股数
	public String maxSell ;		// 最大可卖股数
}
