/*
 * Binds and fills the quote widgets of an index detail layout from an ItemReport, adding the
 * 52-week high and low and counts of rising, flat and falling members. setView must run before
 * setReport. setView also hides the label strip at once, and because the base setLabel is a no-op,
 * nothing here shows the strip again.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.reportService.ItemReport;

public class ReportViewHolderHKIndex extends ReportViewHolder {

	public TextView mTvXJ;
	public TextView mTvZDL;
	public TextView mTvZDF;
	public TextView mTvJK;
	public TextView mTvZS;
	public TextView mTvCJE;

	public TextView mTvZG;
	public TextView mTvZD;
	public TextView mTvZF;

	private TextView mTv52ZG;
	private TextView mTv52ZD;
	private TextView mTvZJS;
	private TextView mTvPJS;
	private TextView mTvDJS;
	private HorizontalScrollView hsv;

	/**
	 * The context is only handed to the base class; this holder keeps no inflater because it
	 * builds no label views.
	 */
	public ReportViewHolderHKIndex(Context context, String stockCode) {
		super(stockCode, context);
		
	}

	public void setView(View v) {
		mTvXJ = (TextView) v.findViewById(R.id.tv_xj);
		mTvZDL = (TextView) v.findViewById(R.id.tv_zdl);
		mTvZDF = (TextView) v.findViewById(R.id.tv_zdf);
		mTvJK = (TextView) v.findViewById(R.id.tv_jk);
		mTvZS = (TextView) v.findViewById(R.id.tv_zs);
		mTvCJE = (TextView) v.findViewById(R.id.tv_cje);
		mTvZF = (TextView) v.findViewById(R.id.tv_zf);
		mTvZG = (TextView) v.findViewById(R.id.tv_zg);
		mTvZD = (TextView) v.findViewById(R.id.tv_zd);
		mTv52ZG = (TextView) v.findViewById(R.id.tv_52zg);
		mTv52ZD = (TextView) v.findViewById(R.id.tv_52zd);
		mTvZJS = (TextView) v.findViewById(R.id.tv_zjs);
		mTvPJS = (TextView) v.findViewById(R.id.tv_pjs);
		mTvDJS = (TextView) v.findViewById(R.id.tv_djs);
		hsv = (HorizontalScrollView) v.findViewById(R.id.hsv);
		// Hidden at bind time because this holder never fills the label strip.
		hsv.setVisibility(View.GONE);
	}

	/**
	 * Sends each field to its shared setter; the three member counts are ints and go through
	 * String.valueOf with no NaN handling.
	 */
	public void setReport(ItemReport m_report) {

		/** 最新 */
		setXJ(mTvXJ, m_report.m_nominal , m_report.m_prevclose);
		/** 涨跌额 */
		setZDL(mTvZDL, m_report.m_chg);
		/** 涨跌幅 */
		setZDF(mTvZDF, m_report.m_chgPer);
		/** 今开 */
		setJK(mTvJK, m_report.m_open);
		/** 昨收 */
		setZS(mTvZS, m_report.m_prevclose);
		/** 成交额 */
		setCJE(mTvCJE, m_report.m_turnover);
		/** 振幅 */
		setZF(mTvZF, m_report.m_shakePer);
		/** 最高 */
		setZG(mTvZG, m_report.m_high);
		/** 最低 */
		setZD(mTvZD, m_report.m_low);
		/** 52周最高 */
		set52ZG(mTv52ZG, m_report.m_h52);
		/** 52周最低 */
		set52ZD(mTv52ZD, m_report.m_l52);
		/** 涨家数 */
		setZJS(mTvZJS, m_report.m_csz);
		/** 平家数 */
		setPJS(mTvPJS, m_report.m_cpp);
		/** 跌家数 */
		setDJS(mTvDJS, m_report.m_cxd);
	}

}
