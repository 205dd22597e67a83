/*
 * Chart helpers: shared colors and an animation time, two builders for styled MPAndroidChart line
 * data sets, and a scan for the extremes of numeric rows. The builders hide circles and value
 * labels and draw the line in the given color. They differ only in whether the line width is fixed
 * at 1.8 or passed in. getMaxLong packs the highest and lowest second-column values, and their
 * range per row, into a CapitalValueBean.
 */
package com.velverio.iqdii.view.chart;

import com.apkfuns.logutils.LogUtils;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.velverio.iqdii.module.markets.bean.CapitalValueBean;

import java.util.ArrayList;
import java.util.List;

public class ChartUtils {
    public static final int COLOR_GREEN = 0xFF308FFF;
    public static final int COLOR_DATE = 0xFFA0A0A0;
    public static final int COLOR_LINE = 0xFFE5E5E5;
    public static final int COLOR_GRAY = 0xFF7F7F7F;
    public static final int ANIM_TIME = 1400;
    /**
     * Circles and values are turned off, so the circle color, circle size, percent formatter and
     * text size only take effect if a caller turns them back on.
     */
    public static LineDataSet getLineSet(ArrayList<Entry> entries, String labels,int circleColor){
        LineDataSet lineDataSet=new LineDataSet(entries,labels);
        lineDataSet.setLabel(labels);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueFormatter(new PercentFormatter());
        lineDataSet.setCircleColor(circleColor);
        lineDataSet.setColor(circleColor);
        lineDataSet.setLineWidth(1.8f);
        lineDataSet.setCircleSize(3.4f);
        lineDataSet.setValueTextSize(12f);
        return lineDataSet;
    }
    /**
     * Same as the overload above, but the line width is chosen by the caller.
     */
    public static LineDataSet getLineSet(ArrayList<Entry> entries, String labels,int circleColor,float linewidth){
        LineDataSet lineDataSet=new LineDataSet(entries,labels);
        lineDataSet.setLabel(labels);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueFormatter(new PercentFormatter());
        lineDataSet.setCircleColor(circleColor);
        lineDataSet.setColor(circleColor);
        lineDataSet.setLineWidth(linewidth);
        lineDataSet.setCircleSize(3.4f);
        lineDataSet.setValueTextSize(12f);
        return lineDataSet;
    }



    /**
     * Public and not final, so any caller can replace the array or change its entries.
     */
    public static int[] colors = {0xFFEC5454, 0xFFE461E4, 0xFFEB9E52, 0xFFA668E4, 0xFF6767E1, 0xFF71E2E2, 0xFF4595E5, 0xFF2FBA4F, 0xFFE8E868, 0xFF87E22B};

    /**
     * Every inner list needs at least two elements, because index 1 is read. Both extremes start
     * at 0, so the result always includes zero: rows whose values are 5, 8 and 3 give max 8 and
     * min 0.
     */
    public static CapitalValueBean getMaxLong(List<List<Double>> datas){
        double maxlong=0;
        double minlong=0;
        for (int i = 0; i < datas.size(); i++) {
            double aLong = datas.get(i).get(1);
            if(aLong>maxlong){
                maxlong=aLong;
            }else if(minlong>aLong){
                minlong=aLong;
            }
        }
        // The range divided by the row count: with max 8, min 0 and 3 rows this is about 2.67. An
        // empty list divides 0.0 by 0 and gives NaN.
        double per= Math.abs(maxlong-minlong)/datas.size();
        CapitalValueBean capitalValueBean=new CapitalValueBean(maxlong,minlong,per);
        LogUtils.d(capitalValueBean);
        return capitalValueBean;
    }
}
