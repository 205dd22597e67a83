package com.velverio.iqdii.module.trade.ghs.model;

public class GHS_CashInfo_Item {
    /**
     * All fields start as "" rather than null; amounts stay strings until parsed.
     */
    public String account = "";// 客户资金账号
    public String currency = "";// 币种（详见常量）
    public String balance = "";// 总资产
    public String available = "";// 可用资金
    public String frz_amt = "";// 冻结资金
    public String outstanding = "";// 未实现回报（在途回报）
    public String draw_amt = "";// 可提款项
    public String mkt_val = "";// 证券资产
    public String assert_val = "";// 资产
}
