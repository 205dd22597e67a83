/*
 * Computes quote figures: the change from the previous close, the change as text, the tick size
 * one step below or above a price from the Hong Kong spread table, and the bid ratio from the
 * order book. All methods are static and keep no state. The two spread lookups read the parallel
 * SPREAD_TOP and SPREAD arrays.
 */
package com.velverio.iqdii.module.markets.teletext;

/**
 * 行情计算：升跌额，升跌幅，港股价位表的价差，委比
 */
public class BizCalculator {

	/**
	 * 港股价位表：价格区间的上限和该区间的最小价位
	 */
	private static final double[] SPREAD_TOP = {0.25, 0.5, 10, 20, 100, 200, 500, 1000, 2000, 5000, 9995};
	/**
	 * SPREAD[i] is the tick for prices up to SPREAD_TOP[i], so the two arrays must keep the same
	 * length and order.
	 */
	private static final double[] SPREAD = {0.001, 0.005, 0.01, 0.02, 0.05, 0.1, 0.2, 0.5, 1, 2, 5};

	public static double getUpDown(double price, double prvClosePrice) {
		return TeletextUtil.sub(price, prvClosePrice);
	}

	public static String getUpDownExtentString(double price, double prvClosePrice, int len) {
		return TeletextUtil.getDataExtent(price, prvClosePrice, len);
	}

	/**
	 * 低一个价位的价差：价格所在区间（上限含）的价位
	 */
	public static double getPriceDownDiff(double price) {
		// Example: 10 sits on a band top and counts as inside band 2, so the step down is 0.01.
		// Prices above 9995 fall through to the last step, 5.
		for (int i = 0; i < SPREAD_TOP.length; i++) {
			if (price <= SPREAD_TOP[i]) {
				return SPREAD[i];
			}
		}
		return SPREAD[SPREAD.length - 1];
	}

	/**
	 * 高一个价位的价差：价格所在区间（上限不含）的价位
	 */
	public static double getPriceUpDiff(double price) {
		// The strict comparison moves a price on a band top into the next band: 10 gives a step up
		// of 0.02, while the step down gives 0.01.
		for (int i = 0; i < SPREAD_TOP.length; i++) {
			if (price < SPREAD_TOP[i]) {
				return SPREAD[i];
			}
		}
		return SPREAD[SPREAD.length - 1];
	}

	/**
	 * 委比：买盘量 / (买盘量 + 卖盘量)，十档或五档；没有挂盘时返回 -1
	 */
	public static double getCommissionRatio_10(StockPriceChildren c, boolean isTenPrice) {
		double buy = c.buyVolume + c.buyVolume2 + c.buyVolume3 + c.buyVolume4 + c.buyVolume5;
		double sell = c.sellVolume + c.sellVolume2 + c.sellVolume3 + c.sellVolume4 + c.sellVolume5;
		if (isTenPrice) {
			buy += c.buyVolume6 + c.buyVolume7 + c.buyVolume8 + c.buyVolume9 + c.buyVolume10;
			sell += c.sellVolume6 + c.sellVolume7 + c.sellVolume8 + c.sellVolume9 + c.sellVolume10;
		}
		// This avoids dividing by zero when neither side has volume. Example: buy 300 and sell 100
		// gives 300 / 400 = 0.75.
		if (buy + sell <= 0) {
			return -1;
		}
		return buy / (buy + sell);
	}
}
