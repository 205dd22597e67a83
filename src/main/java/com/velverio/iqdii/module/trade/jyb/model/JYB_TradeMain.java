/*
 * Result of the day's trade query, holding JYB_TradeInfo rows plus column indexes used to lay out
 * each trade.
 */
package com.velverio.iqdii.module.trade.jyb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>当日成交查询模型类
 */
public class JYB_TradeMain extends JYB_BaseModel {
    private static final long serialVersionUID = 1L;
    /**
     * Never null on a new instance; callers fill it directly.
     */
    public List<JYB_TradeInfo> tradeList = new ArrayList<JYB_TradeInfo>();

    /**
     * Column positions 0 to 6, with the trade time placed first.
     */
    public static final class TodayTradeIndex {
        /** 成交时间 */
        public static final int TRADE_TIME = 0;
        /**股票名称*/
        public static final int STOCK_NAME = 1;
        /**买卖方向*/
        public static final int ORDER_SIDE = 2;
        /**成交数量*/
        public static final int FILLED_QUANTITY = 3;
        /**成交价格*/
        public static final int ORDER_PRICE = 4;
        /**成交编号*/
        public static final int TRADE_ID = 5;
        /**股票代码*/
        public static final int STOCK_CODE = 6;
    }
}
