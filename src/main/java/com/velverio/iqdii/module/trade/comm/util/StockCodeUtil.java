/*
 * Maps market and currency codes to Chinese display names, normalises stock codes for a given
 * market, converts market codes into suffixes, single-letter prefixes and search codes, and
 * returns price tick sizes by price band. Every method is static. The only shared state is the two
 * lookup maps, which are built once when the class loads; the name lookups fall back to the input
 * code when a key is missing. The code-normalising methods swallow exceptions and return whatever
 * the code had become at that point.
 */
package com.velverio.iqdii.module.trade.comm.util;

import com.velverio.iqdii.service.reportService.ReportBase;

import java.util.HashMap;

public class StockCodeUtil {
    public static final String SMXMarket_HKG = "HKG";
    public static final String SMXMarket_USA = "USA";
    public static final String SMXMarket_CNY = "CNY";
    public static final String SMXMarket_HK  = "HK";
    public static final String SMXMarket_SH  = "SH";
    public static final String SMXMarket_SHA = "SHA";
    public static final String SMXMarket_SHB = "SHB";
    public static final String SMXMarket_SZ  = "SZ";
    public static final String SMXMarket_SZA = "SZA";
    public static final String SMXMarket_SZB = "SZB";
    public static final String SMXMarket_US  = "US";
    public static final String SMXMarket_USD = "USD";
    public static final String SMXMarket_TWN = "TWN";
    public static final String SMXMarket_JPN = "JPN";
    public static final String SMXMarket_CHY = "CHY";
    public static final String SMXMarket_CAN = "CAN";
    public static final String SMXMarket_UKG = "UKG";
    public static final String SMXMarket_SIN = "SIN";
    public static final String SMXMarket_AUS = "AUS";
    public static final String SMXMarket_BON = "BON";
    public static final String SMXMarket_FUN = "FUN";
    public static final String SMXMarket_KOR = "KOR";
    public static final String SMXMarket_MAL = "MAL";

    /**
     * Each init method assigns this same field and returns it, so the field ends up holding the
     * filled map. The currency constants declared further down are compile-time constants and are
     * inlined, so they are usable here; if they stopped being constants they would still be null
     * at this point and the map would hold null keys.
     */
    private static HashMap<String, String> mMarketDict = initMarketDict();
    private static HashMap<String, String> mCurrencyDict = initCurrencyDict();

    private static HashMap<String, String> initMarketDict() {
        mMarketDict = new HashMap<String, String>();
        // HK and HKG, like US and USA, map to the same name, so both spellings display alike.
        mMarketDict.put(SMXMarket_HK, "港股");
        mMarketDict.put(SMXMarket_HKG, "港股");
        mMarketDict.put(SMXMarket_SZ, "深圳");
        mMarketDict.put(SMXMarket_SZA, "深圳A");
        mMarketDict.put(SMXMarket_SZB, "深圳B");
        mMarketDict.put(SMXMarket_SH, "上海");
        mMarketDict.put(SMXMarket_SHA, "上海A");
        mMarketDict.put(SMXMarket_SHB, "上海B");
        mMarketDict.put(SMXMarket_CNY, "沪股通");
        mMarketDict.put(SMXMarket_US, "美股");
        mMarketDict.put(SMXMarket_USA, "美股");
        mMarketDict.put(SMXMarket_TWN, "台股");
        mMarketDict.put(SMXMarket_JPN, "日股");
        mMarketDict.put(SMXMarket_CAN, "加拿大股");
        mMarketDict.put(SMXMarket_UKG, "英股");
        mMarketDict.put(SMXMarket_SIN, "新加坡股");
        mMarketDict.put(SMXMarket_AUS, "澳股");
        mMarketDict.put(SMXMarket_BON, "债券");
        mMarketDict.put(SMXMarket_FUN, "基金");
        mMarketDict.put(SMXMarket_KOR, "韩股");
        mMarketDict.put(SMXMarket_MAL, "马来西亚股");
        return mMarketDict;
    }

