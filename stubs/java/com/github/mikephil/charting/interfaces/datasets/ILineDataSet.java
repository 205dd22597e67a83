// Stands in for MPAndroidChart's com.github.mikephil.charting.interfaces.datasets.ILineDataSet: the type LineData holds
// its line data sets as.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
