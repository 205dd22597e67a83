/*
 * Header row for a stock position list, whose four title areas act as sort buttons. A click on a
 * title works out a sort state (0 shows the down arrow, 1 the up arrow, 2 unsorted). It then
 * repaints every title through refreshState and passes the column and state to the SortListener.
 * refreshState always starts from initToUnsort, which resets all four titles to neutral icons and
 * gray text, and then highlights at most one. initData builds the drawable arrays those two
 * methods read, so it must run before either is called. In edit mode, the two-argument constructor
 * skips initData and setListeners.
 */
package com.fennoto.frt.comm.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoto.frt.R;

public class StockPositionHeadView extends LinearLayout implements View.OnClickListener {

	/**
	 * Length of the sort cycle 0, 1, 2; used as the modulus when the same column is clicked again.
	 */
	public static final int SORT_STATE_NUMBER = 3;
	/**
	 * Text color for the title that is currently sorted; initToUnsort sets all other titles back
	 * to TEXT_COLOR_NORMAL.
	 */
	public static final int TEXT_COLOR_SROT = 0xFF62A0EE;
	public static final int TEXT_COLOR_NORMAL = 0xFF676767;

	private TextView mTvStockName;
	private TextView mTvValue;
	private TextView mTvTitle1;
	private TextView mTvTitle2;
	private TextView mTvTitleSub1;
	private TextView mTvTitleSub2;
	private TextView mTvProfit;

	private ImageView mIvNormalLabel1;
	private ImageView mIvNormalLabel2;
	private ImageView mIvNormalLabel3;
	private ImageView mIvNormalLabel4;
	
	private RelativeLayout mRlTitle0;
	private RelativeLayout mRlTitle1;
	private RelativeLayout mRlTitle2;
	private RelativeLayout mRlTitle3;

	private SortListener listener;

	/**
	 * A value of -1 means no column is sorted; the title handlers map to columns 0..3.
	 */
	private int currentSortColumn = -1;
	/**
	 * A value of 2 is the unsorted state, matching the check in refreshState.
	 */
	private int currentSortState = 2;

	/**
	 * Each array holds left, top, right and bottom drawables for
	 * setCompoundDrawablesWithIntrinsicBounds; only the top and bottom slots are filled.
	 */
	private Drawable[] mDrawableSortUp;
	private Drawable[] mDrawableSortDown;
	private Drawable[] mDrawableSortNormal;

