/*
 * A header row for a stock position list whose four clickable column titles cycle through sort
 * states and report them to a SortListener. Both constructors inflate the title layout into this
 * view and look up its children; the click listeners and sort drawables are set up afterwards, and
 * the attribute constructor skips them in the layout editor. onClick turns a title click into a
 * column and a state, refreshState redraws the header from them, and initToUnsort restores every
 * column before one is highlighted. The last clicked column and state live in currentSortColumn
 * and currentSortState.
 */
package com.velverio.iqdii.module.trade.comm.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;

public class StockPositionHeadView extends LinearLayout implements OnClickListener {
    public static final int TEXT_COLOR_NORMAL = 0xff676767;
    public static final int TEXT_COLOR_SROT = 0xff62a0ee;
    private TextView mTvStockName;
    private TextView mTvValue;
    private TextView mTvProfit;
    private TextView mTvTitle1;
    private TextView mTvTitle2;
    private TextView mTvTitleSub1;
    private TextView mTvTitleSub2;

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
     * Count of SortListener states, used to wrap the state when the same column is clicked again.
     */
    public static final int SORT_STATE_NUMBER = 3;

    /**
     * Four entries each, in the left, top, right, bottom order of
     * setCompoundDrawablesWithIntrinsicBounds; only the top and bottom slots hold drawables.
     */
    private Drawable[] mDrawableSortDown;
    private Drawable[] mDrawableSortUp;
    private Drawable[] mDrawableSortNormal;

    /**
     * -1 means no column is sorted, so the first click on any column starts it at SORT_DOWN.
     */
    private int currentSortColumn = -1;
    private int currentSortState = SortListener.SORT_NORMAL;

    public StockPositionHeadView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.trade_account_stock_position_title, this);
        setViews();
        setListeners();
        initData();
    }

    public StockPositionHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.trade_account_stock_position_title, this);
        setViews();
        // The layout editor preview runs without click listeners or sort drawables, so the titles
        // keep the colours and drawables given by the layout.
        if (!isInEditMode()) {
            setListeners();
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        // Titles 0 to 3 map to the value, first data, second data and profit columns, the same
        // order refreshState uses to pick a title.
        int clickColumn = -1;
        switch (v.getId()) {
            case R.id.rl_title0:
                clickColumn = 0;
                break;
            case R.id.rl_title1:
                clickColumn = 1;
                break;
            case R.id.rl_title2:
                clickColumn = 2;
                break;
            case R.id.rl_title3:
                clickColumn = 3;
                break;
            default:
                break;
        }
        // Clicking the same column again steps DOWN(0), UP(1), NORMAL(2), then DOWN(0),
        // incrementing before the modulo; a different column restarts at SORT_DOWN. Three clicks
        // on column 2 report states 0, 1 and 2, and a fourth reports 0 again.
        if (currentSortColumn == clickColumn && clickColumn != -1) {
            currentSortState = ++currentSortState % SORT_STATE_NUMBER;
        } else {
            // An unmatched id stores column -1 with SORT_DOWN; refreshState then only resets the
            // header and no sort is reported.
            currentSortColumn = clickColumn;
            currentSortState = SortListener.SORT_DOWN;
        }
        // The header is redrawn before the listener is told, so the displayed state is already
        // current when sort runs.
        refreshState(currentSortColumn, currentSortState);
        if (clickColumn != -1 && listener != null) {
            listener.sort(clickColumn, currentSortState);
        }
    }

    public void setSortListner(SortListener listener) {
        this.listener = listener;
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
        // Up shows the up label in the top slot and an empty label at the bottom, Down the
        // reverse, and Normal puts the empty label in both slots.
        mDrawableSortUp = new Drawable[]{
                null, getResources().getDrawable(R.drawable.trade_comm_sort_label_up), null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty)
        };
        mDrawableSortDown = new Drawable[]{
                null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty), null, getResources().getDrawable(R.drawable.trade_comm_sort_label_down)
        };
        mDrawableSortNormal = new Drawable[]{
                null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty), null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty)
        };
        // Starts with no column highlighted, the same as after a third click on a column.
        currentSortColumn = -1;
        currentSortState = SortListener.SORT_NORMAL;
        // initToUnsort reads mDrawableSortNormal, so it has to follow the array setup above.
        initToUnsort();
    }

    public void setProfitTitle(String str) {
        mTvProfit.setText(str);
    }

    /**
     * Public way to set the displayed sort from outside; it leaves currentSortColumn and
     * currentSortState unchanged, so the next click still cycles from the last clicked state.
     */
    public void refreshState(int column, int sortState) {
        // Every column is reset first, so after this call at most one column is highlighted.
        initToUnsort();
        if (SortListener.SORT_NORMAL == sortState) {
            return;
        }
        // 设置标签方向
        Drawable[] mSortDrawable = null;
        switch (sortState) {
            case SortListener.SORT_DOWN:
                mSortDrawable = mDrawableSortDown;
                break;
            case SortListener.SORT_UP:
                mSortDrawable = mDrawableSortUp;
                break;
            // Reached by any state other than DOWN or UP; NORMAL has already returned above.
            default:
                mSortDrawable = mDrawableSortNormal;
                break;
        }

        // 设置标签颜色
        TextView mTvSort = null; // 要改变颜色的TextView
        // The column index selects which title to colour and which normal-state label to hide;
        // columns outside 0 to 3 leave the reset header as it is.
        switch (column) {
            case 0:
                mTvSort = mTvValue;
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
            default:
                break;
        }
        // mSortDrawable is set by this point, since every branch of the state switch assigns it.
        if (mTvSort != null) {
            mTvSort.setCompoundDrawablesWithIntrinsicBounds(mSortDrawable[0], mSortDrawable[1], mSortDrawable[2], mSortDrawable[3]);
            mTvSort.setTextColor(TEXT_COLOR_SROT);
        }
    }

    /**
     * Undoes refreshState for all four columns: empty labels, the normal text colour and the
     * normal-state labels shown again. It needs mDrawableSortNormal, which initData builds.
     */
    private void initToUnsort() {
        mTvValue.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
        mTvTitle1.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
        mTvTitle2.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
        mTvProfit.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);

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
