/*
 * Holds one block's ranking result: its name, total row count, column definitions and data rows.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.CommonRow;
import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * 板块分类
 * 
 */
public class ResponseBlockSortInfo extends Response{

	public String m_name  = ""; /**板块名称*/
	/**
	 * Stored as a string and preset to "20" until a response overwrites it.
	 */
	public String m_total  = "20"; /**总数据条数*/
	public Vector<ColDescript> m_colsDrscript = new Vector<ColDescript>(); /**字段定义*/
	public Vector<CommonRow> m_rows = new Vector<CommonRow>(); /**涨幅榜数据*/

	
}