	public StockPositionHeadView(Context context) {
		super(context);

		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.trade_account_stock_position_title, this);
		setViews();
		setListeners();
		initData();

	}

	public StockPositionHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);

		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.trade_account_stock_position_title, this);
		setViews();
		// In the layout editor only the child views are bound, so clicks do nothing and no sort
		// drawables are loaded.
		if (!isInEditMode()) {
			setListeners();
			initData();
		}
	}

	@Override
	public void onClick(View v) {
		// A view id that matches none of the four titles leaves clickedSortColumn at -1.
		int index = v.getId();
		int clickedSortColumn = -1;
		int sortNextState = 0;

		if (index == R.id.rl_title0) {
			clickedSortColumn = 0;
		} else if (index == R.id.rl_title1) {
			clickedSortColumn = 1;
		} else if (index == R.id.rl_title2) {
			clickedSortColumn = 2;
		} else if (index == R.id.rl_title3) {
			clickedSortColumn = 3;
		}

		// Clicking the same column cycles down -> up -> unsorted
		if (currentSortColumn == clickedSortColumn && currentSortColumn != -1) {
			// Worked cycle: state 0 becomes 1 (up arrow), 1 becomes 2 (unsorted), and 2 becomes 3
			// % 3 = 0. The column stays current after unsorted, so a fourth click starts again at
			// down.
			currentSortState++;
			sortNextState = currentSortState % SORT_STATE_NUMBER;
			currentSortState = sortNextState;
		} else {
			// The first click, or a click on another column, always starts that column at state 0,
			// the down arrow.
			currentSortColumn = clickedSortColumn;
			sortNextState = 0;
			currentSortState = 0;
		}
		
		// This runs even for an unknown id; with column -1 the switch in refreshState matches
		// nothing, so every title is left neutral.
		refreshState(currentSortColumn, sortNextState);
		// Only a recognized column is reported; a null listener only skips the callback.
		if (clickedSortColumn != -1 && listener != null) {
			listener.sort(clickedSortColumn, sortNextState);
		}
	};

	/**
	 * Replaces any earlier listener; passing null stops sort notifications.
	 */
	public void setSortListner(SortListener l) {
		listener = l;
	}

	private void setViews() {
		mTvStockName = (TextView) findViewById(R.id.tv_title_name);
		mTvValue = (TextView) findViewById(R.id.tv_title_value);
		mTvTitle1 = (TextView) findViewById(R.id.tv_title_data1);
		mTvTitleSub1 = (TextView) findViewById(R.id.tv_title_sub_data_1);
		mTvTitle2 = (TextView) findViewById(R.id.tv_title_data2);
		mTvTitleSub2 = (TextView) findViewById(R.id.tv_title_sub_data_2);
		mTvProfit = (TextView) findViewById(R.id.tv_title_profit);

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
		mRlTitle0.setOnClickListener(this);
		mRlTitle1.setOnClickListener(this);
		mRlTitle2.setOnClickListener(this);
		mRlTitle3.setOnClickListener(this);
	}

	private void initData() {

		// Up puts the up arrow on top with an empty bottom. Down puts an empty top over the down
		// arrow. Normal uses empty drawables in both slots, so every state has the same layout.
		mDrawableSortUp = new Drawable[] { null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_up),
				null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_empty) };
		mDrawableSortDown = new Drawable[] {
				null,
				getResources().getDrawable(
						R.drawable.trade_comm_sort_label_empty),
				null,
				getResources().getDrawable(
						R.drawable.trade_comm_sort_label_down) };
		mDrawableSortNormal = new Drawable[] {
				null,
				getResources().getDrawable(
						R.drawable.trade_comm_sort_label_empty),
				null,
				getResources().getDrawable(
						R.drawable.trade_comm_sort_label_empty) };

		// Start with no sorted column and the unsorted state, so the first click on any title
		// falls into the new-column branch.
		currentSortColumn = -1;
		currentSortState = 2;

		initToUnsort();
	}

	public void setProfitTitle(String title) {
		mTvProfit.setText(title);
	}

	/**
	 * Redraws the titles only; it does not update currentSortColumn or currentSortState, so
	 * calling it from outside does not change how the next click cycles. Column 0 maps to the
	 * value title, not the stock name, and column 3 maps to the profit title. States other than 0,
	 * 1 and 2 fall to the neutral drawables but still color the text.
	 */
	public void refreshState(int sortColumn, int sortState) {
		initToUnsort();
		
		if (sortState != 2) {
			Drawable[] mSortDrawable;
			switch (sortState) {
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
			switch (sortColumn) {
			case 0:
				mTvSort = mTvValue;
				// The separate neutral label image is hidden so that only the arrow drawn on the
				// text shows for this column.
				mIvNormalLabel1.setVisibility(View.INVISIBLE);
				break;
			case 1:
				mTvSort = mTvTitle1;
				mIvNormalLabel2.setVisibility(View.INVISIBLE);
				break;
			case 2:
				mTvSort = mTvTitle2;
				mIvNormalLabel3.setVisibility(View.INVISIBLE);
				break;
			case 3:
				mTvSort = mTvProfit;
				mIvNormalLabel4.setVisibility(View.INVISIBLE);
				break;
			}

			if (mTvSort != null) {
				mTvSort.setCompoundDrawablesWithIntrinsicBounds(
						mSortDrawable[0], mSortDrawable[1], mSortDrawable[2],
						mSortDrawable[3]);
				mTvSort.setTextColor(TEXT_COLOR_SROT);
			}
		}
	}

	/**
	 * Resets all four sortable titles to empty top and bottom drawables, gray text and visible
	 * neutral label images; the stock name title is never touched.
	 */
	private void initToUnsort() {

		mTvValue.setCompoundDrawablesWithIntrinsicBounds(
				mDrawableSortNormal[0], mDrawableSortNormal[1],
				mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvTitle1.setCompoundDrawablesWithIntrinsicBounds(
				mDrawableSortNormal[0], mDrawableSortNormal[1],
				mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvTitle2.setCompoundDrawablesWithIntrinsicBounds(
				mDrawableSortNormal[0], mDrawableSortNormal[1],
				mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvProfit.setCompoundDrawablesWithIntrinsicBounds(
				mDrawableSortNormal[0], mDrawableSortNormal[1],
				mDrawableSortNormal[2], mDrawableSortNormal[3]);
		
		mTvValue.setTextColor(TEXT_COLOR_NORMAL);
		mTvTitle1.setTextColor(TEXT_COLOR_NORMAL);
		mTvTitle2.setTextColor(TEXT_COLOR_NORMAL);
		mTvProfit.setTextColor(TEXT_COLOR_NORMAL);
		mIvNormalLabel1.setVisibility(View.VISIBLE);
		mIvNormalLabel2.setVisibility(View.VISIBLE);
		mIvNormalLabel3.setVisibility(View.VISIBLE);
		mIvNormalLabel4.setVisibility(View.VISIBLE);
	}

}
