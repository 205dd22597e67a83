/*
 * Response for one collection subject: a name, a Vector of labels, a count, and a stock and a
 * percent kept as text.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

public class ResponseCollectionSubjectList extends Response{

	public String m_name = "";
	public Vector<String> m_labels = new Vector<String>();
	public int m_num = 0;
	public String m_stock = "";
	public String m_percent = "";
	
}
