package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.RequestSmart;

import java.io.Serializable;

public class RequestBlockSortInfo extends RequestSmart implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public static final int BLOCK_TYPE_IND_RANK = 0; //行业排名
	public static final int BLOCK_TYPE_IND_CODE = 1; //行业内排名
	public static final int BLOCK_TYPE_MARKET_RANK = 2; //大市排名
	
	public String m_market; //深圳"A" 上海"B"  上证b股"C" 港股"E" 美股"N" 美股OTC盘 "P" 港股F
	public int m_blockType; //板块类型 0:行业排名, 1:行业内排名, 2:大市排名
	public String m_code; // 板块类型为1时填，看m_code含义
	public String m_group; //排序组 只传0、1，涨跌幅排序为：0
	public String m_para; //排序规则 只传v,f
	public int m_asc; //升降序 只传0、1 (0:降序1:升序)，升序时涨跌幅排列效果为跌幅<0
	public int m_start; //起始位置 默认为0
	
	/**
	 * m_blockType starts at -1, which matches none of the three BLOCK_TYPE values until it is set.
	 */
	public RequestBlockSortInfo() {
		m_market = "";
		m_blockType = -1;
		m_code = "";
		m_group = "";
		m_para = "";
		m_asc = 0;
		m_start = 0;
	}
	
}
