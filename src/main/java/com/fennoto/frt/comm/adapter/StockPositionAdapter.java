/*
 * Shows stock holdings in an expandable list, with one group per currency bucket and one child row
 * per holding. initdata splits the incoming items by market code into a first bucket for "SH" and
 * "SZ", a second for "HK" and a third for all other codes. It keeps only non-empty buckets, in
 * that fixed order, and records each group's title in map and its visibility in mapGroup, both
 * keyed "group" plus the position. getGroupView and getChildView read those maps and the nested
 * lists. The two sort methods reorder each group's children in place without moving groups, and
 * sort(TextView) also cycles a three-state direction shown on the given view.
 */
package com.fennoto.frt.comm.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velverio.iqdii.util.JPreferences;
import com.fennoto.frt.R;
import com.velverio.iqdii.module.trade.comm.bean.StockPositionItem;
import com.fennoto.frt.comm.util.StringHelper;
import com.fennoto.frt.comm.util.TextStyledHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class StockPositionAdapter extends BaseExpandableListAdapter {
	/**
	 * Advanced only by sort(TextView) as (n + 1) % 3, so successive calls go 1, 2, 0, 1 and so on.
	 */
	private int sortDirection = 0;//0默认，1降序，2升序
	private Context context;
	private LayoutInflater inflater;
	private List<List<StockPositionItem>> mDatas = new ArrayList<List<StockPositionItem>>();
	private HashMap<String, String> map;
	/**
	 * A Boolean that is null until the constructor sets it to true after its initdata call, and
	 * set to false after the first automatic expansion, so groups are expanded only once.
	 */
	private Boolean expandGroup;
	private HashMap<String,Boolean> mapGroup;
	/**
	 * Read from preferences on each non-empty initdata. Mode 0 and any other value swap which text
	 * style marks gains and losses in getChildView.
	 */
	private int profitColorMode;

	public List<List<StockPositionItem>> getmDatas() {
		return mDatas;
	}

	public StockPositionAdapter(Context context,ArrayList<StockPositionItem> data){
		this.context = context;
		sortDirection = 0;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		map = new HashMap<String,String>();
		mapGroup = new HashMap<String, Boolean>();
		// Passing a null view here means the expansion check short-circuits before expandGroup,
		// still null, would be unboxed; this call must stay before the assignment below only
		// because of that.
		initdata(null,data);
		expandGroup = true;
	}
	
	private void initdata(ExpandableListView expView,ArrayList<StockPositionItem> mDatas2) {
		mDatas.clear();
		
		// Empty input leaves mDatas empty and returns early, so the group count becomes 0 and
		// neither the colour mode nor mapGroup is updated.
		if(mDatas2.size() == 0){
			//无数据，返回
			return;
		}
		//获取默认保存的盈亏颜色风格
		profitColorMode = JPreferences.getInstance(context).getInt("hzldfg", 0);
		int i = 0;
		List<StockPositionItem> mRMBDatas,mGYDatas,mMYDatas;
		mRMBDatas = new ArrayList<StockPositionItem>();
		mGYDatas = new ArrayList<StockPositionItem>();
		mMYDatas = new ArrayList<StockPositionItem>();
		for (StockPositionItem item : mDatas2) {
			if(item.stockMarket.equals("SH") || item.stockMarket.equals("SZ")){
				mRMBDatas.add(item);
			}else if(item.stockMarket.equals("HK")){
				mGYDatas.add(item);
			}else{
				mMYDatas.add(item);
			}
		}
		// Every visibility flag is reset before the non-empty buckets set theirs again. map is
		// never cleared, so an unused position can keep an old title while its flag stays false.
		mapGroup.put("group0", false);
		mapGroup.put("group1", false);
		mapGroup.put("group2", false);
		// The nested branches give each non-empty bucket the next free position i. For example,
		// with no "SH" or "SZ" holdings but some "HK" and some US holdings, "HK" becomes group0
		// and the third bucket becomes group1.
		if(mRMBDatas.size() > 0){
			map.put("group"+i, "人民币资产 (¥)");
			mapGroup.put("group"+i, true);
			mDatas.add(mRMBDatas);
			i++;
			if(mGYDatas.size() > 0){
				map.put("group"+i, "港元资产 (HK$)");
				mapGroup.put("group"+i, true);
				mDatas.add(mGYDatas);
				i++;
				if(mMYDatas.size() > 0){
					map.put("group"+i, "美元资产 ($)");
					mapGroup.put("group"+i, true);
					mDatas.add(mMYDatas);
					i++;
				}
			}else{
				if(mMYDatas.size() > 0){
					map.put("group"+i, "美元资产 ($)");
					mapGroup.put("group"+i, true);
					mDatas.add(mMYDatas);
					i++;
				}
			}
		}else{
			if(mGYDatas.size() > 0){
				map.put("group"+i, "港元资产 (HK$)");
				mapGroup.put("group"+i, true);
				mDatas.add(mGYDatas);
				i++;
				if(mMYDatas.size() > 0){
					map.put("group"+i, "美元资产 ($)");
					mapGroup.put("group"+i, true);
					mDatas.add(mMYDatas);
					i++;
				}
			}else{
				if(mMYDatas.size() > 0){
					map.put("group"+i, "美元资产 ($)");
					mapGroup.put("group"+i, true);
					mDatas.add(mMYDatas);
				}
				// This branch is reached only when the third bucket holds every item, so i ends at
				// 1.
				i++;
			}
		}
		//展开默认
		if(expView != null && expandGroup){
			// The cases fall through on purpose: with i = 3, groups 2, 1 and 0 are all expanded;
			// with i = 1, only group 0.
			switch (i) {
			case 3:
				expView.expandGroup(2);
			case 2:
				expView.expandGroup(1);
			case 1:
				expView.expandGroup(0);
				break;
			default:
				break;
			}
			expandGroup = false;
		}
	}

	/**
	 * Rebuilds the groups from new data and redraws. Expansion happens on the first call with a
	 * non-null view and non-empty data.
	 */
	public void updateData(ExpandableListView expView,ArrayList<StockPositionItem> mDatas2){
		initdata(expView,mDatas2);
		notifyDataSetChanged();
		
	}
	
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return mDatas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mDatas.get(groupPosition).size();
	}

	@Override
	public List<StockPositionItem> getGroup(int groupPosition) {
		return mDatas.get(groupPosition);
	}

	@Override
	public StockPositionItem getChild(int groupPosition, int childPosition) {
		return mDatas.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewGroupHolder viewGroupHolder = null;
		if(convertView == null){
			viewGroupHolder = new ViewGroupHolder();
			convertView = inflater.inflate(R.layout.trade_account_stock_position_items, null);
			viewGroupHolder.mTvStyle = (TextView)convertView.findViewById(R.id.tv_assets_style);
			viewGroupHolder.mTvOpenClose = (TextView)convertView.findViewById(R.id.tv_item_openclose);
			convertView.setTag(viewGroupHolder);
		}else{
			viewGroupHolder = (ViewGroupHolder)convertView.getTag();
		}
		// Group titles and visibility come from the maps built by initdata. mapGroup must already
		// hold all three keys here, or unboxing its null value would throw.
		switch(groupPosition) {
		case 0:
			viewGroupHolder.mTvStyle.setText(map.get("group"+0));
			if(mapGroup.get("group"+0))
				convertView.setVisibility(View.VISIBLE);
			else
				convertView.setVisibility(View.GONE);
			break;
		case 1:
			viewGroupHolder.mTvStyle.setText(map.get("group"+1));
			if(mapGroup.get("group"+1))
				convertView.setVisibility(View.VISIBLE);
			else
				convertView.setVisibility(View.GONE);
			break;
		case 2:
			viewGroupHolder.mTvStyle.setText(map.get("group"+2));
			if(mapGroup.get("group"+2))
				convertView.setVisibility(View.VISIBLE);
			else
				convertView.setVisibility(View.GONE);
			break;
		}
		// Only the arrow icon changes with the group's expanded state.
		if(isExpanded){
			viewGroupHolder.mTvOpenClose.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_open_arrow, 0);
		}else{
			viewGroupHolder.mTvOpenClose.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_close_arrow, 0);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.trade_account_stock_position_item, null);
			viewHolder.mTvStockName = (TextView)convertView.findViewById(R.id.tv_stock_name);
			viewHolder.mTvStockCode = (TextView)convertView.findViewById(R.id.tv_stock_code);
			viewHolder.mTvStockValue = (TextView)convertView.findViewById(R.id.tv_stock_value);
			viewHolder.mTvMainData1 = (TextView)convertView.findViewById(R.id.tv_main_data1);
			viewHolder.mTvSubData1 = (TextView)convertView.findViewById(R.id.tv_sub_data1);
			viewHolder.mTvMainData2 = (TextView)convertView.findViewById(R.id.tv_main_data_2);
			viewHolder.mTvSubData2 = (TextView)convertView.findViewById(R.id.tv_sub_data_2);
			viewHolder.mTvProfit = (TextView)convertView.findViewById(R.id.tv_profit_value);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		StockPositionItem item = mDatas.get(groupPosition).get(childPosition);
		viewHolder.mTvStockName.setText(item.stockName);
		viewHolder.mTvStockCode.setText(item.stockCode);
		// Several market codes map to one displayed suffix. A code that matches none of them keeps
		// the bare stock code set just above.
		if("HK".equals(item.stockMarket) || "HKG".equals(item.stockMarket)){
			viewHolder.mTvStockCode.setText(item.stockCode+".HK");
		}else if("SH".equals(item.stockMarket) || "SHA".equals(item.stockMarket)||"SHB".equals(item.stockMarket) || "CNY".equals(item.stockMarket) || "CHY".equals(item.stockMarket)){
			viewHolder.mTvStockCode.setText(item.stockCode + ".SH");
		}else if("SZ".equals(item.stockMarket)||"SZA".equals(item.stockMarket)||"SZB".equals(item.stockMarket)){
			viewHolder.mTvStockCode.setText(item.stockCode + ".SZ");
		}else if("US".equals(item.stockMarket) || "USA".equals(item.stockMarket)){
			viewHolder.mTvStockCode.setText(item.stockCode + ".US");
		}
		
		
		SpannableString sbSpannableString = TextStyledHelper.formatFundsWithCustomStyle(context,TextStyledHelper.formatFundsWithComma(item.stockValue),R.style.trade_280021_text_style,R.style.trade_220022_text_style);
		viewHolder.mTvStockValue.setText(sbSpannableString);
		// A current price written as zero, in any of these three forms, is replaced by the close
		// price.
		if(item.stockMainData1.equals("0") || item.stockMainData1.equals("0.0") || item.stockMainData1.equals("0.00")){
			viewHolder.mTvMainData1.setText(item.close_price);
		} else {
			viewHolder.mTvMainData1.setText(item.stockMainData1);
		}
		viewHolder.mTvSubData1.setText(item.stockSubData1);
		viewHolder.mTvMainData2.setText(TextStyledHelper.formatIntegerWithComma(item.stockMainData2));
		viewHolder.mTvSubData2.setText(TextStyledHelper.formatIntegerWithComma(item.stockSubData2));
		String tempStockProfit = TextStyledHelper.formatFundsWithComma(item.stockProfit);
		// A negative value longer than a bare "-" gets one style pair. A non-negative value gets
		// "+" prepended and is formatted again. Mode 0 draws losses with style 220017 and gains
		// with 220015, and any other mode swaps the two.
		if(tempStockProfit.startsWith("-") && tempStockProfit.length()>1){	
			if(profitColorMode == 0){
				SpannableString sbProfit = TextStyledHelper.formatFundsWithCustomStyle(context,TextStyledHelper.formatFundsWithComma(tempStockProfit),R.style.trade_220017_text_style,R.style.trade_220017_text_style);
				viewHolder.mTvProfit.setText(sbProfit);
			} else {
				SpannableString sbProfit = TextStyledHelper.formatFundsWithCustomStyle(context,TextStyledHelper.formatFundsWithComma(tempStockProfit),R.style.trade_220015_text_style,R.style.trade_220015_text_style);
				viewHolder.mTvProfit.setText(sbProfit);
			}
		}else if(!tempStockProfit.startsWith("-")){
			tempStockProfit = "+"+tempStockProfit;
			if(profitColorMode == 0){
				SpannableString sbProfit = TextStyledHelper.formatFundsWithCustomStyle(context,TextStyledHelper.formatFundsWithComma(tempStockProfit),R.style.trade_220015_text_style,R.style.trade_220015_text_style);
				viewHolder.mTvProfit.setText(sbProfit);
			} else {
				SpannableString sbProfit = TextStyledHelper.formatFundsWithCustomStyle(context,TextStyledHelper.formatFundsWithComma(tempStockProfit),R.style.trade_220017_text_style,R.style.trade_220017_text_style);
				viewHolder.mTvProfit.setText(sbProfit);
			}
		}else{
			viewHolder.mTvProfit.setTextColor(context.getResources().getColor(R.color.c0006));
			viewHolder.mTvProfit.setText(item.stockProfit);
			viewHolder.mTvProfit.setTextColor(context.getResources().getColor(R.color.c0006));
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Sorts the children of each group separately by column (0 market value, 1 current price, 2
	 * available quantity, 3 floating profit). sortState 1 gives ascending order and any other
	 * value gives descending. An unknown column makes every pair equal, so each group keeps its
	 * order.
	 */
	public void sort(final int column, final int sortState){
		for(int i = 0; i < mDatas.size(); i++){
			Comparator<StockPositionItem> comparator = new Comparator<StockPositionItem>() {
				@Override
				public int compare(StockPositionItem lhs, StockPositionItem rhs) {
					double v = 0;
					switch (column) {
					case 0://市值
						v = StringHelper.getDouble(lhs.stockValue, 0) - StringHelper.getDouble(rhs.stockValue, 0);
						break;
					case 1://现价
						v = StringHelper.getDouble(lhs.stockMainData1, 0) - StringHelper.getDouble(rhs.stockMainData1, 0);
						break;
					case 2://可用数量
						v = StringHelper.getDouble(lhs.stockMainData2, 0) - StringHelper.getDouble(rhs.stockMainData2, 0);
						break;
					case 3://浮动盈亏
						v = StringHelper.getDouble(lhs.stockProfit, 0) - StringHelper.getDouble(rhs.stockProfit, 0);
						break;
					}
					if (sortState == 1) {
						// Converting the double difference to its sign avoids truncating small
						// differences such as 0.4 to 0 by an int cast.
						return v > 0 ? 1 : (v < 0 ? -1 : 0);
					} else {
						return v < 0 ? 1 : (v > 0 ? -1 : 0);
					}
				}
			};		
			Collections.sort(mDatas.get(i), comparator);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Each call advances sortDirection and re-sorts every group. State 1 sorts by market value,
	 * largest first (100 against 50 gives vv = 50 and returns -1, so 100 comes first). State 2
	 * sorts smallest first. State 0 restores order by sortNum. The matching arrow is then set on
	 * the given view.
	 */
	public void sort(TextView mTvSort){
		sortDirection = (sortDirection + 1) % 3;
		switch (sortDirection) {
		case 0:
			for(int i = 0; i < mDatas.size(); i++){
				Comparator<StockPositionItem> comparator = new Comparator<StockPositionItem>() {
					@Override
					public int compare(StockPositionItem lhs, StockPositionItem rhs) {
						// Subtracting the ints gives their order as long as the difference does
						// not overflow.
						return lhs.sortNum - rhs.sortNum;
					}
				};
				Collections.sort(mDatas.get(i), comparator);
			}
			mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_updown_arrow, 0);
			break;
		case 1:
			for(int i = 0; i < mDatas.size(); i++){
				Comparator<StockPositionItem> comparator = new Comparator<StockPositionItem>() {
					@Override
					public int compare(StockPositionItem lhs, StockPositionItem rhs) {
						double v1 = StringHelper.getDouble(lhs.stockValue, 0);
						double v2 = StringHelper.getDouble(rhs.stockValue, 0);
						double vv = v1 - v2;
						return vv > 0 ? -1 : (vv < 0 ? 1 : 0);
					}
				};
				Collections.sort(mDatas.get(i), comparator);
			}
			mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
			break;
		case 2:
			for(int i = 0; i < mDatas.size(); i++){
				Comparator<StockPositionItem> comparator = new Comparator<StockPositionItem>() {
					@Override
					public int compare(StockPositionItem lhs, StockPositionItem rhs) {
						double v1 = StringHelper.getDouble(lhs.stockValue, 0);
						double v2 = StringHelper.getDouble(rhs.stockValue, 0);
						double vv = v1 - v2;
						return vv > 0 ? 1 : (vv < 0 ? -1 : 0);
					}
				};
				Collections.sort(mDatas.get(i), comparator);
			}
			mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
			break;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Caches the child row's views so that recycled rows are refilled without searching the layout
	 * again.
	 */
	class ViewHolder {
		TextView 
		mTvStockName,
		mTvStockCode,//代码+.+(市场)
		mTvStockValue,//市值
		mTvMainData1,//现价
		mTvSubData1,//成本价
		mTvMainData2,//可用数量
		mTvSubData2,//数量
		mTvProfit;//浮动盈亏
	}
	
	/**
	 * Caches the group row's title and arrow views, which getGroupView reuses for every recycled
	 * group row.
	 */
	class ViewGroupHolder{
		TextView 
		mTvStyle,//资产类型 : (人民币 (¥))
		mTvOpenClose;//收缩
	}
}
