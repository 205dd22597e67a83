// Stands in for MPAndroidChart's (3.0.0-beta1) com.github.mikephil.charting.formatter.AxisValueFormatter: the text of
// an axis label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface AxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);

    int getDecimalDigits();
}
