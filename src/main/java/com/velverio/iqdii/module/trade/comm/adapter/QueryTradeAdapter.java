/*
 * Shows executed trades in a list, one row per TradeItem, with buy rows and sell rows in different
 * colours. The caller passes the list and the two order-type strings to the constructor.
 * updateData swaps in a new list and sorts it newest first. sort re-orders the current list by
 * price, share count or time. Each of these then calls notifyDataSetChanged, so getView redraws
 * the rows from mDatas.
 */
package com.velverio.iqdii.module.trade.comm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.bean.TradeItem;
import com.fennoto.frt.comm.util.DateHelper;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.util.JDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class QueryTradeAdapter extends BaseAdapter
{
	private Context context;

	private ArrayList<TradeItem> mDatas;

	/**
	 * Value of mOrderType that marks a buy. getView compares against it with equals, so it must be
	 * non-null.
	 */
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;

	/**
	 * Resolved once in the constructor and reused for every row.
	 */
	private int buyColor, sellColor;

	private LayoutInflater mInflater;

	public QueryTradeAdapter(Context context, ArrayList<TradeItem> datas, String type_buy, String type_sell) {
		this.context = context;
		mDatas = datas;

		ORDER_TYPE_BUY = type_buy;
		ORDER_TYPE_SELL = type_sell;

		buyColor = context.getResources().getColor(R.color.c0015);
		sellColor = context.getResources().getColor(R.color.c0010);

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps a reference to the caller's list, not a copy, and sorts that list in place. The
	 * caller's own list therefore ends up reordered too.
	 */
	public void updateData(ArrayList<TradeItem> datas) {
		mDatas = datas;

		java.util.Collections.sort(datas, new Comparator<TradeItem>()
		{
			@Override
			public int compare(TradeItem lhs, TradeItem rhs) {
				// Both timestamps are parsed with the "yyyy-MM-dd HH:mm" pattern. Comparing d2 to
				// d1 puts the later trade first.
				Date d1 = JDate.stringToDate(lhs.mTradeDateTime, "yyyy-MM-dd HH:mm");
				Date d2 = JDate.stringToDate(rhs.mTradeDateTime, "yyyy-MM-dd HH:mm");

				return d2.compareTo(d1);
			}
		});

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public TradeItem getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it changes whenever the list is re-sorted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already holds its ViewHolder in its tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.trade_query_trade_item, null);
			holder = new ViewHolder();

			holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			holder.mTvStockCodeAndMarket = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
			holder.mTvTradePrice = (TextView) convertView.findViewById(R.id.tv_trade_price);
			holder.mTvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
			holder.mTvTradeNumber = (TextView) convertView.findViewById(R.id.tv_trade_number);
			holder.mTvTradeDate = (TextView) convertView.findViewById(R.id.tv_trade_date);
			holder.mTvTradeTime = (TextView) convertView.findViewById(R.id.tv_trade_time);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		TradeItem item = this.getItem(position);

		holder.mTvStockName.setText(item.mStockName);
		// Maps the several market codes to one display suffix. An unrecognised code leaves the
		// suffix empty, so code "00700" with market "XYZ" is shown as "00700.".
		String marketType = "";
		if ("HK".equals(item.mMarketType) || "HKG".equals(item.mMarketType))
		{
			marketType = "HK";
		}
		else if ("SH".equals(item.mMarketType) || "SHA".equals(item.mMarketType) ||
			"SHB".equals(item.mMarketType) || "CNY".equals(item.mMarketType) || "CHY".equals(item.mMarketType))
		{
			marketType = "SH";
		}
		else if ("SZ".equals(item.mMarketType) || "SZA".equals(item.mMarketType) || "SZB".equals(item.mMarketType))
		{
			marketType = "SZ";
		}
		else if ("US".equals(item.mMarketType) || "USA".equals(item.mMarketType))
		{
			marketType = "US";
		}
		holder.mTvStockCodeAndMarket.setText(item.mStockCode + "." + marketType);
		holder.mTvTradePrice.setText(item.mTradePrice);
		// Any order type other than the buy value, including an unknown one, gets the sell colour
		// and the sell label.
		if (ORDER_TYPE_BUY.equals(item.mOrderType))
		{
			holder.mTvTradePrice.setTextColor(buyColor);
			holder.mTvOrderType.setTextColor(buyColor);
			holder.mTvOrderType.setText("买入");
		}
		else
		{
			holder.mTvTradePrice.setTextColor(sellColor);
			holder.mTvOrderType.setTextColor(sellColor);
			holder.mTvOrderType.setText("卖出");
		}
		holder.mTvTradeNumber.setText(StringHelper.cutInteger(item.mTradeNumber));

		// The first 10 characters hold the yyyy-MM-dd part. If the string is shorter, substring
		// throws and the whole string is shown instead.
		try{
			holder.mTvTradeDate.setText(item.mTradeDateTime.substring(0, 10));
		}catch(Exception e){
			holder.mTvTradeDate.setText(item.mTradeDateTime);
		}
		try{
			// Everything from index 11 onward is taken as the time, skipping the character that
			// separates date and time.
			holder.mTvTradeTime.setText(item.mTradeDateTime.substring(11));
		}catch(Exception e){
			holder.mTvTradeTime.setText(item.mTradeDateTime);
		}

		return convertView;
	}

	class ViewHolder
	{
		TextView mTvStockName;
		TextView mTvStockCodeAndMarket;
		TextView mTvTradePrice;
		TextView mTvOrderType;
		TextView mTvTradeNumber;
		TextView mTvTradeDate;
		TextView mTvTradeTime;
	}


	//---------------------------------------------------------------------------------------------- 排序部分
	/**
	 * 排序
	 * @param column 要进行排序的列的下标
	 * @param direction 排序方向，1为顺序，其他为倒序
	 */
	public void sort(final int column, final int direction)
	{
		Comparator c = new Comparator<TradeItem>()
		{
			@Override
			public int compare(TradeItem item1, TradeItem item2) {
				// Column 0, or any column not listed, leaves orderNum at 0, so every pair compares
				// equal. Collections.sort is stable, so the current order is kept.
				double orderNum = 0;

				switch (column)
				{
				case 0: // 原始序列
					orderNum = 0;
					break;
				case 1: // 成交价
					double d1 = StringHelper.getDouble(item1.mTradePrice, 0);
					double d2 = StringHelper.getDouble(item2.mTradePrice, 0);
					orderNum = d1 - d2;
					break;
				case 2: // 股数
					d1 = StringHelper.getDouble(item1.mTradeNumber, 0);
					d2 = StringHelper.getDouble(item2.mTradeNumber, 0);
					orderNum = d1 - d2;
					break;
				case 3: // 时间
					try
					{
						// If the helper throws, the pair is treated as equal and the exception is
						// only printed.
						orderNum = DateHelper.compareOrderListTime2(item1.mTradeDateTime, item2.mTradeDateTime);
					}
					catch (Exception e)
					{
						orderNum = 0;
						e.printStackTrace();
					}

					break;
				}

				if (orderNum == 0)
				{
					return 0;
				}
				else
				{
					// Only the sign of the difference is used. For example, prices 12.5 and 10
					// give 2.5, which returns 1 when ascending and -1 otherwise.
					if (direction == 1) // 顺序
					{
						return orderNum > 0 ? 1 : -1;
					}
					else // 倒序
					{
						return orderNum < 0 ? 1 : -1;
					}
				}
			}
		};

		Collections.sort(mDatas, c);

		notifyDataSetChanged();

	}
}
