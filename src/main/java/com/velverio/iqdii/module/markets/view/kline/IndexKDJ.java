/*
 * Computes the K, D and J lines of a stochastic indicator from bar highs, lows and closes. RSV
 * values over 9 bars are smoothed into K, K is smoothed into D, and J is derived from both. The
 * OL_Data overload only resets everything to empty arrays.
 */
package com.velverio.iqdii.module.markets.view.kline;

import com.velverio.iqdii.service.reportService.KLine_Unit;
import com.velverio.iqdii.service.reportService.OL_Data;

import java.util.Vector;

public class IndexKDJ {

	public float[] mK = new float[0];
	public float[] mD = new float[0];
	public float[] mJ = new float[0];
	
	public int size = 0;
	
	public boolean mIsInited = false;

	public void init(OL_Data object) {
		mIsInited = true;
		
		mK = new float[0];
		mD = new float[0];
		mJ = new float[0];
		size = 0;
	}
	public void init(Vector<KLine_Unit> vp) {
		mIsInited = true;
		// size follows the input even when it is empty, but with no bars the previous arrays are
		// left as they were.
		size = vp.size();
		if (vp.size() > 0) {
			float high[] = new float[vp.size()];
			float low[] = new float[vp.size()];
			float close[] = new float[vp.size()];
			for (int i = 0; i < vp.size(); i++) {
				KLine_Unit klu = vp.get(i);
				high[i] = klu.m_high;
				low[i] = klu.m_low;
				close[i] = klu.m_close;
			}

			float[] v = KLineIndex.calculateRSV(high, low, close, vp.size(), 9);
			mK = new float[v.length];
			mD = new float[v.length];
			for (int i = 0; i < v.length; i++) {
				if (i == 0) {
					mK[i] = v[i];
					mD[i] = mK[i];
				} else {
					// Each step keeps two thirds of the previous value and adds a third of the new
					// input, e.g. previous K 60 and RSV 90 give K 70.
					mK[i] = ((float) 2 / (float) 3) * mK[i - 1] + ((float) 1 / (float) 3) * v[i];
					mD[i] = ((float) 2 / (float) 3) * mD[i - 1] + ((float) 1 / (float) 3) * mK[i];
				}
			}
			mJ = new float[mK.length];
			for (int i = 0; i < mK.length; i++) {
				// J = 3K - 2D, so K 70 and D 60 give J 90.
				mJ[i] = 3 * mK[i] - 2 * mD[i];
			}
		}
	}
}
