/*
 * Maps market and currency codes to Chinese display names through two static tables filled once at
 * class load, and normalises stock codes per market by dropping a prefix that ReportBase
 * recognises, left-padding with zeros, adding a leading 6 or upper-casing. Market codes also
 * select a dot suffix, a search code, the price step above and below a last price, and the number
 * of display decimals. Every method is static, and the only shared state is the two tables, which
 * nothing here changes after initialisation, so the methods can be called in any order.
 */
package com.fennoto.frt.comm.util;

import com.velverio.iqdii.service.reportService.ReportBase;
import com.fennoto.frt.service.FRT_TradeGlobal;

import java.util.HashMap;

public class StockCodeUtil {
    /**
     * Currency code constants; each of these strings is also a key of mCurrencyDict.
     */
    public static final String  CCY_CODE_USD = "USD";
    public static final String  CCY_CODE_SGD = "SGD";
    public static final String  CCY_CODE_HKD = "HKD";
    public static final String  CCY_CODE_CAD = "CAD";
    public static final String  CCY_CODE_AUD = "AUD";
    public static final String  CCY_CODE_EUR = "EUR";
    public static final String  CCY_CODE_CNY = "CNY";
    public static final String  CCY_CODE_YEN = "YEN";
    public static final String  CCY_CODE_GBP = "GBP";
    public static final String  CCY_CODE_KRW = "KRW";
    public static final String  CCY_CODE_TWD = "TWD";
    public static final String  CCY_CODE_CAN = "CAN";
    
    /**
     * Market code constants; all but USD and CHY are keys of mMarketDict, so getMarketNameByCode
     * returns those two unchanged. CNY is both a currency and a market code.
     */
    public static final String  SMXMarket_HK  = "HK";   // Hong Kong
    public static final String  SMXMarket_HKG = "HKG";
    public static final String  SMXMarket_SZ  = "SZ";   // Shen Zhen Exchange
    public static final String  SMXMarket_SZA = "SZA";  // Shen Zheng A
    public static final String  SMXMarket_SZB = "SZB";  // Shen Zheng B 深圳b股 
    public static final String  SMXMarket_SH  = "SH";   // Shang Hai Exchange
    public static final String  SMXMarket_SHA = "SHA";  // Shang Hai A
    public static final String  SMXMarket_SHB = "SHB";  // Shang Hai B
    public static final String  SMXMarket_CNY = "CNY";  // China
    public static final String  SMXMarket_US  = "US";
    public static final String  SMXMarket_USA = "USA";
    public static final String  SMXMarket_USD = "USD";
    public static final String  SMXMarket_TWN = "TWN";
    public static final String  SMXMarket_JPN = "JPN";
    public static final String  SMXMarket_CAN = "CAN";
    public static final String  SMXMarket_UKG = "UKG";
    public static final String  SMXMarket_SIN = "SIN";
    public static final String  SMXMarket_AUS = "AUS"; //澳股
    public static final String  SMXMarket_BON = "BON"; //债券
    public static final String  SMXMarket_FUN = "FUN"; //基金
    public static final String  SMXMarket_CHY = "CHY"; //沪深通股票
    public static final String  SMXMarket_KOR = "KOR"; //韩股
    public static final String  SMXMarket_MAL = "MAL"; //马来西亚股
    /**
     * Filled by the static initialisers in declaration order; each init method also assigns its
     * own field before returning that same map, so the field ends up holding it either way.
     */
    private static HashMap<String, String> mMarketDict = initMarketDict();
    private static HashMap<String, String> mCurrencyDict = initCurrencyDict();
   
    /**
     * HK and HKG, and US and USA, map to the same display name.
     */
    private static HashMap<String, String> initMarketDict() {
        mMarketDict = new HashMap<String, String>();
        mMarketDict.put("HK", "港股");
        mMarketDict.put("HKG", "港股");
        mMarketDict.put("SZ", "深圳");
        mMarketDict.put("SZA", "深圳A");
        mMarketDict.put("SZB", "深圳B");
        mMarketDict.put("SH", "上海");
        mMarketDict.put("SHA", "上海A");
        mMarketDict.put("SHB", "上海B");
        mMarketDict.put("CNY", "沪股通");
        mMarketDict.put("US", "美股");
        mMarketDict.put("USA", "美股");
        mMarketDict.put("TWN", "台股");
        mMarketDict.put("JPN", "日股");
        mMarketDict.put("CAN", "加拿大股");
        mMarketDict.put("UKG", "英股");
        mMarketDict.put("SIN", "新加坡股");
        
        mMarketDict.put(SMXMarket_AUS, "澳股");
        mMarketDict.put(SMXMarket_BON, "债券");
        mMarketDict.put(SMXMarket_FUN, "基金");
        mMarketDict.put(SMXMarket_KOR, "韩股");
        mMarketDict.put(SMXMarket_MAL, "马来西亚股");
        return mMarketDict;
    }
    
