/*
 * Holds one label: m_id defaults to -1, and the four string fields default to empty.
 */
package com.velverio.iqdii.service.newsService;

public class StockLabel {

	public int m_id = -1;
	public String m_serialno = "";
	public String m_name = "";
	public String m_desc = "";
	public String m_logo = "";
}
