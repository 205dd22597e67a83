/*
 * Fixed header labels for the position list: four main column titles, and the first three of them
 * each have a sub-title.
 */
package com.velverio.iqdii.module.trade.comm.bean;

public class StockPositionTitle {
	public String title_column1="名称";
	public String title_sub_column1="市值";
	public String title_column2="现价";
	public String title_sub_column2="成本";
	public String title_column3="持仓";
	public String title_sub_column3="可用";
	public String title_column4="浮盈(%)";
}
