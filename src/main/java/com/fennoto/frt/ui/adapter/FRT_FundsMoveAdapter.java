/*
 * Turns a list of FRT_HistoryMoney records into list rows that show a trade date, a value date and
 * an amount line. getView reuses a recycled row through the ViewHolder kept in its tag. It
 * reformats both dates from yyyyMMdd to yyyy-MM-dd with JDate, then picks the amount text and
 * colour from the record's type. setData swaps the backing list without calling
 * notifyDataSetChanged, so the list only redraws once the caller notifies.
 */
package com.fennoto.frt.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.util.JDate;
import com.fennoto.frt.R;
import com.fennoto.frt.model.FRT_HistoryMoney;

import java.util.ArrayList;
import java.util.List;

public class FRT_FundsMoveAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference: the constructor and setData replace it with the caller's list. A null
	 * list makes getCount throw NullPointerException.
	 */
	private List<FRT_HistoryMoney> datas = new ArrayList<FRT_HistoryMoney>();

	public FRT_FundsMoveAdapter(List<FRT_HistoryMoney> listData, Context context) {
		this.datas = listData;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public FRT_HistoryMoney getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not follow a record when the list is replaced
		// or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		// A new row is inflated once and its three TextViews are cached in a ViewHolder set as the
		// tag. A recycled row reads the holder back, so no findViewById runs for reused rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.frt_trade_funds_move_listitem, null);
			viewholder = new ViewHolder();
			viewholder.tv_trade_date = (TextView) convertView
					.findViewById(R.id.tv_trade_date_funds_move_item);
			viewholder.tv_succeed_date = (TextView) convertView
					.findViewById(R.id.tv_succeed_date_funds_move_item);
			viewholder.tv_change_cash = (TextView) convertView
					.findViewById(R.id.tv_change_date_funds_move_item);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		FRT_HistoryMoney data = getItem(position);
		try {
			// Each date string is parsed with the yyyyMMdd pattern and printed with yyyy-MM-dd, so
			// eight digits become year, month and day joined by dashes.
			viewholder.tv_trade_date.setText(JDate.getFormatDate(
					data.trade_date, "yyyyMMdd", "yyyy-MM-dd"));
			viewholder.tv_succeed_date.setText(JDate.getFormatDate(
					data.value_date, "yyyyMMdd", "yyyy-MM-dd"));
		} catch (Exception e) {
			// If either date fails to format, each view shows its own raw date.
			viewholder.tv_trade_date.setText(data.trade_date);
			viewholder.tv_succeed_date.setText(data.value_date);
		}
		// Only "Deposit" and "Withdraw" set the amount text and row colour. Any other type clears
		// the amount text and sets no colour here.
		if ("Deposit".equals(data.type)) {
			// The amount line is the label, then the amount, then the currency in brackets; amount
			// "100" with currency "USD" ends in "100(USD)".
			viewholder.tv_change_cash.setText("转入:" + data.amount + "("
					+ data.currency + ")");
			viewholder.tv_trade_date.setTextColor(context.getResources()
					.getColor(R.color.c0015));
			viewholder.tv_succeed_date.setTextColor(context.getResources()
					.getColor(R.color.c0015));
			viewholder.tv_change_cash.setTextColor(context.getResources()
					.getColor(R.color.c0015));
		} else if ("Withdraw".equals(data.type)) {
			viewholder.tv_change_cash.setText("转出:" + data.amount + "("
					+ data.currency + ")");
			viewholder.tv_trade_date.setTextColor(context.getResources()
					.getColor(R.color.c0008));
			viewholder.tv_succeed_date.setTextColor(context.getResources()
					.getColor(R.color.c0008));
			viewholder.tv_change_cash.setTextColor(context.getResources()
					.getColor(R.color.c0008));
		} else {
			viewholder.tv_change_cash.setText("");
		}
		return convertView;
	}

	/**
	 * Only swaps the reference; call notifyDataSetChanged afterwards for the view to pick up the
	 * new list.
	 */
	public void setData(List<FRT_HistoryMoney> mList) {
		this.datas = mList;
	}

	/**
	 * Cached views for one row, stored as the row's tag by getView.
	 */
	class ViewHolder {
		TextView tv_trade_date;
		TextView tv_succeed_date;
		TextView tv_change_cash;
	}

}
