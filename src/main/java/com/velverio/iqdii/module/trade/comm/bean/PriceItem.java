/*
 * Holds one price-level row as display strings, each defaulting to empty so that an unfilled row
 * shows blank.
 */
package com.velverio.iqdii.module.trade.comm.bean;

public class PriceItem {
	public String title = "";		//买一、卖一……
	public String price = "";		//价格
	public String number = "";		//数量

	public PriceItem() {
	}

	public PriceItem(String title, String price, String number) {
		this.title = title;
		this.price = price;
		this.number = number;
	}
}
