// Stands in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart: draws each data set as a line through
// its entries, with circles at the points if set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No touch handling in this stand-in: there is nothing to switch. */
    public void setTouchEnabled(boolean enabled) {
    }

    @Override
    protected List<LineDataSet> getDataSets() {
        List<LineDataSet> sets = new ArrayList<>();
        for (ILineDataSet set : mData.getDataSets()) {
            sets.add((LineDataSet) set);
        }
        return sets;
    }

    @Override
    protected void calculateRanges() {
        float[] range = dataRange(false);
        getXAxis().calculate(range[0], range[1]);
        getAxisLeft().calculate(range[2], range[3]);
        getAxisRight().calculate(range[2], range[3]);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : getDataSets()) {
            List<Entry> entries = set.getEntries();
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float x = toPixelX(entries.get(i).getX());
                float y = toPixelY(entries.get(i).getY() * mPhaseY);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            // The whole line takes the set's first colour here, while the library, given several
            // colours, draws each segment of a straight line in its own colour.
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            if (!set.isDrawCirclesEnabled()) {
                continue;
            }
            float radius = set.getCircleSize() * mDensity;
            for (Entry entry : entries) {
                float x = toPixelX(entry.getX());
                float y = toPixelY(entry.getY() * mPhaseY);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    // The hole is always white here, while the library takes the hole colour from
                    // the data set, where it is white by default.
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2, mPaint);
                }
            }
        }
    }
}
