/*
 * Shows a stock's trade ticks with time, price, volume and a buy/sell mark, newest first: the
 * stored vector is read in reverse, so row 0 is its last element. The price is coloured by
 * StockChgStyle from its difference to the previous close, which updateData sets together with the
 * ticks.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.TradeTick;
import com.velverio.iqdii.util.JDate;

import java.util.Vector;

public class StockMingXiAdapter extends BaseAdapter {

	private Vector<TradeTick> mDatas = new Vector<TradeTick>();
	private LayoutInflater mInflater;
	private StockChgStyle mStyle;
	private Context context;
	private float mPreClose;
	private String mStockCode;
	
	class ViewHolder {
		TextView mTvTime;
		TextView mTvCJL;
		TextView mTvCJJ;
		TextView mTvDir;
	}
	
	public StockMingXiAdapter(Context context,String stockCode) {
		mStockCode = stockCode;
		mDatas = new Vector<TradeTick>();
		mPreClose = 0;
		mStyle = new StockChgStyle(context);
		this.context = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Keeps the caller's vector itself, so later changes to it appear at the next redraw; the
	 * colour style is rebuilt on every update.
	 */
	public void updateData(Vector<TradeTick> mDatas,float mPreClose){
		mStyle = new StockChgStyle(context);
		this.mDatas = mDatas;
		this.mPreClose = mPreClose;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	/**
	 * Reverse index: with 10 ticks, position 0 reads index 9 and position 9 reads index 0. getView
	 * uses the same mapping.
	 */
	@Override
	public Object getItem(int position) {
		return mDatas.get(mDatas.size() - position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if(convertView == null){
			mHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.market_item_stock_mingxi, null);
			mHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			mHolder.mTvCJL  = (TextView) convertView.findViewById(R.id.tv_cjl);
			mHolder.mTvCJJ  = (TextView) convertView.findViewById(R.id.tv_cjj);
			mHolder.mTvDir  = (TextView) convertView.findViewById(R.id.tv_dir);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		TradeTick item = mDatas.get(mDatas.size() - position - 1);
		mHolder.mTvTime.setText(JDate.getFormatTime(item.m_time, "HH:mm"));
		// For a NaN price, the price text is cleared.
		if(!Float.isNaN(item.m_price)){
			// The sign of the difference picks the colour. For example, a price of 10.5 against a
			// previous close of 10.0 gives 0.5, which gets the rising colour.
			float diff = item.m_price - mPreClose;
			mHolder.mTvCJJ.setTextColor(mStyle.getColor(diff));
			String price = ReportBase.formatPrice(mStockCode, item.m_price);
			mHolder.mTvCJJ.setText(price);
		}else{
			mHolder.mTvCJJ.setText("");
		}
		mHolder.mTvCJL.setText(String.valueOf(item.m_vol));
		// Only m_dir 1 shows "B" in the rising colour; every other value shows "S" in the falling
		// colour.
		if(item.m_dir == 1){
			mHolder.mTvDir.setTextColor(mStyle.getColor(1.0F));
			mHolder.mTvDir.setText("B");
		}else{
			mHolder.mTvDir.setTextColor(mStyle.getColor(-1.0F));
			mHolder.mTvDir.setText("S");
		}
		return convertView;
	}

}
