/*
 * Reports a header column index and its new sort state, one of three codes.
 */
package com.velverio.iqdii.module.trade.comm.view;

public interface SortListener {
    public static final int SORT_DOWN = 0;
    public static final int SORT_UP = 1;
    public static final int SORT_NORMAL = 2;

    public void sort(int column, int state);
}
