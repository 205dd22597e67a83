package com.velverio.iqdii.module.trade.ghs.model;

public class GHS_HoldingStock_Item {
    /**
     * Only mkt_zs has a default (""); every server field is null until set.
     */
    public String trd_id;// 证券类别
    public String market;// 市场
    public String secu_code;// 股票代码
    public String secu_name;// 股票名称
    public String sec_acc;// 证券账号
    public String branch;// 营业部代码
    public String share_bln;// 股票余额
    public String share_avl;// 可用余额
    public String share_qty;// 实际数量
    public String mkt_price;// 当前价
    public String mkt_val;// 市值
    public String current_cost;// 成本价
    public String income_amt;// 浮动盈亏

    // addInfo
    public String mkt_zs = "";// 行情组件需要
}
