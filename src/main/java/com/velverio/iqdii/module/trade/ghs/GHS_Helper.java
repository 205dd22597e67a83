/*
 * Converts stock codes between prefixed and bare forms, where prefix "A" pairs with market "0" and
 * "B" pairs with market "1".
 */
package com.velverio.iqdii.module.trade.ghs;

public class GHS_Helper {

    public static String getMarketByStockCode(String stockCode) {
        // Any code without an "A" prefix maps to "1", even a bare one; getStockMarketByPrefix
        // returns "" in that case instead.
        return stockCode.startsWith("A") ? "0" : stockCode.startsWith("B") ? "1" : "1";
    }

    public static String getStockCode_No_Prefix(String stockCode) {
        return stockCode.startsWith("A") || stockCode.startsWith("B") ? stockCode.substring(1) : stockCode;
    }

    public static String getStockCode_with_Prefix(String stockCode, String marketCode) {
        // A prefix is added only when it is missing, so "A123" with market "0" stays unchanged,
        // and any other market code returns the input as given.
        if ("0".equals(marketCode) && !stockCode.startsWith("A"))
            stockCode = "A" + stockCode;
        else if ("1".equals(marketCode) && !stockCode.startsWith("B"))
            stockCode = "B" + stockCode;
        return stockCode;
    }

    public static String getStockMarketByPrefix(String stockCode) {
        return stockCode.startsWith("A") ? "0" : stockCode.startsWith("B") ? "1" : "";
    }
}
