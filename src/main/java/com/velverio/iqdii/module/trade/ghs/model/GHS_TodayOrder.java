package com.velverio.iqdii.module.trade.ghs.model;

import java.util.ArrayList;

/**
 * Today's order query response. records_qty has no default and is null until set; rows starts
 * empty. Unlike the GHS_HistoryOrder sample, this one has no order_frz_amt or biz_no.
 */
public class GHS_TodayOrder extends GHS_BaseRes {
    /**
     * records_qty": "3",
     * rows": [{
     * "trd_id": "A",// 证券代码
     * "market": "0",// 市场代码
     * "order_id": "SA.T.S.00000026",// 委托编号
     * "seat": "SA",// 席位代码
     * "user_code": "??",// 交易用户代码:
     * *an(15)(保留)
     * "user_name": "test1",// 交易用户名称:
     * *an(15)(保留)
     * "dtr_date": "20161202",// 申报日期:
     * *an(8)
     * "secu_code": "by1582",// 股票代码:
     * *an(8)
     * "secu_name": "bbbaaaabbb",// 股票名称:
     * *an(15)
     * "secu_acc": "SA0xde45",// 股东代码:
     * *an(8)
     * "branch": "SB",// 席位代码:
     * *an(4)
     * "account": "test1",// 资金帐号:
     * *an(18)
     * "ext_serial_no": "stesdf0jdf34",// 工商委托流水号:
     * *an(16)
     * "order_time": "03:20:15",// 委托时间:
     * *an(8)
     * "price": "5.40",// 委托价格:
     * *num(10,4)
     * "qty": "900",// 委托数量:
     * *num(15,0)
     * "matched_qty": "300",// 成交数量:
     * *num(15)
     * "withdrawn_qty": "100",// 撤单数量:
     * *num(15)
     * "dcl_flag": "DeclareComfim",// 委托状态:
     * an(5)
     * "order_date": "20170102",// 委托日期
     * "currency": "1",// 币种
     * "is_withdraw": "2",// 是否可撤单
     * }]
     */

    public String records_qty;
    public ArrayList<GHS_TodayOrder_Item> rows = new ArrayList<>();
}
