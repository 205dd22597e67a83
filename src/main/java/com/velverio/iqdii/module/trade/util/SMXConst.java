/*
 * Shared string codes for trade messages: stock-type digits, yes/no and related flags, error
 * levels, market and currency codes, account types, order operations, buy/sell sides and price
 * types, plus one boolean switch.
 */
package com.velverio.iqdii.module.trade.util;

public class SMXConst {
	//
	// 常用的股票代码
	//
	public static final String SMXStockType_ZERO = "0";
	public static final String SMXStockType_ONE = "1";

	//
	// 常用的Y/N
	//
	public static final String SMXNone = "N";
	public static final String SMXYES = "Y";
	/**
	 * Same value as SMXNone and SMXError_Normal, so a received "N" only has meaning from the field
	 * it came from.
	 */
	public static final String SMXNO = "N";
	public static final String SMXForce = "F";
	public static final String SMXOptional = "O";


	//
	// 常用的Error
	//
	public static final String SMXError_Normal = "N";
	public static final String SMXError_Fatal = "F";

	//
	// 市场
	//
	public static final String SMXMarket_HKG = "HKG";
	public static final String SMXMarket_SHA = "SHA";
	public static final String SMXMarket_SZA = "SZA";
	public static final String SMXMarket_SHB = "SHB";
	public static final String SMXMarket_SZB = "SZB";
	public static final String SMXMarket_USA = "USA";
	public static final String SMXMarket_UKG = "UKG";
	public static final String SMXMarket_JPN = "JPN";
	public static final String SMXMarket_KOR = "KOR";
	public static final String SMXMarket_SIN = "SIN";
	public static final String SMXMarket_MAL = "MAL";
	public static final String SMXMarket_AUS = "AUS";
	public static final String SMXMarket_BON = "BON";
	public static final String SMXMarket_FUN = "FUN";
	public static final String SMXMarket_TWN = "TWN";
	public static final String SMXMarket_CAN = "CAN";

	//
	// 币种
	//
	public static final String SMXCurrency_RMB = "CNY";
	/**
	 * The RMB constant just above holds the code "CNY", so compare against the value rather than
	 * the constant's name.
	 */
	public static final String SMXCurrency_HKD = "HKD";
	public static final String SMXCurrency_USD = "USD";
	public static final String SMXCurrency_EUR = "EUR";
	public static final String SMXCurrency_GBP = "GBP";
	public static final String SMXCurrency_YEN = "YEN";
	public static final String SMXCurrency_KRW = "KRW";
	public static final String SMXCurrency_SGD = "SGD";
	public static final String SMXCurrency_TWD = "TWD";
	public static final String SMXCurrency_CAD = "CAD";
	public static final String SMXCurrency_AUD = "AUD";

	//
	// 账户类型
	//
	public static final String SMXAccountType_CUST = "CUST";  // 现金帐
	public static final String SMXAccountType_CASH = "CASH";  // 现货
	public static final String SMXAccountType_MRGN = "MRGN";  // 融资

	//
	// 操作类型
	//
	public static final String SMXOperateBill_Order = "1";
	/**
	 * Operation codes reuse the digits of the order-side codes, so compare each code only against
	 * its own field.
	 */
	public static final String SMXOperateBill_Change = "2";
	public static final String SMXOperateBill_Cancel = "3";

	//
	// 买卖方向
	//
	public static final String SMXOrderSide_Buy = "1";
	public static final String SMXOrderSide_Sell = "2";

	//
	// 价格类型--限价/市价/竞价
	//
	public static final String SMXOrderPriceType_L = "L";
	public static final String SMXOrderPriceType_S = "S";
	public static final String SMXOrderPriceType_E = "E";
	public static final String SMXOrderPriceType_A = "A";

	public static final boolean isTenPrice = true;
}
