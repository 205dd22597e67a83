package com.velverio.iqdii.module.trade.ghs.model;

public class GHS_TodayTrade_Item {
    /**
     * trd_id : A
     * market : 0
     * order_id : SA.T.S.00000001
     * secu_code : Ba0001
     * secu_name : 哈哈
     * currency : 10
     * matched_time : 03:20:22
     * matched_sn : 6
     * matched_price : 10
     * matched_qty : 333
     * matched_amt : 320
     * matched_type : 0
     * secu_acc : SA0xde45
     */

    public String trd_id;// 证券代码
    public String market;// 市场代码
    public String order_id;// 委托编号
    public String secu_code;// 股票代码
    public String secu_name;// 股票名称
    public String currency;// 币种
    public String matched_time;// 成交时间
    public String matched_sn;// 成交编号
    /**
     * price and qty are not in the sample rows above, so they stay null unless a response sets
     * them.
     */
    public String price;// 委托价格
    public String qty;// 委托数量
    public String matched_price;// 成交价格
    public String matched_qty;// 成交数量
    public String matched_amt;// 成交金额
    public String matched_type;// 成交审批标志
    public String secu_acc;// 股东账号

}
