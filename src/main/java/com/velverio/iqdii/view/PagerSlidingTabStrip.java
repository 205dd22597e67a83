/*
 * A subclass of the astuetz PagerSlidingTabStrip with no behavior of its own; the constructor only
 * passes the context and attributes up.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 页签指示条, 即 com.astuetz.PagerSlidingTabStrip
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
