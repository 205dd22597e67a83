/*
 * Formats and combines numeric strings for trade screens with BigDecimal, so decimal text is
 * rounded exactly. Parse failures are absorbed: formatting returns the input unchanged, arithmetic
 * treats bad operands as zero, and the get methods fall back to a caller-supplied default through
 * NumberUtil.
 */
package com.velverio.iqdii.module.trade.comm.util;

import com.velverio.iqdii.module.trade.util.NumberUtil;

import java.math.BigDecimal;

/**
 * 交易界面上数字字符串的处理
 */
public class StringHelper {

	/**
	 * 截断（不四舍五入）到 digit 位小数，不足补0；不是数字时原样返回
	 */
	public static String cutDecimal(String s, int digit) {
		return scale(s, digit, BigDecimal.ROUND_DOWN);
	}

	/**
	 * 四舍五入到 digit 位小数，不足补0；不是数字时原样返回
	 */
	public static String keepDecimal(String s, int digit) {
		return scale(s, digit, BigDecimal.ROUND_HALF_UP);
	}

	private static String scale(String s, int digit, int roundingMode) {
		try {
			// Surrounding spaces are trimmed first. cutDecimal("1.239", 2) gives 1.23,
			// keepDecimal("1.235", 2) gives 1.24, and "1.5" with digit 3 gives 1.500.
			return new BigDecimal(s.trim()).setScale(digit, roundingMode).toPlainString();
		} catch (Exception e) {
			// A null input reaches this point through the trim call and comes back as an empty
			// string.
			return s == null ? "" : s;
		}
	}

	/**
	 * 去掉小数部分
	 */
	public static String cutInteger(String s) {
		if (s == null) {
			return "";
		}
		int index = s.indexOf('.');
		// This is a plain text cut at the first dot with no number check, so "12.9" gives 12
		// without rounding.
		return index < 0 ? s : s.substring(0, index);
	}

	/**
	 * 委托价格显示为3位小数
	 */
	public static String formatPrice(String price) {
		return keepDecimal(price, 3);
	}

	public static String decimalFormat(double d, int digit) {
		return NumberUtil.decimalFormat(d, digit);
	}

	public static String decimalFormatNoGrouping(double d, int digit) {
		// BigDecimal.valueOf goes through the double's shortest decimal text, so 0.1 is rounded as
		// 0.1 and not as its binary expansion.
		return BigDecimal.valueOf(d).setScale(digit, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static String decimalFormatNoGrouping(float f, int digit) {
		// The float is printed at float precision first, so 1.1f is rounded from the text 1.1.
		return keepDecimal(String.valueOf(f), digit);
	}

	public static String deleteStartChar(String s, char c) {
		int i = 0;
		// The loop stops one short of the end, so at least one character always survives: "000"
		// with '0' gives "0", and "0012" gives "12".
		while (i < s.length() - 1 && s.charAt(i) == c) {
			i++;
		}
		return s.substring(i);
	}

	public static String add(String a, String b) {
		// A null or unparseable operand counts as zero, so add("1.5", "x") gives 1.5.
		return toDecimal(a).add(toDecimal(b)).toPlainString();
	}

	public static String multiply(String a, String b) {
		return toDecimal(a).multiply(toDecimal(b)).toPlainString();
	}

	private static BigDecimal toDecimal(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (Exception e) {
			return BigDecimal.ZERO;
		}
	}

	public static double getDouble(String s, double def) {
		return NumberUtil.getDouble(s, def);
	}

	public static float getFloat(String s, float def) {
		return (float) NumberUtil.getDouble(s, def);
	}

	public static int getInt(String s, int def) {
		// The long result is narrowed by a cast, which keeps only its low 32 bits.
		return (int) NumberUtil.getLong(s, def, 10);
	}

	public static long getLong(String s, long def, int radix) {
		return NumberUtil.getLong(s, def, radix);
	}

	/**
	 * 是否为非负的数字串，如 "123"、"123.45"
	 */
	public static boolean isAllNum(String s) {
		// A dot needs digits on both sides, so "12.", ".5", "-1" and "" all fail.
		return s != null && s.matches("\\d+(\\.\\d+)?");
	}
}
