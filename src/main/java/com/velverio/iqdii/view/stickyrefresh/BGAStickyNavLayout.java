/*
 * Sticky nav layout that reports every scrollTo to its constructing context, when that context
 * implements OnScrollListener.
 */
package com.velverio.iqdii.view.stickyrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * cn.bingoogolapple.refreshlayout.BGAStickyNavLayout, 滚动时通知所在的 Activity(实现了 OnScrollListener 时)
 */
public class BGAStickyNavLayout extends cn.bingoogolapple.refreshlayout.BGAStickyNavLayout {

    private OnScrollListener mOnScrollListener;

    public BGAStickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Checked once at construction; a context that merely wraps such an activity fails the
        // instanceof test and gets no reports.
        if (context instanceof OnScrollListener) {
            mOnScrollListener = (OnScrollListener) context;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        if (mOnScrollListener != null) {
            // Reports getScrollY after super.scrollTo has run, not the requested y.
            mOnScrollListener.onScroll(getScrollY());
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
