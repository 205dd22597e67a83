/*
 * Pairs a price type code with its display name, both set by the constructor.
 */
package com.velverio.iqdii.module.trade.comm.bean;

public class PriceTypeItem {
	public String priceTypeCode;		//价格属性代码
	public String priceTypeName;		//价格属性名称
	
	public PriceTypeItem(String priceTypeCode, String priceTypeName) {
		this.priceTypeCode = priceTypeCode;
		this.priceTypeName = priceTypeName;
	}
}
