// Stands in for MPAndroidChart's com.github.mikephil.charting.components.Legend: the labelled colour keys of the data
// sets, drawn under the chart while enabled.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
