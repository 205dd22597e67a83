/*
 * Binds the quote widgets of a stock detail layout, fills them from an ItemReport, and builds a
 * clickable label strip. setView must run first to look up the widgets and the label container.
 * setReport then sends each report field to the matching ReportViewHolder setter, setLabel
 * rebuilds the strip, and setLabelsGo hides it. Tapping a label opens StockslabelActivity with
 * that label's serial number and name.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.stockselection.activity.StockslabelActivity;
import com.velverio.iqdii.service.newsService.StockLabel;
import com.velverio.iqdii.service.newsService.StockLabelList;
import com.velverio.iqdii.service.reportService.ItemReport;

public class ReportViewHolderHK extends ReportViewHolder {

	/**
	 * Kept for the label click handler, which starts an activity from it.
	 */
	private Context context;
	public TextView mTvXJ;
	public TextView mTvZDL;
	public TextView mTvZDF;
	public TextView mTvJK;
	public TextView mTvZS;
	public TextView mTvCJL;
	public TextView mTvMSJE;
	public TextView mTvZG;
	public TextView mTvZD;
	public TextView mTvZF;
	/** 市盈率 */
	public TextView mTvSYL;
	/** 中小比率 */
	public TextView mTvZXL;
	/** 换手率 */
	public TextView mTvHSL;
	/** 成交额 */
	public TextView mTvCJE;
	/** 总市值 */
	public TextView mTvZSZ;
	/** 每手股数 */
	public TextView mTvMSGS;
	/**
	 * 股票标签
	 */
	private LinearLayout mLlLabel;

	private HorizontalScrollView hsv;

	/**
	 * Created once in the constructor and used by setLabel to inflate each label view.
	 */
	private LayoutInflater mInflater;

	public ReportViewHolderHK(Context context, String stockCode) {
		super(stockCode, context);
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setView(View v) {
		mTvXJ = (TextView) v.findViewById(R.id.tv_xj);
		mTvZDL = (TextView) v.findViewById(R.id.tv_zdl);
		mTvZDF = (TextView) v.findViewById(R.id.tv_zdf);
		mTvJK = (TextView) v.findViewById(R.id.tv_jk);
		mTvZS = (TextView) v.findViewById(R.id.tv_zs);
		mTvCJL = (TextView) v.findViewById(R.id.tv_cjl);
		mTvMSJE = (TextView) v.findViewById(R.id.tv_msje);
		mTvZG = (TextView) v.findViewById(R.id.tv_zg);
		mTvZD = (TextView) v.findViewById(R.id.tv_zd);
		mTvZF = (TextView) v.findViewById(R.id.tv_zf);
		mTvSYL = (TextView) v.findViewById(R.id.tv_syl);
		mTvZXL = (TextView) v.findViewById(R.id.tv_zxl);
		mTvHSL = (TextView) v.findViewById(R.id.tv_hsl);
		mTvCJE = (TextView) v.findViewById(R.id.tv_cje);
		mTvZSZ = (TextView) v.findViewById(R.id.tv_zsz);
		mTvMSGS = (TextView) v.findViewById(R.id.tv_msgs);

		mLlLabel = (LinearLayout) v.findViewById(R.id.ll_stock_label);
		hsv = (HorizontalScrollView) v.findViewById(R.id.hsv);
	}

	/**
	 * Every widget field must already be bound. The per-lot amount is derived here as m_lot times
	 * m_nominal: a lot of 500 at 2.4 gives 1200, and a zero nominal gives 0 because no fallback to
	 * the previous close is applied.
	 */
	public void setReport(ItemReport m_report) {

		/** 最新 */
		setXJ(mTvXJ, m_report.m_nominal, m_report.m_prevclose);
		/** 涨跌额 */
		setZDL(mTvZDL, m_report.m_chg);
		/** 涨跌幅 */
		setZDF(mTvZDF, m_report.m_chgPer);
		/** 今开 */
		setJK(mTvJK, m_report.m_open);
		/** 昨收 */
		setZS(mTvZS, m_report.m_prevclose);
		/** 成交量 */
		setCJL(mTvCJL, m_report.m_shares);
		/** 每手金额 */
		setMSJE(mTvMSJE, m_report.m_lot * m_report.m_nominal);
		/** 最高 */
		setZG(mTvZG, m_report.m_high);
		/** 最低 */
		setZD(mTvZD, m_report.m_low);
		/** 振幅 */
		setZF(mTvZF, m_report.m_shakePer);
		/** 市盈率 */
		setSYL(mTvSYL, m_report.m_ssl);
		/** 中小比率 */
		setZXL(mTvZXL, m_report.m_zxl);
		/** 换手率 */
		setHSL(mTvHSL, m_report.m_hsl);
		/** 成交额 */
		setCJE(mTvCJE, m_report.m_turnover);
		/** 总市值 */
		setZSZ(mTvZSZ, m_report.m_ltz);
		/** 每手股数 */
		setMSGS(mTvMSGS, m_report.m_lot);
	}

	@Override
	public void setLabel(StockLabelList label) {
		//更新股票标签
		if(mLlLabel != null){
			// Clearing first makes repeated calls replace the strip instead of appending to it.
			mLlLabel.removeAllViews();
			
			for( final StockLabel stockLabel : label.m_labels) {
				// Names that are empty after trimming are skipped and never create a view.
				if ("".equals(stockLabel.m_name.trim())) {
					continue;
				}
	
				// Inflated with no parent, then attached to the container below.
				TextView tvStockLabel = (TextView)mInflater.inflate(R.layout.market_item_stock_details_label,null);
				tvStockLabel.setText(stockLabel.m_name);
				// Copied into locals so that each click handler carries this label's own serial
				// number and name.
				final String serialno = stockLabel.m_serialno;
				final String title = stockLabel.m_name;
				tvStockLabel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						StockslabelActivity.intentMe(context,  serialno,  title);
					}
				});
				mLlLabel.addView(tvStockLabel);
				// Made visible as soon as one label is added.
				hsv.setVisibility(View.VISIBLE);
			}
			
			// Hidden when no label was added, including when every name is blank.
			if(mLlLabel.getChildCount() <= 0){
				hsv.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setLabelsGo() {
		// Relies on setView having run, since hsv is only assigned there.
		hsv.setVisibility(View.GONE);
	}

}
