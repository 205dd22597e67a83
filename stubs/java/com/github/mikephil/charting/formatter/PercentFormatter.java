// Stands in for MPAndroidChart's com.github.mikephil.charting.formatter.PercentFormatter: the value with one decimal
// digit and a percent sign.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PercentFormatter extends DefaultValueFormatter {

    public PercentFormatter() {
        super(1);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return super.getFormattedValue(value, entry, dataSetIndex, viewPortHandler) + " %";
    }
}
