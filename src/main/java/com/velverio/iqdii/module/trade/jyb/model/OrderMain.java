/*
 * Order query result built from OrderInfo rows and exposed through getChildList for the
 * multi-level base, with the same column index table as JYB_OrderMain.
 */
package com.velverio.iqdii.module.trade.jyb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>当日委托查询模型类
 */
public class OrderMain extends JYB_MutiStructureModel {

    private static final long serialVersionUID = 1L;

    /**
     * getChildList returns this list as it is, so callers get this list itself.
     */
    public List<OrderInfo> orderList = new ArrayList<OrderInfo>();

    public List getChildList() {
        return orderList;
    }

    /**
     * Positions 0 to 12 for the order columns: name, price, quantity, status, side, filled,
     * outstanding, type, time, id, code, account and host message.
     */
    public static final class TodayOrderIndex {
        public static final int STOCK_NAME = 0;
        public static final int ORDER_PRICE = 1;
        public static final int ORDER_QUANTITY = 2;
        public static final int ORDER_STATUS = 3;
        public static final int ORDER_SIDE = 4;
        public static final int FILLED_QUANTITY = 5;
        public static final int OUTSTANDING_QUANTITY = 6;
        public static final int ORDER_TYPE = 7;
        public static final int TIME = 8;
        public static final int ORDER_ID = 9;
        
        public static final int STOCK_CODE = 10;
        public static final int ACCOUNT_ID = 11;
        public static final int HOST_MESSAGE = 12;
    }
}
