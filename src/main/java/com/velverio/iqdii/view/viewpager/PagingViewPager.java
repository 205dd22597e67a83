/*
 * ViewPager whose swiping can be switched off: while mPagingEnabled is false both touch handlers
 * return false without calling super, so the pager ignores drags while setCurrentItem still pages.
 */
package com.velverio.iqdii.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手指滑动翻页的 ViewPager(关闭后只能由代码 setCurrentItem 翻页)
 */
public class PagingViewPager extends ViewPager {

	private boolean mPagingEnabled = true;

	public PagingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		mPagingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The short-circuit keeps super from seeing any event while disabled, including the rest
		// of a drag already begun.
		return mPagingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mPagingEnabled && super.onTouchEvent(ev);
	}
}
