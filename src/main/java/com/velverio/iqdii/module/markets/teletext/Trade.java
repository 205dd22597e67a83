/*
 * Serializable MainModel subclass holding request and response keys, languages and maximum counts,
 * the previous close price, and a vector of TradeChildren.
 */
package com.velverio.iqdii.module.markets.teletext;

import java.util.Vector;

public class Trade extends MainModel
{
 private static final long serialVersionUID = 1L;
 public String reqKey;
 public String resKey;
 public int reqLan;
 public int resLan;
 public int reqMax = 10;
 public int resMax;
 public float prvClosePrice;
 public Vector<TradeChildren> subList = new Vector<TradeChildren>();
}
