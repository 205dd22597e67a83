/*
 * Rounds to one decimal place as text, with ties rounded away from zero: 2.45 gives "2.5" and
 * -2.45 gives "-2.5".
 */
package com.velverio.iqdii.view.chart.margin.utils;

import java.math.BigDecimal;

public class FormatString {

	/**
	 * 保留一位小数（四舍五入）
	 */
	public static String keep1AfterPoint(BigDecimal bd) {
		return bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
	}
}
