/*
 * Result of the day's order query: a list of JYB_OrderInfo rows, exposed as the child list of the
 * multi-level base, plus column indexes for showing each row.
 */
package com.velverio.iqdii.module.trade.jyb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>当日委托查询模型类
 */
public class JYB_OrderMain extends JYB_MutiStructureModel {

    private static final long serialVersionUID = 1L;

    /**
     * getChildList returns this same list object, so changes made to the returned list show up
     * here.
     */
    public List<JYB_OrderInfo> orderList = new ArrayList<JYB_OrderInfo>();

    public List getChildList() {
        return orderList;
    }

    /**
     * Column positions 0 to 12 for an order row, one for each displayed field.
     */
    public static final class TodayOrderIndex {
        /**股票名称*/
        public static final int STOCK_NAME = 0;
        /**委托价格*/
        public static final int ORDER_PRICE = 1;
        /**委托数量*/
        public static final int ORDER_QUANTITY = 2;
        /**委托状态*/
        public static final int ORDER_STATUS = 3;
        /**买卖方向*/
        public static final int ORDER_SIDE = 4;
        /**成交数量*/
        public static final int FILLED_QUANTITY = 5;
        /**剩余可买*/
        public static final int OUTSTANDING_QUANTITY = 6;
        /**交易类型*/
        public static final int ORDER_TYPE = 7;
        /**委托时间*/
        public static final int TIME = 8;
        /**订单号*/
        public static final int ORDER_ID = 9;
        /**股票代码*/
        public static final int STOCK_CODE = 10;
        /**交易账户*/
        public static final int ACCOUNT_ID = 11;
        /**返回信息*/
        public static final int HOST_MESSAGE = 12;
    }
}
