/*
 * A vertical container that enlarges a zoom header when the user drags down while the content is
 * at its top. Subclasses supply the content view and the zoom and reset steps.
 * onInterceptTouchEvent decides when a pull starts; onTouchEvent then turns the finger's distance
 * into a zoom amount and restores the header on release. setZoomView must be given a non-null view
 * before any pull can start.
 */
package com.velverio.iqdii.view.pullzoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 下拉放大头部的容器: 内容在顶部时下拉, 头部按下拉距离变高, 松手后恢复
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout {

    /**
     * The finger's distance is divided by this, so the header grows half as fast as the finger
     * moves.
     */
    private static final float FRICTION = 2.0f;

    protected T mRootView;
    protected View mZoomView;
    private OnPullZoomListener onPullZoomListener;
    private float mLastMotionY;
    private float mInitialMotionY;
    private boolean mIsBeingDragged;
    private boolean mIsZooming;

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Called from the constructor before subclass fields are initialized, so createRootView
        // must not rely on them.
        mRootView = createRootView(context);
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRootView(Context context);

    /** 按下拉距离(正值)放大头部 */
    protected abstract void pullHeaderToZoom(int newScrollValue);

    /** 头部恢复原来的高度 */
    protected abstract void smoothScrollToTop();

    /** 内容是否已经在顶部 */
    protected abstract boolean isReadyForPullStart();

    public T getPullRootView() {
        return mRootView;
    }

    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
    }

    public void setOnPullZoomListener(OnPullZoomListener onPullZoomListener) {
        this.onPullZoomListener = onPullZoomListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The initial Y anchors the zoom amount for the whole gesture.
            mLastMotionY = mInitialMotionY = event.getY();
            mIsBeingDragged = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float diff = event.getY() - mLastMotionY;
            // A pull starts only when the content is at its top, the finger has moved down more
            // than 1px since the last recorded point, and a zoom view is set; upward moves never
            // start one.
            if (isReadyForPullStart() && diff > 1f && mZoomView != null) {
                mLastMotionY = event.getY();
                mIsBeingDragged = true;
            }
            break;
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Claims the down event only when the content is at its top, so that later moves reach
            // this method.
            return isReadyForPullStart();
        case MotionEvent.ACTION_MOVE:
            if (mIsBeingDragged) {
                mLastMotionY = event.getY();
                // Measured from the initial down, not from where the pull started: down at 100 and
                // a move to 161 give 61 / 2 = 30.5, rounded to 31. Moving above the start gives 0.
                int newScrollValue = Math.round(Math.max(0f, mLastMotionY - mInitialMotionY) / FRICTION);
                pullHeaderToZoom(newScrollValue);
                mIsZooming = true;
                if (onPullZoomListener != null) {
                    onPullZoomListener.onPullZooming(newScrollValue);
                }
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mIsBeingDragged) {
                mIsBeingDragged = false;
                // The header is reset and the end reported only if at least one move zoomed it.
                if (mIsZooming) {
                    smoothScrollToTop();
                    mIsZooming = false;
                    if (onPullZoomListener != null) {
                        onPullZoomListener.onPullZoomEnd();
                    }
                }
                return true;
            }
            break;
        }
        return false;
    }

    public interface OnPullZoomListener {
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();
    }
}
