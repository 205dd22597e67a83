/*
 * Holds the items of one market in two structures: a vector in insertion order and a hashtable
 * keyed by item code. addItem and delItem keep both in step.
 */
package com.velverio.iqdii.service.base;

import com.velverio.iqdii.service.reportService.MarketInfo;
import com.velverio.iqdii.service.reportService.ReportBase;

import java.util.Hashtable;
import java.util.Vector;

public class JYB_Market { // 市场
	public char m_marketCode = ReportBase.TTK_MARKET_TYPE_SZ;
	public String m_status = "";
	public Vector<JYB_Item> m_items = new Vector<JYB_Item>();
	public Hashtable<String, JYB_Item> m_mapItems = new Hashtable<String, JYB_Item>();

	public JYB_Market(char mc) {
		super();
		this.m_marketCode = mc;
	}

	public JYB_Item findItem(String itemcode) {
		// Hashtable rejects a null key, so itemcode must not be null.
		return m_mapItems.get(itemcode);
	}

	/**
	 * If the code already exists, the old item is removed first, so each code appears once; the
	 * new item goes to the end of the vector. Always returns true.
	 */
	public boolean addItem(JYB_Item pItem) {
		JYB_Item p = findItem(pItem.m_code);
		if (p != null) {
			delItem(pItem.m_code);
		}
		m_items.add(pItem);
		m_mapItems.put(pItem.m_code, pItem);
		return true;
	}

	public void delItem(String code) {
		JYB_Item p = findItem(code);
		if (p == null)
			return;
		m_mapItems.remove(code);
		int size = m_items.size();
		for (int i = 0; i < size; i++) {
			// Compares by reference, to remove the exact object that was just taken out of the
			// map.
			if (m_items.elementAt(i) == p) {
				m_items.remove(i);
				break;
			}

		}
	}

	public void getMarketInfo(MarketInfo mi) {
		mi.m_martket = String.valueOf(m_marketCode);
		mi.m_status = m_status;
	}

}
