/*
 * Header row for a three-column list: tapping a column title cycles that column's sort order, and
 * the view then tells a SortListener the column and the new state. Each click goes through
 * onClick, which updates the stored column and state, repaints every title through refreshState,
 * and only then notifies the listener. refreshState always resets all titles through initToUnsort
 * first, then marks at most one title with an arrow drawable, the highlight colour and a hidden
 * idle label. The layout must be inflated and the views bound before the drawable arrays are built
 * and reset, and both constructors follow that order.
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

public class DelegationHeadView extends LinearLayout implements View.OnClickListener
{
    /**
     * Number of states that onClick cycles through with a modulo; it matches the three
     * SortListener values 0, 1 and 2.
     */
    public static final int SORT_STATE_NUMBER = 3;
    /**
     * Colour for titles that are not being sorted; TEXT_COLOR_SROT marks the one sorted title.
     */
    public static final int TEXT_COLOR_NORMAL = 0xFF676767;
    public static final int TEXT_COLOR_SROT = 0xFF62A0EE;

    private RelativeLayout mRlTitle0;
    private RelativeLayout mRlTitle1;
    private RelativeLayout mRlTitle2;

    private TextView mTvStockName;
    private TextView mTvDelegationPrice;
    private TextView mTvAveragePrice;
    private TextView mTvDelegationState;

    private ImageView mIvNormalLabel1;
    private ImageView mIvNormalLabel2;
    private ImageView mIvNormalLabel3;

    private Drawable[] mDrawableSortUp;
    private Drawable[] mDrawableSortDown;
    private Drawable[] mDrawableSortNormal;

    /**
     * -1 means no column is sorted yet; 0 to 2 match the header blocks recognised in onClick.
     */
    private int currentSortColumn = -1;
    private int currentSortState = SortListener.SORT_NORMAL;

    private SortListener listener;

    public DelegationHeadView(Context context)
    {
        super(context);
        // Inflating into this view must come before setViews, because every findViewById there
        // looks inside the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.trade_delegation_title, this);
        setViews();
        setListeners();
        initData();
    }

    public DelegationHeadView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.trade_delegation_title, this);
        setViews();
        // 此方法会导致在As中预览出错
        if(!isInEditMode())
        {
            // So in the layout editor the view only inflates and binds its views; no click
            // handling or sort drawables are set up.
            setListeners();
            initData();
        }

    }

    @Override
    public void onClick(View v)
    {
        int clickColumn = -1;// 0:代表股票名称；1:代表委托价格；2:代表委托状态
        int id = v.getId();
        if (id == R.id.rl_title0)
        {
            clickColumn = 0;
        } else if (id == R.id.rl_title1)
        {
            clickColumn = 1;
        } else if (id == R.id.rl_title2)
        {
            clickColumn = 2;
        }

        // Tapping the same column again advances the state 0→1→2→0, that is down, up, none, down;
        // e.g. SORT_UP (1) becomes (1+1)%3 = 2, SORT_NORMAL. The clickColumn != -1 check keeps an
        // unknown view id from cycling the state.
        if (currentSortColumn == clickColumn && clickColumn != -1)
        {
            currentSortState = (++currentSortState) % SORT_STATE_NUMBER;
        } else
        {
            // A new column, or an unknown view id, starts over at SORT_DOWN; for an unknown id the
            // column becomes -1, so refreshState leaves every title unsorted.
            currentSortColumn = clickColumn;// 切换到对应排序列
            currentSortState = SortListener.SORT_DOWN;// 重置排序状态
        }

        // The repaint happens before the callback, so the listener sees the header already
        // updated.
        refreshState(currentSortColumn, currentSortState);

        // Clicks on unknown views are not reported.
        if(clickColumn != -1 && listener != null)
        {
            listener.sort(clickColumn, currentSortState);
        }
    }

    /**
     * Holds a single listener; a later call replaces it, and null stops notifications.
     */
    public void setSortListner(SortListener listener)
    {
        this.listener = listener;
    }

    private void setViews()
    {
        mTvStockName = ((TextView) findViewById(R.id.tv_title_stock_name));
        mTvDelegationPrice = ((TextView) findViewById(R.id.tv_title_delegation_price));
        mTvAveragePrice = ((TextView) findViewById(R.id.tv_title_average_price));
        mTvDelegationState = ((TextView) findViewById(R.id.tv_title_state));

        mIvNormalLabel1 = ((ImageView) findViewById(R.id.iv_sort_normal_label_1));
        mIvNormalLabel2 = ((ImageView) findViewById(R.id.iv_sort_normal_label_2));
        mIvNormalLabel3 = ((ImageView) findViewById(R.id.iv_sort_normal_label_3));

        mRlTitle0 = ((RelativeLayout) findViewById(R.id.rl_title0));
        mRlTitle1 = ((RelativeLayout) findViewById(R.id.rl_title1));
        mRlTitle2 = ((RelativeLayout) findViewById(R.id.rl_title2));
    }

    /**
     * Only the second and third header blocks (columns 1 and 2) are given this view as their click
     * listener here.
     */
    private void setListeners()
    {
        mRlTitle1.setOnClickListener(this);
        mRlTitle2.setOnClickListener(this);
    }

    private void initData()
    {
        // 长度为4的数组，依次对应左上右下,非null的drawable将按drawable大小显示在指定位置
        mDrawableSortUp = new Drawable[] { null, getResources().getDrawable(R.drawable.trade_comm_sort_label_up), null,
                getResources().getDrawable(R.drawable.trade_comm_sort_label_empty) };
        // Down and up each put their arrow in one vertical slot and the empty label in the other,
        // and the unsorted set uses the empty label in both slots.
        mDrawableSortDown = new Drawable[] { null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty),
                null, getResources().getDrawable(R.drawable.trade_comm_sort_label_down) };
        mDrawableSortNormal = new Drawable[] { null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty),
                null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty) };

        // 重置变量
        currentSortColumn = -1;
        currentSortState = SortListener.SORT_NORMAL;
        // The reset reads the arrays built above and the views bound by setViews, which is why
        // initData runs after setViews.
        initToUnsort();
    }

    /**
     * 设置对应按钮状态
     *
     * @param sortColumn 排序列
     * @param sortState 排序状态
     */
    public void refreshState(int sortColumn, int sortState)
    {
        // This method only repaints; currentSortColumn and currentSortState are not changed, so
        // the next click still cycles from the stored values.
        initToUnsort();
        // SORT_NORMAL keeps the reset look for every title.
        if (sortState == SortListener.SORT_NORMAL)
        {
            return;// 不做任何修改
        }

        Drawable[] mSortDrawable;
        switch (sortState)
        {
            case SortListener.SORT_UP:
                mSortDrawable = mDrawableSortUp;
                break;
            case SortListener.SORT_DOWN:
                mSortDrawable = mDrawableSortDown;
                break;
            // Any state value other than the three constants still highlights the column, but with
            // empty labels in place of an arrow.
            default:
                mSortDrawable = mDrawableSortNormal;
                break;
        }

        TextView mTvSort = null;
        // Column numbers match onClick: 0 is the stock name, 1 the delegation-price text and 2 the
        // state text; any other value leaves mTvSort null.
        switch (sortColumn)
        {
            case 0:
                mTvSort = mTvStockName;
                // The idle label of the sorted column is hidden while that column shows its sort
                // drawables.
                mIvNormalLabel1.setVisibility(View.INVISIBLE);
                break;
            case 1:
                mTvSort = mTvDelegationPrice;
                mIvNormalLabel2.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mTvSort = mTvDelegationState;
                mIvNormalLabel3.setVisibility(View.INVISIBLE);
                break;
        }

        // Null when sortColumn is outside 0 to 2, e.g. -1, so no title is highlighted.
        if (mTvSort != null)
        {
            mTvSort.setCompoundDrawablesWithIntrinsicBounds(mSortDrawable[0], mSortDrawable[1], mSortDrawable[2],
                    mSortDrawable[3]);
            mTvSort.setTextColor(TEXT_COLOR_SROT);
        }
    }

    /**
     * Restores all three sortable titles to the empty-label drawables, the normal colour and
     * visible idle labels; refreshState relies on this to clear the previous column before it
     * marks a new one.
     */
    private void initToUnsort()
    {
        // 所有按钮初始化为未排序
        mTvStockName.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1],
                mDrawableSortNormal[2], mDrawableSortNormal[3]);
        mTvDelegationPrice.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1],
                mDrawableSortNormal[2], mDrawableSortNormal[3]);
        mTvDelegationState.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1],
                mDrawableSortNormal[2], mDrawableSortNormal[3]);
        mTvStockName.setTextColor(TEXT_COLOR_NORMAL);
        mTvDelegationPrice.setTextColor(TEXT_COLOR_NORMAL);
        mTvDelegationState.setTextColor(TEXT_COLOR_NORMAL);

        mIvNormalLabel1.setVisibility(VISIBLE);
        mIvNormalLabel2.setVisibility(VISIBLE);
        mIvNormalLabel3.setVisibility(VISIBLE);

    }
}
