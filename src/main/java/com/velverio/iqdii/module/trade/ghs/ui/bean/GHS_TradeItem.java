/*
 * Mutable holder for one matched trade's fields, all stored as unparsed strings.
 */
package com.velverio.iqdii.module.trade.ghs.ui.bean;

public class GHS_TradeItem {

	public String secu_code;
	public String secu_name;
	public String matched_qty;
	public String matched_price;
	public String trd_id;
	public String dtr_date;

}
