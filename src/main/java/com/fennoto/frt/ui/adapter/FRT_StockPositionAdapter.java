/*
 * Lists held stock positions. Each row shows name, code with market suffix, and market value
 * formatted with commas and two text styles. It also shows a main figure, replaced by the close
 * price when zero, and two integer figures with commas. Two entry points reorder mDatas in place.
 * sort(column, sortState) sorts by one numeric field. sort(TextView) steps through three states
 * and sets the matching arrow icon on the given TextView. sortDirection remembers that step; the
 * constructor and updateData reset it to 0, so the next tap sorts descending.
 */
package com.fennoto.frt.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.frt.R;
import com.velverio.iqdii.module.trade.comm.bean.StockPositionItem;
import com.fennoto.frt.comm.util.StringHelper;
import com.fennoto.frt.comm.util.TextStyledHelper;
import com.fennoto.frt.service.FRT_TradeGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FRT_StockPositionAdapter extends BaseAdapter {
	private ArrayList<StockPositionItem> mDatas;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Step of the sort(TextView) cycle, kept in 0 to 2; sort(column, sortState) neither reads nor
	 * changes it.
	 */
	private int sortDirection = 0;

	public FRT_StockPositionAdapter(Context context,
			ArrayList<StockPositionItem> datas) {
		this.mDatas = datas;
		this.context = context;
		sortDirection = 0;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void updateData(ArrayList<StockPositionItem> datas) {
		this.mDatas = datas;
		// Reset so the first tap after new data sorts descending, even if the old list was
		// mid-cycle.
		sortDirection = 0;
		this.notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and its views are cached in a ViewHolder tag; recycled rows
		// reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.frt_trade_account_stock_position_item, null);
			holder.mTvStockName = (TextView) convertView
					.findViewById(R.id.tv_stock_name);
			holder.mTvStockCode = (TextView) convertView
					.findViewById(R.id.tv_stock_code);
			holder.mTvStockValue = (TextView) convertView
					.findViewById(R.id.tv_stock_value);
			holder.mTvMainData1 = (TextView) convertView
					.findViewById(R.id.tv_main_data1);
			holder.mTvSubData1 = (TextView) convertView
					.findViewById(R.id.tv_sub_data1);
			holder.mTvMainData2 = (TextView) convertView
					.findViewById(R.id.tv_main_data_2);
			holder.mTvSubData2 = (TextView) convertView
					.findViewById(R.id.tv_sub_data_2);
			holder.mTvProfit = (TextView) convertView
					.findViewById(R.id.tv_profit_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StockPositionItem item = getItem(position);
		holder.mTvStockName.setText(item.stockName);
		holder.mTvStockCode.setText(item.stockCode);
		// The code line is stockCode, a dot, then the FRT_TradeGlobal suffix for stockMarket.
		holder.mTvStockCode.setText(item.stockCode + "."
				+ FRT_TradeGlobal.getMarketCodeEndFix(item.stockMarket));
		// stockValue first gets commas from formatFundsWithComma. formatFundsWithCustomStyle then
		// applies the two style resources to the result.
		SpannableString mSpannableStringStockValue = TextStyledHelper
				.formatFundsWithCustomStyle(context,
						TextStyledHelper.formatFundsWithComma(item.stockValue),
						R.style.trade_280021_text_style,
						R.style.trade_220022_text_style);
		holder.mTvStockValue.setText(mSpannableStringStockValue);

		// 如果值为0则显示收盘价
		if (item.stockMainData1.equals("0") || item.stockMainData1.equals("0.0")
				|| item.stockMainData1.equals("0.00")) {
			// Only the exact strings "0", "0.0" and "0.00" count as zero. A value such as "0.000"
			// is shown as it is, and a null stockMainData1 throws from equals.
			holder.mTvMainData1.setText(item.close_price);
		} else {
			holder.mTvMainData1.setText(item.stockMainData1);
		}

		holder.mTvMainData2.setText(TextStyledHelper
				.formatIntegerWithComma(item.stockMainData2));
		holder.mTvSubData2.setText(TextStyledHelper
				.formatIntegerWithComma(item.stockSubData2));
		return convertView;
	}

	/**
	 * Column 0 compares stockValue, 1 stockMainData1, 2 stockMainData2 and 3 stockProfit, all
	 * through StringHelper.getDouble with 0 as the second argument. Any other column makes every
	 * pair equal, and the stable sort then keeps the order.
	 */
	public void sort(final int column, final int sortState) {
		Collections.sort(mDatas, new Comparator<StockPositionItem>() {

			@Override
			public int compare(StockPositionItem position1,
					StockPositionItem position2) {
				double mEqualValue = 0;
				switch (column) {
				case 0:
					mEqualValue = StringHelper.getDouble(position1.stockValue,
							0) - StringHelper.getDouble(position2.stockValue, 0);
					break;
				case 1:
					mEqualValue = StringHelper.getDouble(
							position1.stockMainData1, 0)
							- StringHelper.getDouble(position2.stockMainData1,
									0);
					break;
				case 2:
					mEqualValue = StringHelper.getDouble(
							position1.stockMainData2, 0)
							- StringHelper.getDouble(position2.stockMainData2,
									0);
					break;
				case 3:
					mEqualValue = StringHelper.getDouble(position1.stockProfit,
							0) - StringHelper.getDouble(position2.stockProfit, 0);
					break;
				}

				// sortState 1 sorts ascending, anything else descending
				if (sortState == 1) {
					// Values 2000 and 1500 differ by 500. Ascending returns 1, putting 1500 first;
					// otherwise -1 puts 2000 first; equal values return 0 either way.
					return mEqualValue > 0 ? 1 : (mEqualValue < 0 ? -1 : 0);
				} else {
					return mEqualValue < 0 ? 1 : (mEqualValue > 0 ? -1 : 0);
				}
			}

		});
		notifyDataSetChanged();
	}

	// cycles 0: original order, 1: descending by value, 2: ascending by value
	public void sort(TextView mTvSort) {
		// Taps step 0 to 1 (descending, down arrow), 1 to 2 (ascending, up arrow), then 2 back to
		// 0 (sortNum order, up-down arrow).
		sortDirection = (sortDirection + 1) % 3;
		switch (sortDirection) {
		case 0:
			Collections.sort(mDatas, new Comparator<StockPositionItem>() {

				@Override
				public int compare(StockPositionItem position1,
						StockPositionItem position2) {
					// Restores the order given by sortNum, smallest first, as a subtraction of the
					// two numbers.
					return position1.sortNum - position2.sortNum;
				}

			});
			mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.base_icon_updown_arrow, 0);
			break;
		case 1:
			Collections.sort(mDatas, new Comparator<StockPositionItem>() {

				@Override
				public int compare(StockPositionItem position1,
						StockPositionItem position2) {
					// Larger stockValue returns -1 and goes first; 2000 against 1500 puts 2000
					// ahead.
					if (StringHelper.getDouble(position1.stockValue, 0)
							- StringHelper.getDouble(position2.stockValue, 0) > 0) {
						return -1;
					} else if (StringHelper.getDouble(position1.stockValue, 0)
							- StringHelper.getDouble(position2.stockValue, 0) < 0) {
						return 1;
					} else {
						return 0;
					}
				}

			});
			mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.base_icon_down_arrow, 0);
			break;
		case 2:
			Collections.sort(mDatas, new Comparator<StockPositionItem>() {

				@Override
				public int compare(StockPositionItem position1,
						StockPositionItem position2) {
					// The same test with the signs swapped, so the smaller stockValue goes first.
					if (StringHelper.getDouble(position1.stockValue, 0)
							- StringHelper.getDouble(position2.stockValue, 0) > 0) {
						return 1;
					} else if (StringHelper.getDouble(position1.stockValue, 0)
							- StringHelper.getDouble(position2.stockValue, 0) < 0) {
						return -1;
					} else {
						return 0;
					}
				}

			});
			mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.base_icon_up_arrow, 0);
			break;
		}
		// Every branch sorted mDatas in place, so one redraw covers all three states.
		notifyDataSetChanged();
	}

	/**
	 * Cached views for one row, stored as the row's tag by getView.
	 */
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
}
