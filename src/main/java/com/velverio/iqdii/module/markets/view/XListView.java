/*
 * A ListView with a text header that grows while the user drags down from the top, and
 * IXListViewListener callbacks fired on release. mDownY records where the touch began. mRefreshing
 * blocks a second refresh until stopRefresh resets the header. Every touch event is still passed
 * on to ListView, so normal scrolling keeps working.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh: dragging the list down from its top by more than
 * REFRESH_DISTANCE and letting go calls onRefresh until stopRefresh. With pull-load enabled,
 * dragging up from its end calls onLoadMore.
 */
public class XListView extends ListView {

    private static final int REFRESH_DISTANCE = 150;

    private TextView mHeader;
    private IXListViewListener mListener;
    private boolean mEnablePullLoad = true;
    private boolean mRefreshing;
    private float mDownY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextColor(0xFF666666);
        mHeader.setPadding(0, 0, 0, 0);
        // Added as a non-selectable header, so tapping it is not an item click. It occupies list
        // position 0, which is what getFirstVisiblePosition() == 0 tests.
        addHeaderView(mHeader, null, false);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeader.setText("");
        mHeader.setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mRefreshing && dy > 0 && getFirstVisiblePosition() == 0) {
                    // The header's top padding grows at half the drag distance, so a 200 px drag
                    // pushes it down 100 px. The text switches to the release prompt once the drag
                    // passes 150.
                    mHeader.setPadding(0, (int) (dy / 2), 0, 0);
                    mHeader.setText(dy > REFRESH_DISTANCE ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Measured from the last ACTION_DOWN, positive downward. Example: 200 at the top
                // starts a refresh, and -200 at the end asks for more.
                float distance = ev.getY() - mDownY;
                if (!mRefreshing && distance > REFRESH_DISTANCE && getFirstVisiblePosition() == 0) {
                    mRefreshing = true;
                    mHeader.setPadding(0, 0, 0, 0);
                    mHeader.setText("正在刷新...");
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (!mRefreshing) {
                    // A short pull, or a pull away from the top, collapses the header back.
                    stopRefresh();
                }
                // Checked separately from the refresh branch. getCount includes the header row, so
                // the last index covers the real last item.
                if (mEnablePullLoad && -distance > REFRESH_DISTANCE && getLastVisiblePosition() == getCount() - 1
                        && mListener != null) {
                    mListener.onLoadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
