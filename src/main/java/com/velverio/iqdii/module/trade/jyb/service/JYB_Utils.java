/*
 * Returns price decimal places by market: US prices below 1.0 get 4, HK gets 3, and US at 1.0 or
 * above, SH, SZ and any other market get 2.
 */
package com.velverio.iqdii.module.trade.jyb.service;

import com.velverio.iqdii.module.trade.util.NumberUtil;

public class JYB_Utils {
    public static int getDecimal(String market_code, String nominalPrice) {
        int decimal = 2;//默认两位小数
        if ("US".equals(market_code)) {//美股价格低于1时四位小数
            // A price that getDouble turns into its 0.0 default falls below 1.0, so a US quote
            // gets 4 decimals.
            if (NumberUtil.getDouble(nominalPrice, 0.0) < 1.0) {
                decimal = 4;
            } else {
                decimal = 2;
            }
        } else if ("HK".equals(market_code)) {//港股三位小数
            decimal = 3;
        }else  if ("SZ".equals(market_code)||"SH".equals(market_code))
        {
            decimal=2;

        }
        return decimal;

    }
}
