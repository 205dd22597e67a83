/*
 * One cell of a CommonRow: a column key with its string value.
 */
package com.velverio.iqdii.service.reportService;

public class CommonRowUnit {
	///栏目ID（参见请求参数）
	public String m_key = "";
	///栏目对应的数据
	public String m_value = "";
}
