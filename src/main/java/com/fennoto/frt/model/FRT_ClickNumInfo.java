/*
 * Quote usage answer: count used and total count, both as text.
 */
package com.fennoto.frt.model;

/**
 * 报价次数
 */
public class FRT_ClickNumInfo extends FRT_BaseModel {
	private static final long serialVersionUID = 1L;
	public String click;	// 已用次数
	public String count;	// 总次数
}
