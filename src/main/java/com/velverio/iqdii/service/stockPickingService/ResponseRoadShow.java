/*
 * Road-show page result: stock code, total count, page number and the list of RoadNew items.
 */
package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.base.Response;

import java.util.ArrayList;

/**
 * 路演信息接口返回封装
 **/
public class ResponseRoadShow extends Response {
	public String m_code = "";
	public int m_total_num = 0;
	public int m_page = 0; // 页数
	public ArrayList<RoadNew> m_roadnews = new ArrayList<RoadNew>();
}
