package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.CommonRow;
import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * 个股异动
 * 
 */
public class ResponseItemDeriveSortInfo extends Response{

	/**字段定义*/
	public Vector<ColDescript> m_colsDrscript = new Vector<ColDescript>();
	/**数据*/
	public Vector<CommonRow> m_rows = new Vector<CommonRow>();
	
}
