/*
 * A tag as TagInSubject fields plus the stocks it contains.
 */
package com.velverio.iqdii.service.stockPickingService;

import java.util.Vector;

/**
 * 标签
 * */
//继承 标签在话题中的信息
public class StockTag extends TagInSubject {
	public Vector<StockInTag> m_stocks = new Vector<StockInTag>();
}
