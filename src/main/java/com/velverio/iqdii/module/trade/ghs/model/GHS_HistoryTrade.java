/*
 * A historical trade query response: records_qty holds the count as text, and rows holds one
 * GHS_HistoryTrade_Item per fill, each carrying matched price, quantity and amount plus the fee
 * fields. Nothing here ties the count to rows.size(); the two are set independently.
 */
package com.velverio.iqdii.module.trade.ghs.model;

import java.util.ArrayList;

public class GHS_HistoryTrade extends GHS_BaseRes {
    /**
     * records_qty : 2
     * rows : [{"trd_id":"A","market":"0","order_id":"SA.T.S.00000001","secu_code":"Ba0001","secu_name":"哈哈","currency":"10","matched_date":"20170105","matched_time":"03:20:22","matched_sn":"6","matched_price":"10","matched_qty":"333","matched_amt":"320","matched_type":"0","secu_acc":"SA0xde45","sett_amt":"181","stamp_duty":"81","trade_fee":"18","commission":"0","handle_fee":"29","clear_fee":"18","trans_fee":"181","xtrans_fee":"11","user_code":"test1","user_name":"test1","dtr_date":"20161202"},{"trd_id":"A","market":"0","order_id":"SA.T.S.00000001","secu_code":"Ba0001","secu_name":"A哈哈","currency":"1","matched_date":"20170105","matched_time":"03:20:22","matched_sn":"6","matched_price":"10","matched_qty":"333","matched_amt":"320","matched_type":"0","secu_acc":"SA0xde45","sett_amt":"181","stamp_duty":"81","trade_fee":"18","commission":"0","handle_fee":"29","clear_fee":"18","trans_fee":"181","xtrans_fee":"11","user_code":"test1","user_name":"test1","dtr_date":"20161202"}]
     */

    public String records_qty;
    /**
     * Starts as an empty list, while records_qty has no default and stays null until set, so on a
     * fresh instance check rows rather than parsing the count.
     */
    public ArrayList<GHS_HistoryTrade_Item> rows = new ArrayList<>();
}
