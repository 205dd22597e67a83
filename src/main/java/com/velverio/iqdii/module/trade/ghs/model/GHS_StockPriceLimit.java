/*
 * Does not extend GHS_BaseRes, so it carries no result code: only the down-limit price, up-limit
 * price and a status code.
 */
package com.velverio.iqdii.module.trade.ghs.model;

public class GHS_StockPriceLimit {
    public String dt;// 跌停price
    public String zt;// 涨停price
    public String code;// 状态code
}
