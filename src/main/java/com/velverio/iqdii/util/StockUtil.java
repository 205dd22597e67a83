/*
 * Turns raw numbers into display strings for quotes, converts between market codes, one-character
 * code prefixes and dotted suffixes, and opens the stock-detail screen. Every number formatter
 * returns "--" for NaN. The unit formatters first divide by 10^8, then fall back to 10^4, so a
 * value is shown in 亿, then in 万, then bare. All members are static, and each formatter builds its
 * own local DecimalFormat, so calls share no formatter state.
 */
package com.velverio.iqdii.util;

import android.content.Context;

import com.velverio.iqdii.module.markets.activity.StockDetailsActivity;
import com.velverio.iqdii.module.trade.comm.util.StockCodeUtil;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ReportBase;

import java.text.DecimalFormat;
import java.util.Vector;

public class StockUtil {
    private static DecimalFormat sdf = new DecimalFormat();

    /**
     * Divisor for the 亿 unit (10^8); TEN_THOUSAND below is the divisor for 万.
     */
    private static final int HUNDRED_MILLION = 100000000;
    private static final int TEN_THOUSAND = 10000;

    /**
     * 价格转字符串，数据不正确返回 --
     *
     * @param value
     * @return
     */
    public static String getPrice(float value) {
        String result = "";
        if (Float.isNaN(value)) {
            result = "--";
        } else {
            // Float.toString rules apply, e.g. 10f gives "10.0" and 1.0E7f gives "1.0E7", with no
            // rounding to two places.
            result = String.valueOf(value);
        }
        return result;
    }

