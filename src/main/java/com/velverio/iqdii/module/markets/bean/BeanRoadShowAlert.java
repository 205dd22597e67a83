/*
 * Serializable holder pairing a stock code with a date string, both empty by default.
 */
package com.velverio.iqdii.module.markets.bean;

import java.io.Serializable;

public class BeanRoadShowAlert implements Serializable {
    public String stockCode = "";
    public String date = "";
}
