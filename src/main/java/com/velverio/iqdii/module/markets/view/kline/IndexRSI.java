/*
 * Fills 6-bar and 12-bar RSI series from bar data; the OL_Data overload clears both.
 */
package com.velverio.iqdii.module.markets.view.kline;

import com.velverio.iqdii.service.reportService.KLine_Unit;
import com.velverio.iqdii.service.reportService.OL_Data;

import java.util.Vector;

public class IndexRSI {

	public boolean mIsInited = false;
	
	public float[] mRSI6 = new float[0];
	public float[] mRSI12 = new float[0];
	
	public void init(OL_Data object) {
		mIsInited = true;
		mRSI6 = new float[0];
		mRSI12 = new float[0];
	}
	
	public void init(Vector<KLine_Unit> vp) {
		mIsInited = true;
		// Null or empty input leaves the previous arrays in place.
		if (vp != null && vp.size() > 0) {
			float close[] = new float[vp.size()];
			for (int i = 0; i < vp.size(); i++) {
				KLine_Unit klu = vp.get(i);
				// Each input is the bar's own move, close minus open. calculateRSI treats positive
				// entries as gains and negative entries as losses.
				close[i] = klu.m_close - klu.m_open;
			}

			mRSI6 = KLineIndex.calculateRSI(close, close.length, 6);
			mRSI12 = KLineIndex.calculateRSI(close, close.length, 12);
		}
	}

}
