/*
 * A block with an integer id, a name and an ordered vector of item strings.
 */
package com.velverio.iqdii.service.base;

import java.util.Vector;

public class JYB_Block { // 板块

	public int m_id = 0;
	public String m_name = "";
	public Vector<String> m_items = new Vector<String>();

	public JYB_Block() {
		super();
	}

}
