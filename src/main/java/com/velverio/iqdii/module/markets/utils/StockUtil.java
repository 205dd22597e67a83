/*
 * Turns raw market numbers into short display strings with ten-thousand and hundred-million unit
 * characters, and converts between market-prefixed stock codes, market codes and currencies. A
 * prefixed code carries its market as its first character, compared against ReportBase constants.
 * getStockCode and getStockCode2 strip that character with getStockCodeNoPrefix and then read it
 * to choose a suffix or currency. Each startStockDetailActivity overload leads to the ItemBaseInfo
 * one, which hands off to StockMainActivity. NaN input formats as "--".
 */
package com.velverio.iqdii.module.markets.utils;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.module.markets.activity.StockMainActivity;
import com.velverio.iqdii.module.trade.comm.util.StockCodeUtil;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ReportBase;

import java.text.DecimalFormat;
import java.util.Vector;

public class StockUtil {
	private static DecimalFormat sdf = new DecimalFormat();

	public static String getPrice(float price) {
		// For example, 12.5f gives "12.5", and NaN gives "--".
		return Float.isNaN(price) ? "--" : String.valueOf(price);
	}

	static final private int HUNDRED_MILLION = 100000000;
	static final private int TEN_THOUSAND = 10000;
	
	/**
	 * Input that is null or fails to parse is caught and yields "--". For example, "123456" gives
	 * 12.3456 ten-thousands, formatted "12.35" plus the unit.
	 */
	public static String formatValueWithUnit(String value) {
		String s = "--";
		try {
			Double l_value = Double.parseDouble(value);
			s = formatValueWithUnit(l_value);
		} catch (Exception e) {
			
		}
		return s;
	}

	/**
	 * The unit thresholds are strict. Exactly 100000000 gives valueY = 1, which fails the first
	 * check, so it becomes 10000 ten-thousands formatted "10000" with that unit. Values of 100
	 * units or more drop their decimals. Negative values never pass either check, so they come out
	 * unscaled with two decimals.
	 */
	public static String formatValueWithUnit(double value) {
		String s;
		if (Double.isNaN(value)) {
			s = "--";
		} else {
			DecimalFormat df = new DecimalFormat("##0.00");
			DecimalFormat df1 = new DecimalFormat("###");
			double valueY = value / HUNDRED_MILLION;
			if (valueY > 1) {
				if (valueY / 100 >= 1) {
					s = df1.format(valueY) + "\u4ebf";
				} else {
					s = df.format(valueY) + "\u4ebf";
				}
			} else {
				double valueW = value / TEN_THOUSAND;
				if (valueW > 1) {
					if (valueW / 100 >= 1) {
						s = df1.format(valueW) + "\u4e07";
					} else {
						s = df.format(valueW) + "\u4e07";
					}
				} else {
					s = df.format(value);
				}
			}
		}
		return s;
	}

	/**
	 * Unlike formatValueWithUnit, the thresholds include 1 and the "####.##" pattern drops
	 * trailing zeros. So 100000000 gives "1" with the hundred-million unit, and 120000 gives "12"
	 * with the ten-thousand unit.
	 */
	public static String formatValueWithUnit2(double value) {
		String s;
		if (Double.isNaN(value)) {
			s = "--";
		} else {
			DecimalFormat df = new DecimalFormat("####.##");
			DecimalFormat df1 = new DecimalFormat("###");
			double valueY = value / HUNDRED_MILLION;
			if (valueY >= 1) {
				if (valueY / 100 >= 1) {
					s = df1.format(valueY) + "\u4ebf";
				} else {
					s = df.format(valueY) + "\u4ebf";
				}
			} else {
				double valueW = value / TEN_THOUSAND;
				if (valueW >= 1) {
					if (valueW / 100 >= 1) {
						s = df1.format(valueW) + "\u4e07";
					} else {
						s = df.format(valueW) + "\u4e07";
					}
				} else {
					s = df.format(value);
				}
			}
		}
		return s;
	}

