/*
 * Fills a ten-view quote panel from an ItemReport and keeps its label row permanently hidden.
 * setView resolves the views and hides the row. This class has no setLabel override, so it never
 * shows the row. setReport relies on setView having run, since every view it passes is null before
 * that.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.reportService.ItemReport;

/**
 * 美股指数ViewHolder
 */
public class ReportViewHolderUSIndex extends ReportViewHolder {

	public ReportViewHolderUSIndex(Context context, String stockCode) {
		super(stockCode, context);
	}

	public TextView mTvXJ;// 最新价
	public TextView mTvZDL;// 涨跌额

	public TextView mTvZDF;// 涨跌幅
	public TextView mTvJK;// 今开
	public TextView mTvZS;// 昨收

	public TextView mTvCJL;// 成交量

	public TextView mTvZG;// 最高
	public TextView mTvZD;// 最低
	private TextView mTv52ZG;// 52周最高
	private TextView mTv52ZD;// 52周最低
	
	private HorizontalScrollView hsv;
	
	@Override
	public void setView(View view) {
		mTvXJ = (TextView) view.findViewById(R.id.tv_xj);
		mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
		mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
		mTvJK = (TextView) view.findViewById(R.id.tv_jk);
		mTvZS = (TextView) view.findViewById(R.id.tv_zs);

		mTvCJL = (TextView) view.findViewById(R.id.tv_cjl);
		
		mTvZG = (TextView) view.findViewById(R.id.tv_zg);
		mTvZD = (TextView) view.findViewById(R.id.tv_zd);
		mTv52ZG = (TextView) view.findViewById(R.id.tv_52zg);
		mTv52ZD = (TextView) view.findViewById(R.id.tv_52zd);

		hsv  = (HorizontalScrollView) view.findViewById(R.id.hsv);
		// The row is hidden at bind time because this holder puts no chips in it.
		hsv.setVisibility(View.GONE);
	}

	@Override
	public void setReport(ItemReport m_report) {
		// The previous close goes in with the latest price here and is also passed on its own to
		// setZS.
		setXJ(mTvXJ, m_report.m_nominal,m_report.m_prevclose);
		setZDL(mTvZDL, m_report.m_chg);
		setZDF(mTvZDF, m_report.m_chgPer);
		setJK(mTvJK, m_report.m_open);
		setZS(mTvZS, m_report.m_prevclose);
		setCJL(mTvCJL, m_report.m_shares);
		setZG(mTvZG, m_report.m_high);
		setZD(mTvZD, m_report.m_low);
		set52ZG(mTv52ZG, m_report.m_h52);
		set52ZD(mTv52ZD, m_report.m_l52);
	}
}
