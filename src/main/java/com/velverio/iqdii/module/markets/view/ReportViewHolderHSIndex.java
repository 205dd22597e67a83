/*
 * Binds a quote panel of thirteen text views from an ItemReport and keeps its horizontal label row
 * hidden. setView looks up the views and hides the row. setReport then pushes report values into
 * the views through setters inherited from ReportViewHolder. This class has no setLabel override,
 * so nothing here shows the row again. setReport works only on the views setView resolved, and
 * each of those fields is null until setView has run.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.reportService.ItemReport;

/**
 * 港股指数ViewHolder
 */
public class ReportViewHolderHSIndex extends ReportViewHolder {

	public ReportViewHolderHSIndex(Context context, String stockCode) {
		// The superclass takes the stock code first, so the two arguments are passed in the
		// reverse of this constructor's order.
		super(stockCode, context);
	}

	public TextView mTvXJ;// 最新价
	public TextView mTvZDL;// 涨跌额

	public TextView mTvZDF;// 涨跌幅
	public TextView mTvJK;// 今开
	public TextView mTvZS;// 昨收
	public TextView mTvZF;// 振幅

	public TextView mTvCJL;// 成交量
	public TextView mTvZG;// 最高
	public TextView mTvZD;// 最低
	public TextView mTvCJE;// 成交额

	public TextView mTvZJS;// 涨家数
	public TextView mTvPJS;// 平盘数
	public TextView mTvDJS;// 跌家数

	private HorizontalScrollView hsv;
	
	@Override
	public void setView(View view) {
		mTvXJ = (TextView) view.findViewById(R.id.tv_xj);
		mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
		mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
		mTvJK = (TextView) view.findViewById(R.id.tv_jk);
		mTvZS = (TextView) view.findViewById(R.id.tv_zs);
		mTvZF = (TextView) view.findViewById(R.id.tv_zf);

		mTvCJL = (TextView) view.findViewById(R.id.tv_cjl);
		mTvZG = (TextView) view.findViewById(R.id.tv_zg);
		mTvZD = (TextView) view.findViewById(R.id.tv_zd);
		mTvCJE = (TextView) view.findViewById(R.id.tv_cje);

		mTvZJS = (TextView) view.findViewById(R.id.tv_zjs);
		mTvPJS = (TextView) view.findViewById(R.id.tv_pjs);
		mTvDJS = (TextView)view.findViewById(R.id.tv_djs);
		
		hsv  = (HorizontalScrollView) view.findViewById(R.id.hsv);
		
		hsv.setVisibility(View.GONE);
	}

	@Override
	public void setReport(ItemReport m_report) {
		// The latest-price setter gets both the nominal price and the previous close, and the
		// previous close is also passed on its own to setZS below.
		setXJ(mTvXJ, m_report.m_nominal,m_report.m_prevclose);
		setZDL(mTvZDL, m_report.m_chg);
		setZDF(mTvZDF, m_report.m_chgPer);
		setJK(mTvJK, m_report.m_open);
		setZS(mTvZS, m_report.m_prevclose);
		setCJL(mTvCJL, m_report.m_shares);
		setZF(mTvZF, m_report.m_shakePer);
		setZG(mTvZG, m_report.m_high);
		setZD(mTvZD, m_report.m_low);
		setCJE(mTvCJE, m_report.m_turnover);
		setZJS(mTvZJS, m_report.m_csz);
		setPJS(mTvPJS, m_report.m_cpp);
		setDJS(mTvDJS, m_report.m_cxd);
	}
	
}
