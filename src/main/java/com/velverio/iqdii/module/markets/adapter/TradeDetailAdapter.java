/*
 * Backs a list of trade ticks for one stock and shows the newest first, because positions are read
 * from the end of mDatas. Position 0 is therefore the last tick added. Callers either replace the
 * list with setData or append to it with updateData, and both also set the previous close that is
 * used to color prices. getView inflates one of three row layouts, chosen by the type given to the
 * constructor, and fills in the time, price, volume and a buy or sell icon.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.TradeTick;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JNumber;

import java.util.Vector;

public class TradeDetailAdapter extends BaseAdapter {
	/**
	 * After setData this field holds the caller's own vector, so later updateData and clearData
	 * calls change that vector too.
	 */
	private Vector<TradeTick> mDatas = new Vector<TradeTick>();

	private String mStockCode;
	private float mPreClose;
	private StockChgStyle mStyle;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Chooses the row layout in getView. TYPE_ACTIVITY and TYPE_BIG_STOCK each have their own
	 * layout, and any other value gets the stock layout.
	 */
	private int tradeType;
	public static int TYPE_STOCK=1;//普通交易类型
	public static int TYPE_ACTIVITY=2;//活跃度界面交易类型
	public static int TYPE_BIG_STOCK=3;//全息界面交易类型

	public TradeDetailAdapter(Context context, String stockCode, int type) {

		mStockCode = stockCode;
		mDatas = new Vector<TradeTick>();
		mPreClose = 0.0f;
		mStyle = new StockChgStyle(context);
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tradeType = type;
	}

	public void updateData(Vector<TradeTick> data, float preClose) {

		mStyle = new StockChgStyle(context);
		mDatas.addAll(mDatas.size(), data);
		mPreClose = preClose;
		notifyDataSetChanged();

	}

	public void setData(Vector<TradeTick> data, float preClose) {
		mDatas = data;
		mPreClose = preClose;
		notifyDataSetChanged();
	}

	public void clearData() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {

		// The index is reversed to match getView: with 3 ticks, position 0 returns index 2 and
		// position 2 returns index 0.
		return mDatas.get(mDatas.size() - position - 1);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			if (TYPE_ACTIVITY==tradeType) {
				convertView = mInflater.inflate(R.layout.market_item_trade_detail, null);
			} else if (TYPE_BIG_STOCK == tradeType) {
				convertView = mInflater.inflate(R.layout.market_item_big_stock_trade_detail, null);
			} else {
				convertView = mInflater.inflate(R.layout.market_item_stock_trade_detail, null);
			}
			// All three layouts must define these ids, because the holder is filled the same way
			// whichever layout was inflated.
			mHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			mHolder.mTvCJL = (TextView) convertView.findViewById(R.id.tv_cjl);
			mHolder.mTvCJJ = (TextView) convertView.findViewById(R.id.tv_cjj);
			mHolder.mTvDir = (ImageView) convertView.findViewById(R.id.tv_dir);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		TradeTick itemByGrid = mDatas.get(mDatas.size() - position - 1);
		// Ticks flagged m_isDefualt skip every text and icon update.
		if (!itemByGrid.m_isDefualt) {
			mHolder.mTvTime.setText(JDate.getFormatTime(itemByGrid.m_time, "HH:mm") + itemByGrid.m_tradeType);
			// A NaN price clears the price cell's text.
			if (!Float.isNaN(itemByGrid.m_price)) {
				// Example: a price of 10.5 against a previous close of 10.0 gives chg 0.5, and
				// mStyle picks the color from that value.
				float chg = itemByGrid.m_price - mPreClose;
				mHolder.mTvCJJ.setTextColor(mStyle.getColor(chg));
				mHolder.mTvCJJ.setText(ReportBase.formatPrice(mStockCode, itemByGrid.m_price));
			} else {
				mHolder.mTvCJJ.setText("");
			}
			mHolder.mTvCJL.setText(JNumber.volumeFormatChina(itemByGrid.m_vol,true));
			if (itemByGrid.m_dir == 1) {
				mHolder.mTvDir.setImageResource(R.drawable.trade_detail_sell);
			} else if (itemByGrid.m_dir == 2) {
				mHolder.mTvDir.setImageResource(R.drawable.trade_detail_buy);
			}else{
				// Resource 0 clears the image, so a recycled row does not keep the previous tick's
				// arrow.
				mHolder.mTvDir.setImageResource(0);
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView mTvTime;

		TextView mTvCJJ;

		TextView mTvCJL;

		ImageView mTvDir;
	}

}
