/*
 * Binds a report's quote fields to ten TextViews and fills a horizontally scrolling row with
 * clickable stock labels. setView looks up all views by id and must run before setReport and
 * setLabelsGo. setReport passes each ItemReport field to the inherited setter for its TextView.
 * setLabel rebuilds the label row from a StockLabelList, where each label opens
 * StockslabelActivity with its own serial number and name, and shows or hides the scroller by
 * whether any label was added; setLabelsGo hides it outright.
 */
package com.velverio.iqdii.module.markets.view.viewholder;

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

public class ReportViewHolderQH extends ReportViewHolder {
	public TextView mTvXJ, mTvZDL, mTvZDF, mTvJK, mTvZS, mTvZF, mTvCJL, mTvBS, mTvZG, mTvZD;
	private LinearLayout mLlLabel;
	private LayoutInflater mInflater;
	/**
	 * Kept so the label click handlers can start StockslabelActivity from it.
	 */
	private Context context;
	private HorizontalScrollView hsv;

	public ReportViewHolderQH(Context context, String stock_code) {
		super(stock_code, context);
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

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
		mTvBS = (TextView) view.findViewById(R.id.tv_bs);
		mLlLabel = (LinearLayout) view.findViewById(R.id.ll_stock_label);
		// The scroller is not hidden here, so it keeps the layout's own visibility until setLabel
		// or setLabelsGo runs.
		hsv = (HorizontalScrollView)view.findViewById(R.id.hsv);

	}

	@Override
	public void setReport(ItemReport m_report) {
		setXJ(mTvXJ, m_report.m_nominal, m_report.m_prevclose);
		setZDL(mTvZDL, m_report.m_chg);
		setZDF(mTvZDF, m_report.m_chgPer);
		setJK(mTvJK, m_report.m_open);
		setZS(mTvZS, m_report.m_prevclose);
		setCJL(mTvCJL, m_report.m_shares);
		setZF(mTvZF, m_report.m_shakePer);
		setZG(mTvZG, m_report.m_high);
		setZD(mTvZD, m_report.m_low);
		setBS(mTvBS, m_report.m_bs);
	}

	@Override
	public void setLabel(StockLabelList labelList) {
		// Returns quietly if setView has not bound the row. Past this point, labelList, its
		// m_labels and each m_name must be non-null.
		if (mLlLabel == null)
			return;
		// Clearing first means repeated calls replace the row rather than appending to it.
		mLlLabel.removeAllViews();
		for (final StockLabel label : labelList.m_labels) {
			// Blank or whitespace-only names are skipped, but a kept name is shown untrimmed.
			if(!"".equals(label.m_name.trim())){
			// Inflated with no parent, so the label's size comes from the getLayoutParams() value
			// passed to addView.
			TextView tv = (TextView) mInflater.inflate(R.layout.market_item_stock_details_label, null);
			tv.setText(label.m_name);
			final String serialno = label.m_serialno;
			final String title = label.m_name;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					StockslabelActivity.intentMe(context, serialno, title);
				}
			});
				mLlLabel.addView(tv, getLayoutParams());
			}
			
		}
		// The scroller is shown when at least one label was added, and hidden otherwise.
		if(mLlLabel.getChildCount()<=0){
			hsv.setVisibility(View.GONE);
		} else {
			hsv.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void setLabelsGo(){
		hsv.setVisibility(View.GONE);
	}

}