    public static final String CCY_CODE_HKD = "HKD";
    public static final String CCY_CODE_USD = "USD";
    public static final String CCY_CODE_EUR = "EUR";
    public static final String CCY_CODE_CNY = "CNY";
    public static final String CCY_CODE_CAD = "CAD";
    public static final String CCY_CODE_YEN = "YEN";
    public static final String CCY_CODE_SGD = "SGD";
    public static final String CCY_CODE_AUD = "AUD";
    public static final String CCY_CODE_GBP = "GBP";
    public static final String CCY_CODE_KRW = "KRW";
    public static final String CCY_CODE_TWD = "TWD";
    public static final String CCY_CODE_CAN = "CAN";

    private static HashMap<String, String> initCurrencyDict() {
        mCurrencyDict = new HashMap<String, String>();
        mCurrencyDict.put(CCY_CODE_HKD, "港币");
        mCurrencyDict.put(CCY_CODE_USD, "美元");
        mCurrencyDict.put(CCY_CODE_YEN, "日元");
        mCurrencyDict.put(CCY_CODE_SGD, "新加坡元");
        mCurrencyDict.put(CCY_CODE_CAD, "加拿大元 ");
        mCurrencyDict.put(CCY_CODE_CNY, "人民币");
        mCurrencyDict.put(CCY_CODE_CAN, "加拿大");

        mCurrencyDict.put(CCY_CODE_AUD, "澳元");
        mCurrencyDict.put(CCY_CODE_EUR, "欧元");
        mCurrencyDict.put(CCY_CODE_GBP, "英镑");
        mCurrencyDict.put(CCY_CODE_KRW, "韩元");
        mCurrencyDict.put(CCY_CODE_TWD, "台币");

        return mCurrencyDict;
    }

    /**
     * An unknown code is returned as its own name, so "XYZ" gives "XYZ"; a null code finds no
     * entry and returns null.
     */
    public static String getMarketNameByCode(String marketCode) {
        String marketName = mMarketDict.get(marketCode);
        return marketName != null ? marketName : marketCode;
    }

    /**
     * Same fallback as getMarketNameByCode: an unknown currency code comes back unchanged.
     */
    public static String getCurrencyNameByCode(String currencyCode) {
        String currencyName = mCurrencyDict.get(currencyCode);
        return currencyName != null ? currencyName : currencyCode;
    }

    /**
     * When ReportBase.isHK accepts the code, its first character is dropped. A code that then
     * starts with a digit is left-padded with zeros to five characters, so "700" becomes "00700";
     * longer codes and codes starting with a letter stay as they are. An empty code makes charAt
     * throw, and the swallowed exception leaves it unchanged.
     */
    public static String fillStockCodeByZero(String stockCode) {
        if (stockCode == null)
            return null;
        try {
            if (ReportBase.isHK(stockCode)) {
                stockCode = stockCode.substring(1);
            }

            char first = stockCode.charAt(0);
            if ((first >= '0') && (first <= '9')) {
                while (stockCode.length() < 5)
                    stockCode = "0" + stockCode;
            }
        }
        catch (java.lang.Exception ex) {
        }

        return stockCode;
    }

    /**
     * Only HKG and CHY codes get the strip-and-pad steps of fillStockCodeByZero. CHY then adds "6"
     * in front unless the padded code already starts with it, so "123" becomes "00123" and then
     * "600123". USA codes are upper-cased and other markets pass through. A null market code
     * throws at the first equals call, so the stock code comes back untouched.
     */
    public static String fillStockCodeOfMarket(String stockCode, String marketCode) {
        if (stockCode == null)
            return null;
        try {
            if (marketCode.equals(SMXMarket_HKG) || marketCode.equals(SMXMarket_CHY)) {
                if (ReportBase.isHK(stockCode)) {
                    stockCode = stockCode.substring(1);
                }

                char first = stockCode.charAt(0);
                if ((first >= '0') && (first <= '9')) {
                    while (stockCode.length() < 5)
                        stockCode = "0" + stockCode;
                }

                if (marketCode.equals(SMXMarket_CHY)) {
                    if (!stockCode.startsWith("6")) {
                        stockCode = "6" + stockCode;
                    }
                }
            }

            if (marketCode.equals(SMXMarket_USA)) {
                stockCode = stockCode.toUpperCase();
            }
        }
        catch (java.lang.Exception exception) {
        }
        return stockCode;
    }

