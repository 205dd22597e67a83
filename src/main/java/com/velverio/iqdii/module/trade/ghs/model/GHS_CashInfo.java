/*
 * A cash query response: the account count as text, starting at "0", plus a row list that starts
 * empty.
 */
package com.velverio.iqdii.module.trade.ghs.model;

import java.util.ArrayList;

public class GHS_CashInfo extends GHS_BaseRes {
    public String records_qty = "0";// 资金账户数
    public ArrayList<GHS_CashInfo_Item> rows = new ArrayList<>();// 资金账户信息(见下表)
}
