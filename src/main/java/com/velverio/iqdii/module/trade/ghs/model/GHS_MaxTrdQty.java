/*
 * The maximum tradable quantity, which reads "--" until a value is set.
 */
package com.velverio.iqdii.module.trade.ghs.model;

public class GHS_MaxTrdQty extends GHS_BaseRes {
    public String trd_qty = "--";// 最大成交数量
}
