/*
 * Holds one chart entry: a type name, its value, and its share of the total as a fraction.
 */
package com.velverio.iqdii.view.chart.margin.utils;

/**
 * 扇形图的一项：类型名，数值，占总数的比例（0..1）
 */
public class EntyExpenses {

	private String expensesMainType;
	private float expensesNum;
	/**
	 * A fraction from 0 to 1, filled in by PercentPie.initi; the two-argument constructor leaves
	 * it at 0 until then.
	 */
	private float expensesPersent;

	public EntyExpenses(String expensesMainType, float expensesNum) {
		this.expensesMainType = expensesMainType;
		this.expensesNum = expensesNum;
	}

	public EntyExpenses(String expensesMainType, float expensesNum, float expensesPersent) {
		this.expensesMainType = expensesMainType;
		this.expensesNum = expensesNum;
		this.expensesPersent = expensesPersent;
	}

	public String getExpensesMainType() {
		return expensesMainType;
	}

	public float getExpensesNum() {
		return expensesNum;
	}

	public float getExpensesPersent() {
		return expensesPersent;
	}

	public void setExpensesPersent(float expensesPersent) {
		this.expensesPersent = expensesPersent;
	}
}
