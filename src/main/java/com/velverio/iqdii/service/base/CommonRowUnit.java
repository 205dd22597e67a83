/*
 * A serializable cell with a key, a name and a value. All three start as empty strings, not null,
 * unless the three-argument constructor sets them.
 */
package com.velverio.iqdii.service.base;

import java.io.Serializable;

public class CommonRowUnit implements Serializable{ // / 一个键值
	private static final long	serialVersionUID	= 1L;
	
	public String m_key = "";
	public String m_name = "";
	public String m_value = "";

	public CommonRowUnit() {
		super();
	}

	public CommonRowUnit(String k, String n, String v) {
		super();
		m_key = k;
		m_name = n;
		m_value = v;
	}

}
