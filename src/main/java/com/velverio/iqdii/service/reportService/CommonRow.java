/*
 * Holds one row as an ordered vector of key-value CommonRowUnit cells.
 */
package com.velverio.iqdii.service.reportService;

import java.util.Vector;

///RT_CODE_HISINFO_REPORT数据
public class CommonRow {
	public Vector<CommonRowUnit> m_units = new Vector<CommonRowUnit>();
}
