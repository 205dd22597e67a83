package com.velverio.iqdii.module.trade.ghs.model;

/**
 * Field names mirror the server's JSON keys; numeric values stay strings in the num(p,s) formats
 * noted.
 */
public class GHS_TodayOrder_Item {
    /**
     * trd_id : A
     * market : 0
     * order_id : SA.T.S.00000026
     * seat : SA
     * user_code : ??
     * 交易用户代码: an(15)(保留)
     * user_name : test1
     * 交易用户名称: an(15)(保留)
     * dtr_date : 20161202
     * 申报日期: an(8)
     * secu_code : by1582
     * 股票代码: an(8)
     * secu_name : bbbaaaabbb
     * 股票名称: an(15)
     * secu_acc : SA0xde45
     * 股东代码: an(8)
     * branch : SB
     * 席位代码: an(4)
     * account : test1
     * 资金帐号: an(18)
     * ext_serial_no : stesdf0jdf34
     * 工商委托流水号: an(16)
     * order_time : 03:20:15
     * 委托时间: an(8)
     * price : 5.40
     * 委托价格: num(10,4)
     * qty : 900
     * 委托数量: num(15,0)
     * matched_qty : 300
     * 成交数量: num(15)
     * withdrawn_qty : 100
     * 撤单数量: num(15)
     * dcl_flag : DeclareComfim
     * 委托状态: an
     * order_date : 20170102
     * currency : 1
     * is_withdraw : 2
     * 是否可撤单
     */

    public String trd_id;// 证券代码
    public String market;// 市场代码
    public String order_id;// 委托编号
    public String seat;// 席位代码
    public String user_code;// 交易用户代码 an(15)(保留)
    public String user_name;// 交易用户名称: an(15)(保留)
    public String dtr_date;// 申报日期: an(8)
    public String secu_code;// 股票代码: an(8)
    public String secu_name;// 股票名称: an(15)
    public String secu_acc;// 股东代码: an(8)
    public String branch;// 营业部代码: an(4)
    public String account;// 客户资金账号: an(18)
    public String ext_serial_no;// 工商委托流水号: an(16)
    public String order_time;// 委托时间: an(8)

    /**
     * In the sample, price 5.40 × qty 900 gives an order amount of 4860; both are strings and must
     * be parsed first.
     */
    public String price;// 委托价格: num(10,4)
    public String qty;// 委托数量: num(15,0)
    public String matched_qty;// 成交数量: num(15)
    public String withdrawn_qty;// 撤单数量: num(15)

    public String dcl_flag;// 委托状态: an
    public String order_date;// 委托日期
    public String currency;// 币种
    public String is_withdraw;// 是否可撤单

    //addInfo
    public String key_str;// 主键

    /**
     * order_amt, matched_price and matched_amt come after the addInfo marker and are absent from
     * the sample row, so they are null unless set.
     */
    public String order_amt;// 委托金额
    public String matched_price;// 成交价格
    public String matched_amt;// 成交金额
}
