/*
 * Presents a five-level order book as exactly eleven rows: the five sell levels from deepest to
 * best, a divider, then the five buy levels from best to deepest. Both the constructor and
 * updateData pad the buy and sell lists to five entries and label them before the list is drawn.
 * Each price is colored by comparing it with the quote held in now.
 */
package com.velverio.iqdii.module.trade.gks.ui.adapter;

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
 * 实时报价的Adapter
 * 
 */
public class GKS_RealPriceAdapter extends BaseAdapter {

	/**
	 * 买方5档标签
	 */
	final String[] buyDigitalLabel = { "买1", "买2", "买3", "买4", "买5" };
	/**
	 * 卖方5档标签
	 */
	final String[] sellDigitalLabel = { "卖1", "卖2", "卖3", "卖4", "卖5" };
	
	/**
	 * 数据
	 */
	private ArrayList<PriceItem> mBuyDatas, mSellDatas;
	/**
	 * 报价信息
	 */
	private String now;
	private LayoutInflater inflater;

	private Context context;

	/**
	 * 中间分隔线的数据
	 */
	private PriceItem mDivide = new PriceItem();

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param buy
	 * @param sell
	 * @param now
	 */
	public GKS_RealPriceAdapter(Context context, ArrayList<PriceItem> buy, ArrayList<PriceItem> sell, String now) {
		this.context = context;
		this.mBuyDatas = buy;
		this.mSellDatas = sell;
		this.now = now;
		validateAndHandleData();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * 更新数据
	 * 
	 * @param mBuyDatas
	 * @param mSellDatas
	 * @param now
	 */
	public void updateData(ArrayList<PriceItem> mBuyDatas, ArrayList<PriceItem> mSellDatas, String now) {
		this.mBuyDatas = mBuyDatas;
		this.mSellDatas = mSellDatas;
		this.now = now;
		validateAndHandleData();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Fixed at 11 because validateAndHandleData guarantees five entries per side, plus one
		// divider row.
		return 11;
	}

	@Override
	public PriceItem getItem(int position) {
		// Sell rows are reversed, so position 0 maps to mSellDatas index 4 (卖5) and position 4 to
		// index 0 (卖1). Position 5 is mDivide, and positions 6 to 10 map to buy indexes 0 to 4.
		return position < 5 ? mSellDatas.get(4 - position) : position == 5 ? mDivide : position > 5 ? mBuyDatas.get(position - 5 - 1) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so settings such as
		// the disabled state below never carry over to another position.
		convertView = inflater.inflate(R.layout.ghs_order_query_price_item, null);
		TextView mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		TextView mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
		TextView mTvNumber = (TextView) convertView.findViewById(R.id.tv_number);
		TextView mDivide = (TextView) convertView.findViewById(R.id.divide);

		PriceItem item = getItem(position);
		mTvTitle.setText(item.title);
		mTvPrice.setText(item.price);
		mTvNumber.setText(item.number);
		mTvPrice.setTextColor(context.getResources().getColorStateList(R.color.trade_order_query_price_item_text_price_buy));
		// Prices above now use the buy color, prices below it the sell color, and equal ones
		// black. If either string fails to parse, for example an empty padded level, the default
		// buy color set just above stays.
		try {
			if (Double.parseDouble(item.price) - Double.parseDouble(now) < 0) {
				mTvPrice.setTextColor(context.getResources().getColorStateList(R.color.trade_order_query_price_item_text_price_sell));
			} else if (Double.parseDouble(item.price) - Double.parseDouble(now) > 0) {
				mTvPrice.setTextColor(context.getResources().getColorStateList(R.color.trade_order_query_price_item_text_price_buy));
			} else {
				mTvPrice.setTextColor(Color.BLACK);
			}
		} catch (Exception e) {
		}

		if (position == 5) {
			mDivide.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.trade_comm_content_bg));
		} else {
			mDivide.setVisibility(View.GONE);
		}
		// Empty levels and the divider row are made non-interactive.
		if ("".equals(item.price) || position == 5) {
			convertView.setEnabled(false);
			convertView.setClickable(false);
		}
		return convertView;
	}

	/**
	 * 买卖数据各补足5档，并设置档位标签
	 */
	public void validateAndHandleData() {
		// Padding adds to the lists the caller passed in, so the caller's own lists grow to five
		// entries. Lists longer than five keep their extra items, which getItem never reaches.
		while (mBuyDatas.size() < 5) {
			mBuyDatas.add(new PriceItem());
		}
		while (mSellDatas.size() < 5) {
			mSellDatas.add(new PriceItem());
		}
		// Labels overwrite whatever title the first five items on each side already had.
		for (int i = 0; i < 5; i++) {
			mBuyDatas.get(i).title = buyDigitalLabel[i];
			mSellDatas.get(i).title = sellDigitalLabel[i];
		}
	}

}
