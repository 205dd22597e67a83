/*
 * Adds the returned order id to the inherited result and error fields.
 */
package com.velverio.iqdii.module.trade.gks.model;

/**
 * 下单结果-model
 */
public class GKS_OrderResult extends GKS_BaseModel
{
	public String orderId ;
	
}
