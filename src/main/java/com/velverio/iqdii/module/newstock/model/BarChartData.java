/*
 * Holds one bar of a bar chart: its x coordinate, its height and an integer x-axis position; the
 * constructor takes them as x, height, then axis position.
 */
package com.velverio.iqdii.module.newstock.model;

public class BarChartData {
    /**
     * 在X轴的哪个位置
     */
    public int xAxisValue ;
    /**
     * 高度
     */
    public float yValue ;
    /**
     * X轴上的坐标
     */
    public float xValue ;

    public BarChartData(float xValue ,float yValue, int xAxisYalue){
        this.xAxisValue = xAxisYalue ;
        this.yValue = yValue ;
        this.xValue = xValue ;
    }


}
