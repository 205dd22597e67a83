/*
 * One labelled funds entry; the value is a CharSequence, so it can carry styled text.
 */
package com.velverio.iqdii.module.trade.comm.bean;

public class FundsItem {
	public String title;
	public CharSequence styledValue;

	public FundsItem(String title, CharSequence styledValue) {
		this.title = title;
		this.styledValue = styledValue;
	}

}
