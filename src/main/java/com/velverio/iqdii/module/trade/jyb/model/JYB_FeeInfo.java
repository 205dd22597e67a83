package com.velverio.iqdii.module.trade.jyb.model;

/**
 *name:费用详情
 */
public class JYB_FeeInfo {
	
	/**
	 * Each fee is a raw string and stays null when the source omits it.
	 */
	public String TSL;//交易系统
	public String TF;//关税
	public String LR;//交易征费
	public String CR;//佣金
	public String SR;//印花税
	public String SS;//股票结算费
	public String MC;//月结费用
	public String TS;//印花收费
	public String XSS;//股票结算费
	public String MSS;//月度结算费

}
