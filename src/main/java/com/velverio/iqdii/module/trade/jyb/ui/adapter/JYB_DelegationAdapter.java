/*
 * Shows the day's orders of the simulated trading in a list, one row per DelegationItem. The
 * caller gives the list and the two order-type values at construction. updateData swaps in a new
 * list, sorts it newest first by its HHmmss time and refreshes the list. Each row is built by
 * getView(DelegationItem, ...), which reuses recycled rows through TitleViewHolder and fills in
 * the code with a market suffix, the prices, a fill progress bar styled as buy or sell, the time,
 * and a status or quantity text.
 */
package com.velverio.iqdii.module.trade.jyb.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.bean.DelegationItem;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.comm.view.StockTradeProgressBar;
import com.velverio.iqdii.util.JDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 *
 * 模拟交易中当日委托的适配器
 */
public class JYB_DelegationAdapter extends BaseAdapter {
	
	
	private Context context;
	
	private LayoutInflater inflater;

	private ArrayList<DelegationItem> mDatas;
	
	/**
	 * Order-type value that marks a buy; any other orderType gets the sell style and the sell
	 * text.
	 */
	private String ORDER_TYPE_BUY;
	
	private int buyColor;
	
	private String ORDER_TYPE_SELL;
	
	private int sellColor;
	
	public JYB_DelegationAdapter(Context context, ArrayList<DelegationItem> datas,String ORDER_TYPE_BUY,String ORDER_TYPE_SELL) {
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
		this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;
		buyColor = context.getResources().getColor(R.color.c0015);
		sellColor = context.getResources().getColor(R.color.c0010);
		this.mDatas = datas;
	}
	
	/**
	 * The list is sorted in place, so the caller's list is reordered too; a list given to the
	 * constructor keeps its given order until this is called.
	 */
	public void updateData(ArrayList<DelegationItem> datas){
		mDatas = datas;
		
		// 按委托时间倒序排列
		Collections.sort(mDatas, new Comparator<DelegationItem>() {
			@Override
			public int compare(DelegationItem lhs, DelegationItem rhs) {
				Date time1 = JDate.stringToDate(lhs.mDateTime, "HHmmss");
				Date time2 = JDate.stringToDate(rhs.mDateTime, "HHmmss");
				// The arguments are reversed to get descending order, so "143015" comes before
				// "093000".
				return time2.compareTo(time1);
			}
		});
		
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public DelegationItem getItem(int location) {
		return mDatas.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		DelegationItem item = mDatas.get(position);
		// Split out so a row can be built from an item directly, without a position.
		return getView(item,view,parent);
	}

	public View getView(DelegationItem item, View view,ViewGroup parent){
		TitleViewHolder holder = null;
		// A row is inflated only when no recycled view is given; the holder stored as its tag
		// saves repeating the view lookups.
		if(view == null){
			view = inflater.inflate(R.layout.trade_delegation_title_item, null);
			holder = new TitleViewHolder();
			holder.mTvStockName = (TextView) view.findViewById(R.id.tv_stock_name);
			holder.mTvStockCode = (TextView) view.findViewById(R.id.tv_stock_code);
			
			holder.mTvDelegationPrice = (TextView) view.findViewById(R.id.tv_delegation_price);
			holder.mTvAveragePrice = (TextView) view.findViewById(R.id.tv_average_price);
			holder.mPbTurnover = (StockTradeProgressBar) view.findViewById(R.id.pb_turnover);
			
			holder.mTvTime = (TextView) view.findViewById(R.id.tv_time);
			holder.mTvFinishedNumber = (TextView) view.findViewById(R.id.tv_finished);
			view.setTag(holder);
		}else{
			holder = (TitleViewHolder)view.getTag();
		}
		
		holder.mTvStockName.setText(item.stockName);
		// Market codes map to a display suffix: code "600000" with market "SHA" shows "600000.SH",
		// and an unknown market shows the bare code.
		if("HK".equals(item.stockMarket) || "HKG".equals(item.stockMarket)){
			holder.mTvStockCode.setText(item.stockCode + ".HK");
		}else if("SH".equals(item.stockMarket) || "SHA".equals(item.stockMarket) || "SHB".equals(item.stockMarket) || "CNY".equals(item.stockMarket) || "CHY".equals(item.stockMarket)){
			holder.mTvStockCode.setText(item.stockCode + ".SH");
		}else if("SZ".equals(item.stockMarket) || "SZA".equals(item.stockMarket) || "SZB".equals(item.stockMarket)){
			holder.mTvStockCode.setText(item.stockCode + ".SZ");
		}else if("US".equals(item.stockMarket) || "USA".equals(item.stockMarket)){
			holder.mTvStockCode.setText(item.stockCode + ".US");
		}else{
			holder.mTvStockCode.setText(item.stockCode);
		}
		// Clears any left, top, right or bottom drawable on the code text.
		holder.mTvStockCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		
		holder.mTvDelegationPrice.setText(StringHelper.formatPrice(item.delegationPrice));
		holder.mTvAveragePrice.setText(item.averagePrice);
		// The bar is driven by the traded count against the ordered count, both passed through
		// cutInteger first.
		holder.mPbTurnover.setTradeProgress(StringHelper.cutInteger(item.mTradeNumber), StringHelper.cutInteger(item.mDelegationNumber));

		holder.mPbTurnover.setOrderStyle(item.orderType.equals(ORDER_TYPE_BUY)?StockTradeProgressBar.OrderStyle.ORDER_BUY_STYLE:StockTradeProgressBar.OrderStyle.ORDER_SELL_STYLE);
		
		holder.mTvTime.setText(JDate.getFormatDate(item.mDateTime,"HHmmss","HH:mm:ss"));
		// State "4" shows the label 已撤销 instead of a quantity; it is checked before the order
		// type, so it wins for buys and sells alike.
		if(item.mDelegationState.equals("4")){
			holder.mTvFinishedNumber.setText("已撤销");
		}else if(item.orderType.equals(ORDER_TYPE_BUY)){
			// The quantity is cast to int, dropping any fraction: "300.0" gives 买入300股.
			holder.mTvFinishedNumber.setText("买入" + (int)StringHelper.getDouble(item.mDelegationNumber,0) +"股");
		}else{
			holder.mTvFinishedNumber.setText("卖出" + (int)StringHelper.getDouble(item.mDelegationNumber,0) +"股");
		}
		return view;
	}
	
	class TitleViewHolder {
		public TextView mTvStockName;
		public TextView mTvStockCode;
		public TextView mTvDelegationPrice;
		public TextView mTvAveragePrice;
		public StockTradeProgressBar mPbTurnover;
		public TextView mTvTime;
		public TextView mTvFinishedNumber;
	}
}
