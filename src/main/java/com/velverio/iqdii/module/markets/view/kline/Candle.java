/*
 * Holds one candlestick's low, high, close and open prices as mutable floats plus a signal flag;
 * the constructor and set both take prices in low, high, close, open order.
 */
package com.velverio.iqdii.module.markets.view.kline;

public class Candle {
	public float mLow = 0;
	public float mHigh = 0;
	public float mClose = 0;
	public float mOpen = 0;
	
	public boolean mIsSignal = false;
	
	
	public Candle(float low, float high, float close, float open) {
		super();
		this.mLow = low;
		this.mHigh = high;
		this.mClose = close;
		this.mOpen = open;
	}
	
	public void set(float low, float high, float close, float open) {
		mLow = low;
		mHigh = high;
		mClose = close;
		mOpen = open;
	}
}
