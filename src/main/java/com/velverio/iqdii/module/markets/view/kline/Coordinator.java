/*
 * Maps chart data onto pixels, with the bar index along X and the price along Y. Y grows upward
 * from mOrigin, so a pixel y is mOrigin.y minus the scaled price. The six-argument constructor
 * derives the slot width mIntervalX and the pixels-per-unit ratio mRatioY once; assigning the
 * public fields later does not recompute them. Each caculate method writes into a PointF or RectF
 * that the caller passes in.
 */
package com.velverio.iqdii.module.markets.view.kline;

import android.graphics.PointF;
import android.graphics.RectF;

import com.velverio.iqdii.service.reportService.KLine_Unit;

public class Coordinator {

	public PointF mOrigin = new PointF(0, 0); // 原点
	public float mMaxX = (float)100; // X轴最大长度
	public float mMaxY = (float)100; // Y轴最大长度
	public int mCountX = 0; // X轴总共分几块
	public float mMaxYValue = 100; // Y轴坐标最大值
	public float mMinYValue = 0; // Y轴坐标最小值
	public float mRatioY = 1;// y轴 像素/数值 换算比率
	public float mIntervalX; // X轴每块的间隔
	private int mHorizonalExtraSpace = 30;
	private int mVerticalExtraSpace = 27 ;

	public Coordinator() {
	};

	public Coordinator(PointF mOrigin, float maxX, float maxY, int countX, float maxYValue, float minYValue) {
		super();
		this.mOrigin = mOrigin;
		this.mMaxX = maxX;
		this.mMaxY = maxY;
		this.mCountX = countX;
		this.mMaxYValue = maxYValue;
		this.mMinYValue = minYValue;
		// Slot width, e.g. maxX 300 and countX 30 give 10 px per bar.
		this.mIntervalX = maxX / countX;
		// Pixels per price unit, e.g. maxY 200 over the range 10..20 gives 20.
		this.mRatioY = maxY / (maxYValue - minYValue);
	}

	public void caculateRectF(int index, float high, float low, RectF outRect) {
		float topPx, bottomPx;

		topPx = (high - mMinYValue) * mRatioY;
		bottomPx = (low - mMinYValue) * mRatioY;

		outRect.left = mOrigin.x + index * mIntervalX;
		outRect.right = outRect.left + mIntervalX;
		// Example with origin y 500, min 10, ratio 20, high 15 and low 12: bottomPx is 40, so
		// bottom is 460; topPx is 100, so top is 460 - 60 = 400.
		outRect.bottom = mOrigin.y - bottomPx ;
		outRect.top = outRect.bottom - (topPx - bottomPx);
	}

	public void caculateCandleRectF(int index, KLine_Unit candle, RectF outRect, RectF innerRect) {
		caculateRectF(index, candle.m_high, candle.m_low, outRect);
		// The body always puts the larger of close and open on top, so rising and falling candles
		// get the same rectangle shape.
		if (candle.m_close > candle.m_open) {
			caculateRectF(index, candle.m_close, candle.m_open, innerRect);
		} else {
			caculateRectF(index, candle.m_open, candle.m_close, innerRect);
		}
	}

	public void caculatePointF(int index, float closePrice, PointF point) {
		float topPx;

		topPx = (closePrice - mMinYValue) * mRatioY;

		point.x = mOrigin.x + index * mIntervalX;
		point.y = mOrigin.y - topPx ;
	}
	
	public void caculatePointBG(int index, float closePrice, PointF point) {
		float topPx;

		topPx = (closePrice - mMinYValue) * mRatioY;

		point.x = mOrigin.x + index * mIntervalX;
		point.y = mOrigin.y - topPx ;
	}
	
	/**
	 * This overload treats x and y as fractions of the axis lengths, e.g. 0.5, 0.5 lands at the
	 * centre of the plot area.
	 */
	public void caculatePointF(float x , float y , PointF point) {

		point.x = mOrigin.x + mMaxX * x;
		point.y = mOrigin.y - mMaxY * y;
	}
	public int caculateIndexOfPoint(float x,float y) {
		// Ignores y and floors the offset divided by slot width, so a point left of the origin
		// yields a negative index.
		return (int)Math.floor((x - mOrigin.x )/mIntervalX);
	}
	public float getCenterXOfIndex(int index){
		float lx =  mOrigin.x + index*mIntervalX;
		float rx = lx + mIntervalX;
		return (lx+rx)/2f;
	}

	
	
}
