/*
 * Serializable sector summary: code, name and change ratio as strings plus the leading stock;
 * every field starts non-null.
 */
package com.velverio.iqdii.service.reportService;

import java.io.Serializable;

public class BlockProfile implements Serializable {
	private static final long serialVersionUID = 1L;
	///板块代码
	public String m_code = "";
	///板块名称
	public String m_name = "";
	///涨跌幅
	public String m_chgRatio = "";
	///板块龙头股
	public StockInList	m_headItem = new StockInList();
	
	public BlockProfile() {
		
	}
	
	/**
	 * Keeps the passed StockInList reference, not a copy.
	 */
	public BlockProfile(String _code, String _name, String _chgRatio, StockInList _headItem) {
		m_code = _code;
		m_name = _name;
		m_chgRatio = _chgRatio;
		m_headItem = _headItem;
	}
}