    /**
     * CAD and CAN are separate keys with different display names.
     */
    private static HashMap<String, String> initCurrencyDict() {
    	mCurrencyDict = new HashMap<String, String>();
        mCurrencyDict.put("HKD", "港币");
        mCurrencyDict.put("USD", "美元");
        mCurrencyDict.put("YEN", "日元");
        mCurrencyDict.put("SGD", "新加坡元");
        mCurrencyDict.put("CAD", "加拿大元 ");
        mCurrencyDict.put("CNY", "人民币");
        mCurrencyDict.put("CAN", "加拿大");
        mCurrencyDict.put("AUD", "澳元");
        mCurrencyDict.put("EUR", "欧元");
        mCurrencyDict.put("GBP", "英镑");
        mCurrencyDict.put("KRW", "韩元");
        mCurrencyDict.put("TWD", "台币");
        return mCurrencyDict;
    }
    
    /**
     * An unknown code falls back to the input itself, so "XYZ" returns "XYZ"; a null code finds no
     * entry and returns null.
     */
    public static String getMarketNameByCode(String marketCode){
        String marketName = mMarketDict.get(marketCode);
        marketName = (marketName != null) ? marketName : marketCode;
        return marketName;
    }
    
    /**
     * Same fallback as getMarketNameByCode: an unknown or null code comes back unchanged.
     */
    public static String getCurrencyNameByCode(String currencyCode){
    	String currencyName = mCurrencyDict.get(currencyCode);
    	currencyName = (currencyName != null) ? currencyName : currencyCode;
        return currencyName;
    }

    // 去掉港股前缀后，数字代码左补0至5位
    public static String fillStockCodeByZero(String stockCode) {
        if (stockCode == null){
            return null;
        }
        // Any exception in the block, such as charAt on an empty string, is swallowed and the code
        // is returned as far as it got. A code that starts with a non-digit after prefix removal
        // is not padded; "123", when ReportBase.isHK rejects it, becomes "00123".
        String code = stockCode;
        try {
            if (ReportBase.isHK(code)) {
                code = code.substring(1);
            }
            char firstCharOfHKCode = code.charAt(0);
            if (firstCharOfHKCode >= '0' && firstCharOfHKCode <= '9') {
                while (code.length() < 5) {
                    code = "0" + code;
                }
            }
        } catch (Exception ex) {
        }
        return code;
    }
  
    /**
     * For HKG and CHY the code gets the same prefix removal and five-digit padding as
     * fillStockCodeByZero, and CHY then gets a leading 6 unless it already has one, so "1234"
     * (when ReportBase.isHK rejects it) becomes "01234" and then "601234". USA codes are
     * upper-cased, and any other market leaves the code unchanged. A null market throws inside the
     * try, and the input comes back unmodified.
     */
    public static String fillStockCodeOfMarket(String stockCode,String currentMarket) {
        if (stockCode == null){
            return null;
        }
        String code = stockCode;
        try {
            if(currentMarket.equals("HKG") || currentMarket.equals("CHY")) {
                if (ReportBase.isHK(code)) {
                    code = code.substring(1);
                }
                char firstCharOfHKCode = code.charAt(0);
                if (firstCharOfHKCode >= '0' && firstCharOfHKCode <= '9') {
                    while (code.length() < 5) {
                        code = "0" + code;
                    }
                }
                if(currentMarket.equals("CHY")){
                    if(!code.startsWith("6")){
                        code="6"+code;
                    }
                }
            }
            if(currentMarket.equals("USA")){
                code = code.toUpperCase();
            }
        } catch (Exception ex) {
        }
        return code;
    }
    
    /**
     * Strips leading zeros. zeroIndex tracks the last zero of the leading run and is set to -1
     * when the first character is non-zero, so substring(zeroIndex + 1) keeps the whole string.
     * "00120" gives "120" and "120" stays "120"; an all-zero "000" leaves zeroIndex at 2 and
     * returns the empty string. Null and empty input are returned as is.
     */
    public static String deleteLeft(String stockCode){
    	if(stockCode == null || "".equals(stockCode)){
    		return stockCode;
    	}
    	int zeroIndex = 0;
    	for(int i=0;i<stockCode.length();i++){
    		if(stockCode.charAt(i) == '0'){
    			zeroIndex = i;
    		}else{
    			zeroIndex = (i == 0)?-1:zeroIndex;
    			break;
    		}
    	}
    	stockCode = stockCode.substring(zeroIndex+1);
    	return stockCode;
    }