	/**
	 * Formats value / 100 as a whole number.
	 * 
	 * @param value
	 * @return
	 */
	public static String formatValueWithUnitToA(double value) {
		// DecimalFormat rounds half-even, so 12345 gives "123" and 250 gives "2".
		String s;
		if (Double.isNaN(value)) {
			s = "--";
		} else {
			DecimalFormat df = new DecimalFormat("#####");
			s = df.format(value / 100);
		}
		return s;
	}

	/**
	 * Every threshold here is strict, including the whole-number step. For example, 1e10 gives
	 * valueY = 100, which is not above 100, so it is formatted with unitPattern rather than
	 * timesPattern.
	 */
	public static String formatValueWithUnit(double value, String unitPattern,
			String timesPattern, String defaultPattern) {
		String s;
		if (Double.isNaN(value)) {
			s = "--";
		} else {
			DecimalFormat df = new DecimalFormat(unitPattern);
			DecimalFormat df1 = new DecimalFormat(timesPattern);
			double valueY = value / HUNDRED_MILLION;
			if (valueY > 1) {
				if (valueY / 100 > 1) {
					s = df1.format(valueY) + "\u4ebf";
				} else {
					s = df.format(valueY) + "\u4ebf";
				}
			} else {
				double valueW = value / TEN_THOUSAND;
				if (valueW > 1) {
					if (valueW / 100 > 1) {
						s = df1.format(valueW) + "\u4e07";
					} else {
						s = df.format(valueW) + "\u4e07";
					}
				} else {
					s = new DecimalFormat(defaultPattern).format(value);
				}
			}
		}
		return s;
	}

	/**
	 * Strips the leading market type character from a stock code.
	 * 
	 * @param stockCode
	 * @return
	 */
	public static String getStockCodeNoPrefix(String stockCode) {
		// A null or empty code is returned unchanged. A code whose first character is none of the
		// six market types is also returned unchanged.
		if (stockCode != null && stockCode.length() > 0) {
			char market = stockCode.charAt(0);
			if (ReportBase.TTK_MARKET_TYPE_SZ == market
					|| ReportBase.TTK_MARKET_TYPE_SH == market
					|| ReportBase.TTK_MARKET_TYPE_HK == market
					|| ReportBase.TTK_MARKET_TYPE_US == market
					|| ReportBase.TTK_MARKET_TYPE_SB == market
					|| ReportBase.TTK_MARKET_TYPE_GF == market) {
				stockCode = stockCode.substring(1);
			}
		}

		return stockCode;
	}

	public final static String marketCodeToPrefix(String marketCode) {
		// Maps HK or HKG to "E", US or USA to "N", SZ, SZA or SZB to "A", and SH, SHA, SHB or CNY
		// to "B". Any other market code gives "". startStockDetailActivity uses StockCodeUtil's
		// method of the same name, not this one.
		if(marketCode==null) return "";
		
		return
			"HKG".equals(marketCode)
				|| "HK".equals(marketCode)
			?"E"
			:"USA".equals(marketCode)
				|| "US".equals(marketCode)
			?"N"
			:"SZB".equals(marketCode)
				|| "SZA".equals(marketCode)
				|| "SZ".equals(marketCode)
			?"A"
			:"SHB".equals(marketCode)
				|| "SHA".equals(marketCode)
				|| "SH".equals(marketCode)
				|| "CNY".equals(marketCode)
			?"B":"";
	}
	/**
	 * Returns the market code of a prefixed stock code.
	 * 
	 * @param stockCode
	 * @return
	 */
	public static String getPreMatketCode(String stockCode) {
		// Returns "" for null, empty or unrecognised codes.
		if (stockCode != null && stockCode.length() > 0) {
			if (ReportBase.isSZ(stockCode)) {
				return "SZ";
			} else if (ReportBase.isSH(stockCode)) {
				return "SH";
			} else if (ReportBase.isHK(stockCode)) {
				return "HK";
			} else if (ReportBase.isUS(stockCode)) {
				return "US";
			}
		}
		return "";
	}

	
	/**
	 * Returns the stock code with a market suffix such as ".SZ".
	 * 
	 * @param code
	 * @return
	 */
	public static String getStockCode(String code) {
		// code must not be null: getStockCodeNoPrefix tolerates null, but the length check below
		// does not.
		String stockCode = getStockCodeNoPrefix(code);
		// Holds 0 when the code is empty, meaning there is no market character to match.
		char mMarketType = 0;
		if (code.length() > 0) {
			mMarketType = code.charAt(0);
		}

		// SB and GF prefixes are stripped by getStockCodeNoPrefix but get no suffix.
		if (ReportBase.TTK_MARKET_TYPE_SZ == mMarketType) {
			stockCode += ".SZ";
		} else if (ReportBase.TTK_MARKET_TYPE_SH == mMarketType) {
			stockCode += ".SH";
		} else if (ReportBase.TTK_MARKET_TYPE_HK == mMarketType) {
			stockCode += ".HK";
		} else if (ReportBase.TTK_MARKET_TYPE_US == mMarketType) {
			stockCode += ".US";
		}

		return stockCode;
	}

