// Stands in for MPAndroidChart's com.github.mikephil.charting.components.AxisBase: the settings of an axis, its range
// (set, or taken from the data) and the values it puts labels at.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private float xOffset = 5f;
    private float yOffset = 5f;
    private boolean customMin;
    private boolean customMax;
    private float axisMinimum;
    private float axisMaximum;
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean centerAxisLabels;
    private float granularity;
    private AxisValueFormatter valueFormatter;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /** In dp. */
    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    /** Label distance from the axis along x, in dp. */
    public void setXOffset(float offset) {
        xOffset = offset;
    }

    public float getXOffset() {
        return xOffset;
    }

    /** Label distance from the axis along y, in dp. */
    public void setYOffset(float offset) {
        yOffset = offset;
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setAxisMinValue(float min) {
        customMin = true;
        axisMinimum = min;
    }

    public void setAxisMaxValue(float max) {
        customMax = true;
        axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** With force, exactly count labels, evenly spread from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    /** Labels then stand halfway between their value and the next one. */
    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    /** The smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setValueFormatter(AxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label text of a value. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    /** Sets the range from the data where no minimum or maximum was set; spaceBelow and spaceAbove widen it. */
    protected void calculate(float dataMin, float dataMax, float spaceBelow, float spaceAbove) {
        float range = dataMax - dataMin;
        if (!customMin) {
            axisMinimum = dataMin - range * spaceBelow;
        }
        if (!customMax) {
            axisMaximum = dataMax + range * spaceAbove;
        }
        if (axisMaximum == axisMinimum) {
            axisMaximum += 1f;
        }
    }

    /** The step between two labels. */
    public float getLabelStep() {
        if (forceLabels) {
            return (axisMaximum - axisMinimum) / Math.max(labelCount - 1, 1);
        }
        return Math.max(granularity, (axisMaximum - axisMinimum) / Math.max(labelCount, 1));
    }

    /** The values the axis puts labels at. */
    public float[] getLabelValues() {
        float step = getLabelStep();
        if (forceLabels) {
            float[] values = new float[Math.max(labelCount, 1)];
            for (int i = 0; i < values.length; i++) {
                values[i] = axisMinimum + (axisMaximum - axisMinimum) * i / Math.max(labelCount - 1, 1);
            }
            return values;
        }
        float first = (float) Math.ceil(axisMinimum / step) * step;
        int count = (int) Math.floor((axisMaximum - first) / step + 1e-4) + 1;
        float[] values = new float[Math.max(count, 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = first + step * i;
        }
        return values;
    }
}
