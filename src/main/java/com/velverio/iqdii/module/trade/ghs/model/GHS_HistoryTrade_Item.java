package com.velverio.iqdii.module.trade.ghs.model;

/**
 * Field names mirror the server's JSON keys; every amount and fee is a string.
 */
public class GHS_HistoryTrade_Item {
    /**
     * trd_id : A
     * market : 0
     * order_id : SA.T.S.00000001
     * secu_code : Ba0001
     * secu_name : 哈哈
     * currency : 10
     * matched_date : 20170105
     * matched_time : 03:20:22
     * matched_sn : 6
     * matched_price : 10
     * matched_qty : 333
     * matched_amt : 320
     * matched_type : 0
     * secu_acc : SA0xde45
     * sett_amt : 181
     * stamp_duty : 81
     * trade_fee : 18
     * commission : 0
     * handle_fee : 29
     * clear_fee : 18
     * trans_fee : 181
     * xtrans_fee : 11
     * user_code : test1
     * user_name : test1
     * dtr_date : 20161202
     */

    public String trd_id;//证券代码
    public String market;//市场代码
    public String order_id;//委托编号:
    public String secu_code;//股票代码:
    public String secu_name;//股票名称:
    public String currency;//币种:
    public String matched_date;//成交日期:
    public String matched_time;//成交时间:
    public String matched_sn;//成交流水号:
    public String matched_price;//成交价格:
    public String matched_qty;//成交数量:
    public String matched_amt;//成交金额:
    public String matched_type;//成交状态:
    public String secu_acc;//股东代码:
    /**
     * Settlement and fee fields are strings in the server's format; parse each one before summing.
     */
    public String sett_amt;//清算金额:
    public String stamp_duty;//印花税:
    public String trade_fee;//交易征费:
    public String commission;//佣金:
    public String handle_fee;//交易费:
    public String clear_fee;//交收费:
    public String trans_fee;//转续费:
    public String xtrans_fee;//交易系统使用费:
    /**
     * admin_fee and trd_date are not in the sample above, so they stay null unless a response sets
     * them.
     */
    public String admin_fee;//管理费:
    public String user_code;//交易用户代码:*an(15)(保留)
    public String user_name;//交易用户名称:*an(15)(保留)
    public String dtr_date;//申报日期:*an(8)
    public String trd_date;//交易日期:

    //addInfo
    public String key_str;// 主键

}
