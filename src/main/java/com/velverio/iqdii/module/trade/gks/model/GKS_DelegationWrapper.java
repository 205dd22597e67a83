/*
 * Holds one GKS_OrderMain, which starts as a non-null empty instance.
 */
package com.velverio.iqdii.module.trade.gks.model;

public class GKS_DelegationWrapper {
	public GKS_OrderMain orderMain = new GKS_OrderMain();
}
