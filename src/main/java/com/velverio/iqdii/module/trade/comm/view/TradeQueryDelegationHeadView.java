/*
 * Header row of a delegation query table whose titles double as sort toggles. A click on a title
 * area goes to onClick, which works out the column and sort state, repaints through refreshState
 * and notifies the SortListener. refreshState first resets the four sortable titles through
 * initToUnsort, then marks one column with a sort drawable and the highlight colour. State 0 shows
 * the down marker, state 1 the up marker, and any other value leaves the column unmarked.
 */
package com.velverio.iqdii.module.trade.comm.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;

public class TradeQueryDelegationHeadView extends LinearLayout implements View.OnClickListener {
	/**
	 * State meaning no sort; refreshState treats every state other than 0 or 1 as unmarked.
	 */
	public static final int SORT_STATE_NUMBER = 2;
	public static final int TEXT_COLOR_NORMAL = 0xFF676767;
	public static final int TEXT_COLOR_SROT = 0xFF62A0EE;

	/**
	 * -1 means no column is sorted.
	 */
	private int currentSortColumn = -1;
	private int currentSortState = SORT_STATE_NUMBER;

	private TextView mTvStockName;
	private TextView mTvDelegationPrice;
	private TextView mTvOrderType;
	private TextView mTvDelegationNumber;
	private TextView mTvTradeNumber;
	private TextView mTvDelegationState;

	private ImageView mIvNormalLabel1;
	private ImageView mIvNormalLabel2;
	private ImageView mIvNormalLabel3;
	private ImageView mIvNormalLabel4;

	private RelativeLayout mRlTitle0;
	private RelativeLayout mRlTitle1;
	private RelativeLayout mRlTitle2;
	private RelativeLayout mRlTitle3;

	/**
	 * Drawable sets for the four compound slots: left, top, right, bottom. Only top and bottom
	 * hold images: the up marker on top for state 1, the down marker at the bottom for state 0,
	 * and empty images otherwise.
	 */
	private Drawable[] mDrawableSortDown;
	private Drawable[] mDrawableSortUp;
	private Drawable[] mDrawableSortNormal;

	private SortListener listener;

