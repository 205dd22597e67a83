/*
 * Pull-to-zoom header on a ScrollView: createRootView builds an InternalScrollView whose single
 * child is a vertical LinearLayout, setZoomView puts the header at the top of it and
 * setScrollContentView appends content below, so both scroll together. The base class's hooks are
 * overridden here: pulling stretches the header by the pull amount, release animates it back, and
 * a pull may start only at scroll position 0. Both resizes use mHeaderHeight, which stays 0, and
 * so disables zooming, until setHeaderLayoutParams gives a positive height. createRootView must
 * run before setZoomView or setScrollContentView, since it creates mContainer.
 */
package com.velverio.iqdii.view.pullzoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 下拉放大头部的 ScrollView: 头部(zoomView)在上, 内容(scrollContentView)在下, 一起滚动
 */
public class PullToZoomScrollViewEx extends PullToZoomBase<PullToZoomScrollViewEx.InternalScrollView> {

    /**
     * The scroll view's only child, holding the header at index 0 and any content after it.
     */
    private LinearLayout mContainer;
    /**
     * Rest height of the header in pixels, copied from the last setHeaderLayoutParams; 0 before
     * that, and negative for MATCH_PARENT or WRAP_CONTENT, both of which leave zoom and snap-back
     * inert.
     */
    private int mHeaderHeight;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected InternalScrollView createRootView(Context context) {
        InternalScrollView scrollView = new InternalScrollView(context, null);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes a single child, so header and content both go into mContainer instead
        // of the scroll view.
        scrollView.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    @Override
    public void setZoomView(View zoomView) {
        // mZoomView still refers to the previous header here, so it is removed before the super
        // call replaces it; repeated calls swap the header instead of stacking them.
        if (mZoomView != null) {
            mContainer.removeView(mZoomView);
        }
        super.setZoomView(zoomView);
        // Index 0 keeps the header above content already added, so setScrollContentView may be
        // called first.
        mContainer.addView(zoomView, 0);
    }

    public void setScrollContentView(View contentView) {
        mContainer.addView(contentView);
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        // The height is kept even with no header yet, but the params themselves are applied only
        // to the header set at this moment.
        mHeaderHeight = layoutParams.height;
        if (mZoomView != null) {
            mZoomView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        if (mZoomView != null && mHeaderHeight > 0) {
            // Height is the rest height plus the pull value, e.g. 300 + 120 gives a 420 px header.
            mZoomView.getLayoutParams().height = mHeaderHeight + newScrollValue;
            mZoomView.requestLayout();
        }
    }

    @Override
    protected void smoothScrollToTop() {
        if (mZoomView == null || mHeaderHeight <= 0) {
            return;
        }
        // Animates from the header's current height back to the rest height, e.g. 420 down to 300
        // over 200 ms.
        ValueAnimator animator = ValueAnimator.ofInt(mZoomView.getHeight(), mHeaderHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mZoomView.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                mZoomView.requestLayout();
            }
        });
        animator.start();
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Zooming may begin only when the content is scrolled fully to the top.
        return mRootView.getScrollY() == 0;
    }

    /**
     * ScrollView that passes each scroll change on to one optional listener.
     */
    public static class InternalScrollView extends ScrollView {
        private OnScrollViewChangedListener onScrollViewChangedListener;

        public InternalScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setOnScrollViewChangedListener(OnScrollViewChangedListener onScrollViewChangedListener) {
            this.onScrollViewChangedListener = onScrollViewChangedListener;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Super runs first so the view's scroll state is updated before the listener hears of
            // it.
            super.onScrollChanged(l, t, oldl, oldt);
            if (onScrollViewChangedListener != null) {
                onScrollViewChangedListener.onInternalScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    public interface OnScrollViewChangedListener {
        void onInternalScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
