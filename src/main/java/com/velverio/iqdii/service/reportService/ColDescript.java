/*
 * Serializable column descriptor pairing a code with a display name, plus a sort priority and a
 * sort direction that both default to zero.
 */
package com.velverio.iqdii.service.reportService;

import java.io.Serializable;

public class ColDescript implements Serializable {
	private static final long serialVersionUID = 1L;
	///栏目代码
	public String m_code = "";
	///栏目名称
	public String m_name = "";
	//排序优先级
	public int m_sort = 0;
	//排序顺序
	public int m_asc = 0;
	
	public ColDescript() {
		
	}
	
	public ColDescript(String _code, String _name) {
		m_code = _code;
		m_name = _name;
	}
}