	public TradeQueryDelegationHeadView(Context context) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.trade_query_delegation_title, this);

		setViews();
		setListeners();
		initData();
	}

	public TradeQueryDelegationHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.trade_query_delegation_title, this);

		setViews();
		setListeners();
		initData();

	}

	@Override
	public void onClick(View view) {
		// Maps the clicked title area to its column index; any other view leaves -1.
		int columnId = -1;
		int viewId = view.getId();

		if (viewId == R.id.rl_title0) {
			columnId = 0;
		} else if (viewId == R.id.rl_title1) {
			columnId = 1;
		} else if (viewId == R.id.rl_title2) {
			columnId = 2;
		} else if (viewId == R.id.rl_title3) {
			columnId = 3;
		}

		// Clicking the same column again flips the state between 0 and 1 (pre-increment then
		// modulo: 0 becomes 1, and 1 becomes 2, then 0). A new column, or an unknown view, starts
		// at 0.
		if (currentSortColumn == columnId && columnId != -1) {
			currentSortState = ++currentSortState % 2;
		} else {
			currentSortColumn = columnId;
			currentSortState = 0;
		}

		refreshState(currentSortColumn, currentSortState);
		// A -1 column repaints everything as unsorted but is not reported to the listener.
		if (columnId != -1 && listener != null) {
			listener.sort(columnId, currentSortState);
		}
	}

	public void setSortListner(SortListener listener) {
		this.listener = listener;
	}

	private void setViews() {
		mTvStockName = (TextView) findViewById(R.id.tv_title_stock_name);
		mTvDelegationPrice = (TextView) findViewById(R.id.tv_title_delegation_price);
		mTvOrderType = (TextView) findViewById(R.id.tv_title_op);
		mTvDelegationNumber = (TextView) findViewById(R.id.tv_title_deletation_number);
		mTvTradeNumber = (TextView) findViewById(R.id.tv_title_trade_number);
		mTvDelegationState = (TextView) findViewById(R.id.tv_title_state);

		mIvNormalLabel1 = (ImageView) findViewById(R.id.iv_sort_normal_label_1);
		mIvNormalLabel2 = (ImageView) findViewById(R.id.iv_sort_normal_label_2);
		mIvNormalLabel3 = (ImageView) findViewById(R.id.iv_sort_normal_label_3);
		mIvNormalLabel4 = (ImageView) findViewById(R.id.iv_sort_normal_label_4);

		mRlTitle0 = (RelativeLayout) findViewById(R.id.rl_title0);
		mRlTitle1 = (RelativeLayout) findViewById(R.id.rl_title1);
		mRlTitle2 = (RelativeLayout) findViewById(R.id.rl_title2);
		mRlTitle3 = (RelativeLayout) findViewById(R.id.rl_title3);
	}

	private void setListeners() {
		// Only these two title areas get the click handler, so taps change only columns 1 and 2.
		mRlTitle1.setOnClickListener(this);
		mRlTitle2.setOnClickListener(this);
	}

	private void initData() {
		mDrawableSortUp = new Drawable[] { null, getResources().getDrawable(R.drawable.trade_comm_sort_label_up), null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty) };
		mDrawableSortDown = new Drawable[] { null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty), null, getResources().getDrawable(R.drawable.trade_comm_sort_label_down) };
		mDrawableSortNormal = new Drawable[] { null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty), null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty) };

		// No column is selected at start; initToUnsort needs the drawables built just above.
		currentSortColumn = -1;
		currentSortState = SORT_STATE_NUMBER;

		initToUnsort();
	}

	/**
	 * 刷新视图
	 * 
	 * @param position
	 * @param state
	 */
	public void refreshState(int position, int state) {
		// Clears every column first, so at most one column shows a marker and the highlight.
		initToUnsort();

		Drawable[] mSortDrawable;
		switch (state) {
			case 0:
				mSortDrawable = mDrawableSortDown;
				break;
			case 1:
				mSortDrawable = mDrawableSortUp;
				break;
			default:
				mSortDrawable = mDrawableSortNormal;
				break;
		}

		TextView mTvSort = null;
		// Column 0 is stock name, 1 delegation price, 2 delegation number and 3 state; the
		// matching plain label image is hidden while that column is sorted.
		switch (position) {
			case 0:
				mTvSort = mTvStockName;
				mIvNormalLabel1.setVisibility(View.INVISIBLE);
				break;
			case 1:
				mTvSort = mTvDelegationPrice;
				mIvNormalLabel2.setVisibility(View.INVISIBLE);
				break;
			case 2:
				mTvSort = mTvDelegationNumber;
				mIvNormalLabel3.setVisibility(View.INVISIBLE);
				break;
			case 3:
				mTvSort = mTvDelegationState;
				mIvNormalLabel4.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
		}
		// An out-of-range position such as -1 leaves every column in its reset state.
		if (mTvSort != null) {
			mTvSort.setCompoundDrawablesWithIntrinsicBounds(mSortDrawable[0], mSortDrawable[1], mSortDrawable[2], mSortDrawable[3]);
			mTvSort.setTextColor(TEXT_COLOR_SROT);
		}
	}

	/**
	 * 取消所有排序
	 */
	private void initToUnsort() {
		// Only these four titles are reset; order type and trade number keep their look.
		mTvStockName.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0],mDrawableSortNormal[1] , mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvDelegationPrice.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvDelegationNumber.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvDelegationState.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);

		mTvStockName.setTextColor(TEXT_COLOR_NORMAL);
		mTvDelegationPrice.setTextColor(TEXT_COLOR_NORMAL);
		mTvDelegationNumber.setTextColor(TEXT_COLOR_NORMAL);
		mTvDelegationState.setTextColor(TEXT_COLOR_NORMAL);

		// Shows all four plain labels again; refreshState may then hide one.
		mIvNormalLabel1.setVisibility(View.VISIBLE);
		mIvNormalLabel2.setVisibility(View.VISIBLE);
		mIvNormalLabel3.setVisibility(View.VISIBLE);
		mIvNormalLabel4.setVisibility(View.VISIBLE);
	}
}
