// Stands in for MPAndroidChart's (3.0.0-beta1) com.github.mikephil.charting.formatter.ValueFormatter: the text drawn
// for a value of a data set.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface ValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
