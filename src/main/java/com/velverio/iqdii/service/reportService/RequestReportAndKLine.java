/*
 * Describes a combined quote and candlestick request: item code, period type, bar count, start
 * point, adjustment mode and minute interval.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.RequestSmart;

/**
 * 5.取基本信息报价和K线数据
 * 
 */
public class RequestReportAndKLine extends RequestSmart {
//	#FQ:1;#BFQ:-1;#HFQ:2;
	
	public final static int QFQ = 1;
	public final static int BFQ = -1;
	public final static int HFQ = 2;
	
	public String m_itemcode = "";// 产品代码
	public String m_type = "day";// day,week,month,min ,minSum
	public int m_count = 360;
	public String m_start = "";
	/**
	 * Defaults to BFQ (-1); QFQ (1) and HFQ (2) are the other accepted modes.
	 */
	public int m_fq = BFQ;// 1前复权 ,2后复权 ，默认不复权,
	public int min = 1;//分钟
}
