/*
 * Renders delegation records in rows with cached view holders. The constructor fixes the buy
 * order-type code, two colours and two lookup tables. Each row compares its orderType with the buy
 * code to pick the side and colour, and maps its price type and state through the tables, falling
 * back differently when a code is missing. updateData replaces the list reference and redraws.
 */
package com.velverio.iqdii.module.trade.comm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.bean.DelegationItem;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 历史委托列表：买卖用不同颜色，价格类型与委托状态按传入的表转成文字
 */
public class QueryDelegationAdapter extends BaseAdapter {
	private ArrayList<DelegationItem> mDatas;
	private LayoutInflater inflater;
	/**
	 * Used as the receiver of equals, so a null orderType on an item reads as a sell rather than
	 * throwing.
	 */
	private String ORDER_TYPE_BUY;
	private int buyColor;
	private int sellColor;
	private HashMap<String, String> mPriceTypeMap;
	private HashMap<String, String> mDelegationStateMap;

	public QueryDelegationAdapter(Context context, ArrayList<DelegationItem> datas, String type_buy, String type_sell,
			HashMap<String, String> priceTypeMap, HashMap<String, String> delegationStateMap) {
		inflater = LayoutInflater.from(context);
		mDatas = datas;
		ORDER_TYPE_BUY = type_buy;
		// Both colours are resolved once here rather than for each row: buy uses c0015 and sell
		// uses c0010.
		buyColor = context.getResources().getColor(R.color.c0015);
		sellColor = context.getResources().getColor(R.color.c0010);
		mPriceTypeMap = priceTypeMap;
		mDelegationStateMap = delegationStateMap;
	}

	public void updateData(ArrayList<DelegationItem> datas) {
		mDatas = datas;
		notifyDataSetChanged();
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflated against the parent without attaching, so the row's XML layout params apply
			// and the list adds the row itself.
			convertView = inflater.inflate(R.layout.trade_query_delegation_item, parent, false);
			holder = new ViewHolder();
			holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
			holder.mTvDelegationPrice = (TextView) convertView.findViewById(R.id.tv_delegation_price);
			holder.mTvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
			holder.mTvDelegationNumber = (TextView) convertView.findViewById(R.id.tv_delegation_number);
			holder.mTvTradeNumber = (TextView) convertView.findViewById(R.id.tv_trade_number);
			holder.mTvDelegationState = (TextView) convertView.findViewById(R.id.tv_delegation_state);
			holder.mTvPriceType = (TextView) convertView.findViewById(R.id.tv_price_type);
			holder.mTvDateTime = (TextView) convertView.findViewById(R.id.tv_date_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DelegationItem item = getItem(position);
		holder.mTvStockName.setText(item.stockName);
		holder.mTvStockCode.setText(item.stockCode);
		holder.mTvDelegationPrice.setText(StringHelper.formatPrice(item.delegationPrice));
		// Any orderType other than the buy code, including an unknown one, is shown as a sell.
		boolean isBuy = ORDER_TYPE_BUY.equals(item.orderType);
		holder.mTvDelegationPrice.setTextColor(isBuy ? buyColor : sellColor);
		// The price and the side label share the side's colour, so both must be set on every bind
		// for recycled rows.
		holder.mTvOrderType.setTextColor(isBuy ? buyColor : sellColor);
		holder.mTvOrderType.setText(isBuy ? "买入" : "卖出");
		holder.mTvDelegationNumber.setText(StringHelper.cutInteger(item.mDelegationNumber));
		holder.mTvTradeNumber.setText(StringHelper.cutInteger(item.mTradeNumber));
		// A state missing from the table falls back to its raw code, so an unexpected state is
		// still visible.
		String state = mDelegationStateMap.get(item.mDelegationState);
		holder.mTvDelegationState.setText(state != null ? state : item.mDelegationState);
		// Unlike the state, a price type missing from the table is shown as empty text rather than
		// as its raw code.
		String priceType = mPriceTypeMap.get(item.priceType);
		holder.mTvPriceType.setText(priceType != null ? priceType : "");
		holder.mTvDateTime.setText(item.mDateTime);
		return convertView;
	}

	/**
	 * Non-static inner class, so each holder keeps a reference to its adapter.
	 */
	class ViewHolder {
		TextView mTvStockName;
		TextView mTvStockCode;
		TextView mTvDelegationPrice;
		TextView mTvOrderType;
		TextView mTvDelegationNumber;
		TextView mTvTradeNumber;
		TextView mTvDelegationState;
		TextView mTvPriceType;
		TextView mTvDateTime;
	}
}
