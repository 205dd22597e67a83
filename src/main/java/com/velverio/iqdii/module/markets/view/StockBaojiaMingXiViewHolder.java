/*
 * Binds a stock screen area that switches, through a RadioGroup, between a five-level buy/sell
 * price panel and a ListView of trade ticks. setView must run before anything else. It looks up
 * every view, attaches a StockMingXiAdapter for the stock code, builds the colour style and starts
 * on the price panel. updateBaoJiaData writes prices and volumes from an ItemReport and colours
 * each price by its change from the previous close. updateMingXiData only hands ticks to the
 * adapter. Both update methods depend on views and objects that setView creates.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.adapter.StockMingXiAdapter;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.service.reportService.ItemReport;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.TradeTick;
import com.velverio.iqdii.util.StockUtil;

import java.util.Vector;

public class StockBaojiaMingXiViewHolder {

	private RadioGroup mRgBJ;

	private LinearLayout mLlBaoJia;

	private ListView mLvMingXi;

	private RadioButton mRbWD, mRbMX;

	/**
	 * The four cell arrays have 6 slots, but setColumnView fills only indexes 1 to 5, so level n
	 * sits at index n and index 0 stays null.
	 */
	private TextView[] mTvBuyPrice = new TextView[6];

	private TextView[] mTvSellPrice = new TextView[6];

	private TextView[] mTvBuyNumber = new TextView[6];

	private TextView[] mTvSellNumber = new TextView[6];

	private StockMingXiAdapter mAdapter;

	private StockChgStyle mStyle;

	private String mStockCode;

	private TextView mTvColumnTitle1, mTvColumnTitle2, mTvColumnTitle3;

	/**
	 * The code is only stored here for the adapter and for ReportBase.formatPrice; no view is
	 * touched until setView.
	 */
	public StockBaojiaMingXiViewHolder(String code) {
		this.mStockCode = code;
	}

	public void setView(Context context, View view) {
		mRgBJ = (RadioGroup) view.findViewById(R.id.rg_bj);
		mLlBaoJia = (LinearLayout) view.findViewById(R.id.ll_baojia);
		mLvMingXi = (ListView) view.findViewById(R.id.lv_mingxi);
		mRbWD = (RadioButton) view.findViewById(R.id.rb_wd);
		mRbMX = (RadioButton) view.findViewById(R.id.rb_mx);

		mAdapter = new StockMingXiAdapter(context, mStockCode);
		mLvMingXi.setAdapter(mAdapter);

		// Must run before showBaoJia below, because showBaoJia writes to the column title views
		// that setColumnView assigns.
		setColumnView(view);

		// The listener is registered only afterwards, so this setChecked triggers no callback;
		// showBaoJia is therefore called directly to set titles and visibility.
		mRbWD.setChecked(true);
		showBaoJia();

		// Created after showBaoJia but before any update call can arrive; updateBaoJiaData needs
		// it for every non-NaN price.
		mStyle = new StockChgStyle(context);

		mRgBJ.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than rb_wd, not just rb_mx, shows the tick list.
				if (R.id.rb_wd == checkedId) {
					showBaoJia();
				} else {
					showMingXi();
				}
			}
		});
	}

	public void showBaoJia() {
		mTvColumnTitle1.setText("买卖");
		mTvColumnTitle2.setText("成交价");
		mTvColumnTitle3.setText("成交量");

		// INVISIBLE, unlike GONE, keeps the hidden view's space in the layout.
		mLvMingXi.setVisibility(View.INVISIBLE);
		mLlBaoJia.setVisibility(View.VISIBLE);
	}

	public void showMingXi() {
		mTvColumnTitle1.setText("时间");
		mTvColumnTitle2.setText("成交价");
		mTvColumnTitle3.setText("成交量");

		mLvMingXi.setVisibility(View.VISIBLE);
		mLlBaoJia.setVisibility(View.INVISIBLE);
	}

	public void updateBaoJiaData(ItemReport report) {
		// A null report is ignored and the cells keep whatever they showed before.
		if (report != null) {
			// Report arrays are 0-based and the cell arrays 1-based: level 1 reads m_buyPrice[0]
			// into mTvBuyPrice[1], and level 5 reads m_buyPrice[4].
			for (int i = 1; i <= 5; i++) {
				if (!Float.isNaN(report.m_buyPrice[i - 1])) {
					// The colour comes from the signed change. For example, a bid of 10.50 with
					// m_prevclose 10.00 passes 0.50 to getColor.
					float chg = report.m_buyPrice[i - 1] - report.m_prevclose;
					mTvBuyPrice[i].setTextColor(mStyle.getColor(chg));
					mTvBuyPrice[i]
							.setText(ReportBase.formatPrice(mStockCode,
									report.m_buyPrice[i - 1]));
				} else {
					// A NaN price is drawn as "--" in fixed grey 0xFF7F7F7F.
					mTvBuyPrice[i].setTextColor(0xFF7F7F7F);
					mTvBuyPrice[i].setText("--");
				}
				// The volume is written even when the price on the same level is NaN.
				mTvBuyNumber[i].setText(StockUtil.formatValueWithUnit(
						report.m_buyVol[i - 1], "0.00", "###", "###"));
				if (!Float.isNaN(report.m_sellPrice[i - 1])) {
					float chg = report.m_sellPrice[i - 1] - report.m_prevclose;
					mTvSellPrice[i].setTextColor(mStyle.getColor(chg));
					mTvSellPrice[i]
							.setText(ReportBase.formatPrice(mStockCode,
									report.m_sellPrice[i - 1]));
				} else {
					mTvSellPrice[i].setTextColor(0xFF7F7F7F);
					mTvSellPrice[i].setText("--");
				}
				mTvSellNumber[i].setText(StockUtil.formatValueWithUnit(
						report.m_sellVol[i - 1], "0.00", "###", "###"));
			}
		}
	}

	/**
	 * preClose is passed through so the adapter can judge each tick against the previous close.
	 */
	public void updateMingXiData(Vector<TradeTick> ticks, float preClose) {
		mAdapter.updateData(ticks, preClose);
	}

	private void setColumnView(View view) {
		mTvColumnTitle1 = (TextView) view.findViewById(R.id.tv_column1_title);
		mTvColumnTitle2 = (TextView) view.findViewById(R.id.tv_column2_title);
		mTvColumnTitle3 = (TextView) view.findViewById(R.id.tv_column3_title);

		mTvBuyPrice[1] = (TextView) view.findViewById(R.id.tv_buy_price_1);
		mTvBuyPrice[2] = (TextView) view.findViewById(R.id.tv_buy_price_2);
		mTvBuyPrice[3] = (TextView) view.findViewById(R.id.tv_buy_price_3);
		mTvBuyPrice[4] = (TextView) view.findViewById(R.id.tv_buy_price_4);
		mTvBuyPrice[5] = (TextView) view.findViewById(R.id.tv_buy_price_5);

		mTvSellPrice[1] = (TextView) view.findViewById(R.id.tv_sell_price_1);
		mTvSellPrice[2] = (TextView) view.findViewById(R.id.tv_sell_price_2);
		mTvSellPrice[3] = (TextView) view.findViewById(R.id.tv_sell_price_3);
		mTvSellPrice[4] = (TextView) view.findViewById(R.id.tv_sell_price_4);
		mTvSellPrice[5] = (TextView) view.findViewById(R.id.tv_sell_price_5);

		mTvBuyNumber[1] = (TextView) view.findViewById(R.id.tv_buy_number_1);
		mTvBuyNumber[2] = (TextView) view.findViewById(R.id.tv_buy_number_2);
		mTvBuyNumber[3] = (TextView) view.findViewById(R.id.tv_buy_number_3);
		mTvBuyNumber[4] = (TextView) view.findViewById(R.id.tv_buy_number_4);
		mTvBuyNumber[5] = (TextView) view.findViewById(R.id.tv_buy_number_5);

		mTvSellNumber[1] = (TextView) view.findViewById(R.id.tv_sell_number_1);
		mTvSellNumber[2] = (TextView) view.findViewById(R.id.tv_sell_number_2);
		mTvSellNumber[3] = (TextView) view.findViewById(R.id.tv_sell_number_3);
		mTvSellNumber[4] = (TextView) view.findViewById(R.id.tv_sell_number_4);
		mTvSellNumber[5] = (TextView) view.findViewById(R.id.tv_sell_number_5);
	}
}