    /**
     * Strips leading zeros by recording the index of the last zero in the leading run and cutting
     * after it. For "00700", indexes 0 and 1 are zeros and index 2 breaks the loop, so
     * substring(2) gives "700". An all-zero input such as "000" becomes "".
     */
    public static String deleteLeft(String str) {
        if (str == null || "".equals(str))
            return str;
        int firstIndex = 0;
        for (int i = 0; i < str.length(); i++) {
            char temp = str.charAt(i);
            if (temp == '0') {
                firstIndex = i;
            } else {
                // Without this reset firstIndex would stay 0, and substring(1) would cut off a
                // leading non-zero character.
                if (i == 0) {
                    firstIndex = -1;
                }
                break;
            }
        }
        str = str.substring(firstIndex + 1);
        return str;
    }

    /**
     * After ReportBase.isSZ or isSH accepts the code, its first character is dropped and numeric
     * codes are padded to six characters. Each step prepends "0", except that a code already five
     * long gets "6". "1" takes five steps: "01", "001", "0001", "00001", "600001". "12345" becomes
     * "612345"; codes of six or more characters take no steps because the count is zero or
     * negative.
     */
    public static String fillStockCode_CNY(String stockCode) {
        if (stockCode == null)
            return null;

        try {
            if (ReportBase.isSZ(stockCode) || ReportBase.isSH(stockCode)) {
                stockCode = stockCode.substring(1);
            }
            // throws for non-numeric codes, leaving them unpadded
            Integer.parseInt(stockCode);
            int ten = 6 - stockCode.length();
            for (int i = 0; i < ten; i++) {
                if (stockCode.length() == 5) {
                    stockCode = "6" + stockCode;
                } else {
                    stockCode = "0" + stockCode;
                }
            }
        }catch (Exception e){
            // The code is returned as it stood after prefix stripping.
            e.printStackTrace();
        }

        return stockCode;
    }

    /**
     * The nested ternary sorts codes into four groups: HKG/HK give ".HK", USA/US give ".US",
     * SZB/SZA/SZ give ".SZ", and SHB/SHA/SH/CNY give ".SH". Null or any other code gives "".
     */
    public static final String getMarketCode(String market) {
        return market != null ? "HKG".equals(market) || "HK".equals(market) ? ".HK" : "USA".equals(market) || "US".equals(market) ? ".US" : !"SZB".equals(market) && !"SZA".equals(market) && !"SZ".equals(market) ? !"SHB".equals(market) && !"SHA".equals(market) && !"SH".equals(market) && !"CNY".equals(market) ? "" : ".SH" : ".SZ" : "";
    }

    /**
     * Uses the same four groups as getMarketCode, mapped to "E", "N", "A" and "B" in that order,
     * with "" for null or unknown codes.
     */
    public static final String marketCodeToPrefix(String market) {
        return market != null ? "HKG".equals(market) || "HK".equals(market) ? "E" : "USA".equals(market) || "US".equals(market) ? "N" : !"SZB".equals(market) && !"SZA".equals(market) && !"SZ".equals(market) ? !"SHB".equals(market) && !"SHA".equals(market) && !"SH".equals(market) && !"CNY".equals(market) ? "" : "B" : "A" : "";
    }

