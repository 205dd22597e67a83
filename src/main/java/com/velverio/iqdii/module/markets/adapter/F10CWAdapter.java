/*
 * Shows financial-indicator rows from several groups as one flat list, with a group title bar on
 * the first row of each group. The adapter keeps, in mGroupIndexs, the flat position where each
 * group begins, computed from the group sizes whenever data is set. getItem, getView and
 * isFirstItemInGroup all use that table to turn a flat position into a group and an offset inside
 * it. getCount instead re-sums the group sizes on each call, so group contents must be replaced
 * through updateData to keep the two in step.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.service.base.CommonGroup;
import com.velverio.iqdii.service.base.CommonRowUnit;
import com.velverio.iqdii.util.ResHelper;

import java.util.HashMap;
import java.util.Vector;

/**
 * 财务指标
 */
public class F10CWAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Vector<CommonGroup> mGroups;//分组
	/**
	 * Maps a row's raw m_key to the display name loaded from a string-array resource; keys missing
	 * from it are shown as they are.
	 */
	private HashMap<String, String> mCWMap;//key:对应的名字
	private StockChgStyle style;
	/**
	 * Flat start position of each group, in group order; for sizes 3, 0, 2 it holds [0, 3, 3].
	 */
	private Vector<Integer> mGroupIndexs;
	private Context mContext;
	
	
	@SuppressWarnings("deprecation")
	public F10CWAdapter(Context context,Vector<CommonGroup> data) {
		super();
		mContext = context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//获取财务数据对应的中文name数据
		mCWMap = ResHelper.getCommonMap(context, R.array.market_f10_cw);
		this.mGroups = data;
		style = new StockChgStyle(context);
		mGroupIndexs = createGroupIndex(mGroups);
	}
	
	@SuppressWarnings("deprecation")
	public void updateData(Vector<CommonGroup> data){
		this.mGroups = data;
		// Rebuild the start table before notifying, since getItem and getView read it for the new
		// groups.
		mGroupIndexs = createGroupIndex(mGroups);
		style = new StockChgStyle(mContext);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (CommonGroup group : mGroups) {
			count += group.m_eles.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int group = this.getGroupId(position);
		// Subtract the group's start to get the offset inside it; with starts [0, 3, 3], position
		// 4 maps to group 2 and offset 1.
		position = position - this.mGroupIndexs.get(group);
		return this.mGroups.get(group).m_eles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(null==convertView){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.market_item_stock_f10_cw, null);
			holder.mTvTypeName = (TextView)convertView.findViewById(R.id.tv_type_name);
			holder.mTvDate = (TextView)convertView.findViewById(R.id.tv_date);
			holder.mTvKey = (TextView)convertView.findViewById(R.id.tv_key);
			holder.mTvValue = (TextView)convertView.findViewById(R.id.tv_value);
			holder.mTvHeadDivide = (TextView)convertView.findViewById(R.id.tv_head_divide);
			holder.mTvBottomDivide = (TextView)convertView.findViewById(R.id.tv_bottom_divide);
			holder.mRlTitle = (RelativeLayout)convertView.findViewById(R.id.rl_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		CommonRowUnit commonRowUnit = (CommonRowUnit) getItem(position);
		
		// The title bar is set visible or gone on every call because recycled views keep the state
		// of their last row.
		if(isFirstItemInGroup(position)){
			CommonGroup group = mGroups.get(getGroupId(position));
			holder.mRlTitle.setVisibility(View.VISIBLE);
			holder.mTvTypeName.setText(group.m_groupTitle);
			// An empty date clears the text rather than leaving the previous row's date on a
			// recycled view.
			if (!"".equals(group.m_date)){
				holder.mTvDate.setText("截止日期："+ group.m_date);
			}else{
				holder.mTvDate.setText("");
			}
		}else{
			holder.mRlTitle.setVisibility(View.GONE);
		}
		
		//填充key的显示名称
		String keyName = mCWMap.get(commonRowUnit.m_key);
		holder.mTvKey.setText(keyName!=null?keyName:commonRowUnit.m_key);
		//设置value，如果是空的字符串，则显示--
		String value = "".equals(commonRowUnit.m_value) ? "--" : commonRowUnit.m_value;
		holder.mTvValue.setText(value);
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView mTvTypeName;
		private TextView mTvDate;
		private TextView mTvKey;
		private TextView mTvValue;
		private TextView mTvHeadDivide;
		private TextView mTvBottomDivide;
		private RelativeLayout mRlTitle;
	}
	
	public int getGroupId(int childPosition)
	{
		// Counts the starts that are not past the position and returns that count minus one, so
		// the last matching start wins. With [0, 3, 3] and position 3 the result is 2, skipping
		// the empty group 1. Returns -1 when there are no groups or the position is negative.
		int i = -1;
		for (Integer j : mGroupIndexs) {
			if(childPosition < j)
				break;
			i++;
		}
		return i;
	}

	public CommonGroup getGroup(int groupId)
	{
		return this.mGroups.get(groupId);
	}
	
	public int getGroupCount()
	{
		return this.mGroups.size();
	}
	
	public int getGroupPosition(int groupId)
	{
		// Returns -1 for a group id outside the table instead of throwing.
		return mGroupIndexs.size() > groupId && groupId>=0
				? mGroupIndexs.get(groupId) : -1;
	}
	
	 public boolean isFirstItemInGroup(int childPosition){
		 // Any group start equal to the position counts, so an empty group sharing a start with
		 // the next group does not change the result.
		 for (Integer index : mGroupIndexs) {
			if(childPosition == index){
				return true;
			}
		}
		 return false;
	 }
	
	//生成所有分组在list中的index
	 private Vector<Integer> createGroupIndex(Vector<CommonGroup> groups){
		Vector<Integer> groupIndex = new Vector<Integer>();
		int i=0;
		for (CommonGroup commonGroup : groups) {
			groupIndex.add(i);
			i+=commonGroup.m_eles.size();
		}
		return groupIndex;
	}

}
