/*
 * Binds a Vector of StockInTag items into list rows, each showing a stock's name, its code with a
 * market suffix, a formatted price and the change percentage. Inflated rows are reused through a
 * ViewHolder kept as the view's tag. Tapping a row turns the whole current list into ItemBaseInfo
 * entries and opens the stock detail screen at that row's position. setDatas swaps the list by
 * reference, and notifyDataSetChanged must be called afterwards for the rows to redraw.
 */
package com.velverio.iqdii.module.stockselection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.stockPickingService.StockInTag;
import com.velverio.iqdii.util.JNumber;

import java.util.Vector;

public class StockslabelAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private Vector<StockInTag> mDatas;
	/**
	 * Built from the application's base context, not the constructor's context, and used only to
	 * style the change-percentage text.
	 */
	private StockChgStyle mStockChgStyle = new StockChgStyle(MyApplaction.baseContext);

	public StockslabelAdapter(Context context, Vector<StockInTag> mDatas) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDatas = mDatas;
	}

	public void setDatas(Vector<StockInTag> mDatas) {
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when no list is set; otherwise position must lie within the list.
		return mDatas != null ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates only when no recycled row is offered, and attaches the holder as the tag so
		// later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.subject_item_stock_label_item, parent, false);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.tvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			viewHolder.tvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
			viewHolder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.mTvZdf = (TextView) convertView.findViewById(R.id.tv_zdf);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		StockInTag item = (StockInTag) getItem(position);
		if (item != null) {
			viewHolder.tvStockName.setText(item.m_name);
			viewHolder.tvStockCode.setText(StockUtil.getStockCodeNoPrefix(item.m_code));
			viewHolder.mTvPrice.setText(ReportBase.formatPrice(item.m_code, (float)item.m_price));
			// A NaN change shows "--"; any other value is formatted with the "0.00" pattern before
			// styling.
			if (Double.isNaN(item.m_chgper)) {
				viewHolder.mTvZdf.setText("--");
			} else {
				mStockChgStyle.setText(viewHolder.mTvZdf, JNumber.formatDouble(item.m_chgper, "0.00"), 14);
			}
			String code = StockUtil.getStockCodeNoPrefix(item.m_code);
			// The checks run in order and the first match wins; a code that none of them accepts
			// keeps the bare code with no suffix, and this text replaces the bare code set above.
			if (ReportBase.isSZ(item.m_code)) {
				code += ".SZ";
			} else if (ReportBase.isSH(item.m_code)) {
				code += ".SH";
			} else if (ReportBase.isHK(item.m_code)) {
				code += ".HK";
			} else if (ReportBase.isUS(item.m_code)) {
				code += ".US";
			}

			viewHolder.tvStockCode.setText(code);

			// A new listener is set on every bind, so a recycled row always opens its current
			// position; mDatas is read at click time, so a list swapped by setDatas is what gets
			// passed.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Vector<ItemBaseInfo> mStocks = new Vector<ItemBaseInfo>();
					// Copies every item, not just the tapped one, so the detail screen gets the
					// whole list plus an index into it. Each entry gets type "A" whatever its
					// market suffix, and the change is narrowed to float, where NaN stays NaN.
					for (int i = 0; i < mDatas.size(); i++) {
						ItemBaseInfo info = new ItemBaseInfo();
						info.m_name = mDatas.get(i).m_name;
						info.m_itemcode = mDatas.get(i).m_code;
						info.m_type = "A";
						info.zdf = (float) mDatas.get(i).m_chgper;
						mStocks.add(info);
					}
					StockUtil.startStockDetailActivity(context, position, mStocks);
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds the four text views found at inflation so binds can reach them without searching the
	 * row again.
	 */
	private class ViewHolder {
		TextView tvStockName;
		TextView tvStockCode;
		TextView mTvPrice;
		TextView mTvZdf;
	}

}
