/*
 * Builds a fixed 11-row order-book ladder. Rows 0 to 4 are sell levels from the fifth down to the
 * first, row 5 is a divider, and rows 6 to 10 are buy levels from the first to the fifth.
 * validateAndHandleData runs in the constructor and in updateData before any redraw. It pads both
 * lists to at least five entries and titles the first five, so getItem's indexes stay in range.
 * Each price is coloured by comparing it with the current price string now. The padding adds items
 * to the lists the caller passed in.
 */
package com.fennoto.frt.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.frt.R;
import com.velverio.iqdii.module.trade.comm.bean.PriceItem;

import java.util.ArrayList;

public class FRT_RealPriceAdapter extends BaseAdapter {
	private ArrayList<PriceItem> mBuyDatas;
	private ArrayList<PriceItem> mSellDatas;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Placeholder returned for the divider row; validateAndHandleData never pads or titles it.
	 */
	private PriceItem mDivide = new PriceItem();
	private String now;

	/**
	 * The labels are assigned by index to the first five entries of each list.
	 */
	final String[] buyDigitalLabel = { "买1", "买2", "买3", "买4", "买5" };
	final String[] sellDigitalLabel = { "卖1", "卖2", "卖3", "卖4", "卖5" };

	public FRT_RealPriceAdapter(Context context,
			ArrayList<PriceItem> mBuyDatas, ArrayList<PriceItem> mSellDatas,
			String now) {
		this.context = context;
		this.mBuyDatas = mBuyDatas;
		this.mSellDatas = mSellDatas;
		this.now = now;
		validateAndHandleData();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void updateData(ArrayList<PriceItem> mBuyDatas,
			ArrayList<PriceItem> mSellDatas, String now) {
		this.mBuyDatas = mBuyDatas;
		this.mSellDatas = mSellDatas;
		this.now = now;
		validateAndHandleData();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Always 11 whatever the list sizes: five sell levels, the divider and five buy levels.
		// Entries past the fifth are never shown.
		return 11;
	}

	@Override
	public PriceItem getItem(int position) {
		// Position 0 maps to mSellDatas.get(4), the fifth sell level, and position 4 maps to
		// get(0). Position 6 maps to mBuyDatas.get(0) and position 10 to get(4).
		if (position < 5) { // 卖5-卖1
			return mSellDatas.get(4 - position);
		} else if (position == 5) {
			return mDivide; // 分隔
		} else if (position > 5) {// 买1-买5
			return mBuyDatas.get(position - 5 - 1);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so the disabled state set below never carries
		// over to another position.
		convertView = inflater.inflate(R.layout.frt_order_query_price_item,
				null);
		TextView mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		TextView mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
		TextView mTvNumber = (TextView) convertView
				.findViewById(R.id.tv_number);
		TextView mDivide = (TextView) convertView.findViewById(R.id.divide);

		PriceItem mItem = getItem(position);
		mTvTitle.setText(mItem.title);
		mTvPrice.setText(mItem.price);
		mTvNumber.setText(mItem.number);
		// The buy colour is set first, so it stays when parsing fails, as with the empty price of
		// a padded row. Price "10.2" against now "10.0" gives a positive difference and the buy
		// colour. "9.9" gives the sell colour, and an equal price is drawn black.
		mTvPrice.setTextColor(context
				.getResources()
				.getColorStateList(
						R.color.trade_order_query_price_item_text_price_buy));
		try {
			if (Double.parseDouble(mItem.price) - Double.parseDouble(now) < 0) {
				mTvPrice.setTextColor(context
						.getResources()
						.getColorStateList(
								R.color.trade_order_query_price_item_text_price_sell));
			} else if (Double.parseDouble(mItem.price)
					- Double.parseDouble(now) > 0) {
				mTvPrice.setTextColor(context
						.getResources()
						.getColorStateList(
								R.color.trade_order_query_price_item_text_price_buy));
			} else {
				mTvPrice.setTextColor(Color.BLACK);
			}
		} catch (Exception e) {
		}
		// Only the divider row shows the divide view and gets the content background colour.
		if (position == 5) {
			mDivide.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.trade_comm_content_bg));
		} else {
			mDivide.setVisibility(View.GONE);
		}

		// The divider and rows whose price is exactly "" cannot be clicked. A null price fails the
		// equals test and keeps the row enabled.
		if ("".equals(mItem.price) || position == 5) {
			convertView.setEnabled(false);
			convertView.setClickable(false);
		}

		return convertView;
	}

	/**
	 * Needs both lists to be non-null. It appends empty PriceItem objects to the lists themselves
	 * until each holds five.
	 */
	public void validateAndHandleData() {
		// 不足5条时填充
		while (mBuyDatas.size() < 5) {
			mBuyDatas.add(new PriceItem());
		}
		while (mSellDatas.size() < 5) {
			mSellDatas.add(new PriceItem());
		}
		// 设置标题
		for (int i = 0; i < 5; i++) {
			mBuyDatas.get(i).title = buyDigitalLabel[i];
			mSellDatas.get(i).title = sellDigitalLabel[i];
		}
	}
}
