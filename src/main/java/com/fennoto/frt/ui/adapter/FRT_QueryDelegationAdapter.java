/*
 * Shows a list of DelegationItem orders, one row each with name, code and market suffix, price,
 * buy or sell side, order and traded quantities, status and price type. Status and price-type
 * codes are turned into text through the two maps given at construction. The side is chosen by
 * comparing orderType with the ORDER_TYPE_BUY string given at construction. updateData replaces
 * the list and sort reorders it in place, and both notify the view. Because the adapter keeps the
 * caller's list by reference, sorting also reorders that list.
 */
package com.fennoto.frt.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.frt.R;
import com.fennoto.frt.comm.bean.DelegationItem;
import com.fennoto.frt.comm.util.StringHelper;
import com.fennoto.frt.service.FRT_TradeGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class FRT_QueryDelegationAdapter extends BaseAdapter {
	private ArrayList<DelegationItem> mDatas;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The orderType value that marks a buy row; getView calls equals on it, so it must not be
	 * null.
	 */
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;
	/**
	 * Both colours are resolved from resources once in the constructor instead of on every
	 * getView.
	 */
	private int buyColor;
	private int sellColor;
	/**
	 * Maps from codes to display text. A price type missing from its map shows as empty text, and
	 * a missing state falls back to a string resource.
	 */
	private HashMap<String, String> mPriceTypeMap;
	private HashMap<String, String> mDelegationStateMap;

	public FRT_QueryDelegationAdapter(Context context,
			ArrayList<DelegationItem> mDatas, String ORDER_TYPE_BUY,
			String ORDER_TYPE_SELL, HashMap<String, String> mPriceTypeMap,
			HashMap<String, String> mDelegationStateMap) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDatas = mDatas;
		this.context = context;
		this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
		this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;
		this.buyColor = context.getResources().getColor(R.color.c0015);
		this.sellColor = context.getResources().getColor(R.color.c0010);
		this.mPriceTypeMap = mPriceTypeMap;
		this.mDelegationStateMap = mDelegationStateMap;
	}

	/**
	 * Replaces the list by reference and redraws at once.
	 */
	public void updateData(ArrayList<DelegationItem> mDatas) {
		this.mDatas = mDatas;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public DelegationItem getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while binding is printed, and the row is returned as far as it was filled
		// in, so one bad item does not stop the list from drawing.
		try {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.frt_trade_query_delegation_item, null);
				holder = new ViewHolder();
				holder.mTvStockName = (TextView) convertView
						.findViewById(R.id.tv_stock_name);
				holder.mTvStockCodeAndMarket = (TextView) convertView
						.findViewById(R.id.tv_code_market);
				holder.mTvDelegationPrice = (TextView) convertView
						.findViewById(R.id.tv_delegation_price);
				holder.mTvOrderType = (TextView) convertView
						.findViewById(R.id.tv_order_type);
				holder.mTvDelegationNumber = (TextView) convertView
						.findViewById(R.id.tv_delegation_number);
				holder.mTvTradeNumber = (TextView) convertView
						.findViewById(R.id.tv_trade_number);
				holder.mTvDelegationState = (TextView) convertView
						.findViewById(R.id.tv_delegation_state);
				holder.mTvPriceType = (TextView) convertView
						.findViewById(R.id.tv_price_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			DelegationItem mDelegationItem = getItem(position);
			holder.mTvStockName.setText(mDelegationItem.stockName);
			holder.mTvDelegationPrice.setText(mDelegationItem.delegationPrice);
			// Any orderType that does not equal ORDER_TYPE_BUY, including null, is drawn with the
			// sell colour and the sell label.
			if (ORDER_TYPE_BUY.equals(mDelegationItem.orderType)) {
				holder.mTvDelegationPrice.setTextColor(buyColor);
				holder.mTvOrderType.setTextColor(buyColor);
				holder.mTvOrderType.setText("买入");
			} else {
				holder.mTvDelegationPrice.setTextColor(sellColor);
				holder.mTvOrderType.setTextColor(sellColor);
				holder.mTvOrderType.setText("卖出");
			}
			holder.mTvDelegationNumber.setText(StringHelper
					.cutInteger(mDelegationItem.mDelegationNumber));
			holder.mTvTradeNumber.setText(StringHelper
					.cutInteger(mDelegationItem.mTradeNumber));

			String mDelegationStateStr = mDelegationStateMap
					.get(mDelegationItem.mDelegationState);
			if (mDelegationStateStr != null) {
				// Status text longer than four characters is drawn at 8dip, and shorter text at
				// 14dip. A five-character status therefore shrinks, and a four-character one stays
				// large. The size is only touched when the map has an entry.
				if (mDelegationStateStr.length() > 4) {
					holder.mTvDelegationState.setTextSize(
							TypedValue.COMPLEX_UNIT_DIP, 8);
				} else {
					holder.mTvDelegationState.setTextSize(
							TypedValue.COMPLEX_UNIT_DIP, 14);
				}
			}
			holder.mTvDelegationState
					.setText(mDelegationStateStr != null ? mDelegationStateStr
							: context
									.getResources()
									.getString(
											R.string.frt_trade_delegation_state));

			String mPriceTypeStr = mPriceTypeMap.get(mDelegationItem.priceType);
			holder.mTvPriceType.setText(mPriceTypeStr != null ? mPriceTypeStr
					: "");

			// The code line is stockCode, a dot, then the suffix FRT_TradeGlobal gives for
			// stockMarket.
			holder.mTvStockCodeAndMarket.setText(mDelegationItem.stockCode
					+ "." + FRT_TradeGlobal.getMarketCodeEndFix(mDelegationItem.stockMarket));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Column 1 compares delegationPrice and column 2 compares mDelegationNumber, both read through
	 * StringHelper.getDouble with 0 as the second argument. Columns 0 and 3, and any other value,
	 * treat every pair as equal. Collections.sort is stable, so those leave the order unchanged.
	 */
	public void sort(final int column, final int sortState) {
		Collections.sort(mDatas, new Comparator<DelegationItem>() {

			@Override
			public int compare(DelegationItem delegate1, DelegationItem delegate2) {
				double mEqualValue = 0;
				switch (column) {
				case 0:
					mEqualValue = 0;
					break;
				case 1:
					mEqualValue = StringHelper.getDouble(
							delegate1.delegationPrice, 0)
							- StringHelper.getDouble(
									delegate2.delegationPrice, 0);
					break;
				case 2:
					mEqualValue = StringHelper.getDouble(
							delegate1.mDelegationNumber, 0)
							- StringHelper.getDouble(
									delegate2.mDelegationNumber, 0);
					break;
				case 3:
					mEqualValue = 0;
					break;
				}

				// sortState 1 sorts ascending, anything else descending
				if (mEqualValue == 0) {
					return 0;
				} else if (sortState == 1) {
					return mEqualValue > 0 ? 1 : -1;
				} else {
					return mEqualValue < 0 ? 1 : -1;
				}
			}
		});
		// The list was sorted in place, so only a redraw is needed.
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView mTvStockName;
		TextView mTvStockCodeAndMarket;
		TextView mTvDelegationPrice;
		TextView mTvOrderType;
		TextView mTvDelegationNumber;
		TextView mTvDelegationState;
		TextView mTvTradeNumber;
		TextView mTvPriceType;
	}
}
