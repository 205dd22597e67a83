/*
 * Pairs a code and a name with its StockLabel entries in an ArrayList.
 */
package com.velverio.iqdii.service.newsService;

import java.util.ArrayList;

public class StockLabelList {

	public String m_code = "";
	public String m_name = "";
	public ArrayList<StockLabel> m_labels = new ArrayList<StockLabel>();
}
