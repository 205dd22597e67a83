/*
 * Serializable record with only public fields for time, price, share, turnover, direction, broker
 * number and type.
 */
package com.velverio.iqdii.module.markets.teletext;

import java.io.Serializable;

public class TradeChildren implements Serializable
{
    private static final long serialVersionUID = 1L;
    public int    time;
    public float  price;
    public float  share;
    public float  turnover;
    public int    direction;
    public int    brokerNo;
    public int    type;
}
