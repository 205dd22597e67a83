/*
 * Stores one volume value per bar, signed by direction. A bar closing at or above its open keeps a
 * positive share count, and a falling bar's count is negated. init(int) instead yields maxLevel
 * zeros.
 */
package com.velverio.iqdii.module.markets.view.kline;

import com.velverio.iqdii.service.reportService.KLine_Unit;

import java.util.Vector;

public class IndexVOL {
	boolean mIsInit = false;
	public float[] mVol = new float[0];
	
	public void init(int maxLevel){
		mIsInit = true;
		mVol = new float[maxLevel];
		for(int i=0; i<mVol.length; i++){
			mVol[i] = 0;
		}
	}
	
	public void init(Vector<KLine_Unit> mUnit){
		mIsInit = true;
		mVol = new float[mUnit.size()];
		for(int i=0; i<mVol.length; i++){
			KLine_Unit mKline = mUnit.get(i);
			if( mKline.m_close - mKline.m_open >= 0 ){
				mVol[i] = (float)mKline.m_shares;
			}else{
				mVol[i] = (float)mKline.m_shares * (-1f);
			}
		}
	}
}
