/*
 * Binds a Vector of SubjectInList items to list rows, reusing each row through a ViewHolder that
 * caches its views. Each row shows the subject name and a formatted hit count on a badge whose
 * fill color comes from the hit thresholds in SubjectConstants. It also shows up to five tag
 * labels and, when the subject has stocks, the stock count plus the first stock's name and change.
 * update swaps the whole Vector and asks the list to redraw, and getCount and getItem read that
 * same Vector, so it must not be null.
 */
package com.velverio.iqdii.module.personal.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.module.stockselection.SubjectConstants;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;
import com.velverio.iqdii.service.stockPickingService.TagInSubject;
import com.velverio.iqdii.util.JTextUtil;
import com.velverio.iqdii.view.FlowLayout;

import java.util.Vector;

/** 
 * 主题合集适配器
 */
public class SubjectCollectionAdapter extends BaseAdapter{
	int mChangColor;
	private GradientDrawable mGrad;
	private Context context;
	private Vector<SubjectInList> beans;
	private StockChgStyle mStockChgStyle = new StockChgStyle(MyApplaction.baseContext);

	private int mStartColor = 255; // 颜色跨度起始值
	// 颜色跨度结束值
	private int mEndColor = 0;
	private float mHitColorNum = 20f;
	// 每次变化的颜色色素值
	private int mColorChangeValue = (int) ((mStartColor - mEndColor) / mHitColorNum + 0.5f);
	public SubjectCollectionAdapter(Context context,Vector<SubjectInList> beans) {
		this.context = context;
		this.beans = beans;
	}
	
	/**
	 * Keeps the passed Vector itself rather than a copy, so later changes to it show up after the
	 * next redraw.
	 */
	public void update(Vector<SubjectInList>  beans) {
		this.beans = beans;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public static class ViewHolder {
		public RelativeLayout rl_item;
		public TextView tv_classic_icon_num;
		public TextView tv_name;
		public ImageView iv_logo;
		public FlowLayout mLlLaberContainer;
		public TextView tv_num2;
		public TextView tv_lzg_name;
		public TextView tv_zf;
		/**
		 * Five fixed label views, so getView can show at most five tags.
		 */
		TextView[] mTvLabels = new TextView[5];
	}

	@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.personal_subjectcollection_item, null);
				holder = new ViewHolder();
				holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
				holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
				holder.tv_classic_icon_num = (TextView) convertView.findViewById(R.id.tv_classic_icon_num);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.mLlLaberContainer = (FlowLayout) convertView.findViewById(R.id.ll_classic_label_container);
				holder.mLlLaberContainer.sortKind = 0;
				holder.mTvLabels[0] = ((TextView) convertView.findViewById(R.id.tv_classic_label_0));
				holder.mTvLabels[1] = ((TextView) convertView.findViewById(R.id.tv_classic_label_1));
				holder.mTvLabels[2] = ((TextView) convertView.findViewById(R.id.tv_classic_label_2));
				holder.mTvLabels[3] = ((TextView) convertView.findViewById(R.id.tv_classic_label_3));
				holder.mTvLabels[4] = ((TextView) convertView.findViewById(R.id.tv_classic_label_4));
				holder.tv_num2 = (TextView) convertView.findViewById(R.id.tv_num2);
				holder.tv_lzg_name = (TextView) convertView.findViewById(R.id.tv_lzg_name);
				holder.tv_zf = (TextView) convertView.findViewById(R.id.tv_zf);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(beans.get(position).m_name);
			holder.tv_classic_icon_num.setText(JTextUtil.changeNumber(beans.get(position).m_hit));
			// Rows are reused, so the else branch clears stock texts that an earlier item left
			// behind when this subject has no stocks.
			if (beans.get(position).m_stocks.size()>0) {
				holder.tv_num2.setText(beans.get(position).m_stockcount+"个");
				holder.tv_lzg_name.setText(beans.get(position).m_stocks.get(0).m_name);
				mStockChgStyle.setText(holder.tv_zf, String.valueOf(beans.get(position).m_stocks.get(0).m_zdf), 12);
			} else {
				holder.tv_num2.setText("");
				holder.tv_lzg_name.setText("");
				holder.tv_zf.setText("");
			}
			// mutate gives this row its own drawable state, so setting the color below does not
			// recolor the badges of other rows that share the same background resource.
			mGrad = (GradientDrawable)holder.tv_classic_icon_num.getBackground().mutate();
			int i = 0;
			// Stops at the first threshold above the hit count and takes the color one index
			// before it. With thresholds {0, 100, 500}, a count of 250 stops at index 2 and takes
			// color 1. If no threshold is above the count, the last color, set in the else branch,
			// remains.
			for(i = 0 ; i < SubjectConstants.arrHitPosition.length ; ++i){
				if (beans.get(position).m_hit < SubjectConstants.arrHitPosition[i]) {
					mGrad.setColor(SubjectConstants.arrHitColors[i - 1]);
					break;
				}else {
					mGrad.setColor(SubjectConstants.arrHitColors[SubjectConstants.arrHitColors.length - 1]);
				}
			}
			// Hides every label first so a recycled row does not keep tags from a previous item.
			for(i = 0 ; i < holder.mTvLabels.length ; ++i){
				holder.mTvLabels[i].setVisibility(View.GONE);
			}
			if (beans.get(position).m_tags.size()>0) {
				Vector<TagInSubject> tags = beans.get(position).m_tags;
				// The i1 <= 4 bound caps the shown tags at the five label views, and any further
				// tags are dropped.
				for (int i1 = 0; i1 < tags.size() && i1 <= 4; i1++) {
					holder.mTvLabels[i1].setVisibility(View.VISIBLE);
					holder.mTvLabels[i1].setText(tags.get(i1).m_name);
				}
			}
			convertView.setBackgroundResource(R.drawable.base_item_white_bg);
			return convertView;
		}
}
