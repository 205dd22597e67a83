/*
 * A response for today's fills: records_qty as text and rows of GHS_TodayTrade_Item, each with
 * matched time, price, quantity and amount. Unlike the items in GHS_HistoryTrade, these items
 * carry no fee fields.
 */
package com.velverio.iqdii.module.trade.ghs.model;

import java.util.ArrayList;

public class GHS_TodayTrade extends GHS_BaseRes {
    /**
     * records_qty : 2
     * rows : [{"trd_id":"A","market":"0","order_id":"SA.T.S.00000001","secu_code":"Ba0001","secu_name":"哈哈","currency":"10","matched_date":"20170105","matched_time":"03:20:22","matched_sn":"6","matched_price":"10","matched_qty":"333","matched_amt":"320","matched_type":"0","secu_acc":"SA0xde45"},{"trd_id":"A","market":"0","order_id":"SA.T.S.00000001","secu_code":"Ba0001","secu_name":"A哈哈","currency":"1","matched_date":"20170105","matched_time":"03:20:22","matched_sn":"6","matched_price":"10","matched_qty":"333","matched_amt":"320","matched_type":"0","secu_acc":"SA0xde45"}]
     */

    public String records_qty;
    /**
     * Defaults to an empty list, while records_qty has no default and starts null.
     */
    public ArrayList<GHS_TodayTrade_Item> rows = new ArrayList<>();
}
