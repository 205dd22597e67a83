/*
 * Makes a RecyclerView grid as tall as all of its rows. It measures the first item, multiplies
 * that item's height by the number of rows, and takes the width straight from the incoming width
 * spec.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 自定义高度和宽度的grigLayoutManger，具体处理在onMeasure
 */

public class MyGridLayoutManger extends GridLayoutManager {

    /**
     * Both sizes are kept between measure passes and reported by setMeasuredDimension.
     */
    private int measuredWidth;
    private int height;

    public MyGridLayoutManger(Context context, int spanCount) {
        super(context, spanCount);
    }


    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int count = getItemCount();
        if (count > 0) {
            // Only item 0 is measured, so every row is taken to be as tall as the first item.
            View view = recycler.getViewForPosition(0);
            measureChild(view, widthSpec, heightSpec);
            int measuredHeight = view.getMeasuredHeight();
            measuredWidth = View.MeasureSpec.getSize(widthSpec);
            // Height is the item height times the row count. For example, 50px
            // items × 6 items with a span count of 3 = 100px.
            height = (measuredHeight) * ((count + getSpanCount() - 1) / getSpanCount());
        }
        // With no items the fields keep their last values, which are zero before the first
        // non-empty pass, so an empty adapter reports the previous size.
        setMeasuredDimension(measuredWidth, height);
    }

}
