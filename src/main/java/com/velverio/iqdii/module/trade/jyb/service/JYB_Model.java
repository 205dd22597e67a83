/*
 * Plain data holders for trading accounts, holdings, order results, buying power and fees, each a
 * nested static class extending JYB_BaseModel with public String fields that other code fills and
 * reads directly. MultiStructureModel adds one abstract getChildList, so container models
 * (AccountMain with its accounts, TradeStock with its holdings) can hand out their child list
 * through the shared type. TradeStockInfo is the only model with behaviour: getHoldingQty derives
 * a total from two of its string fields.
 */
package com.velverio.iqdii.module.trade.jyb.service;

import com.velverio.iqdii.module.trade.jyb.model.JYB_BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JYB_Model {
    static class UserInfo extends JYB_BaseModel {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Returns accountList as its child list, so code written against MultiStructureModel can walk
     * the accounts without knowing this concrete type.
     */
    static class AccountMain extends MultiStructureModel {

        private static final long serialVersionUID = 1L;

        /**
         * Starts as an empty list, so getChildList yields an empty list rather than null until the
         * public field is replaced.
         */
        public List<AccountInfo> accountList = new ArrayList<AccountInfo>();

        @Override
        public List getChildList() {
            return accountList;
        }

    }

    static class AccountInfo extends JYB_BaseModel {
        private static final long serialVersionUID = 1L;

        public String accountId;
        public String accountNote;//账户名称，Ctrade_AccInfo(3)赋值
        public String startDate;//开户日期，Ctrade_AccInfo(4)赋值
        public String endDate;//结单日期，Ctrade_AccInfo(5)赋值
        public String totalChargerMount;//可提款不冻结，Ctrade_AccInfo(6)赋值
        public String iscalProfitRate;//是否计算盈亏比例，Ctrade_AccInfo(7)赋值
        public String Stock_Prop;//1-股票账户 2-信贷账户 3-所有Ctrade_AccInfo(8)赋值
        public String market;
    }

    static class OrderResult extends JYB_BaseModel {

        private static final long serialVersionUID = 1L;
        public List<String[]> aorl;
        public String errCode;

        public int flag;
    }

    static class PowerInfo extends JYB_BaseModel implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * 公式计算
         */
        public String maxBuy;

        /**
         * 公式计算
         */
        public String maxSell;

        public String maxBroken;
    }

    /**
     * Same container pattern as AccountMain: getChildList hands back stockList, and accountId and
     * result sit beside it as plain fields.
     */
    static class TradeStock extends MultiStructureModel {
        private static final long serialVersionUID = 1L;
        public String accountId;
        public String result;
        public List<TradeStockInfo> stockList = new ArrayList<TradeStockInfo>();

        public List getChildList() {
            return stockList;
        }
    }

    static class TradeStockInfo extends JYB_BaseModel {
        private static final long serialVersionUID = 1L;

        /**
         * Position constants from 0 through 12, one for each holding attribute, so each attribute
         * can be referred to by index instead of by field.
         */
        public static final int STOCK_NAME = 0;
        public static final int NOMINAL_PRICE = 1;
        public static final int AVAILABLE_QUANTITY = 2;
        public static final int TODAY_CHANGED_QUANTITY = 3;
        public static final int AVG_PRICE = 4;
        public static final int MARKET_VALUE = 5;
        public static final int PROFIT_VALUE = 6;
        public static final int PROFIT_RATE = 7;
        public static final int QUANTITY_ON_HOLD = 8;
        public static final int T_1 = 9;
        public static final int T_2 = 10;
        public static final int HISTORY_HOLDING = 11;
        public static final int STOCK_CODE = 12;


        public String stockName;
        public String stock_code;
        public String availableQty;
        public String qty;
        public String avg_price;
        public String market_value;
        public String ProfitLoss;
        public String ProfitLossRate;
        public String qty_on_hold;
        public String market_code;
        public String qty_t_1;
        public String qty_t_2;
        public String discount_value;
        public String discount_rate;
        // 通知投资者资金的货币单位	1	VARCHAR	针对多货币市场的账户 CCY 指的就是仓位的币种
        public String ccy;
        public String today_trade;
        public String nominalPrice;


        /**
         * Parses qty_on_hold and availableQty as longs, with null or empty text taken as "0", and
         * returns their sum. Example: "200" and "300" give 500. Text that parseLong rejects, such
         * as "1.5" or " 5", throws inside the try; the sum is assigned only after both parses
         * succeed, so any failure returns 0 after printing the stack trace.
         */
        public long getHoldingQty() { // 持仓数量：已冻结数量 + 可卖数量
            long str = 0;
            try {
                long tqty = Long.parseLong(qty_on_hold != null && !"".equals(qty_on_hold) ? qty_on_hold : "0");// 已经冻结数量
                long aqty = Long.parseLong(availableQty != null && !"".equals(availableQty) ? availableQty : "0");// 可卖数量
                str = tqty + aqty;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        }

        public TradeStockInfo() {}
    }

    /**
     * getChildList uses the raw List type, so callers get unchecked elements and must know which
     * model type the list holds.
     */
    static abstract class MultiStructureModel extends JYB_BaseModel {
        private static final long serialVersionUID = 1L;

        public abstract List getChildList();
    }

    /**
     * Each field holds one fee amount as text; the Javadoc above each field names the fee.
     */
    public static class FeeInfo extends JYB_BaseModel {
        private static final long serialVersionUID = 1L;

        /**
         * 印花税
         */
        public String TF;

        /**
         * 联系费
         */
        public String LR;

        /**
         * 平台费
         */
        public String MC;

        /**
         * 结算费
         */
        public String SS;

        /**
         * 交易费
         */
        public String TS;

        /**
         * 交易征费
         */
        public String CR;

        /**
         * 证监会交易征费
         */
        public String MSS;

        /**
         * 交易费
         */
        public String TSL;

        /**
         * 印花税
         */
        public String SR;

        public String XSS;
    }
}
