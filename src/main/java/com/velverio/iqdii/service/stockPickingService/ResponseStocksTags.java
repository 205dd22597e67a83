/*
 * Result listing every tag of one stock, together with its code and name.
 */
package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * 个股所有标签返回封装
 * */
public class ResponseStocksTags extends Response {
	public String m_code = "";
	public String m_name = "";
	public Vector<TagInSubject> m_tags = new Vector<TagInSubject>();

}