    /**
     * 根据数值大小，进行万和亿的换算，并转换成字符串，解析失败返回 --
     *
     * @param value 数值字符串
     */
    public static String formatValueWithUnit(String value) {
        String s = "--";
        // A null string or unparsable text throws inside the try and yields "--"; the text "NaN"
        // parses to NaN, which the double overload also maps to "--".
        try {
            Double l_value = Double.parseDouble(value);
            s = formatValueWithUnit(l_value);
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * 根据数值大小，进行万和亿的换算，并转换成字符串
     *
     * @param d_value 数值
     */
    public static String formatValueWithUnit(double d_value) {
        String s = "";
        if (Double.isNaN(d_value)) {
            s = "--";
        } else {
            DecimalFormat sdf = new DecimalFormat("##0.00");
            DecimalFormat sdf_i = new DecimalFormat("###");
            double final_d_value = d_value / HUNDRED_MILLION;
            // The comparison is strict, so exactly 1e8 is not shown in 亿: 1e8 / 1e4 = 10000, which
            // is at least 100, so it becomes "10000万". Negative values never pass either test and
            // are printed bare, e.g. -2e8 gives "-200000000.00".
            if (final_d_value > 1) {
                double value = (final_d_value / 100);
                // Trace for 1.5e10: 150 / 100 = 1.5, so this branch prints "150亿". For 2.5e9: 25 /
                // 100 < 1, so the next branch prints "25.00亿".
                if (value >= 1) {//一百亿及以上不保留小数
                    s = sdf_i.format(final_d_value) + "亿";
                } else {
                    s = sdf.format(final_d_value) + "亿";
                }
            } else {
                double final_d_value_tt = d_value / TEN_THOUSAND;
                // Trace for 5e4: 5 > 1, so the result is "5.00万". Exactly 10000 gives 1, which is
                // not greater than 1, so it prints "10000.00".
                if (final_d_value_tt > 1) {
                    double value = (final_d_value_tt / 100);
                    if (value >= 1) {//一百万及以上不保留小数
                        s = sdf_i.format(final_d_value_tt) + "万";
                    } else {
                        s = sdf.format(final_d_value_tt) + "万";
                    }
                } else {
                    s = sdf.format(d_value);
                }
            }
        }
        return s;
    }
    /**
     * 根据数值大小，进行万和亿的换算，并转换成字符串（小数部分去掉末尾的0）
     *
     * @param d_value 数值
     */
    public static String formatValueWithUnit2(double d_value) {
        String s = "";
        if (Double.isNaN(d_value)) {
            s = "--";
        } else {
            DecimalFormat sdf = new DecimalFormat("####.##");
            DecimalFormat sdf_i = new DecimalFormat("###");
            double final_d_value = d_value / HUNDRED_MILLION;
            // Unlike the overload above, the tests use >=, so 1e8 gives "1亿" and 10000 gives "1万".
            // The "####.##" pattern drops trailing zeros, e.g. 2.5e9 gives "25亿" and 12345 gives
            // "1.23万".
            if (final_d_value >= 1) {
                if (final_d_value / 100 >= 1) {
                    s = sdf_i.format(final_d_value) + "亿";
                } else {
                    s = sdf.format(final_d_value) + "亿";
                }
            } else {
                final_d_value = d_value / TEN_THOUSAND;
                if (final_d_value >= 1){
                    if( (final_d_value/100) >= 1 ) {
                        s = sdf_i.format(final_d_value) + "万";
                    } else {
                        s = sdf.format(final_d_value) + "万";
                    }
                } else {
                    s = sdf.format(d_value);
                }
            }
        }
        return s;
    }

    /**
     * Divides by 100 and drops all decimals with DecimalFormat's default half-even rounding, e.g.
     * 12345 gives "123" and 250 gives "2".
     */
    public static String formatValueWithUnitToA(double value) {
        String s = "";
        if (Double.isNaN(value)) {
            s = "--";
        } else {
            DecimalFormat sdf = new DecimalFormat("#####");
            s = sdf.format(value / 100);
        }
        return s;
    }

    /**
     * 根据数值大小，进行万和亿的换算，并按指定格式转换成字符串
     *
     * @param d_value 数值
     */
    public static String formatValueWithUnit(double d_value,String unitPattern,String timesPattern,String defaultPattern) {
        String s = "";
        if (Double.isNaN(d_value)) {
            s = "--";
        } else {
            DecimalFormat sdf = new DecimalFormat(unitPattern);
            DecimalFormat sdf_i = new DecimalFormat(timesPattern);
            double final_d_value = d_value / HUNDRED_MILLION;
            // Both tests are strict here, including the 100-times test, so exactly 1e10 gives 100
            // and is formatted with unitPattern, not timesPattern. Values up to 1e4 inclusive use
            // defaultPattern.
            if (final_d_value > 1) {
                if (final_d_value / 100 > 1) {
                    s = sdf_i.format(final_d_value) + "亿";
                } else {
                    s = sdf.format(final_d_value) + "亿";
                }
            } else {
                double final_d_value_tt = d_value / TEN_THOUSAND;
                if (final_d_value_tt > 1) {
                    if (final_d_value_tt / 100 > 1) {
                        s = sdf_i.format(final_d_value_tt) + "万";
                    } else {
                        s = sdf.format(final_d_value_tt) + "万";
                    }
                } else {
                    s = new DecimalFormat(defaultPattern).format(d_value);
                }
            }
        }
        return s;
    }

    /**
     * 格式化 股票代码 去除 前缀
     *
     * @param s_code
     * @return
     */
    public static String getStockCodeNoPrefix(String s_code) {
        // Null and empty codes come back unchanged. Only the first character is tested against the
        // six ReportBase market constants, and only a match removes it.
        if (s_code != null && s_code.length() > 0) {
            char mTypeToJudge = s_code.charAt(0);
            if (ReportBase.TTK_MARKET_TYPE_SZ == mTypeToJudge
                    || ReportBase.TTK_MARKET_TYPE_SH == mTypeToJudge
                    || ReportBase.TTK_MARKET_TYPE_HK == mTypeToJudge
                    || ReportBase.TTK_MARKET_TYPE_US == mTypeToJudge
                    || ReportBase.TTK_MARKET_TYPE_SB == mTypeToJudge
                    || ReportBase.TTK_MARKET_TYPE_GF == mTypeToJudge) {
                s_code = s_code.substring(1);
            }
        }
        return s_code;
    }
    /**
     * 深圳、上海、港股、美股 市场代码转换为股票代码前缀
     *
     * @param marketCode
     * @return
     */
    public static final String marketCodeToPrefix(String marketCode) {
        // Matching is exact and case-sensitive. A null or unrecognised code gives "", so the
        // caller gets the bare code back when it prepends the result.
        String prefix = "";

        if (marketCode != null) {
            if ("HKG".equals(marketCode) || "HK".equals(marketCode)) {
                prefix = "E";
            } else if ("USA".equals(marketCode)|| "US".equals(marketCode)) {
                prefix = "N";
            } else if ("SZB".equals(marketCode)|| "SZA".equals(marketCode)|| "SZ".equals(marketCode)) {
                prefix = "A";
            } else if ("SHB".equals(marketCode)|| "SHA".equals(marketCode)|| "SH".equals(marketCode)|| "CNY".equals(marketCode)){
                prefix = "B";
            }
        }

        return prefix;
    }

    /**
     * The ReportBase checks run in the order SZ, SH, HK, US, and the first match wins. Anything
     * else, including null or empty input, gives "".
     */
    public static String getPreMatketCode(String stockCode) {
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
     * s_code must not be null, since its length is read directly. Only the SZ, SH and HK prefixes
     * add a suffix; any other leading character leaves the prefix-stripped code as it is.
     */
    public static String getStockCode(String s_code) {
        String s_code_new = getStockCodeNoPrefix(s_code);
        char mTypeToJudge = 0;
        if (s_code.length() > 0) {
            mTypeToJudge = s_code.charAt(0);
        }
        if (ReportBase.TTK_MARKET_TYPE_SZ == mTypeToJudge) {
            s_code_new += ".SZ";
        } else if (ReportBase.TTK_MARKET_TYPE_SH == mTypeToJudge) {
            s_code_new += ".SH";
        } else if (ReportBase.TTK_MARKET_TYPE_HK == mTypeToJudge) {
            s_code_new += ".HK";
        } else if (ReportBase.TTK_MARKET_TYPE_US == mTypeToJudge) {
        }
        return s_code_new;
    }

    /**
     * 启动个股详情界面
     *
     * @param context
     * @param stockName   股票名称
     * @param stockCode   股票代码
     * @param stockMarket 股票所属的市场
     */
    public static void startStockDetailActivity(Context context, String stockName, String stockCode, String stockMarket) {
        // Wraps the one stock in a single-element Vector because the detail screen takes a list.
        // The item code is the StockCodeUtil prefix joined to stockCode as given, and m_type is
        // always "A" whatever the market.
        Vector<ItemBaseInfo> stockInfos = new Vector<>();
        ItemBaseInfo stockInfo = new ItemBaseInfo();
        stockInfo.m_name = stockName;
        stockInfo.m_itemcode = StockCodeUtil.marketCodeToPrefix(stockMarket) + stockCode;
        stockInfo.m_type = "A";
        stockInfos.add(stockInfo);
        // 启动个股详情
        StockDetailsActivity.intentMe(context, 0, stockInfos, "");
    }
}