    /**
     * Starts from "AEN" and keeps it for null or unrecognised codes. HK codes give "E" and US
     * codes give "N". Both the SZ group and the SH/CNY group give "A", whereas marketCodeToPrefix
     * gives them "A" and "B".
     */
    public static String getSearchCodeByMarket(String marketCode) {
        String searchCode = "AEN";
        if (marketCode != null) {
            if (!"HKG".equals(marketCode) && !"HK".equals(marketCode)) {
                if (!"USA".equals(marketCode) && !"US".equals(marketCode)) {
                    if (!"SZB".equals(marketCode) && !"SZA".equals(marketCode) && !"SZ".equals(marketCode)) {
                        if ("SHB".equals(marketCode)
                                || "SHA".equals(marketCode)
                                || "SH".equals(marketCode)
                                || "CNY".equals(marketCode)) {
                            searchCode = "A";
                        }
                    } else {
                        searchCode = "A";
                    }
                } else {
                    searchCode = "N";
                }
            } else {
                searchCode = "E";
            }
        }
        return searchCode;
    }

    /**
     * Tick size below a price, in bands whose upper bound is inclusive. At 10.00 the price falls
     * in the 0.50–10.00 band and gets 0.01, while getPriceUpDiff gives 0.02 at 10.00, so a step
     * down from a boundary uses the finer tick of the band below. Zero, negative prices and
     * anything up to 0.25 get 0.001; NaN matches no branch and gets 0. The float price is widened
     * to double for each comparison.
     */
    public static float getPriceDownDiff(float price) {
        float diff = 0.00f;
        if (price <= 0.25) {
            diff = 0.001f;
        } else if (price > 0.25 && price <= 0.50) {
            diff = 0.005f;
        } else if (price > 0.50 && price <= 10.00) {
            diff = 0.01f;
        } else if (price > 10.00 && price <= 20.00) {
            diff = 0.02f;
        } else if (price > 20.00 && price <= 100.00) {
            diff = 0.05f;
        } else if (price > 100.00 && price <= 200.00) {
            diff = 0.1F;
        } else if (price > 200.00 && price <= 500.00) {
            diff = 0.2f;
        } else if (price > 500.00 && price <= 1000.00) {
            diff = 0.5f;
        } else if (price > 1000.00 && price <= 2000.00) {
            diff = 1;
        } else if (price > 2000.00 && price <= 5000.00) {
            diff = 2;
        } else if (price > 5000.00) {
            diff = 5;
        }
        return diff;
    }

    /**
     * Hong Kong codes use the same upper-inclusive bands as getPriceDownDiff, with double results.
     * The listed A-share codes, CHY among them, use a flat 0.01. US codes use 0.0001 below 1 and
     * 0.01 from 1 up, so 0.9999 steps by 0.0001. Any other code, including null, gets a zero step.
     */
    public static double getPriceDownDiffForMarket(double price,
                                                   String marketCode) {
        double diff = 0.00f;
        if ("HKG".equals(marketCode) || "HK".equals(marketCode)) {
            if (price <= 0.25) {
                diff = 0.001;
            } else if (price > 0.25 && price <= 0.50) {
                diff = 0.005;
            } else if (price > 0.50 && price <= 10.00) {
                diff = 0.01;
            } else if (price > 10.00 && price <= 20.00) {
                diff = 0.02;
            } else if (price > 20.00 && price <= 100.00) {
                diff = 0.05;
            } else if (price > 100.00 && price <= 200.00) {
                diff = 0.1;
            } else if (price > 200.00 && price <= 500.00) {
                diff = 0.2;
            } else if (price > 500.00 && price <= 1000.00) {
                diff = 0.5;
            } else if (price > 1000.00 && price <= 2000.00) {
                diff = 1;
            } else if (price > 2000.00 && price <= 5000.00) {
                diff = 2;
            } else if (price > 5000.00) {
                diff = 5;
            }
        } else if ("CNY".equals(marketCode) || "SHA".equals(marketCode)
                || "SHB".equals(marketCode) || "CHY".equals(marketCode)
                || "SZA".equals(marketCode) || "SZ".equals(marketCode) || "SH".equals(marketCode)) {
            diff = 0.01;
        } else if ("US".equals(marketCode) || "USA".equals(marketCode) || "USD".equals(marketCode)) {
            if (price < 1) {
                diff = 0.0001;
            } else {
                diff = 0.01;
            }
        }

        return diff;
    }

