/*
 * Holds an m_chkCode string and a vector of blocks; findBlock does a linear search and returns the
 * first block whose id matches, or null if none does.
 */
package com.velverio.iqdii.service.base;

import java.util.Vector;

public class JYB_MyBlocks {

	public String m_chkCode = "";
	public Vector<JYB_Block> m_blocks = new Vector<JYB_Block>();

	public JYB_MyBlocks() {
		super();
	}

	public JYB_Block findBlock(int idBlock) {
		JYB_Block b = null;
		int size = m_blocks.size();
		for (int i = 0; i < size; i++) {
			b = m_blocks.elementAt(i);
			if (b.m_id == idBlock)
				return b;
		}
		return null;
	}

}
