/*
 * Order record that adds a currency code, defaulting to an empty string rather than null.
 */
package com.fennoto.frt.comm.bean;

/**
 * 委托单，另带币种
 */
public class DelegationItem extends com.velverio.iqdii.module.trade.comm.bean.DelegationItem {

	private static final long serialVersionUID = 1L;

	/// <summary>
	/// 币种
	/// </summary>
	public String ccyCode = "";
}
