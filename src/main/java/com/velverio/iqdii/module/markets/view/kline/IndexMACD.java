/*
 * Builds MACD series from closing prices. DIF is the 12-period EMA minus the 26-period EMA, DEA is
 * a 9-period EMA of DIF, and mMACD is twice their difference. Every array has one entry per bar.
 * The OL_Data overload clears all of them.
 */
package com.velverio.iqdii.module.markets.view.kline;

import com.velverio.iqdii.service.reportService.KLine_Unit;
import com.velverio.iqdii.service.reportService.OL_Data;

import java.util.Vector;

public class IndexMACD {
	public float[] mEMA12 = new float[0];
	public float[] mEMA26 = new float[0];
	public float[] mMACD = new float[0];
	public float[] mDIF = new float[0];
	public float[] mDEA = new float[0];
	
	public void init(OL_Data ol) {
		mEMA12 = new float[0];
		mEMA26 = new float[0];
		mMACD = new float[0];
		mDIF = new float[0];
		mDEA = new float[0];
	}
	
	public void init(Vector<KLine_Unit> mUnit){
		float[] mclose = new float[mUnit.size()];
		
		for(int i=0; i<mUnit.size(); i++){
			mclose[i] = mUnit.get(i).m_close;
		}
		mEMA12 = KLineIndex.calculateEMA(mclose, 12);
		mEMA26 = KLineIndex.calculateEMA(mclose, 26);
		mDIF = new float[mUnit.size()];
		for(int i=0 ; i<mUnit.size(); i++){
			mDIF[i] = mEMA12[i] - mEMA26[i];
		}
		mDEA = KLineIndex.calculateEMA(mDIF, 9);
		mMACD = new float[mUnit.size()];
		for(int i=0; i<mUnit.size(); i++){
			// The histogram bar, e.g. DIF 0.5 and DEA 0.3 give 0.4.
			mMACD[i] = (mDIF[i] - mDEA[i]) * 2;
		}
	}
}
