package com.velverio.iqdii.module.markets.bean;

/**
 * Range of a money-flow series: max, min and the range per point.
 */
public class CapitalValueBean {

    private double max;
    private double min;
    private double per;

    public CapitalValueBean(double max, double min, double per) {
        this.max = max;
        this.min = min;
        this.per = per;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }
}
