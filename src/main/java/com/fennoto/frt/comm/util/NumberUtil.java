/*
 * Adds HALF_UP decimal formatting and radix-aware integer parsing to the shared number helpers.
 */
package com.fennoto.frt.comm.util;

/**
 * 与交易模块共用字节及数字工具（大端序），另加带进制的 getInt；decimalFormat 不分组，结果还要参与计算
 */
public class NumberUtil extends com.velverio.iqdii.module.trade.util.NumberUtil {

	public static String decimalFormat(double d, int digit) {
		// valueOf goes through the double's shortest text, so 2.345 with 2 digits gives "2.35".
		return java.math.BigDecimal.valueOf(d).setScale(digit, java.math.RoundingMode.HALF_UP).toPlainString();
	}

	public static int getInt(String s, int def, int radix) {
		try {
			// Null, blank or bad input falls back to def; "ff" in radix 16 gives 255.
			return Integer.parseInt(s.trim(), radix);
		} catch (Exception e) {
			return def;
		}
	}
}
