/*
 * Service names compared with the recognizer's service field, plus market-type strings returned by
 * VoiceStockUtils.getStockType.
 */
package com.velverio.iqdii.module.voice.logic;

public interface VoiceConstanse {
    //识别类型
    public static String SIMPLE = "simple";
    public static String OPENQA = "openQA";
    public static String STOCKS = "stocks";
    public static String DEFAULT = "default";
    //股票市场类型
    public static String STOCK_TYPE_HONGKONG = "honkong";
    public static String STOCK_TYPE_MAINLAND = "mainland";
    public static String STOCK_TYPE_USA = "usa";
}
