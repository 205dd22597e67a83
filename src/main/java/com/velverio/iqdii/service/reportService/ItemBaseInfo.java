/*
 * Serializable basic item data: code, name and type matching StockInList's fields, plus listing
 * date, previous close, change ratio and latest price.
 */
package com.velverio.iqdii.service.reportService;

import java.io.Serializable;

public class ItemBaseInfo implements Serializable {
	public String m_itemcode = ""; //同名：StockInList::m_itemcode
	public String m_name = "";	//同名：StockInList::m_name
	public String m_type = "";	//同名：StockInList::m_type
	public int m_listingdate = 0; //上市日期
	public float m_prevclose = 0; //昨收
	public float zdf = 0;//涨跌幅
	public float m_zxj = 0;//最新价
	
	public ItemBaseInfo() {
	}
	
	public ItemBaseInfo(String itemcode, String name, String type) {
		this.m_itemcode = itemcode;
		this.m_name = name;
		this.m_type = type;
	}
	
	/**
	 * Also sets the change ratio; previous close, latest price and listing date stay zero in every
	 * constructor.
	 */
	public ItemBaseInfo(String itemcode, String name, String type, float _zdf) {
		this.m_itemcode = itemcode;
		this.m_name = name;
		this.m_type = type;
		zdf = _zdf;
	}
	
	
}