	/**
	 * Returns the currency of a prefixed stock code.
	 * 
	 * @param code
	 * @return
	 */
	public static String getStockCode2(String code) {

		// For prefixes other than SZ, SH, HK or US, the result is the stripped code rather than a
		// currency.
		String stockCode = getStockCodeNoPrefix(code);
		char mMarketType = 0;
		
		if (code.length() > 0) {
			mMarketType = code.charAt(0);
		}
		
		if(ReportBase.TTK_MARKET_TYPE_SZ == mMarketType ||
		ReportBase.TTK_MARKET_TYPE_SH == mMarketType){
			
			stockCode = "CNY";
			
		}else if(ReportBase.TTK_MARKET_TYPE_HK == mMarketType){
			
			stockCode = "HKD";
			
		}else if(ReportBase.TTK_MARKET_TYPE_US == mMarketType){
			
			stockCode = "USD";
		}
		return stockCode;
	}

	/**
	 * Returns the currency of a market code.
	 * 
	 * @param market
	 * @return
	 */
	public static String getStockCode3(String market) {

		// The market code first goes through getStockCodeNoPrefix. A value whose first character
		// matches a market-type constant is therefore compared with that character removed, and
		// anything unmatched is returned as stripped.
		String stockCode = getStockCodeNoPrefix(market);

		if("SZ".equals(stockCode)
			|| "SH".equals(stockCode)){
			
			stockCode = "CNY";
			
		}else if("HK".equals(stockCode)){
			
			stockCode = "HKD";
			
		}else if("US".equals(stockCode)){
			
			stockCode = "USD";
		}
		
		return stockCode;
	}

	public static void startStockDetailActivity(Context ctx, String itemName, String itemCode, String market) {
		ItemBaseInfo stockInfo = new ItemBaseInfo();
		stockInfo.m_name = itemName;
		// The item code is the market prefix joined directly to the bare code, and m_type keeps
		// the original market code.
		stockInfo.m_itemcode = StockCodeUtil.marketCodeToPrefix(market)+itemCode;
		stockInfo.m_type = market;

		startStockDetailActivity(ctx, stockInfo);
	}
	
	/**
	 * Opens the stock detail page for the given item.
	 * @param context
	 * @param itemBaseInfo
     */
	public static void startStockDetailActivity(Context context, ItemBaseInfo itemBaseInfo) {
		LogUtils.d(itemBaseInfo);
		StockMainActivity.startActivity(context, itemBaseInfo);
	}

	public static void startStockDetailActivity(Context ctx,int index, Vector<ItemBaseInfo> stockInfos) {
		// An empty list or an index at or past the end opens nothing.
		if( !stockInfos.isEmpty() && stockInfos.size() > index  ) {
			ItemBaseInfo itemBaseInfo = stockInfos.get(index);
			startStockDetailActivity(ctx, itemBaseInfo);
		}
	}
}
