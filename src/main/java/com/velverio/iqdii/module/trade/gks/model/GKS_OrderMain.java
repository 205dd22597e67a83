/*
 * Holds the list of GKS_OrderInfo orders, which starts empty, plus the inherited result and error
 * fields.
 */
package com.velverio.iqdii.module.trade.gks.model;

import java.util.ArrayList;

public class GKS_OrderMain extends GKS_BaseModel
{
	private static final long serialVersionUID = 1L;
	public ArrayList<GKS_OrderInfo> orderList = new ArrayList<GKS_OrderInfo>();
}
