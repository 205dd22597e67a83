package com.fennoto.frt.model;

/**
 * 费用信息（佣金查询 31069 的应答）
 */
public class FRT_ChargeInfo extends FRT_BaseModel {
	private static final long serialVersionUID = 1L;
	public String commission_rate;	// 佣金比率(%)
	public String min_commision;	// 最小佣金
	public String levy_rate;		// 征收率(%)
	public String trade_rate;		// 印花率
}
