// Stands in for PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase: a vertical LinearLayout that
// holds the refreshable view between a header and a footer label. Dragging down past the top edge (or, in Mode.BOTH,
// up past the bottom edge) and letting go refreshes and calls the listener until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * The library's Mode also has PULL_FROM_END and MANUAL_REFRESH_ONLY, which this stub
         * lacks.
         */
        DISABLED, PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final TextView mHeader;
    private final TextView mFooter;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private final int mRefreshDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private CharSequence mLastUpdatedLabel;
    private boolean mRefreshing;
    private float mDownY;
    /** 1 while pulling down from the top edge, -1 while pulling up from the bottom edge, 0 otherwise. */
    private int mPull;

    private final ILoadingLayout mLoadingLayoutProxy = new ILoadingLayout() {
        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            // In this stub only the header shows this label, while the library's default proxy
            // also sets it on the footer when the mode shows one.
            mLastUpdatedLabel = label;
        }
    };

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // In this stub a fixed 60dp of finger travel decides the refresh, while the library
        // divides the pull by a friction factor and compares it with the loading layout's height.
        mRefreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = createLabel(context);
        mFooter = createLabel(context);
        mRefreshableView = createRefreshableView(context);
        super.addView(mHeader, -1, mHeader.getLayoutParams());
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, mFooter.getLayoutParams());
    }

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 24, 0, 24);
        label.setTextColor(0xFF666666);
        label.setVisibility(GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context);

    /** Moves the refresh header into the list as its first header row (not selectable), as the pull-to-refresh lists do. */
    protected final void moveHeaderIntoList(ListView list) {
        removeView(mHeader);
        // The frame takes no height while the header is gone.
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(mHeader);
        list.addHeaderView(frame, null, false);
    }

    /** Whether the refreshable view shows its first content at the top edge. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last content at the bottom edge. */
    protected abstract boolean isReadyForPullEnd();

    /** Children given in the layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    /** Puts a view of the subclass's own (such as an empty view) under the refreshable view. */
    protected void addViewBelowRefreshable(View child) {
        super.addView(child, indexOfChild(mFooter), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return mLoadingLayoutProxy;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        // Both labels hide at once here, while the library scrolls the layout smoothly back.
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    private int pullDirection(float dy) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return 0;
        }
        if (dy > mTouchSlop && isReadyForPullStart()) {
            return 1;
        }
        if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                mPull = pullDirection(event.getY() - mDownY);
                return mPull != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPull = 0;
                return mMode != Mode.DISABLED;
            case MotionEvent.ACTION_MOVE:
                if (mPull == 0) {
                    mPull = pullDirection(dy);
                }
                // In this stub only a label shows, while the library scrolls the header into view
                // with the finger.
                if (mPull == 1) {
                    showLabel(mHeader, dy > mRefreshDistance ? "松开刷新" : "下拉刷新");
                } else if (mPull == -1) {
                    showLabel(mFooter, -dy > mRefreshDistance ? "松开加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPull != 0 && Math.abs(dy) > mRefreshDistance) {
                    // This stub refreshes even with no listener set, and stays refreshing until
                    // onRefreshComplete, while the library refreshes on release only when a
                    // listener is set.
                    refresh(mPull == 1);
                } else if (!mRefreshing) {
                    onRefreshComplete();
                }
                mPull = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!mRefreshing) {
                    onRefreshComplete();
                }
                mPull = 0;
                return true;
        }
        return false;
    }

    private void showLabel(TextView label, String text) {
        if (label == mHeader && mLastUpdatedLabel != null) {
            label.setText(text + "\n" + mLastUpdatedLabel);
        } else {
            label.setText(text);
        }
        label.setVisibility(VISIBLE);
    }

    private void refresh(boolean fromStart) {
        mRefreshing = true;
        if (fromStart) {
            showLabel(mHeader, "正在刷新...");
        } else {
            showLabel(mFooter, "正在加载...");
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
