/*
 * Holds the parameters for a sorted single-stock change list: quote code, industry category, sort
 * column (default "zdf") and direction.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.RequestSmart;

/**
 * 个股异动
 * 
 */
public class RequestItemDeriveSortInfo extends RequestSmart{
	

	public String m_code = "";/** 行情代码*/
	public String m_type = "";/** 行业分类*/	
	public String m_para = "zdf";/** 排序列，lk_idx(指),lk_ind(行),lk_rank(排)，lk_jye(港股),lk_ah(中概）*/
	public int m_asc = 0;/** 排序方向:0 = 降序，1 = 升序*/
	
}
