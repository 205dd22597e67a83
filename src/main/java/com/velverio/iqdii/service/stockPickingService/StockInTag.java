/*
 * One stock under a tag: code, name, m_price and m_chgper.
 */
package com.velverio.iqdii.service.stockPickingService;

/**
 * 标签包含的股票
 * */
public class StockInTag {
	public String m_code = "";
	public String m_name = "";
	public double m_price = 0.0;
	public double m_chgper = 0.0;
	
}
