/*
 * Lists ranked stock rows (name, code, price, turnover) from one sort response, replaced as a
 * whole through updateData.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.reportService.CommonRankRowUnit;
import com.velverio.iqdii.service.reportService.ResponseItemDeriveSortInfo;
import com.velverio.iqdii.util.StockUtil;

public class F10WLNXAdapter extends BaseAdapter {
	/**
	 * Starts with an empty response so the list has a data object to read before the first
	 * updateData call.
	 */
	private ResponseItemDeriveSortInfo data = new ResponseItemDeriveSortInfo();

	private LayoutInflater mInflater;

	@SuppressWarnings("deprecation")
	public F10WLNXAdapter(Context context) {
		super();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public void updateData(ResponseItemDeriveSortInfo data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.m_rows.size();
	}

	@Override
	public Object getItem(int position) {

		return data.m_rows.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.market_item_stock_f10_wlnx, null);
			holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
			holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.mTvCJE = (TextView) convertView.findViewById(R.id.tv_cje);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each row is cast to CommonRankRowUnit, so the response must hold only that type.
		CommonRankRowUnit rankRowUnit = (CommonRankRowUnit) data.m_rows.get(position);
		holder.mTvStockName.setText(rankRowUnit.m_name);
		// The code is shown without its market prefix, and turnover is formatted with a unit by
		// StockUtil.
		holder.mTvStockCode.setText(StockUtil.getStockCodeNoPrefix(rankRowUnit.m_code));
		// The price is converted to text by string concatenation with no rounding or formatting.
		holder.mTvPrice.setText(rankRowUnit.m_xj + "");
		holder.mTvCJE.setText(StockUtil.formatValueWithUnit(rankRowUnit.m_cje));
		
		return convertView;
	}


	class ViewHolder {
		TextView mTvStockName;
		TextView mTvStockCode;
		TextView mTvPrice;
		TextView mTvCJE;
	}
}
