/*
 * Extends the refresh library's sticky-nav layout and re-measures its first three children after
 * the normal pass. Child 0 is the header, child 1 the navigation bar and child 2 the content. The
 * content is given an exact height equal to the parent's height minus the navigation bar's height
 * and vertical margins.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGAStickyNavLayout;

public class MyStickNavLayout extends BGAStickyNavLayout {
    private View mHeadView;
    private View mContentView;
    private int mHeadHeight;

    public MyStickNavLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

    }


    private View mNavView;
    /**
     * Set to the header's measured height during onMeasure.
     */
    private int maxY;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mHeadView = getChildAt(0);
        mNavView = getChildAt(1);
        mContentView = getChildAt(2);

        // The header is measured with margins against the full width and no height limit from the
        // parent.
        if (mHeadView != null) {
            measureChildWithMargins(mHeadView, widthMeasureSpec, 0, 0, 0);
            maxY = mHeadView.getMeasuredHeight();
            mHeadHeight = mHeadView.getMeasuredHeight();
        }

        if (mContentView != null) {
            // Example: a 1000px height spec and a 48px nav bar with 4px top and bottom margins
            // give the content an EXACTLY spec of 944px.
            measureChild(mContentView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - getNavViewHeight(), MeasureSpec.EXACTLY));
            maxY = mHeadView.getMeasuredHeight();
        }

    }

    /**
     * onMeasure must already have found and measured mNavView. The cast requires the nav bar's
     * layout params to be margin params.
     */
    private int getNavViewHeight() {
        MarginLayoutParams layoutParams = (MarginLayoutParams) mNavView.getLayoutParams();
        return mNavView.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
    }

}
