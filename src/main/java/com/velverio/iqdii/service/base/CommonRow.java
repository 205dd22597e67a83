/*
 * A serializable row: an ordered vector of key/name/value units, one unit per cell.
 */
package com.velverio.iqdii.service.base;

import java.io.Serializable;
import java.util.Vector;

public class CommonRow implements Serializable { // 一行数据 单元格的合集
	private static final long	serialVersionUID	= 1L;
	
	public Vector<CommonRowUnit> m_units = new Vector<CommonRowUnit>();

	public CommonRow() {
		super();
	}

}
