/*
 * Shows stock holdings in an expandable list, with one group per currency: RMB (SH/SZ), HKD (HK)
 * and USD (everything else). initdata splits the flat input list into at most three non-empty
 * groups in that fixed order. It records each group's title in map and each group's visibility in
 * mapGroup under the keys "group0" to "group2". The keys match the group's compacted position in
 * mDatas. The group and child views read these structures to draw headers and holdings. The two
 * sort methods reorder items inside each group, never the groups themselves, and then refresh the
 * list.
 */
package com.velverio.iqdii.module.trade.comm.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.bean.StockPositionItem;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.comm.util.TextStyledHelper;
import com.velverio.iqdii.util.JPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class StockPositionAdapter extends BaseExpandableListAdapter
{
	private Context context;
	/**
	 * Outer list holds one inner list per non-empty currency group, so its size is between 0 and
	 * 3.
	 */
	private List<List<StockPositionItem>> mDatas;
	/**
	 * Maps a group key ("group0" to "group2") to the header text for the group at that position.
	 * Entries are overwritten on each rebuild and never removed.
	 */
	private HashMap<String, String> map;
	/**
	 * Maps the same group keys to whether that header is shown. initdata resets all three keys to
	 * false before filling in the groups that exist.
	 */
	private HashMap<String, Boolean> mapGroup;
	private LayoutInflater inflater;

	/**排序方向，3种，原始序列、顺序、逆序*/
	private int sortDirection = 0;

	/** 是否展开股票分组，true表示未展开过一次 */
	private Boolean expandGroup;
	/**
	 * Read from preferences on each rebuild. It decides which of two styles marks a loss and which
	 * marks a gain in getChildView.
	 */
	private int profitColorMode;

	public StockPositionAdapter(Context activity, ArrayList<StockPositionItem> datas) {
		context = activity;
		mDatas = new ArrayList<List<StockPositionItem>>();
		//默认为原始序列
		sortDirection = 0;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		map = new HashMap<String, String>();
		mapGroup = new HashMap<String, Boolean>();
		// No list view exists yet, so this first build only groups the data and never expands
		// anything.
		initdata(null, datas);
		expandGroup = true;
	}

	/**
	 * Returns the live grouped list, so changes made by the caller show up in the adapter.
	 */
	public List<List<StockPositionItem>> getmDatas() {
		return mDatas;
	}

	public void updateData(ExpandableListView expandableListView, ArrayList<StockPositionItem> datas) {
		initdata(expandableListView, datas);
		notifyDataSetChanged();
	}

	private void initdata(ExpandableListView expandableListView, ArrayList<StockPositionItem> datas) {
		mDatas.clear();

		// An empty input leaves mDatas empty and skips the preference read, so map and mapGroup
		// keep their previous values.
		if (datas.size() == 0) {
			return;
		}

		profitColorMode = JPreferences.getInstance(context).getInt("hzldfg", 0);

		List<StockPositionItem> mRMBDatas = new ArrayList<StockPositionItem>();
		List<StockPositionItem> mGYDatas = new ArrayList<StockPositionItem>();
		List<StockPositionItem> mMYDatas = new ArrayList<StockPositionItem>();
		for (StockPositionItem data : datas) {
			// Grouping uses exact matches on "SH", "SZ" and "HK" only. Any other market string,
			// for example "SHA", goes to the third list.
			if (data.stockMarket.equals("SH") || data.stockMarket.equals("SZ")) {
				mRMBDatas.add(data);
			} else if (data.stockMarket.equals("HK")) {
				mGYDatas.add(data);
			} else {
				mMYDatas.add(data);
			}
		}

		int groupCount = 0;
		// 用来决定某组是否显示
		mapGroup.put("group0", false);
		mapGroup.put("group1", false);
		mapGroup.put("group2", false);

		// Groups are packed from position 0 with no gaps. With only HK and US holdings, HK becomes
		// group0 and US becomes group1, each with its matching title.
		if (mRMBDatas.size() > 0) {
			map.put("group0", "人民币资产 (¥)");
			mapGroup.put("group0", true);
			mDatas.add(mRMBDatas);
			groupCount++;

			if (mGYDatas.size() > 0) {
				map.put("group1", "港元资产 (HK$)");
				mapGroup.put("group1", true);
				mDatas.add(mGYDatas);
				groupCount++;

				if (mMYDatas.size() > 0) {
					map.put("group2", "美元资产 ($)");
					mapGroup.put("group2", true);
					mDatas.add(mMYDatas);
					groupCount++;
				}
			} else if (mMYDatas.size() > 0) {

				map.put("group1", "美元资产 ($)");
				mapGroup.put("group1", true);
				mDatas.add(mMYDatas);
				groupCount++;

			}
		} else {
			if (mGYDatas.size() > 0) {
				map.put("group0", "港元资产 (HK$)");
				mapGroup.put("group0", true);
				mDatas.add(mGYDatas);
				groupCount++;

				if (mMYDatas.size() > 0) {
					map.put("group1", "美元资产 ($)");
					mapGroup.put("group1", true);
					mDatas.add(mMYDatas);
					groupCount++;
				}
			} else {

				if (mMYDatas.size() > 0) {
					map.put("group0", "美元资产 ($)");
					mapGroup.put("group0", true);
					mDatas.add(mMYDatas);
				}
				groupCount++;
			}
		}

		if (expandableListView != null && expandGroup) {
			// The missing breaks are intentional: with 3 groups, case 3 falls through to expand
			// groups 2, 1 and 0. With 1 group, only group 0 is expanded.
			switch (groupCount) {
				case 3:
					expandableListView.expandGroup(2);
				case 2:
					expandableListView.expandGroup(1);
				case 1:
					expandableListView.expandGroup(0);
					break;
			}
			expandGroup = false;
		}

	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * 获取的是按照市场分组后的分组数量
	 */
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
	public View getGroupView
		(
			int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup)
	{
		ViewGroupHolder holder;

		if (convertView == null)
		{
			holder = new ViewGroupHolder();
			convertView = inflater.inflate(R.layout.trade_account_stock_position_items, null);
			holder.mTvStyle = (TextView) convertView.findViewById(R.id.tv_assets_style);
			holder.mTvOpenClose = (TextView) convertView.findViewById(R.id.tv_item_openclose);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewGroupHolder) convertView.getTag();
		}

		// Only positions 0 to 2 are handled. The header text and visibility come from the keys
		// that initdata filled for that compacted position.
		switch (groupPosition) {
			case 0:
				holder.mTvStyle.setText(map.get("group0"));
				if (mapGroup.get("group0")) {
					convertView.setVisibility(View.VISIBLE);
				} else {
					convertView.setVisibility(View.GONE);
				}
				break;
			case 1:
				holder.mTvStyle.setText(map.get("group1"));
				if (mapGroup.get("group1")) {
					convertView.setVisibility(View.VISIBLE);
				} else {
					convertView.setVisibility(View.GONE);
				}
				break;
			case 2:
				holder.mTvStyle.setText(map.get("group2"));
				if (mapGroup.get("group2")) {
					convertView.setVisibility(View.VISIBLE);
				} else {
					convertView.setVisibility(View.GONE);
				}
				break;
		}

		// The arrow icon shows whether the group is open or closed.
		if (isExpanded) {
			holder.mTvOpenClose.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_open_arrow, 0);
		}
		else {
			holder.mTvOpenClose.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_close_arrow, 0);
		}
		return convertView;
	}

	class ViewGroupHolder {

		TextView mTvStyle;
		TextView mTvOpenClose;
	}

	@Override
	public View getChildView
		(
			int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup)
	{
		ViewHolder holder;

		if (convertView == null)
		{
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
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		StockPositionItem item = mDatas.get(groupPosition).get(childPosition);

		holder.mTvStockName.setText(item.stockName);
		// The plain code is set first, so an unrecognised market shows the code without a suffix.
		// This also clears any suffix left on a recycled view.
		holder.mTvStockCode.setText(item.stockCode);

		if ("HK".equals(item.stockMarket) || "HKG".equals(item.stockMarket))
		{
			holder.mTvStockCode.setText(item.stockCode + ".HK");
		}
		else if ("SH".equals(item.stockMarket) ||
			"SHA".equals(item.stockMarket) ||
			"SHB".equals(item.stockMarket) ||
			"CNY".equals(item.stockMarket) ||
			"CHY".equals(item.stockMarket))
		{
			holder.mTvStockCode.setText(item.stockCode + ".SH");
		}
		else if ("SZ".equals(item.stockMarket) ||
			"SZA".equals(item.stockMarket) ||
			"SZB".equals(item.stockMarket))
		{
			holder.mTvStockCode.setText(item.stockCode + ".SZ");
		}
		else if ("US".equals(item.stockMarket) ||
			"USA".equals(item.stockMarket))
		{
			holder.mTvStockCode.setText(item.stockCode + ".US");
		}

		SpannableString stockValueSS =
			TextStyledHelper.formatFundsWithCustomStyle
				(
					context, TextStyledHelper.formatFundsWithComma(item.stockValue),
					R.style.trade_280021_text_style, R.style.trade_220022_text_style);
		holder.mTvStockValue.setText(stockValueSS);

		// A zero value written as "0", "0.0" or "0.00" is replaced by close_price. Any other zero
		// form, such as "0.000", is shown as is.
		if (item.stockMainData1.equals("0") || item.stockMainData1.equals("0.0") || item.stockMainData1.equals("0.00"))
		{
			holder.mTvMainData1.setText(item.close_price);
		}
		else {
			holder.mTvMainData1.setText(item.stockMainData1);
		}
		holder.mTvSubData1.setText(item.stockSubData1);

		// Both secondary figures are formatted as integers with comma grouping.
		holder.mTvMainData2.setText(TextStyledHelper.formatIntegerWithComma(item.stockMainData2));
		holder.mTvSubData2.setText(TextStyledHelper.formatIntegerWithComma(item.stockSubData2));


		// The profit is formatted first, and its sign picks the branch. A "-" followed by digits
		// counts as a loss. Any string not starting with "-" counts as a gain or zero and gets a
		// "+" prefix. A lone "-" falls to the last branch.
		String profitString = TextStyledHelper.formatFundsWithComma(item.stockProfit);
		if (profitString.startsWith("-") && profitString.length() > 1)
		{
			// Colour mode 0 draws losses in style 220017 and gains in 220015. Any other mode swaps
			// them, so the two gain branches below mirror these. The same style is passed for
			// every style argument.
			if (profitColorMode == 0)
			{
				SpannableString profitSS =
					TextStyledHelper.formatFundsWithCustomStyle
						(
							context, TextStyledHelper.formatFundsWithComma(profitString),
							item.stockProfit.length() > 11 ? R.style.trade_220017_text_style :
								R.style.trade_220017_text_style, R.style.trade_220017_text_style);
				holder.mTvProfit.setText(profitSS);
			}
			else
			{
				SpannableString profitSS =
					TextStyledHelper.formatFundsWithCustomStyle
						(
							context, TextStyledHelper.formatFundsWithComma(profitString),
							item.stockProfit.length() > 11 ? R.style.trade_220015_text_style :
								R.style.trade_220015_text_style, R.style.trade_220015_text_style);
				holder.mTvProfit.setText(profitSS);

			}
		}
		else if (!profitString.startsWith("-"))
		{
			// The prefixed string, for example "+1,234.50", goes through formatFundsWithComma
			// again before styling.
			profitString = "+" + profitString;

			if (profitColorMode == 0)
			{
				SpannableString profitSS =
					TextStyledHelper.formatFundsWithCustomStyle
						(
							context, TextStyledHelper.formatFundsWithComma(profitString),
							item.stockProfit.length() > 11 ? R.style.trade_220015_text_style :
								R.style.trade_220015_text_style, R.style.trade_220015_text_style);
				holder.mTvProfit.setText(profitSS);
			}
			else
			{
				SpannableString profitSS =
					TextStyledHelper.formatFundsWithCustomStyle
						(
							context, TextStyledHelper.formatFundsWithComma(profitString),
							item.stockProfit.length() > 11 ? R.style.trade_220017_text_style :
								R.style.trade_220017_text_style, R.style.trade_220017_text_style);
				holder.mTvProfit.setText(profitSS);

			}
		}
		else
		{
			// Reached only when the formatted profit is exactly "-". The raw stockProfit is shown
			// in colour c0006 with no styling.
			holder.mTvProfit.setTextColor(context.getResources().getColor(R.color.c0006));
			holder.mTvProfit.setText(item.stockProfit);
			holder.mTvProfit.setTextColor(context.getResources().getColor(R.color.c0006));
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	//---------------------------------------------------------------------------------------------- 排序部分
	/**
	 * 排序
	 * @param column 要进行排序的列的下标
	 * @param direction 排序方向，1为顺序，其他为倒序
	 */
	public void sort(final int column, final int direction)
	{
		// Each currency group is sorted separately, so a holding never moves to another group.
		for (int i = 0; i < mDatas.size(); ++i)
		{
			Collections.sort(mDatas.get(i), new Comparator<StockPositionItem>()
			{
				@Override
				public int compare(StockPositionItem item1, StockPositionItem item2)
				{
					double orderNum = 0;

					// A column outside 0 to 3 leaves orderNum at 0. All items then compare equal,
					// and the stable sort keeps the order unchanged.
					switch (column)
					{
						case 0: // 市值
							orderNum = StringHelper.getDouble(item1.stockValue, 0) - StringHelper.getDouble(item2.stockValue, 0);
							break;
						case 1: // 主数据1
							orderNum = StringHelper.getDouble(item1.stockMainData1, 0) - StringHelper.getDouble(item2.stockMainData1, 0);
							break;
						case 2: // 主数据2
							orderNum = StringHelper.getDouble(item1.stockMainData2, 0) - StringHelper.getDouble(item2.stockMainData2, 0);
							break;
						case 3: // 浮动盈亏
							orderNum = StringHelper.getDouble(item1.stockProfit, 0) - StringHelper.getDouble(item2.stockProfit, 0);
							break;
					}

					// Direction 1 sorts ascending and any other value sorts descending. Only the
					// sign of the difference matters. For example, values 300 and 120 give 180,
					// which returns 1 when ascending and -1 when descending.
					if (direction == 1) // 顺序
					{
						return orderNum > 0 ? 1 : (orderNum < 0 ? -1 : 0);
					}
					else // 倒序
					{
						return orderNum < 0 ? 1 : (orderNum > 0 ? -1 : 0);
					}

				}
			});
		}

		notifyDataSetChanged();

	}

	/**
	 * 排序
	 * @param mTvSort 排序控件，用于更改图标
	 */
	public void sort(TextView mTvSort)
	{
		// Each call moves the mode one step: original, then descending by stockValue, then
		// ascending, then back to original. Because the mode starts at 0, the first call sorts
		// descending.
		sortDirection = (sortDirection + 1) % 3;

		switch (sortDirection)
		{
			case 0: // 原始序列
				for (int i = 0; i < mDatas.size(); ++i)
				{
					Collections.sort(mDatas.get(i), new Comparator<StockPositionItem>() {
						@Override
						public int compare(StockPositionItem item1, StockPositionItem item2) {
							// Restores the order given by each item's sortNum. For example,
							// sortNum 3 against 1 gives 2, so the item with sortNum 1 comes first.
							return item1.sortNum - item2.sortNum;
						}
					});
				}

				// The icon on the sort control shows the current mode: up-down for original, down
				// for descending, up for ascending.
				mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_updown_arrow, 0);
				break;

			case 1: // 降序
				for (int i = 0; i < mDatas.size(); ++i)
				{
					Collections.sort(mDatas.get(i), new Comparator<StockPositionItem>() {
						@Override
						public int compare(StockPositionItem item1, StockPositionItem item2) {
							double orderNum = StringHelper.getDouble(item1.stockValue, 0) - StringHelper.getDouble(item2.stockValue, 0);
							// A positive difference returns -1, so the larger market value comes
							// first.
							return orderNum > 0 ? -1 : (orderNum < 0 ? 1 : 0);
						}
					});
				}

				mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
				break;

			case 2: // 升序
				for (int i = 0; i < mDatas.size(); ++i)
				{
					Collections.sort(mDatas.get(i), new Comparator<StockPositionItem>() {
						@Override
						public int compare(StockPositionItem item1, StockPositionItem item2) {
							double orderNum = StringHelper.getDouble(item1.stockValue, 0) - StringHelper.getDouble(item2.stockValue, 0);
							// A positive difference returns 1, so the smaller market value comes
							// first.
							return orderNum > 0 ? 1 : (orderNum < 0 ? -1 : 0);
						}
					});
				}

				mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
				break;

			default:
				break;
		}

		notifyDataSetChanged();
	}

	class ViewHolder
	{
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
