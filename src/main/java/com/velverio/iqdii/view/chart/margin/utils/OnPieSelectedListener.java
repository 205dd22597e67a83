/*
 * Single callback that passes the chosen EntyExpenses entry and its index in the list.
 */
package com.velverio.iqdii.view.chart.margin.utils;

/**
 * 
 * 扇形选中监听器
 * 
 */
public interface OnPieSelectedListener {
	public void onPieSelected(EntyExpenses p_expenses, int position);

}
