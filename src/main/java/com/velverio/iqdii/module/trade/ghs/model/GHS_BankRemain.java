/*
 * A response carrying a single balance and its currency, both as strings.
 */
package com.velverio.iqdii.module.trade.ghs.model;

/**
 * 现金信息
 */
public class GHS_BankRemain extends GHS_BaseRes {
    public String currency;// 币种
    public String balance;// 余额
}
