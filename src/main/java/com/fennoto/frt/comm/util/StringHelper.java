/*
 * Adds string-based subtraction and division on BigDecimal, plus quote size formatting.
 */
package com.fennoto.frt.comm.util;

import com.velverio.iqdii.util.JNumber;

import java.math.BigDecimal;

/**
 * 与交易模块共用字符串数字工具，另加减、除及报价数量格式化
 */
public class StringHelper extends com.velverio.iqdii.module.trade.comm.util.StringHelper {

	public static String sub(String a, String b) {
		return toDecimal(a).subtract(toDecimal(b)).toPlainString();
	}

	/**
	 * 除数为0时返回"0"
	 */
	public static String divide(String a, String b, int scale) {
		BigDecimal divisor = toDecimal(b);
		if (divisor.signum() == 0) {
			return "0";
		}
		// For example, divide("1", "3", 2) gives "0.33", and HALF_UP rounds 2/3 to "0.67".
		return toDecimal(a).divide(divisor, scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 买卖盘数量带单位显示（K、M 换算为万、亿等）
	 */
	public static String formatQueryPriceNum(String num, String stockCode) {
		return JNumber.changeUnit(stockCode, num);
	}

	private static BigDecimal toDecimal(String s) {
		try {
			// Null or unparsable text counts as zero, so sub("5", "x") gives "5".
			return new BigDecimal(s.trim());
		} catch (Exception e) {
			return BigDecimal.ZERO;
		}
	}
}
