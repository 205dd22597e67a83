/*
 * A stock lookup response: market, code, name, upper and lower price limits, and spread, all as
 * strings.
 */
package com.velverio.iqdii.module.trade.ghs.model;

public class GHS_StockInfo extends GHS_BaseRes {
    public String market;
    public String secu_code;
    public String secu_name;
    public String price_ceiling;
    public String price_floor;
    public String spread;
}
