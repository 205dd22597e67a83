/*
 * Binds a stock quote panel of thirteen text views plus a scrollable row of label chips. The
 * constructor keeps a LayoutInflater and the Context. setLabel uses the inflater to build
 * market_item_stock_details_label chips and uses the Context to open StockslabelActivity when a
 * chip is tapped. setReport and setLabel work only on the views setView resolved; until setView
 * runs those fields are null, and setLabel then does nothing. The chip row is not hidden at bind
 * time, so the layout sets its first visibility until setLabel or setLabelsGo changes it.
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

public class ReportViewHolderSB extends ReportViewHolder {

	public ReportViewHolderSB(Context context, String stockCode) {
		super(stockCode, context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	private Context context;
	private LayoutInflater mInflater;
	public TextView mTvXJ;// 最新价
	public TextView mTvZDL;// 涨跌额

	public TextView mTvZDF;// 涨跌幅
	public TextView mTvJK;// 今开
	public TextView mTvZS;// 昨收

	public TextView mTvCJL;// 成交量
	public TextView mTvZF;// 振幅

	public TextView mTvZG;// 最高
	public TextView mTvZD;// 最低
	public TextView mTvNP;// 内盘
	

	public TextView mTvWP;// 外盘
	public TextView mTvCJE;// 成交额
	public TextView mTvLB;// 量比
	
	private HorizontalScrollView hsv;
	private LinearLayout mLlLabel;
	
	@Override
	public void setView(View view) {
		mTvXJ = (TextView) view.findViewById(R.id.tv_xj);
		mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
		mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
		mTvJK = (TextView) view.findViewById(R.id.tv_jk);
		mTvZS = (TextView) view.findViewById(R.id.tv_zs);

		mTvCJL = (TextView) view.findViewById(R.id.tv_cjl);
		mTvZF = (TextView) view.findViewById(R.id.tv_zf);
		
		mTvZG = (TextView) view.findViewById(R.id.tv_zg);
		mTvZD = (TextView) view.findViewById(R.id.tv_zd);
		mTvNP = (TextView) view.findViewById(R.id.tv_np);
		mTvWP = (TextView) view.findViewById(R.id.tv_wp);
		mTvCJE = (TextView) view.findViewById(R.id.tv_cje);
		mTvLB = (TextView) view.findViewById(R.id.tv_lb);

		mLlLabel = (LinearLayout) view.findViewById(R.id.ll_stock_label);
		hsv  = (HorizontalScrollView) view.findViewById(R.id.hsv);
	}

	@Override
	public void setReport(ItemReport m_report) {
		setXJ(mTvXJ, m_report.m_nominal,m_report.m_prevclose);
		setZDL(mTvZDL, m_report.m_chg);
		setZDF(mTvZDF, m_report.m_chgPer);
		setJK(mTvJK, m_report.m_open);
		setZS(mTvZS, m_report.m_prevclose);
		setZF(mTvZF, m_report.m_shakePer);
		setCJL(mTvCJL, m_report.m_shares);
		setZG(mTvZG, m_report.m_high);
		setZD(mTvZD, m_report.m_low);
		setNP(mTvNP, m_report.m_lp);
		setWP(mTvWP, m_report.m_wp);
		setCJE(mTvCJE, m_report.m_turnover);
		setLB(mTvLB, m_report.m_lb);
	}

	@Override
	public void setLabel(StockLabelList label) {
		if (mLlLabel != null) {
			// Clearing first makes each call a full replacement of the chip set.
			mLlLabel.removeAllViews();
			for (final StockLabel lb : label.m_labels) {
				// A name that trims to empty produces no chip, while a non-blank name is shown
				// untrimmed.
				if(!"".equals(lb.m_name.trim())){
					TextView stockLabelTv = (TextView) mInflater.inflate(
							R.layout.market_item_stock_details_label, null);
					stockLabelTv.setText(lb.m_name);
					
					// The click listener below captures these and passes them to
					// StockslabelActivity.intentMe with the stored Context.
					final String lbId = lb.m_serialno;
					final String lbName = lb.m_name;
					stockLabelTv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							StockslabelActivity.intentMe(context,lbId,lbName);
						}
					});
					mLlLabel.addView(stockLabelTv);
					// The row is shown as soon as the first chip is added; with three labels it is
					// set visible three times, and the later calls just keep it visible.
					hsv.setVisibility(View.VISIBLE);
				}
			}
			// The row is hidden when no chip was added: an empty list, or every name blank.
			if(mLlLabel.getChildCount()<=0){
				hsv.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void setLabelsGo() {
		hsv.setVisibility(View.GONE);
	}
}
