/*
 * Serializable tag attached to a topic: key id, serial number, name, description and logo address,
 * all empty or zero by default.
 */
package com.velverio.iqdii.service.stockPickingService;

import java.io.Serializable;

/**
 * 话题包含的标签信息
 * */
public class TagInSubject implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int m_id = 0; // 主键id
	public String m_serialno = ""; // 信息ID
	public String m_name = ""; // 名称
	public String m_desc = ""; // 描述
	public String m_logo = ""; // logo blob地址
}
