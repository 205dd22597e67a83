// Stands in for MPAndroidChart's com.github.mikephil.charting.charts.BarLineChartBase: a chart View with an x axis,
// a left and a right y axis and a legend. It holds the data and settings it is given and draws them simply: grid, axis
// lines, labels, the data (by the subclass), values, legend and description. It has no touch, zoom or pan.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public abstract class BarLineChartBase<D> extends View {
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mContent = new RectF();
    protected final float mDensity;
    protected D mData;
    /** Share of each value's height drawn, 0 to 1 while animateY runs. */
    protected float mPhaseY = 1f;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private float mExtraTopOffset;
    private float mExtraBottomOffset;
    private float mExtraLeftOffset;
    private float mExtraRightOffset;
    private boolean mDrawGridBackground;
    private String mDescription = "";
    private String mNoDataText = "";
    private String mNoDataTextDescription = "";

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setData(D data) {
        mData = data;
        invalidate();
    }

    /** No zoom in this stand-in: there is nothing to switch. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** No zoom in this stand-in: there is nothing to switch. */
    public void setPinchZoom(boolean enabled) {
    }

    /** Extra room around the chart, in dp. */
    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = offset;
    }

    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = offset;
    }

    /** A light grey background behind the plotted area. */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Text drawn at the bottom right. */
    public void setDescription(String description) {
        mDescription = description;
    }

    /** Text drawn in the middle while there is no data. */
    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /** Text drawn under the no-data text. */
    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, null);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        // Without an easing the ValueAnimator keeps Android's default accelerate-decelerate curve,
        // whereas MPAndroidChart's animateY without an easing runs linearly.
        if (easing != null) {
            animator.setInterpolator(easing);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** The data sets to draw. */
    protected abstract List<? extends DataSet<? extends Entry>> getDataSets();

    /** Sets the axes' ranges from the data where none was set. */
    protected abstract void calculateRanges();

    protected abstract void drawData(Canvas canvas);

    protected float toPixelX(float x) {
        float min = mXAxis.getAxisMinimum();
        return mContent.left + (x - min) / (mXAxis.getAxisMaximum() - min) * mContent.width();
    }

    protected float toPixelY(float y) {
        float min = mAxisLeft.getAxisMinimum();
        return mContent.bottom - (y - min) / (mAxisLeft.getAxisMaximum() - min) * mContent.height();
    }

    /** The x and y range of all entries; the y range holds zero when includeZero is set. */
    protected float[] dataRange(boolean includeZero) {
        float[] range = {Float.MAX_VALUE, -Float.MAX_VALUE, includeZero ? 0f : Float.MAX_VALUE,
                includeZero ? 0f : -Float.MAX_VALUE};
        for (DataSet<? extends Entry> set : getDataSets()) {
            for (Entry entry : set.getEntries()) {
                range[0] = Math.min(range[0], entry.getX());
                range[1] = Math.max(range[1], entry.getX());
                range[2] = Math.min(range[2], entry.getY());
                range[3] = Math.max(range[3], entry.getY());
            }
        }
        return range;
    }

    private boolean hasEntries() {
        if (mData == null) {
            return false;
        }
        for (DataSet<? extends Entry> set : getDataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        if (!hasEntries()) {
            mPaint.setColor(Color.GRAY);
            mPaint.setTextSize(12 * mDensity);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            canvas.drawText(mNoDataTextDescription, getWidth() / 2f, getHeight() / 2f + 16 * mDensity, mPaint);
            return;
        }
        calculateRanges();
        float labelHeight = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()
                ? (mXAxis.getTextSize() + mXAxis.getYOffset()) * mDensity : 0f;
        float legendHeight = mLegend.isEnabled() ? 16 * mDensity : 0f;
        float pad = 8 * mDensity;
        mContent.set(pad + Math.max(0f, mExtraLeftOffset * mDensity) + outsideLabelWidth(mAxisLeft),
                pad + Math.max(0f, mExtraTopOffset * mDensity),
                getWidth() - pad - Math.max(0f, mExtraRightOffset * mDensity) - outsideLabelWidth(mAxisRight),
                getHeight() - pad - Math.max(0f, mExtraBottomOffset * mDensity) - labelHeight - legendHeight);
        if (mDrawGridBackground) {
            mPaint.setColor(0xFFF0F0F0);
            canvas.drawRect(mContent, mPaint);
        }
        drawXAxis(canvas);
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        canvas.save();
        // Data is clipped only at the left and right edges of the content here, so bars may extend
        // above or below it. MPAndroidChart clips data to the whole content rectangle.
        canvas.clipRect(mContent.left, 0, mContent.right, getHeight());
        drawData(canvas);
        canvas.restore();
        drawValues(canvas);
        if (mLegend.isEnabled()) {
            drawLegend(canvas);
        }
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(10 * mDensity);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription, getWidth() - pad, getHeight() - pad, mPaint);
    }

    private float outsideLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()
                || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        setAxisTextPaint(axis);
        float width = 0f;
        for (float value : axis.getLabelValues()) {
            width = Math.max(width, mPaint.measureText(axis.getFormattedLabel(value)));
        }
        return width + axis.getXOffset() * mDensity;
    }

    private void setAxisTextPaint(AxisBase axis) {
        mPaint.setColor(axis.getTextColor());
        mPaint.setTextSize(axis.getTextSize() * mDensity);
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        mPaint.setStrokeWidth(mDensity);
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
        }
        float shift = mXAxis.isCenterAxisLabelsEnabled() ? mXAxis.getLabelStep() / 2 : 0f;
        for (float value : mXAxis.getLabelValues()) {
            float x = toPixelX(value + shift);
            if (x > mContent.right + 1) {
                continue;
            }
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(0xFFE0E0E0);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                setAxisTextPaint(mXAxis);
                String label = mXAxis.getFormattedLabel(value);
                float half = mPaint.measureText(label) / 2;
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    x = Math.max(half, Math.min(getWidth() - half, x));
                }
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, x, mContent.bottom + (mXAxis.getYOffset() + mXAxis.getTextSize()) * mDensity,
                        mPaint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float edge = left ? mContent.left : mContent.right;
        mPaint.setStrokeWidth(mDensity);
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(edge, mContent.top, edge, mContent.bottom, mPaint);
        }
        if (axis.isDrawZeroLineEnabled()) {
            mPaint.setColor(axis.getZeroLineColor());
            mPaint.setStrokeWidth(axis.getZeroLineWidth() * mDensity);
            canvas.drawLine(mContent.left, toPixelY(0f), mContent.right, toPixelY(0f), mPaint);
            mPaint.setStrokeWidth(mDensity);
        }
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        for (float value : axis.getLabelValues()) {
            // Both y axes place their labels and grid lines with toPixelY, which uses the left
            // axis's range. In MPAndroidChart each axis has its own transformer, so a right axis
            // with a different range would land elsewhere there.
            float y = toPixelY(value);
            if (axis.isDrawGridLinesEnabled()) {
                // Grid lines take a fixed light grey here, whereas MPAndroidChart draws them in
                // the axis's grid colour.
                mPaint.setColor(0xFFE0E0E0);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                setAxisTextPaint(axis);
                float dx = axis.getXOffset() * mDensity;
                mPaint.setTextAlign(left == inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(axis.getFormattedLabel(value), left == inside ? edge + dx : edge - dx,
                        y - axis.getYOffset() * mDensity, mPaint);
            }
        }
    }

    private void drawValues(Canvas canvas) {
        List<? extends DataSet<? extends Entry>> sets = getDataSets();
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < sets.size(); s++) {
            DataSet<? extends Entry> set = sets.get(s);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mPaint.setTextSize(set.getValueTextSize() * mDensity);
            // Values are drawn for every entry, with no limit such as MPAndroidChart's
            // setMaxVisibleValueCount, which hides values when there are too many entries.
            for (int i = 0; i < set.getEntries().size(); i++) {
                Entry entry = set.getEntries().get(i);
                float y = entry.getY() * mPhaseY;
                mPaint.setColor(set.getValueTextColor(i));
                String text = set.getValueFormatter().getFormattedValue(entry.getY(), entry, s, null);
                canvas.drawText(text == null ? "" : text, toPixelX(entry.getX()),
                        valueBaseline(toPixelY(y), y >= 0, mPaint.getTextSize()), mPaint);
            }
        }
    }

    /** Where the value text of a point at pixel y stands: above it for values at or over zero, else below it. */
    protected float valueBaseline(float y, boolean above, float textSize) {
        return above ? y - 4 * mDensity : y + textSize + 2 * mDensity;
    }

    private void drawLegend(Canvas canvas) {
        float x = 8 * mDensity;
        float bottom = getHeight() - 8 * mDensity;
        float box = 8 * mDensity;
        mPaint.setTextSize(10 * mDensity);
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (DataSet<? extends Entry> set : getDataSets()) {
            if (set.getLabel() == null || set.getLabel().length() == 0) {
                continue;
            }
            mPaint.setColor(set.getColor(0));
            canvas.drawRect(x, bottom - box, x + box, bottom, mPaint);
            x += box + 4 * mDensity;
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText(set.getLabel(), x, bottom, mPaint);
            x += mPaint.measureText(set.getLabel()) + 12 * mDensity;
        }
    }
}
