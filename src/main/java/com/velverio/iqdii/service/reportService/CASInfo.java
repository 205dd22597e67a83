package com.velverio.iqdii.service.reportService;

/**
 * All values are held as strings and every field starts null.
 */
public class CASInfo {
	//标识
	public String flag; 
	//方向
	public String dir;
	//参考价格
	public String price;
	//成交量
	public String turnover;
	//上下限
	public String upper;
	public String lower;
}
