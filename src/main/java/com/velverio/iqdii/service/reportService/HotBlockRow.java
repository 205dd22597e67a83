/*
 * Hot-sector row on the base CommonRow; m_code has no initializer and stays null unless set.
 */
package com.velverio.iqdii.service.reportService;

public class HotBlockRow extends com.velverio.iqdii.service.base.CommonRow {
	/*board代码*/
	public String m_code;
	/*名称*/
	public String m_name = "";
	/*类型*/
	public String m_type = "";
	/*涨跌幅*/
	public float m_zdf = 0;
	/*龙头股名称*/
	public String m_ld_name = "";

}
