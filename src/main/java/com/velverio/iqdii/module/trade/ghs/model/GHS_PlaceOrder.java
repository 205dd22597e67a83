/*
 * An order placement response that adds the returned order id.
 */
package com.velverio.iqdii.module.trade.ghs.model;

public class GHS_PlaceOrder extends GHS_BaseRes {
    /**
     * order_id : SA.T.S.00000019
     */

    public String order_id;// 委托编号
}
