/*
 * Feeds an Android AdapterView with stock position rows and reorders those rows on request.
 * getView binds each StockPositionItem to a recycled row: the name, the code with a market suffix,
 * a comma-formatted value, two main/sub data pairs and a profit styled by its sign. Both sort
 * methods reorder the held list in place with Collections.sort and then call notifyDataSetChanged,
 * so the caller's list object changes order too. sortDirection is state shared by updateData,
 * which resets it, and the cycling sort(TextView).
 */
package com.velverio.iqdii.module.trade.comm.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.bean.StockPositionItem;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.comm.util.TextStyledHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StockPositionAdapter2 extends BaseAdapter {

	private ArrayList<StockPositionItem> mDatas;
	/**
	 * Step of the three-state cycle in sort(TextView); it is advanced before sorting, so from the
	 * initial 0 the first call moves to state 1.
	 */
	private int sortDirection = 0;
	private Context context;
	private LayoutInflater inflater;

	public StockPositionAdapter2(Context context, ArrayList<StockPositionItem> datas) {
		this.mDatas = datas;
		this.context = context;
		this.sortDirection = 0;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void updateData(ArrayList<StockPositionItem> datas) {
		this.mDatas = datas;
		// Resetting to 0 makes the next sort(TextView) call start the cycle again at state 1; the
		// arrow icon on that TextView is not reset here.
		this.sortDirection = 0;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public StockPositionItem getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so after any sort it follows the row's place, not the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Each row is inflated once and then reused: the holder with its looked-up TextViews rides
		// in the view tag, so later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.trade_account_stock_position_item, null);
			holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
			holder.mTvStockValue = (TextView) convertView.findViewById(R.id.tv_stock_value);
			holder.mTvMainData1 = (TextView) convertView.findViewById(R.id.tv_main_data1);
			holder.mTvSubData1 = (TextView) convertView.findViewById(R.id.tv_sub_data1);
			holder.mTvMainData2 = (TextView) convertView.findViewById(R.id.tv_main_data_2);
			holder.mTvSubData2 = (TextView) convertView.findViewById(R.id.tv_sub_data_2);
			holder.mTvProfit = (TextView) convertView.findViewById(R.id.tv_profit_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StockPositionItem item = getItem(position);
		holder.mTvStockName.setText(item.stockName);
		holder.mTvStockCode.setText(item.stockCode);
		
		// Replaces the plain code set above with a market suffix; a market outside these lists
		// keeps the bare code. E.g. market "SZB" with code "123456" shows "123456.SZ".
		if("HK".equals(item.stockMarket) || "HKG".equals(item.stockMarket)){
			holder.mTvStockCode.setText(item.stockCode + ".HK");
		}else if("SH".equals(item.stockMarket) || "SHA".equals(item.stockMarket) || "SHB".equals(item.stockMarket) || "CNY".equals(item.stockMarket) || "CHY".equals(item.stockMarket)){
			holder.mTvStockCode.setText(item.stockCode + ".SH");
		}else if("SZ".equals(item.stockMarket) || "SZA".equals(item.stockMarket) || "SZB".equals(item.stockMarket) ){
			holder.mTvStockCode.setText(item.stockCode + ".SZ");
		}else if("US".equals(item.stockMarket) || "USA".equals(item.stockMarket)){
			holder.mTvStockCode.setText(item.stockCode + ".US");
		}
		
		SpannableString stockValue = TextStyledHelper.formatFundsWithCustomStyle(context, 
				TextStyledHelper.formatFundsWithComma(item.stockValue), R.style.trade_280021_text_style, R.style.trade_220022_text_style);
		holder.mTvStockValue.setText(stockValue);
		// A main value of "0", "0.0" or "0.00" falls back to close_price; other spellings such as
		// "0.000" are shown as is. stockMainData1 must be non-null, since equals is called on it.
		if(item.stockMainData1.equals("0") || item.stockMainData1.equals("0.0") || item.stockMainData1.equals("0.00")){
			holder.mTvMainData1.setText(item.close_price);

		}else{
			holder.mTvMainData1.setText(item.stockMainData1);
		}
		holder.mTvSubData1.setText(item.stockSubData1);
		holder.mTvMainData2.setText(TextStyledHelper.formatIntegerWithComma(item.stockMainData2));
		holder.mTvSubData2.setText(TextStyledHelper.formatIntegerWithComma(item.stockSubData2));
		
		// Three cases on the formatted profit: a minus sign followed by more text gets the 220017
		// style; anything not starting with "-" gets a "+" prefix and the 220015 style; a lone "-"
		// shows the raw stockProfit in color c0006.
		String profit = TextStyledHelper.formatFundsWithComma(item.stockProfit);
		if (profit.startsWith("-") && profit.length() > 1) {
			int profitStyle = item.stockProfit.length() > 11 ? R.style.trade_220017_text_style : R.style.trade_220017_text_style;
			SpannableString stockProfit = TextStyledHelper.formatFundsWithCustomStyle(context, 
					TextStyledHelper.formatFundsWithComma(profit), profitStyle, R.style.trade_220022_text_style);
			holder.mTvProfit.setText(stockProfit);
		} else if(!profit.startsWith("-")) {
			// The plus sign is added before the second formatFundsWithComma call, so that call
			// receives the signed, already formatted string.
			profit = "+" + profit;
			int profitStyle = item.stockProfit.length() > 11 ? R.style.trade_220015_text_style : R.style.trade_220015_text_style;
			SpannableString stockProfit = TextStyledHelper.formatFundsWithCustomStyle(context, 
					TextStyledHelper.formatFundsWithComma(profit), profitStyle, R.style.trade_220022_text_style);
			holder.mTvProfit.setText(stockProfit);
		} else {
			holder.mTvProfit.setTextColor(context.getResources().getColor(R.color.c0006));
			holder.mTvProfit.setText(item.stockProfit);
			holder.mTvProfit.setTextColor(context.getResources().getColor(R.color.c0006));
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView mTvStockName;
		TextView mTvStockCode;
		TextView mTvStockValue;
		TextView mTvMainData1;
		TextView mTvSubData1;
		TextView mTvMainData2;
		TextView mTvSubData2;
		TextView mTvProfit;
	}

	/**
	 * @param sortState 排序状态1升序，其他降序
	 */
	public void sort(final int column, final int sortState) {
		// The comparator parses the chosen column with StringHelper.getDouble, passing 0 as the
		// fallback, and keeps only the sign of the difference, mapped to 1 or -1. A column other
		// than 0 to 3 leaves the result at 0, so every pair ties and the stable Collections.sort
		// keeps the current order.
		Collections.sort(mDatas, new Comparator<StockPositionItem>() {
			@Override
			public int compare(StockPositionItem lhs, StockPositionItem rhs) {

				double compareResult = 0d;
				switch (column) {
				case 0:
					compareResult = StringHelper.getDouble(lhs.stockValue, 0d) - StringHelper.getDouble(rhs.stockValue, 0d) ;
					break;
				case 1:
					compareResult = StringHelper.getDouble(lhs.stockMainData1, 0d) - StringHelper.getDouble(rhs.stockMainData1, 0d);
					break;
				case 2:
					compareResult = StringHelper.getDouble(lhs.stockMainData2, 0d) - StringHelper.getDouble(rhs.stockMainData2, 0d);
					break;
				case 3:
					compareResult = StringHelper.getDouble(lhs.stockProfit, 0d) - StringHelper.getDouble(rhs.stockProfit, 0d);
					break;
				default:
					break;
				}
				if (compareResult == 0d) {
					return 0;
				}
				// Example: an lhs value of 5 and an rhs value of 3 give 2; with sortState 1 that
				// returns 1, so lhs goes after rhs (ascending), and any other state returns -1
				// (descending).
				if (sortState == 1) {
					return compareResult > 0d ? 1 : -1;
				} else  {
					return compareResult < 0d? 1 : -1;
				}
			}
		});
		// This sort leaves sortDirection and the cycle's arrow icon unchanged.
		notifyDataSetChanged();
	}

	// 依次切换：0 原始顺序，1 市值降序，2 市值升序
	public void sort(final TextView mTvSort) {
		// Steps 0 to 1 to 2 and back to 0; each call advances one step, then sorts and sets the
		// matching arrow icon.
		sortDirection = (sortDirection + 1) % 3;
		switch (sortDirection) {
		case 0:
			Collections.sort(mDatas, new Comparator<StockPositionItem>() {
				@Override
				public int compare(StockPositionItem lhs, StockPositionItem rhs) {
					// Restores the order by each item's sortNum, smallest first.
					return lhs.sortNum - rhs.sortNum;
				}
			});
			mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_updown_arrow, 0);
			break;
		case 1:
			Collections.sort(mDatas, new Comparator<StockPositionItem>() {
				@Override
				public int compare(StockPositionItem lhs, StockPositionItem rhs) {
					// Passing rhs first turns Double.compare into a descending order.
					return Double.compare(StringHelper.getDouble(rhs.stockValue, 0d), StringHelper.getDouble(lhs.stockValue, 0d));
				}
			});
			mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
			break;
		case 2:
			Collections.sort(mDatas, new Comparator<StockPositionItem>() {
				@Override
				public int compare(StockPositionItem lhs, StockPositionItem rhs) {
					return Double.compare(StringHelper.getDouble(lhs.stockValue, 0d), StringHelper.getDouble(rhs.stockValue, 0d));
				}
			});
			mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
			break;
		}
		notifyDataSetChanged();
	}
}
