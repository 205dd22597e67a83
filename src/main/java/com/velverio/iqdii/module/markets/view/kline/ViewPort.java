/*
 * Tracks which slice of data indices, mCurLeft up to mCurRight, is on screen and turns gestures
 * into one-step moves. Scroll and pinch distances accumulate until they pass a threshold. The
 * window then shifts or resizes by one index and the accumulator resets. The boolean result tells
 * the caller whether the window changed.
 */
package com.velverio.iqdii.module.markets.view.kline;

import android.view.MotionEvent;

public class ViewPort {
	public int mMaxCount = 720; // x轴最大值
	public int mCount = 30;// 显示的点数
	public int mCurLeft = 0; // ViewPort的左边位置 ，Data的下标
	public int mCurRight = mCurLeft + mCount; // ViewPort的右边位置，Data的下标
	public float mScrolllimitX = 50; // 橫向滑動 , 一格的距離
	public float mScrollDistanceX = 0; // 已滑動的距離
	public float mScaleLimitX = 50; // 縮放 ,一格的距離
	public float mScaleInitSpanX = 0; // 縮放 ,已縮放的距離

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY,
			MyCandleChart.OnScrollEndListener endListener) {
		// 暫時只考慮左右滑
		boolean rv = false;

		mScrollDistanceX += distanceX;

		if (Math.abs(mScrollDistanceX) > mScrolllimitX) {
			rv = true;
			// A positive distance, with the finger moving left, steps toward later data; the right
			// edge stops at mMaxCount.
			if (mScrollDistanceX > 0) {
				if (mCurRight < mMaxCount) {
					mCurLeft++;
					mCurRight++;
				}
			} else {
				if (mCurLeft > 0) {
					mCurLeft--;
					mCurRight--;
				}
				// Fires on every backward step that ends at the left edge, including when the
				// window was already there.
				if (mCurLeft == 0 && endListener != null) {
					endListener.onScrollLeftEnd();
				}
			}

			mScrollDistanceX = 0;
		}

		return rv;
	}

	public boolean onScale(float span) {
		boolean rv = false;
		// The first span after a reset is only recorded as the baseline.
		if (mScaleInitSpanX == 0) {
			mScaleInitSpanX = span;
		} else if (span - mScaleInitSpanX >= mScaleLimitX) { // 处理放大
			// Zooming in stops at 20 visible points; each step trims one index from each side.
			if(mCount<=20)
				return false;
			
			mCurLeft++;
			mCurRight--;
			mCount = mCurRight - mCurLeft;
			mScaleInitSpanX = 0;
			rv = true;
		} else if (mScaleInitSpanX - span >= mScaleLimitX) { // 处理缩小
			if(mScaleLimitX<3f)
				return false;
			
			// Zooming out widens by one index on each side only while the left edge is above 0.
			if (mCurLeft > 0) {
				mCurLeft--;
				mCurRight++;
				mCount = mCurRight - mCurLeft;
				mScaleInitSpanX = 0;
				rv = true;
			}
		}
		return rv;
	}
}
