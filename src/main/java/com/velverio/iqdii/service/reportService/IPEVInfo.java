/*
 * Holds a price and a volume as strings; both start null.
 */
package com.velverio.iqdii.service.reportService;

public class IPEVInfo {
	//价格
	public String price;
	//成交量
	public String volume;
}
