/*
 * Fills a fourteen-view quote panel from an ItemReport and hides its label row at bind time;
 * nothing in this class shows the row again. setView resolves each text view and the row.
 * setReport then passes report fields to the views through setters inherited from
 * ReportViewHolder, and the previous close also goes to the latest-price setter.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.reportService.ItemReport;

public class ReportViewHolderWLNX extends ReportViewHolder {

	/**
	 * Takes the stock code before the Context, the reverse of the sibling holders' constructors,
	 * and hands both to the superclass in that order.
	 */
	public ReportViewHolderWLNX(String stockCode,Context context) {
		super(stockCode, context);
	}

	public TextView mTvXJ;// 最新价
	public TextView mTvZDL;// 涨跌额

	public TextView mTvZDF;// 涨跌幅
	public TextView mTvJK;// 今开
	public TextView mTvZS;// 昨收

	public TextView mTvCJL;// 成交量
	public TextView mTvYJ;

	public TextView mTvZG;// 最高
	public TextView mTvZD;// 最低
	public TextView mTvXSJ;

	public TextView mTvDQR;// 到期日
	public TextView mTvCJE;// 成交额
	public TextView mTvHSL;
	public TextView mTvMSGS;// 每手股数
	
	private HorizontalScrollView hsv;

	@Override
	public void setView(View view) {
		mTvXJ = (TextView) view.findViewById(R.id.tv_xj);
		mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
		mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
		mTvJK = (TextView) view.findViewById(R.id.tv_jk);
		mTvZS = (TextView) view.findViewById(R.id.tv_zs);

		mTvCJL = (TextView) view.findViewById(R.id.tv_cjl);
		mTvYJ = (TextView) view.findViewById(R.id.tv_yj);
		mTvZG = (TextView) view.findViewById(R.id.tv_zg);
		mTvZD = (TextView) view.findViewById(R.id.tv_zd);

		mTvXSJ = (TextView) view.findViewById(R.id.tv_xsj);
		mTvDQR = (TextView) view.findViewById(R.id.tv_dqr);
		mTvCJE = (TextView)view.findViewById(R.id.tv_cje);
		mTvHSL = (TextView)view.findViewById(R.id.tv_hsl);
		mTvMSGS = (TextView)view.findViewById(R.id.tv_msgs);

		hsv = (HorizontalScrollView) view.findViewById(R.id.hsv);
		// The row stays hidden because this holder adds no label chips.
		hsv.setVisibility(View.GONE);
	}

	@Override
	public void setReport(ItemReport m_report) {
		setXJ(mTvXJ, m_report.m_nominal,m_report.m_prevclose);
		setZDL(mTvZDL, m_report.m_chg);
		setZDF(mTvZDF, m_report.m_chgPer);
		setJK(mTvJK, m_report.m_open);
		setZS(mTvZS, m_report.m_prevclose);
		setCJL(mTvCJL, m_report.m_shares);
		setYJ(mTvYJ, m_report.m_yj);
		setZG(mTvZG, m_report.m_high);
		setZD(mTvZD, m_report.m_low);
		setXSJ(mTvXSJ, m_report.m_xsj);
		// The expiry date comes from m_dq, and the per-lot share count is taken from m_lot.
		setDQR(mTvDQR, m_report.m_dq);
		setCJE(mTvCJE, m_report.m_turnover);
		setHSL(mTvHSL, m_report.m_hsl);
		setMSGS(mTvMSGS, m_report.m_lot);
		
	}
}
