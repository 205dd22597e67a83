/*
 * Orders EntyExpenses entries by getExpensesNum from largest to smallest, so sorting with it gives
 * descending order.
 */
package com.velverio.iqdii.view.chart.margin.utils;

import java.util.Comparator;

/**
 * 比较器，按照大小位置排序
 */
public class CompareList implements Comparator<EntyExpenses> {

	public int compare(EntyExpenses lhs, EntyExpenses rhs) {
		if(lhs.getExpensesNum()>rhs.getExpensesNum())
			return -1;
		else if(lhs.getExpensesNum()<rhs.getExpensesNum())
			return 1;
		return 0;
	}
}
