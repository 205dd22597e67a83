/*
 * Turns prices into display strings, with the number of decimals chosen by the market that
 * ReportBase reports for the code. It also classifies symbols by the digits after their first
 * character. Every formatter applies its pattern to the one shared DecimalFormat right before
 * formatting, so each relies on setting its own pattern first. NaN input gives "NaN".
 */
package com.velverio.iqdii.util;

import com.velverio.iqdii.service.reportService.ReportBase;

import java.text.DecimalFormat;

public class PriceFormat {
	private static DecimalFormat df = new DecimalFormat();

	public static String formatPrice(String code, float data) {
		String result = "NaN";
		// Markets are tested in this order and the first match wins; an unmatched code falls back
		// to the plain float text.
		if (ReportBase.isSH(code)) {
			result = formatSH(data);
		} else if (ReportBase.isHK(code)) {
			result = formatHK(data);
		} else if (ReportBase.isUS(code)) {
			result = formatUS(data);
		} else if (ReportBase.isGF(code)) {
			result = formatGF(data);
		} else if (ReportBase.isSZ(code)) {
			result = formatSZ(data);
		} else {
			result = String.valueOf(data);
		}
		return result;
	}

	public static String formatSH(float data) {
		String result = "NaN";
		if (Float.isNaN(data)) {
			result = "NaN";
		} else {
			df.applyPattern("0.00");
			result = df.format(data);
		}
		return result;
	}

	public static String formatHK(float data) {
		String result = "NaN";
		if (Float.isNaN(data)) {
			result = "NaN";
		} else {
			// number of decimals follows the last non-zero digit among the first four
			long lData = (long) (data * 10000.0F + 0.5);
			int nVal4 = (int) (lData % 10);
			int nVal3 = (int) (lData / 10 % 10);
			int nVal2 = (int) (lData / 100 % 10);
			int nVal1 = (int) (lData / 1000 % 10);
			if (nVal4 > 0) {
				df.applyPattern("0.0000");
			} else if (nVal3 > 0) {
				df.applyPattern("0.000");
			} else if (nVal2 > 0) {
				df.applyPattern("0.00");
			} else if (nVal1 > 0) {
				df.applyPattern("0.0");
			} else {
				df.applyPattern("0");
			}
			result = df.format(data);
		}
		return result;
	}

	public static String formatGF(float data) {
		String result = "NaN";
		if (Float.isNaN(data)) {
			result = "NaN";
		} else {

			// Values below 1, including negatives, get four decimals, e.g. 0.5 gives "0.5000";
			// others get two, e.g. 12.3 gives "12.30".
			if (data < 1) {
				df.applyPattern("0.0000");
			} else {
				df.applyPattern("0.00");
			}
			result = df.format(data);
		}
		return result;
	}

	public static String formatUS(float data) {
		String result = "NaN";
		if (Float.isNaN(data)) {
			result = "NaN";
		} else {
			if (data < 1) {
				df.applyPattern("0.0000");
			} else {
				df.applyPattern("0.00");
			}
			result = df.format(data);
		}
		return result;
	}
	
	public static String formatSZ(float data) {
		String result = "NaN";
		if (Float.isNaN(data)) {
			result = "NaN";
		} else {
			df.applyPattern("0.00");
			result = df.format(data);
		}
		return result;
	}
	
	public static boolean isBStock(String symbo) {
		boolean isBstock = false;
		// The length check keeps substring(1, 4) in range; null or shorter symbols always give
		// false.
		if (symbo != null && symbo.length() >= 4) {
			if (ReportBase.isSZ(symbo)
					&& symbo.substring(1, 4).equals("200")) {
				isBstock = true;
			}
			if (ReportBase.isSH(symbo)
					&& symbo.substring(1, 2).equals("9")) {
				isBstock = true;
			}
		}
		return isBstock;
	}
	
	public static boolean isAStock(String symbo) {
		boolean isAstock = false;
		if (symbo != null && symbo.length() >= 4) {
			// "00" also covers the "002" prefix, so every symbol isMiddleSmall accepts is accepted
			// here too.
			if (ReportBase.isSZ(symbo)
					&& (symbo.substring(1, 3).equals("00") || symbo
							.substring(1, 4).equals("300"))) {
				isAstock = true;
			}
			if (ReportBase.isSH(symbo)
					&& symbo.substring(1, 2).equals("6")) {
				isAstock = true;
			}
		}
		return isAstock;
	}
	
	/**
	 * Checks the digits from the second character on: "002" here and "300" for isChuangYe, both
	 * only for codes ReportBase counts as SZ.
	 */
	public static boolean isMiddleSmall(String symbo) {
		boolean isSmall = false;
		if (symbo != null && symbo.length() >= 4) {
			if (ReportBase.isSZ(symbo)
					&& symbo.substring(1, 4).equals("002")) {
				isSmall = true;
			}
		}
		return isSmall;
	}
	
	public static boolean isChuangYe(String symbo) {
		boolean isChuang = false;
		if (symbo != null && symbo.length() >= 4) {
			if (ReportBase.isSZ(symbo)
					&& symbo.substring(1, 4).equals("300")) {
				isChuang = true;
			}
		}
		return isChuang;
	}

}
