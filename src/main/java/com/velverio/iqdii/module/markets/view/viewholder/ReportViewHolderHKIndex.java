/*
 * Binds and fills the header for an index quote, which shows 52-week high and low and three counts
 * but no labels. setView looks up the TextViews by id and hides the label scroll view at once.
 * setReport then passes each report field to the matching ReportViewHolder setter. setLabel and
 * setLabelsGo stay as the base no-ops, so nothing in this class shows the hidden row again.
 */
package com.velverio.iqdii.module.markets.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.reportService.ItemReport;

public class ReportViewHolderHKIndex extends ReportViewHolder{
	public TextView mTvXJ;
	public TextView mTvZDL;
	public TextView mTvZDF;
	public TextView mTvJK;
	public TextView mTvZS;
	public TextView mTvCJE;
	public TextView mTvZF;
	public TextView mTvZG;
	public TextView mTvZD;
	
	private TextView mTv52ZG;
	private TextView mTv52ZD;
	private TextView mTvZJS;
	private TextView mTvPJS;
	private TextView mTvDJS;
	private HorizontalScrollView hsv;

     
    /**
     * Passes only the stock code and context to the base class; unlike the other holders, it keeps
     * no inflater because it builds no chips.
     */
    public ReportViewHolderHKIndex(Context context, String stockCode) {  
        super(stockCode , context);
    }
    
    @Override
    public void setView(View hView) {
		mTvXJ = (TextView) hView.findViewById(R.id.tv_xj);
		mTvZDL = (TextView) hView.findViewById(R.id.tv_zdl);
		mTvZDF = (TextView) hView.findViewById(R.id.tv_zdf);
		mTvJK = (TextView) hView.findViewById(R.id.tv_jk);
		mTvZS = (TextView) hView.findViewById(R.id.tv_zs);
		mTvCJE = (TextView) hView.findViewById(R.id.tv_cje);
		
		mTvZF = (TextView) hView.findViewById(R.id.tv_zf);
		mTvZG = (TextView) hView.findViewById(R.id.tv_zg);
		mTvZD = (TextView) hView.findViewById(R.id.tv_zd);
		
		mTv52ZG = (TextView) hView.findViewById(R.id.tv_52zg);
		mTv52ZD = (TextView) hView.findViewById(R.id.tv_52zd);
		
		mTvZJS = (TextView) hView.findViewById(R.id.tv_zjs);
		mTvPJS = (TextView) hView.findViewById(R.id.tv_pjs);
		mTvDJS = (TextView) hView.findViewById(R.id.tv_djs);
		
		hsv = (HorizontalScrollView) hView.findViewById(R.id.hsv);
		hsv.setVisibility(View.GONE);
	}

	@Override
	public void setReport(ItemReport m_report) {
		setXJ(mTvXJ, m_report.m_nominal, m_report.m_prevclose);
		setZDL(mTvZDL, m_report.m_chg);
		setZDF(mTvZDF, m_report.m_chgPer);
		setJK(mTvJK, m_report.m_open);
		setZS(mTvZS, m_report.m_prevclose);
		setCJE(mTvCJE, m_report.m_turnover);
		setZF(mTvZF, m_report.m_shakePer);
		setZG(mTvZG, m_report.m_high);
		setZD(mTvZD, m_report.m_low);
		// m_h52 and m_l52 go through formatPrice like the other prices and show "--" when NaN.
		set52ZG(mTv52ZG, m_report.m_h52);
		set52ZD(mTv52ZD, m_report.m_l52);
		// The three counts are shown as plain integers.
		setZJS(mTvZJS, m_report.m_csz);
		setPJS(mTvPJS, m_report.m_cpp);
		setDJS(mTvDJS, m_report.m_cxd);
	}
}
