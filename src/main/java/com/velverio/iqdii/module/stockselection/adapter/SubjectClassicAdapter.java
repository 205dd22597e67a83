/*
 * Binds a Vector of SubjectInList themes into list rows. Each row shows the theme name in corner
 * brackets, a hit count on a colored badge, the number of stocks it covers, its lead stock with
 * that stock's change, up to five tag labels, a publish time and a pinned marker. Rows are
 * recycled through a ViewHolder kept as the view tag, so every bind sets the state of each view it
 * touches. The time is hidden when the formType passed to the three-argument constructor equals
 * HOMESUGGEST_TYPE; the two-argument constructor leaves formType at 0, which keeps it visible.
 * setDatas swaps the list by reference and recreates the change-style helper, and
 * notifyDataSetChanged must follow for the rows to redraw.
 */
package com.velverio.iqdii.module.stockselection.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.module.stockselection.SubjectConstants;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;
import com.velverio.iqdii.service.stockPickingService.TagInSubject;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.util.JTextUtil;
import com.velverio.iqdii.view.FlowLayout;

import java.util.Vector;

public class SubjectClassicAdapter extends BaseAdapter {
	/**
	 * Public, static and not final, so other code can change the value that formType is compared
	 * against.
	 */
	public static int HOMESUGGEST_TYPE = 1;
	private Context context;
	private LayoutInflater inflater;
	private Vector<SubjectInList> mDatas;
	/**
	 * Shared across binds, so it only ever points at the badge background bound last.
	 */
	private GradientDrawable mGrad;
	/**
	 * Stays 0 unless the three-argument constructor is used.
	 */
	private int formType = 0;
	private StockChgStyle mStockChgStyle = new StockChgStyle(MyApplaction.baseContext);

	public SubjectClassicAdapter(Context context, int type, Vector<SubjectInList> mDatas) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDatas = mDatas;
		this.formType = type;
	}

	public SubjectClassicAdapter(Context context, Vector<SubjectInList> mDatas) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDatas = mDatas;
	}

	public void setDatas(Vector<SubjectInList> mDatas) {
		// A fresh StockChgStyle is built each time new data arrives, before the list reference is
		// replaced.
		mStockChgStyle = new StockChgStyle(MyApplaction.baseContext);
		this.mDatas = mDatas;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas != null ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.subject_classic_item, parent, false);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.mIvHot = (ImageView) convertView.findViewById(R.id.iv_to_top);
			viewHolder.mtvIconNum = (TextView) convertView.findViewById(R.id.tv_classic_icon_num);
			viewHolder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_classic_icon);
			viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_classic_title);
			viewHolder.mTvThemeTime = (TextView) convertView.findViewById(R.id.tv_theme_time);
			viewHolder.mLlLaberContainer = (FlowLayout) convertView.findViewById(R.id.ll_classic_label_container);
			viewHolder.mLlLaberContainer.sortKind = 0;
			viewHolder.mTvLabels[0] = (TextView) convertView.findViewById(R.id.tv_classic_label_0);
			viewHolder.mTvLabels[1] = (TextView) convertView.findViewById(R.id.tv_classic_label_1);
			viewHolder.mTvLabels[2] = (TextView) convertView.findViewById(R.id.tv_classic_label_2);
			viewHolder.mTvLabels[3] = (TextView) convertView.findViewById(R.id.tv_classic_label_3);
			viewHolder.mTvLabels[4] = (TextView) convertView.findViewById(R.id.tv_classic_label_4);
			viewHolder.mTvEffectsStockNumber = (TextView) convertView.findViewById(R.id.tv_effects_stock_num);
			viewHolder.mTvLadiesStock = (TextView) convertView.findViewById(R.id.tv_ladie_stock_name);
			viewHolder.mTvLadiesStockPercent = (TextView) convertView.findViewById(R.id.tv_ladie_stock_percent);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SubjectInList item = (SubjectInList) getItem(position);
		if (item != null) {
			viewHolder.mTvTitle.setText("「" + item.m_name + "」");
			// Visibility is set in both branches because a recycled row may still carry the
			// previous row's state.
			if (formType == HOMESUGGEST_TYPE) {
				viewHolder.mTvThemeTime.setVisibility(View.GONE);
			} else {
				viewHolder.mTvThemeTime.setVisibility(View.VISIBLE);
			}

			viewHolder.mtvIconNum.setText(JTextUtil.changeNumber(item.m_hit));
			// mutate gives this badge its own drawable state, so setColor does not recolor other
			// rows' badges that share the same background resource.
			mGrad = (GradientDrawable) viewHolder.mtvIconNum.getBackground().mutate();
			// Thresholds are scanned in order. At the first threshold above the hit count, the
			// loop takes the color one index before it and stops; if no threshold is above, the
			// last color in arrHitColors remains. With thresholds {0, 100, 1000}, a count of 150
			// stops at 1000 and takes color index 1, while a count of 5000 never stops and keeps
			// the last color.
			for (int i = 0; i < SubjectConstants.arrHitPosition.length; i++) {
				if (item.m_hit < SubjectConstants.arrHitPosition[i]) {
					mGrad.setColor(SubjectConstants.arrHitColors[i - 1]);
					break;
				} else {
					mGrad.setColor(SubjectConstants.arrHitColors[SubjectConstants.arrHitColors.length - 1]);
				}
			}
			
			// The count is followed by the counter word " 个".
			viewHolder.mTvEffectsStockNumber.setText(String.valueOf(item.m_stockcount) + " 个");
			// Rows with no stocks clear the lead stock name and percent.
			if (item.m_stocks == null || item.m_stocks.size() == 0) {
				viewHolder.mTvLadiesStock.setText("");
				viewHolder.mTvLadiesStockPercent.setText("");
			} else {
				viewHolder.mTvLadiesStock.setText(item.m_stocks.get(0).m_name);
				mStockChgStyle.setTextP(viewHolder.mTvLadiesStockPercent, JNumber.formatDouble(item.m_stocks.get(0).m_zdf, "0.00"));
			}

			Vector<TagInSubject> mTags = item.m_tags;
			// All five labels are hidden first, because a recycled row may show more labels than
			// this theme has.
			for (int i = 0; i < viewHolder.mTvLabels.length; i++) {
				viewHolder.mTvLabels[i].setVisibility(View.GONE);
			}

			// The i <= 4 bound caps display at five tags, which matches the holder's array size;
			// any further tags are dropped.
			for (int i = 0; i < mTags.size() && i <= 4; i++) {
				viewHolder.mTvLabels[i].setVisibility(View.VISIBLE);
				viewHolder.mTvLabels[i].setText(mTags.get(i).m_name);
			}

			String mday = item.m_ptime;

			// The time text is set even in home-suggest mode, where its view stays hidden.
			String time = JDate.setTime(mday);
			viewHolder.mTvThemeTime.setText(time);

			// Only a value of exactly 1 shows the pinned icon; any other value hides it.
			if (1 == item.m_topmost) {
				viewHolder.mIvHot.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mIvHot.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	private static class ViewHolder {
		TextView mTvEffectsStockNumber;
		TextView mTvLadiesStock;
		TextView mTvLadiesStockPercent;
		/**
		 * Five slots, filled at inflation from the five label views in the row layout.
		 */
		TextView[] mTvLabels = new TextView[5];
		ImageView mIvHot;
		TextView mtvIconNum;
		FlowLayout mLlLaberContainer;
		TextView mTvTitle;
		TextView mTvThemeTime;
		ImageView mIvIcon;
	}

}
