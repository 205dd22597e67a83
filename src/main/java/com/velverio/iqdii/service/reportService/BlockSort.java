/*
 * Serializable sector-ranking result: the sort settings, one ColDescript per column, and rows
 * typed as the base package's CommonRow rather than this package's class of the same name; both
 * vectors start empty.
 */
package com.velverio.iqdii.service.reportService;

import java.io.Serializable;
import java.util.Vector;

public class BlockSort implements Serializable {
	private static final long serialVersionUID = 1L;
	///板块名
	public String m_name = "";
	///所属的项目
	public String m_more = "";
	///排序栏目
	public String m_group = "";
	///参数
	public String m_para = "";
	///升降序
	public int m_asc = 0;
	///板块代码
	public String m_code = "";
	///类型
	public String m_type = "";
	//各指数项列
	public Vector<ColDescript> m_colsDrscript = new Vector<ColDescript>();
	///项目列表
	public Vector<com.velverio.iqdii.service.base.CommonRow> m_rows = new Vector<com.velverio.iqdii.service.base.CommonRow>();
	
}
