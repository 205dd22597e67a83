/*
 * Orders dates newest first by comparing right against left, which reverses natural order.
 */
package com.velverio.iqdii.module.home.utils;

import java.util.Comparator;
import java.util.Date;

public class DateComparator implements Comparator<Date> {

    @SuppressWarnings("NullableProblems")
    @Override
    public int compare(Date left, Date right) {
        return right.compareTo(left);
    }

}
