/*
 * One group of key/value units with an id, a title and a query date; getEle looks a value up by
 * its key.
 */
package com.velverio.iqdii.service.base;

import java.util.Vector;

public class CommonGroup { // 通用组: 分组名称 组编号ID 组内数据

	public String m_groupId = ""; // 组编号
	public String m_groupTitle = ""; // 标题
	public String m_date = ""; // 当期查询日期
	public Vector<CommonRowUnit> m_eles = new Vector<CommonRowUnit>();

	public CommonGroup() {
		super();
	}

	/**
	 * Scans in order and returns the value of the first unit whose key equals eleId; returns ""
	 * when none matches, so a missing key and an empty value look the same.
	 */
	public String getEle(String eleId) {
		CommonRowUnit p = null;
		int size = m_eles.size();
		for (int i = 0; i < size; i++) {
			p = m_eles.elementAt(i);
			if (p.m_key.compareTo(eleId) == 0)
				return p.m_value;
		}
		return "";
	}

}
