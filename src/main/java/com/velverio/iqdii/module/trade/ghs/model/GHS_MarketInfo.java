/*
 * A quote depth response that keeps buy-side and sell-side PriceItem lists separate, each starting
 * empty.
 */
package com.velverio.iqdii.module.trade.ghs.model;

import com.velverio.iqdii.module.trade.comm.bean.PriceItem;

import java.util.ArrayList;

public class GHS_MarketInfo extends GHS_BaseRes {
    public ArrayList<PriceItem> mBuyDatas = new ArrayList<>();
    public ArrayList<PriceItem> mSellDatas = new ArrayList<>();
}
