// Stands in for MPAndroidChart's com.github.mikephil.charting.charts.BarChart: draws each entry as a bar from zero.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.Collections;
import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A light shadow over the full height behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** Values stand beyond the end of their bar, else just inside it. */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    @Override
    protected List<BarDataSet> getDataSets() {
        // Only the one set from getDataSet is drawn, whereas MPAndroidChart's BarChart draws every
        // data set its BarData holds.
        return Collections.singletonList(mData.getDataSet());
    }

    @Override
    protected void calculateRanges() {
        float[] range = dataRange(true);
        float half = mData.getBarWidth() / 2;
        getXAxis().calculate(range[0] - half, range[1] + half);
        getAxisLeft().calculate(range[2], range[3]);
        getAxisRight().calculate(range[2], range[3]);
    }

    @Override
    protected void drawData(Canvas canvas) {
        BarDataSet set = mData.getDataSet();
        float half = mData.getBarWidth() / 2;
        float zero = toPixelY(0f);
        for (int i = 0; i < set.getEntries().size(); i++) {
            BarEntry entry = set.getEntries().get(i);
            float left = toPixelX(entry.getX() - half);
            float right = toPixelX(entry.getX() + half);
            if (mDrawBarShadow) {
                // The shadow colour is fixed here, whereas MPAndroidChart takes it from the data
                // set's bar shadow colour.
                mPaint.setColor(0x10000000);
                canvas.drawRect(left, mContent.top, right, mContent.bottom, mPaint);
            }
            float top = toPixelY(entry.getY() * mPhaseY);
            mPaint.setColor(set.getColor(i));
            canvas.drawRect(left, Math.min(top, zero), right, Math.max(top, zero), mPaint);
        }
    }

    @Override
    protected float valueBaseline(float y, boolean above, float textSize) {
        return super.valueBaseline(y, above == mDrawValueAboveBar, textSize);
    }
}
