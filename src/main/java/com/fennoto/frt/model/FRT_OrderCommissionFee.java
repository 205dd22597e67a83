/*
 * Order fee answer carrying the total fee as text.
 */
package com.fennoto.frt.model;

/**
 * 委托的总费用
 */
public class FRT_OrderCommissionFee extends FRT_BaseModel {
	private static final long serialVersionUID = 1L;
	public String total_fee;
}