    /**
     * Tick size above a price, using lower-inclusive bands as the mirror of getPriceDownDiff: 0.25
     * gets 0.005 here but 0.001 there. Every price, negatives included, matches some branch except
     * NaN, which gets 0.
     */
    public static double getPriceUpDiff(double stockprice) {
        double diff = 0.00f;
        if (stockprice < 0.25) {
            diff = 0.001;
        } else if (stockprice >= 0.25 && stockprice < 0.50) {
            diff = 0.005;
        } else if (stockprice >= 0.50 && stockprice < 10.00) {
            diff = 0.01;
        } else if (stockprice >= 10.00 && stockprice < 20.00) {
            diff = 0.02;
        } else if (stockprice >= 20.00 && stockprice < 100.00) {
            diff = 0.05;
        } else if (stockprice >= 100.00 && stockprice < 200.00) {
            diff = 0.1;
        } else if (stockprice >= 200.00 && stockprice < 500.00) {
            diff = 0.2;
        } else if (stockprice >= 500.00 && stockprice < 1000.00) {
            diff = 0.5;
        } else if (stockprice >= 1000.00 && stockprice < 2000.00) {
            diff = 1;
        } else if (stockprice >= 2000.00 && stockprice < 5000.00) {
            diff = 2;
        } else if (stockprice >= 5000.00) {
            diff = 5;
        }
        return diff;
    }

    /**
     * Upward counterpart of getPriceDownDiffForMarket. Hong Kong bands are lower-inclusive, while
     * the A-share and US rules match the downward ones; the US split at 1 is the same in both
     * directions, so 1.00 steps by 0.01 either way. Unknown or null codes get 0.
     */
    public static double getPriceUpDiffForMarket(double stockprice,
                                                 String marketCode) {
        double diff = 0.00f;
        if ("HKG".equals(marketCode) || "HK".equals(marketCode)) {
            if (stockprice < 0.25) {
                diff = 0.001;
            } else if (stockprice >= 0.25 && stockprice < 0.50) {
                diff = 0.005;
            } else if (stockprice >= 0.50 && stockprice < 10.00) {
                diff = 0.01;
            } else if (stockprice >= 10.00 && stockprice < 20.00) {
                diff = 0.02;
            } else if (stockprice >= 20.00 && stockprice < 100.00) {
                diff = 0.05;
            } else if (stockprice >= 100.00 && stockprice < 200.00) {
                diff = 0.1;
            } else if (stockprice >= 200.00 && stockprice < 500.00) {
                diff = 0.2;
            } else if (stockprice >= 500.00 && stockprice < 1000.00) {
                diff = 0.5;
            } else if (stockprice >= 1000.00 && stockprice < 2000.00) {
                diff = 1;
            } else if (stockprice >= 2000.00 && stockprice < 5000.00) {
                diff = 2;
            } else if (stockprice >= 5000.00) {
                diff = 5;
            }
        } else if ("CNY".equals(marketCode) || "SHA".equals(marketCode)
                || "SHB".equals(marketCode) || "CHY".equals(marketCode)
                || "SZA".equals(marketCode) || "SZ".equals(marketCode) || "SH".equals(marketCode)) {
            diff = 0.01;

        } else if ("US".equals(marketCode) || "USA".equals(marketCode) || "USD".equals(marketCode)) {
            if (stockprice < 1) {
                diff = 0.0001;
            } else {
                diff = 0.01;
            }
        }

        return diff;
    }
}
