/*
 * Mutable holder for one delegated order's fields, all kept as strings with no parsing or checks.
 */
package com.velverio.iqdii.module.trade.ghs.ui.bean;

public class GHS_DelegationItem {
	public String secu_code;
	public String secu_name;
	public String qty;
	public String price;
	public String matched_qty;
	public String dcl_flag;
	public String dtr_date;
	public String trd_id;
}
