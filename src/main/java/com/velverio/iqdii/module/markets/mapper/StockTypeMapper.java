/*
 * A static lookup from a minute K-line interval (1, 5, 15, 30 or 60) to its button title; get
 * returns null for any other interval.
 */
package com.velverio.iqdii.module.markets.mapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Minute K-line interval -> the title of its button in StockSelectMinutePopWindow.
 */
public class StockTypeMapper {
    public static final Map<Integer, String> STOCK_MINTUE_TYPE_MAPPER = new HashMap<>();

    static {
        STOCK_MINTUE_TYPE_MAPPER.put(1, "1分");
        STOCK_MINTUE_TYPE_MAPPER.put(5, "5分");
        STOCK_MINTUE_TYPE_MAPPER.put(15, "15分");
        STOCK_MINTUE_TYPE_MAPPER.put(30, "30分");
        STOCK_MINTUE_TYPE_MAPPER.put(60, "60分");
    }
}
