/*
 * Binds eight text views from a report layout and fills them from one ItemReport. setView must run
 * before setReport, because setReport writes straight into the views that setView looked up.
 * Formatting is left to the inherited setZDL to setCJL helpers.
 */
package com.velverio.iqdii.module.markets.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.service.reportService.ItemReport;

public class BigChartReportViewHolder extends ReportViewHolder {

	private StockChgStyle mStyle;
	private TextView mTvZDL;
	private TextView mTvZDF;
	private TextView mTvJK;
	private TextView mTvZS;
	private TextView mTvZG;
	private TextView mTvZD;
	private TextView mTvZF;
	private TextView mTvCJL;

	public BigChartReportViewHolder(Context context, String stockcode) {
		super(stockcode, context);
		mStyle = new StockChgStyle(context);
	}

	@Override
	public void setView(View view) {
		mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
		mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
		mTvJK = (TextView) view.findViewById(R.id.tv_jk);
		mTvZS = (TextView) view.findViewById(R.id.tv_zs);
		mTvZG = (TextView) view.findViewById(R.id.tv_zg);
		mTvZD = (TextView) view.findViewById(R.id.tv_zd);
		mTvZF = (TextView) view.findViewById(R.id.tv_zf);
		mTvCJL = (TextView) view.findViewById(R.id.tv_cjl);
	}

	@Override
	public void setReport(ItemReport m_report) {
		// The colour comes from m_chg for both change fields, so the percentage text takes its
		// colour from the absolute change rather than from m_chgPer.
		mTvZDL.setTextColor(mStyle.getColor(m_report.m_chg));
		setZDL(mTvZDL, m_report.m_chg); // 涨跌额
		mTvZDF.setTextColor(mStyle.getColor(m_report.m_chg));
		setZDF(mTvZDF, m_report.m_chgPer);// 涨跌幅
		setJK(mTvJK, m_report.m_open);// 今开
		setZS(mTvZS, m_report.m_prevclose);// 昨收
		setZG(mTvZG, m_report.m_high);// 最高
		setZD(mTvZD, m_report.m_low);// 最低
		setZF(mTvZF, m_report.m_shakePer);// 振幅
		setCJL(mTvCJL, m_report.m_shares);// 成交量
	}

}
