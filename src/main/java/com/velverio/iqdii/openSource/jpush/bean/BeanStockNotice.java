/*
 * Serializable stock notice record whose six m_-prefixed String fields, among them url and
 * content, all start empty.
 */
package com.velverio.iqdii.openSource.jpush.bean;

import java.io.Serializable;

public class BeanStockNotice implements Serializable
{
	public String m_id = "";
	public String m_time = "";
	public String m_code = "";
	public String m_nid = "";
	public String m_url = "";
	public String m_content = "";
}
