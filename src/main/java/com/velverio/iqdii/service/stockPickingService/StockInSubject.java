/*
 * Serializable stock within a topic: code, name, current price and m_zdf, both held as doubles.
 */
package com.velverio.iqdii.service.stockPickingService;

import java.io.Serializable;

/**
 * 个股在话题中的信息
 */
public class StockInSubject implements Serializable {
	private static final long serialVersionUID = 1L;
	public String m_code = "";
	public String m_name = "";
	public double m_xj = 0.0;	//现价
	public double m_zdf = 0.0;
}
