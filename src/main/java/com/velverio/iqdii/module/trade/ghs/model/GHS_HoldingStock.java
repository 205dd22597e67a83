/*
 * A holdings query response: the record count as text, starting at "0", plus a row list that
 * starts empty.
 */
package com.velverio.iqdii.module.trade.ghs.model;

import java.util.ArrayList;

public class GHS_HoldingStock extends GHS_BaseRes {
    public String records_qty = "0";// 持仓记录数
    public ArrayList<GHS_HoldingStock_Item> rows = new ArrayList<>();// 持仓信息(见下表)
}
