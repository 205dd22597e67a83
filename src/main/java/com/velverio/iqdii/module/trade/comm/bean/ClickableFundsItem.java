/*
 * Funds row that carries an icon resource id and a click listener; its inherited title and value
 * are empty strings.
 */
package com.velverio.iqdii.module.trade.comm.bean;

import android.view.View;

public class ClickableFundsItem extends FundsItem {

	public ClickableFundsItem(int iconId, View.OnClickListener listener) {
		super("", "");
		this.listener = listener;
		this.iconId = iconId;
	}
	public int iconId;
	public View.OnClickListener listener;
}
