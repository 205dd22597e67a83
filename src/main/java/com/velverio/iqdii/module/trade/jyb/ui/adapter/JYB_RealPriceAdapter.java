/*
 * Shows a five-level order book as a fixed eleven-row list: the five sell levels on top, a divider
 * row in the middle and the five buy levels below. The constructor and updateData both pass
 * through validateAndHandleData before any row is read, which pads the lists and sets the level
 * titles. Each row's price is coloured by comparing it with the current price now.
 */
package com.velverio.iqdii.module.trade.jyb.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.bean.PriceItem;

import java.util.ArrayList;

/**
 *
 * 交易买卖实时价格（五档买卖盘）
 */
public class JYB_RealPriceAdapter extends BaseAdapter {

	private Context context;

	final String[] buyDigitalLabel = { "买1", "买2", "买3", "买4", "买5" };
	
	final String[] sellDigitalLabel = { "卖1", "卖2", "卖3", "卖4", "卖5" };
	
	private ArrayList<PriceItem> mBuyDatas;
	
	private ArrayList<PriceItem> mSellDatas;
	
	/**
	 * Item returned for the middle divider row at position 5.
	 */
	private PriceItem mDivide = new PriceItem();
	private String now;
	
	private LayoutInflater inflater;
	
	
	public JYB_RealPriceAdapter(Context context, ArrayList<PriceItem> buyDatas, ArrayList<PriceItem> sellDatas, String now) {
		this.context = context;
		this.mBuyDatas = buyDatas;
		this.mSellDatas = sellDatas;
		this.now = now;
		validateAndHandleData();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * 更新数据源
	 */
	public void updateData(ArrayList<PriceItem> buyDatas, ArrayList<PriceItem> sellDatas, String now){
		mBuyDatas = buyDatas;
		mSellDatas = sellDatas;
		this.now = now;
		validateAndHandleData();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Always eleven rows (5 sell, 1 divider, 5 buy), which holds only because both lists are
		// padded to at least five.
		return 11;
	}

	@Override
	public PriceItem getItem(int position) {
		// Sell levels are reversed so the farthest sits on top: position 0 shows index 4 (卖5) and
		// position 4 shows 卖1. Buy rows map in order, so position 7 gives index 1 (买2).
		if(position < 5) return mSellDatas.get(4 - position);
		else if(position == 5)
		   return mDivide;
		else if(position > 5)
			return mBuyDatas.get(position-5-1);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View	view = inflater.inflate(R.layout.ghs_order_query_price_item, null);
		TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView mTvPrice = (TextView) view.findViewById(R.id.tv_price);
		TextView mTvNumber = (TextView) view.findViewById(R.id.tv_number);
		TextView mDivide = (TextView) view.findViewById(R.id.divide);
		
		PriceItem item = getItem(position);
		mTvTitle.setText(item.title);
		mTvPrice.setText(item.price);
		mTvNumber.setText(item.number);
		//根据与现价的比较设置价格颜色
		mTvPrice.setTextColor(context.getResources().getColorStateList(R.color.trade_order_query_price_item_text_price_buy));
		// A price or now that fails to parse, such as an empty string, keeps the buy colour set
		// just above.
		try {
			// A price below now gets the sell colour list, above gets the buy one, and equal is
			// black.
			if(Double.parseDouble(item.price) - Double.parseDouble(now) < 0){
				mTvPrice.setTextColor(context.getResources().getColorStateList(R.color.trade_order_query_price_item_text_price_sell));
			}else if(Double.parseDouble(item.price) - Double.parseDouble(now)  > 0){
				mTvPrice.setTextColor(context.getResources().getColorStateList(R.color.trade_order_query_price_item_text_price_buy));
			}else {
				mTvPrice.setTextColor(Color.BLACK);
			}
		} catch (Exception e) {
		}

		if(position == 5){
			mDivide.setVisibility(View.VISIBLE);
			view.setBackgroundColor(context.getResources().getColor(R.color.trade_comm_content_bg));
		}else{
			mDivide.setVisibility(View.GONE);
		}
		
		// Empty price slots and the divider row are made non-clickable.
		if("".equals(item.price) || position == 5){
			view.setEnabled(false);
			view.setClickable(false);
		}
		
		return view;
	}
	
	/**
	 * Pads each list to five empty items, then overwrites the titles of the first five in order;
	 * this changes the caller's lists.
	 */
	public void validateAndHandleData(){
		while(mBuyDatas.size() < 5){
			mBuyDatas.add(new PriceItem());
		}
		
		while(mSellDatas.size() < 5){
			mSellDatas.add(new PriceItem());
		}
		
		for (int i = 0; i < 5; i++) {
			mBuyDatas.get(i).title = buyDigitalLabel[i];
			mSellDatas.get(i).title = sellDigitalLabel[i];
		}
	}

}
