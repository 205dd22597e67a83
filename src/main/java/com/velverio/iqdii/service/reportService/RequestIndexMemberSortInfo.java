/*
 * Holds the query parameters for a sorted constituent-change list: quote code, sort-column key and
 * sort direction.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.RequestSmart;

/**
 * 成份股异动信息
 * 
 */
public class RequestIndexMemberSortInfo extends RequestSmart{
	
	public String m_code = "";/** 行情代码*/
	public String m_para = "";/** 排序列 #lk_idx(指),lk_ind(行),lk_rank(排)，lk_jye(港股),lk_ah(中概）*/
	public int m_asc = 0;/** 排序方向，1 = 升序*/
	
}
