/*
 * Serializable search hit holding an item's code, name and type, all empty strings unless the
 * three-argument constructor sets them.
 */
package com.velverio.iqdii.service.reportService;

import java.io.Serializable;

public class ItemSearchInfo implements Serializable {

	public String m_itemcode = ""; 
	public String m_name = "";
	public String m_type = "";
	
	public ItemSearchInfo(String code, String name, String type) {
		this.m_itemcode = code;
		this.m_name = name;
		this.m_type = type;
	}

	public ItemSearchInfo() {
	}
}