    /**
     * parseInt only checks that the code, after prefix removal, is an integer; on failure the
     * stack trace is printed and that code is returned. The loop runs 6 - length times and
     * prepends 0 until the length is 5, then a 6, so "123" goes "0123", "00123", "600123" and
     * "12345" becomes "612345". Codes of six or more characters are left alone.
     */
    public static String fillStockCode_CNY(String stockCode) {
        if (stockCode == null)
            return null;
        String code = stockCode;
        try {
            // When ReportBase.isSZ or isSH accepts the code, its first character is dropped.
            if(ReportBase.isSZ(code) || ReportBase.isSH(code)){
                code = code.substring(1);
            }
                    Integer.parseInt(code);
                    int x = 6 - code.length();
                    for (int i = 0; i < x; i++) {
                        if (code.length() == 5) {
                            code = "6" + code;
                        } else {
                            code = "0" + code;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
        return code;
    }
    /**
     * 返回市场代码的后缀
     * 
     * @param marketCode
     *            市场代码
     * @return 后缀，未知市场返回空串
     */
    public static final String getMarketCode(String marketCode) {
        // Only the HK, US, SZ and SH families get a suffix, with CNY counted as Shanghai; CHY,
        // every other code and null give the empty string.
        if (marketCode != null) {
            if ("HKG".equals(marketCode) || "HK".equals(marketCode)) {
                marketCode = ".HK";
            } else if ("USA".equals(marketCode) || "US".equals(marketCode)) {
                marketCode = ".US";
            } else if ("SZB".equals(marketCode) || "SZA".equals(marketCode) || "SZ".equals(marketCode)) {
                marketCode = ".SZ";
            } else if ("SHB".equals(marketCode) || "SHA".equals(marketCode) || "SH".equals(marketCode) || "CNY".equals(marketCode)) {
                marketCode = ".SH";
            } else {
                marketCode = "";
            }
        } else {
            marketCode = "";
        }
        return marketCode;
    }

    public static final String marketCodeToPrefix(String marketCode) {
        return FRT_TradeGlobal.getMarketCodeToPrefix(marketCode);
    }
    
    /**
     * 根据市场代码获取查询代码
     * @param marketCode  市场代码
     */
    public static String getSearchCodeByMarket(String marketCode){
        // AEN is kept for null and for any code outside the listed families. Shenzhen and Shanghai
        // codes, including CNY, share A; HK and HKG give E; US and USA give N.
        String searchCode = "AEN";
        if(marketCode != null){
            if ("HKG".equals(marketCode) || "HK".equals(marketCode)) {
                searchCode = "E";
            } else if ("USA".equals(marketCode) || "US".equals(marketCode)) {
                searchCode = "N";
            } else if ("SZB".equals(marketCode) || "SZA".equals(marketCode) || "SZ".equals(marketCode)) {
                searchCode = "A";
            } else if ("SHB".equals(marketCode) || "SHA".equals(marketCode) || "SH".equals(marketCode) || "CNY".equals(marketCode)) {
                searchCode = "A";
            }
        }
        return searchCode;
    }
    
    /**
     * Price bands include their upper bound: exactly 10.00 falls in the 0.50 to 10.00 band and
     * gives 0.01, while 10.01 gives 0.02. Zero and negative prices give 0.001; NaN matches no band
     * and gives 0.0.
     */
    public static double getPriceDownDiff(double lastPrice) {
        double res = 0.0;
        if(lastPrice <= 0.25){
            res = 0.001;
        }else if(lastPrice >0.25 && lastPrice <=0.50){
            res = 0.005;
        }else if(lastPrice >0.50 && lastPrice <=10.00){
            res = 0.01;
        }else if(lastPrice >10 && lastPrice <=20){
            res = 0.02;
        }else if(lastPrice >20 && lastPrice <=100){
            res = 0.05;
        }else if(lastPrice >100 && lastPrice <=200){
            res = 0.1;
        }else if(lastPrice >200 && lastPrice <=500){
            res = 0.2;
        }else if(lastPrice >500 && lastPrice <=1000){
            res = 0.5;
        }else if(lastPrice >1000 && lastPrice <=2000){
            res = 1.0;
        }else if(lastPrice >2000 && lastPrice <=5000){
            res = 2.0;
        }else if(lastPrice >5000){
            res = 5.0;
        }
        return res;
    }

    /**
     * HK and HKG use the getPriceDownDiff bands. CNY, SHA, SHB, CHY, SZA, SZ and SH get a flat
     * 0.01, and US, USA and USD get 0.0001 below 1 and 0.01 from 1 up. Any other market, including
     * SZB and null, gives 0.0.
     */
    public static double getPriceDownDiffForMarket(double lastPrice,String market){
        double res = 0.0;
        if ("HKG".equals(market) || "HK".equals(market)) {
            if(lastPrice <= 0.25){
                res = 0.001;
            }else if(lastPrice >0.25 && lastPrice <=0.50){
                res = 0.005;
            }else if(lastPrice >0.50 && lastPrice <=10.00){
                res = 0.01;
            }else if(lastPrice >10 && lastPrice <=20){
                res = 0.02;
            }else if(lastPrice >20 && lastPrice <=100){
                res = 0.05;
            }else if(lastPrice >100 && lastPrice <=200){
                res = 0.1;
            }else if(lastPrice >200 && lastPrice <=500){
                res = 0.2;
            }else if(lastPrice >500 && lastPrice <=1000){
                res = 0.5;
            }else if(lastPrice >1000 && lastPrice <=2000){
                res = 1.0;
            }else if(lastPrice >2000 && lastPrice <=5000){
                res = 2.0;
            }else if(lastPrice >5000){
                res = 5.0;
            }
        } else if ("CNY".equals(market) || "SHA".equals(market) || "SHB".equals(market) || "CHY".equals(market) || "SZA".equals(market) || "SZ".equals(market) || "SH".equals(market)) {
            res = 0.01;
        } else if("US".equals(market) || "USA".equals(market) || "USD".equals(market)){
            if(lastPrice<1){
                res = 0.0001;
            }else{
                res = 0.01;
            }
        }
        return res;
    }

    
    /**
     * Same steps as getPriceDownDiff, but bands include their lower bound, so at a boundary the up
     * step is the larger one: 0.25 gives 0.005 here but 0.001 there, and 10 gives 0.02 here but
     * 0.01 there. NaN gives 0.0.
     */
    public static double getPriceUpDiff(double lastPrice) {
        double res = 0.0;
        if(lastPrice < 0.25){
            res = 0.001;
        }else if(lastPrice >=0.25 && lastPrice <0.50){
            res = 0.005;
        }else if(lastPrice >=0.50 && lastPrice < 10){
            res = 0.01;
        }else if(lastPrice >=10 && lastPrice < 20){
            res = 0.02;
        }else if(lastPrice >=20 && lastPrice < 100){
            res = 0.05;
        }else if(lastPrice >=100 && lastPrice < 200){
            res = 0.1;
        }else if(lastPrice >=200 && lastPrice < 500){
            res = 0.2;
        }else if(lastPrice >=500 && lastPrice < 1000){
            res = 0.5;
        }else if(lastPrice >=1000 && lastPrice < 2000){
            res = 1.0;
        }else if(lastPrice >=2000 && lastPrice < 5000){
            res = 2.0;
        }else if(lastPrice >=5000){
            res = 5.0;
        }
        return res;
    }

    /**
     * Same market split as getPriceDownDiffForMarket, with getPriceUpDiff's bands for HK; the flat
     * A-share step and the US cut-off at 1 are identical in both directions.
     */
    public static double getPriceUpDiffForMarket(double lastPrice,String market) {
        double res = 0.0;
        if ("HKG".equals(market) || "HK".equals(market)) {
            if(lastPrice < 0.25){
                res = 0.001;
            }else if(lastPrice >=0.25 && lastPrice <0.50){
                res = 0.005;
            }else if(lastPrice >=0.50 && lastPrice < 10){
                res = 0.01;
            }else if(lastPrice >=10 && lastPrice < 20){
                res = 0.02;
            }else if(lastPrice >=20 && lastPrice < 100){
                res = 0.05;
            }else if(lastPrice >=100 && lastPrice < 200){
                res = 0.1;
            }else if(lastPrice >=200 && lastPrice < 500){
                res = 0.2;
            }else if(lastPrice >=500 && lastPrice < 1000){
                res = 0.5;
            }else if(lastPrice >=1000 && lastPrice < 2000){
                res = 1.0;
            }else if(lastPrice >=2000 && lastPrice < 5000){
                res = 2.0;
            }else if(lastPrice >=5000){
                res = 5.0;
            }
        }else if ("CNY".equals(market) || "SHA".equals(market) || "SHB".equals(market) || "CHY".equals(market) || "SZA".equals(market) || "SZ".equals(market) || "SH".equals(market)) {
            res = 0.01;
        } else if("US".equals(market) || "USA".equals(market) || "USD".equals(market)){
            if(lastPrice<1){
                res = 0.0001;
            }else{
                res = 0.01;
            }
        } 
        return res;
    }

    /**
     * HKG gives 3. USA gives 4 when NumberUtil.getDouble, called with 0.0 as its second argument,
     * returns below 1, and 2 otherwise. Every other code, including CHY, HK and US, gives 2.
     */
    public static int getDecimalByMarketCode(String market_code, String lastPrice){
        int decimalDigit = 2;
        if ("USA".equals(market_code)) {
            if(com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(lastPrice, 0.0)<1){
                decimalDigit = 4;
            }else {
                decimalDigit = 2;
            }
        } else if ("HKG".equals(market_code)) {
            decimalDigit = 3;
        } else if ("CHY".equals(market_code)) {
            decimalDigit = 2;
        }
        return decimalDigit;
    }
}
