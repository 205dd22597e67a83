/*
 * Serializable price fields shared by stock and index snapshots. All fields are public and
 * mutable: accuracy starts at 3 and the rest at zero.
 */
package com.velverio.iqdii.module.markets.teletext;

import java.io.Serializable;

/**
 * 个股和指数快照共有的行情字段
 */
public class BasePriceModel implements Serializable {

	/**
	 * A fixed UID lets serialized instances still be read after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	public int accuracy = 3;            // 价格小数位数
	public float nominalPrice;          // 现价
	public float prvClosePrice;         // 昨收价
	public float openPrice;             // 开盘价
	public float highPrice;             // 最高价
	public float lowPrice;              // 最低价
	public double share;                // 成交量
	public double turnover;             // 成交额

}
