/*
 * Shows executed trades as rows of a list view, one row per TradeItem in a list the caller passes
 * in. updateData swaps in a new list, sorts it newest first by trade time and asks the view to
 * redraw. sort re-sorts the same list by a chosen column and direction. getView fills each row
 * from its item, colouring price and order type by whether the item's order type matches the buy
 * code given to the constructor. Both sort paths reorder the caller's list in place, because the
 * adapter keeps that reference rather than building its own list.
 */
package com.fennoto.frt.comm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.util.JDate;
import com.fennoto.frt.R;
import com.fennoto.frt.comm.bean.TradeItem;
import com.fennoto.frt.comm.util.DateHelper;
import com.fennoto.frt.comm.util.StringHelper;
import com.fennoto.frt.service.FRT_TradeGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class QueryTradeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<TradeItem> mDatas;
	
	private int buyColor, sellColor;
	/**
	 * getView compares only against the buy code, so every order type that does not equal it,
	 * including the sell code, is drawn as a sell.
	 */
	private String ORDER_TYPE_BUY, ORDER_TYPE_SELL;
	
	public QueryTradeAdapter(Context c, ArrayList<TradeItem> data, String orderTypeBuy, String orderTypeSell){
		this.context = c;
		this.mDatas = data;
		this.ORDER_TYPE_BUY = orderTypeBuy;
		this.ORDER_TYPE_SELL = orderTypeSell;
		// Both colours are resolved once here, so getView does no resource lookups per row.
		buyColor = context.getResources().getColor(R.color.c0015);
		sellColor = context.getResources().getColor(R.color.c0010);
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void updateData(ArrayList<TradeItem> data){
		this.mDatas = data;
		// Collections.sort is stable, so trades with equal times keep the order in which they
		// arrived.
		Collections.sort(mDatas, new Comparator<TradeItem>() {
			@Override
			public int compare(TradeItem lhs, TradeItem rhs) {
				// A time that is missing or a single space sorts after every parsed time. Parsed
				// times are ordered so that later trades come first; equal times compare as 0.
				boolean lhsOk = lhs.mTradeDateTime != null && !lhs.mTradeDateTime.equals(" ");
				boolean rhsOk = rhs.mTradeDateTime != null && !rhs.mTradeDateTime.equals(" ");
				int flag = (lhsOk ? 0 : 1) - (rhsOk ? 0 : 1);
				if(lhsOk && rhsOk){
					// Both strings must fit this pattern for the comparison to be meaningful.
					Date dateLhs = JDate.stringToDate(lhs.mTradeDateTime, "yyyy-MM-dd HH:mm:ss");
					Date dateRhs = JDate.stringToDate(rhs.mTradeDateTime, "yyyy-MM-dd HH:mm:ss");
					flag = dateRhs.compareTo(dateLhs);
				}
				return flag;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// A null convertView means the row is new and must be inflated; otherwise the holder
		// stored in its tag is reused, so findViewById runs only once per inflated row.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.trade_query_trade_item, null);
			holder = new ViewHolder();
			holder.mTvStockName = (TextView)convertView.findViewById(R.id.tv_stock_name);
			holder.mTvStockCodeAndMarket = (TextView)convertView.findViewById(R.id.tv_stock_code_and_market);
			holder.mTvTradePrice = (TextView)convertView.findViewById(R.id.tv_trade_price);
			holder.mTvOrderType = (TextView)convertView.findViewById(R.id.tv_order_type);
			holder.mTvTradeNumber = (TextView)convertView.findViewById(R.id.tv_trade_number);
			holder.mTvTradeDate = (TextView)convertView.findViewById(R.id.tv_trade_date);
			holder.mTvTradeTime = (TextView)convertView.findViewById(R.id.tv_trade_time);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		TradeItem item = getItem(position);
		
		holder.mTvStockName.setText(item.mStockName);
		holder.mTvStockCodeAndMarket.setText(item.mStockCode + "." + FRT_TradeGlobal.getMarketCodeEndFix(item.mMarketType));
		
		holder.mTvTradePrice.setText(item.mTradePrice);
		// Calling equals on the stored code means a null order type takes the sell branch instead
		// of throwing.
		if(ORDER_TYPE_BUY.equals(item.mOrderType)){
			holder.mTvTradePrice.setTextColor(buyColor);
			holder.mTvOrderType.setTextColor(buyColor);
			holder.mTvOrderType.setText("买入");
		}else{
			holder.mTvTradePrice.setTextColor(sellColor);
			holder.mTvOrderType.setTextColor(sellColor);
			holder.mTvOrderType.setText("卖出");
		}
		holder.mTvTradeNumber.setText(StringHelper.cutInteger(item.mTradeNumber));
		
		// For a value in the sort pattern, the first 10 characters are the date and everything
		// from index 11 on is the time. A shorter or null value throws, and the catch shows the
		// whole value instead.
		try{
			holder.mTvTradeDate.setText(item.mTradeDateTime.substring(0, 10));
		}catch (Exception e) {
			holder.mTvTradeDate.setText(item.mTradeDateTime);
		}
		
		try{
			holder.mTvTradeTime.setText(item.mTradeDateTime.substring(11));
		}catch (Exception e) {
			holder.mTvTradeTime.setText(item.mTradeDateTime);
		}
		return convertView;
	}

	/**
	 * Sorts the current list in place by column (1 price, 2 quantity, 3 trade time). With
	 * sortState 1 the order is ascending; any other value gives descending. Column 0 or any
	 * unknown column leaves v at 0, so every pair compares equal and the stable sort keeps the
	 * order unchanged.
	 */
	public void sort(final int column, final int sortState){
		Comparator<TradeItem> comparator = new Comparator<TradeItem>() {
			@Override
			public int compare(TradeItem lhs, TradeItem rhs) {
				double v = 0;
				switch (column) {
				case 0://交易名称和代码
					
					break;
				case 1://成交价格
					v = StringHelper.getDouble(lhs.mTradePrice, 0) - StringHelper.getDouble(rhs.mTradePrice, 0);
					break;
				case 2://成交数量
					v = StringHelper.getDouble(lhs.mTradeNumber, 0) - StringHelper.getDouble(rhs.mTradeNumber, 0);
					break;
				case 3://成交日期/时间
					try {
						// If the time comparison throws, v stays 0 and the pair is treated as
						// equal.
						v = DateHelper.compareOrderListTime2(lhs.mTradeDateTime, rhs.mTradeDateTime);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				boolean flag ;
				// Only the sign of v is used. For example, prices "10.5" and "9" give v = 1.5,
				// which returns 1 when sortState is 1, placing 9 first.
				if(v == 0){
					return 0;
				}else{
					if (sortState == 1) {
						flag = v > 0;
					} else {
						flag = v < 0;
					}
				}
				return flag ? 1 : -1;
			}
		};
		Collections.sort(mDatas, comparator);
		notifyDataSetChanged();
	}
	
	/**
	 * Holds the row's views so that recycled rows can be refilled without searching the layout
	 * again.
	 */
	class ViewHolder{
		TextView 
		mTvStockName,//证券名称
		mTvStockCodeAndMarket,//证券代码+.+交易市场
		mTvTradePrice,//成交价格
		mTvOrderType,//买入/卖出
		mTvTradeNumber,
		mTvTradeDate,
		mTvTradeTime;
	}
}
