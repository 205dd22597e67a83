/*
 * Wraps one DelegationItem so it can be passed around as a cancel-order event; the item may be
 * null and can be replaced through setItem.
 */
package com.velverio.iqdii.module.trade.jyb.model;

import com.velverio.iqdii.module.trade.comm.bean.DelegationItem;

public class CancelOrderEvent {
	DelegationItem item;

	public CancelOrderEvent(DelegationItem item) {
		super();

		this.item = item;
	}

	public DelegationItem getItem() {
		return item;
	}

	public void setItem(DelegationItem item) {
		this.item = item;
	}

}
