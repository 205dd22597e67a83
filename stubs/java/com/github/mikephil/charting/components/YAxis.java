// Stands in for MPAndroidChart's com.github.mikephil.charting.components.YAxis: a vertical axis, with room above and
// below the data and an optional zero line.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private float spaceTop = 10f;
    private float spaceBottom = 10f;
    private boolean drawZeroLine;
    private int zeroLineColor = Color.GRAY;
    private float zeroLineWidth = 1f;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    /** Room above the data, in percent of the data's range. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    /** Room below the data, in percent of the data's range. */
    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public void setZeroLineColor(int color) {
        zeroLineColor = color;
    }

    public int getZeroLineColor() {
        return zeroLineColor;
    }

    /** In dp. */
    public void setZeroLineWidth(float width) {
        zeroLineWidth = width;
    }

    public float getZeroLineWidth() {
        return zeroLineWidth;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    /** Sets the range from the data's, with the room above and below. */
    public void calculate(float dataMin, float dataMax) {
        calculate(dataMin, dataMax, spaceBottom / 100f, spaceTop / 100f);
    }
}
