/*
 * Header row for a delegation query table whose titles can be tapped to choose a sort column and
 * sort state. Tapping redraws the sort arrows, text colour and dots, then notifies a SortListener.
 * Both constructors inflate the layout into this LinearLayout, then look up child views, register
 * clicks and build the drawable sets, in that order, because each step reads fields set by the one
 * before. The selection lives in currentSortColumn and currentSortState. onClick updates them and
 * passes them to refreshState, which resets every title through initToUnsort and then marks the
 * chosen one. Only the title areas rl_title1 and rl_title2 get click listeners.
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

public class TradeQueryDelegationHeadView extends LinearLayout implements
		View.OnClickListener {

	/** 列序号标记 股票名称 委托价格 委托数量 委托状态 */
	private int currentSortColumn = -1;
	/** 升序 降序 序状态=0 1 2 */
	private int currentSortState = 2;
	/** 总状态数 0 = 升序 1 = 降序 2 = 无序 */
	public static final int SORT_STATE_NUMBER = 2;

	/** 排序后为有序状态的字体颜色 */
	public static final int TEXT_COLOR_SROT = 0xFF62A0EE;
	/** 无序时字体颜色 */
	public static final int TEXT_COLOR_NORMAL = 0xFF676767;

	/**
	 * Four-slot arrays in the left, top, right, bottom order that
	 * setCompoundDrawablesWithIntrinsicBounds takes; only the top and bottom slots hold drawables.
	 */
	private Drawable[] mDrawableSortUp;
	private Drawable[] mDrawableSortDown;
	private Drawable[] mDrawableSortNormal;

	private TextView mTvStockName;
	private TextView mTvDelegationPrice;
	private TextView mTvOrderType;
	private TextView mTvDelegationNumber;
	private TextView mTvTradeNumber;
	private TextView mTvDelegationState;

	private RelativeLayout mRlTitle0;
	private RelativeLayout mRlTitle1;
	private RelativeLayout mRlTitle2;
	private RelativeLayout mRlTitle3;

	private SortListener listener;

	/** 当Sort View状态为无序时显示一个圆点 */
	private ImageView mIvNormalLabel1;
	private ImageView mIvNormalLabel2;
	private ImageView mIvNormalLabel3;
	private ImageView mIvNormalLabel4;

	public TradeQueryDelegationHeadView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.trade_query_delegation_title, this);
		setViews();
		setListeners();
		initData();
	}

	public TradeQueryDelegationHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.trade_query_delegation_title, this);
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int column = -1;
		int i = v.getId();
		if (i == R.id.rl_title0) {
			column = 0;

		} else if (i == R.id.rl_title1) {
			column = 1;
		} else if (i == R.id.rl_title2) {
			column = 2;
		} else if (i == R.id.rl_title3) {
			column = 3;
		}

		// Trace: the first tap on column 1 stores column 1 and state 0, a second tap gives (0+1)%2
		// = 1, and a third gives (1+1)%2 = 0. A tap on another column restarts at 0. An unknown id
		// leaves column at -1, so the else branch stores -1 and state 0.
		if (currentSortColumn == column && column != -1) {
			// 如果当前点中的列与上一次列一致，则只改变升序状态
			currentSortState = (++currentSortState) % SORT_STATE_NUMBER;
		} else {
			// 如果当前点中的列与上一次列不一致，
			currentSortColumn = column;
			// 列排序状态置为升序
			currentSortState = 0;
		}

		// The header is redrawn before the listener runs; when column is -1, refreshState only
		// resets the titles.
		refreshState(currentSortColumn, currentSortState);

		/**
		 * 点击表头时回调
		 */
		if (column != -1 && listener != null) {
			// The listener receives the state just stored, 0 or 1 from the cycle above. It is
			// skipped when no title id matched.
			listener.sort(column, currentSortState);
		}

	}

	public void setSortListner(SortListener listner) {
		this.listener = listner;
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

		// These containers are the click targets whose ids onClick turns into column numbers.
		mRlTitle0 = (RelativeLayout) findViewById(R.id.rl_title0);
		mRlTitle1 = (RelativeLayout) findViewById(R.id.rl_title1);
		mRlTitle2 = (RelativeLayout) findViewById(R.id.rl_title2);
		mRlTitle3 = (RelativeLayout) findViewById(R.id.rl_title3);
	}

	private void setListeners() {

		// 第 0 列与委托状态列不可排序
		mRlTitle1.setOnClickListener(this);

		mRlTitle2.setOnClickListener(this);
	}

	private void initData() {
		/**
		 * 第一个参数：左边图标<br>
		 * 第二个参数：上边图标<br>
		 * 第三个参数：右边图标<br>
		 * 第四个参数：下边图标
		 */
		mDrawableSortUp = new Drawable[] {
				null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_up),
				null,
				getResources().getDrawable(
						R.drawable.trade_comm_sort_label_empty) };
		/**
		 * 第一个参数：左边图标<br>
		 * 第二个参数：上边图标<br>
		 * 第三个参数：右边图标<br>
		 * 第四个参数：下边图标
		 */
		mDrawableSortDown = new Drawable[] {
				null,
				getResources().getDrawable(
						R.drawable.trade_comm_sort_label_empty),
				null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_down) };
		/**
		 * 第一个参数：左边图标<br>
		 * 第二个参数：上边图标<br>
		 * 第三个参数：右边图标<br>
		 * 第四个参数：下边图标
		 */
		mDrawableSortNormal = new Drawable[] {
				null,
				getResources().getDrawable(
						R.drawable.trade_comm_sort_label_empty),
				null,
				getResources().getDrawable(
						R.drawable.trade_comm_sort_label_empty) };

		// -1 and SORT_STATE_NUMBER (2) match the no-sort look that initToUnsort draws next.
		// initToUnsort must run after the arrays above exist, because it reads
		// mDrawableSortNormal.
		currentSortColumn = -1;
		currentSortState = SORT_STATE_NUMBER;

		initToUnsort();
	}

	/**
	 * Public, so callers can set the header directly without a tap. State 1 selects the up-arrow
	 * set and state 0 the down-arrow set. Any other state gives neutral icons, but the chosen
	 * column still gets the sort colour and its dot is hidden.
	 */
	public void refreshState(int sortColumn, int sortState) {
		// 首先设置为初始状态
		initToUnsort();

		// 根据状态设置指示图标
		Drawable[] mSortDrawable = null;
		// 升序状态
		if (sortState == 1) {
			mSortDrawable = mDrawableSortUp;
		}
		// 降序状态
		else if (sortState == 0) {
			mSortDrawable = mDrawableSortDown;
		}
		// 非排序状态
		else {
			mSortDrawable = mDrawableSortNormal;
		}

		// 根据点中的选项设置排序图标
		TextView mTvSort = null;

		// 股票名称升降序
		if (sortColumn == 0) {
			// Column mapping: 0 stock name, 1 delegation price, 2 delegation number, 3 delegation
			// state. Each chosen column also hides its own dot.
			mTvSort = mTvStockName;
			mIvNormalLabel1.setVisibility(View.INVISIBLE);
		}

		// 委托价格升降序
		else if (sortColumn == 1) {
			mTvSort = mTvDelegationPrice;
			mIvNormalLabel2.setVisibility(View.INVISIBLE);
		}
		// 委托数量升降序
		else if (sortColumn == 2) {
			mTvSort = mTvDelegationNumber;
			mIvNormalLabel3.setVisibility(View.INVISIBLE);
		}
		// 委托状态升降序
		else if (sortColumn == 3) {
			mTvSort = mTvDelegationState;
			mIvNormalLabel4.setVisibility(View.INVISIBLE);
		}

		// mTvSort stays null when sortColumn is outside 0 to 3, such as -1, so the header keeps
		// the reset look.
		if (mTvSort != null) {
			mTvSort.setCompoundDrawablesWithIntrinsicBounds(mSortDrawable[0],
					mSortDrawable[1], mSortDrawable[2], mSortDrawable[3]);

			mTvSort.setTextColor(TEXT_COLOR_SROT);
		}

	}

	/**
	 * 表头字体图标及状态设置为无序状态<br>
	 */
	private void initToUnsort() {

		// 设置为无序状态图标
		mTvStockName.setCompoundDrawablesWithIntrinsicBounds(
				mDrawableSortNormal[0], mDrawableSortNormal[1],
				mDrawableSortNormal[2], mDrawableSortNormal[3]);
		// Every sortable title is reset, not just the one marked last, so no record of the
		// previous column is needed before marking a new one.
		mTvDelegationPrice.setCompoundDrawablesWithIntrinsicBounds(
				mDrawableSortNormal[0], mDrawableSortNormal[1],
				mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvDelegationNumber.setCompoundDrawablesWithIntrinsicBounds(
				mDrawableSortNormal[0], mDrawableSortNormal[1],
				mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvDelegationState.setCompoundDrawablesWithIntrinsicBounds(
				mDrawableSortNormal[0], mDrawableSortNormal[1],
				mDrawableSortNormal[2], mDrawableSortNormal[3]);

		// 设置为无序状态字体色
		mTvStockName.setTextColor(TEXT_COLOR_NORMAL);
		mTvDelegationPrice.setTextColor(TEXT_COLOR_NORMAL);
		mTvDelegationNumber.setTextColor(TEXT_COLOR_NORMAL);
		mTvDelegationState.setTextColor(TEXT_COLOR_NORMAL);

		// 设置为无序时各个条目后面的灰色圆点显示
		mIvNormalLabel1.setVisibility(View.VISIBLE);
		mIvNormalLabel2.setVisibility(View.VISIBLE);
		mIvNormalLabel3.setVisibility(View.VISIBLE);
		mIvNormalLabel4.setVisibility(View.VISIBLE);

	}

}
