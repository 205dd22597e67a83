package com.velverio.iqdii.service.JYB_Account;

import java.util.Vector;

/**
 * 股票以分组为单位，包含两项内容（分组ID，分组名称）。
 * 
 * 
 * 
 * 
 */
public class StockBlock {

	/**
	 * 分组的id
	 */
	public int m_id = 0;

	/**
	 * 分组名称
	 */
	public String m_name = "";

	/**
	 * 每组的股票数据
	 */
	public Vector<StockInBlock> m_items = new Vector<StockInBlock>();
}
