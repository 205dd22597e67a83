/*
 * Maps spoken market and exchange words to market keys, and classifies stock codes into market
 * keys or market-type strings. The static block fills the shared mStockMap once when the class
 * loads, grouping mainland, Hong Kong and US terms under DA, GAN and MEI. getType and getStockType
 * test the code with ReportBase in the same order: mainland first, then Hong Kong, then US.
 */
package com.velverio.iqdii.module.voice.logic;

import android.text.TextUtils;

import com.velverio.iqdii.service.reportService.ReportBase;

import java.util.HashMap;

public class VoiceStockUtils {

    public static String DA = "dalu";
    public static String GAN = "xianggang";
    public static String MEI = "meigguo";
    public static HashMap<String, String> mStockMap;


    static {
        // mStockMap has no initializer, so it is null here and is created when the class first
        // loads.
        if (mStockMap == null) {
            mStockMap = new HashMap<>();
        }

        //a shares
        mStockMap.put("大陆", DA);
        mStockMap.put("内地", DA);
        mStockMap.put("A股", DA);
        mStockMap.put("上海", DA);
        mStockMap.put("深圳", DA);
        mStockMap.put("上交所", DA);
        mStockMap.put("上海证券交易所", DA);
        mStockMap.put("深交所", DA);
        mStockMap.put("深圳证券交易所", DA);
        mStockMap.put("B股", DA);
        mStockMap.put("创业板", DA);
        mStockMap.put("中小板", DA);

        //Hong Kong stocks
        mStockMap.put("香港", GAN);
        mStockMap.put("港股", GAN);
        mStockMap.put("港交所", GAN);
        mStockMap.put("香港证券交易所", GAN);
        mStockMap.put("涡轮", GAN);
        mStockMap.put("购证", GAN);
        mStockMap.put("沽证", GAN);
        mStockMap.put("牛证", GAN);
        mStockMap.put("认股证", GAN);
        mStockMap.put("香港创业板", GAN);
        mStockMap.put("香港主板", GAN);


        //USA stocks
        mStockMap.put("美国", MEI);
        mStockMap.put("纽约", MEI);
        mStockMap.put("美股", MEI);
        mStockMap.put("纳斯达克", MEI);
        mStockMap.put("纳斯达克证券交易所", MEI);
        mStockMap.put("纽交所", MEI);
        mStockMap.put("纽约证券交易所", MEI);

    }

    //返回市场
    @Deprecated
    public static String getType(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        if (ReportBase.isChinaMarket(code)) {
            return DA;
        } else if (ReportBase.isHK(code)) {
            return GAN;
        } else if (ReportBase.isUS(code)) {
            return MEI;
        }
        return "";
    }

    //返回 stock type
    public static String getStockType(String code) {
        // Empty or null codes, and codes matching no market, return an empty string; a code
        // passing more than one check gets the first match.
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        if (ReportBase.isChinaMarket(code)) {
            return VoiceConstanse.STOCK_TYPE_MAINLAND;
        } else if (ReportBase.isHK(code)) {
            return VoiceConstanse.STOCK_TYPE_HONGKONG;
        } else if (ReportBase.isUS(code)) {
            return VoiceConstanse.STOCK_TYPE_USA;
        }
        return "";
    }

}
