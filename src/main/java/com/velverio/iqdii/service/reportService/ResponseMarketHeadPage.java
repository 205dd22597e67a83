/*
 * Aggregates everything shown on a market's head page: index quotes, hot blocks, block rankings,
 * turnover entries, market open and close times, and market state. The TYPE_ constants reuse the
 * same lk_ keys that request classes accept as sort columns. cloneMe builds a new instance whose
 * vectors are fresh but filled with the source's elements.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

public class ResponseMarketHeadPage extends Response {

	private static final long serialVersionUID = 1L;

	/**
	 * These string keys match the sort-column values listed in the index-member and item-derive
	 * requests.
	 */
	public final static String TYPE_IND = "lk_ind";	/** 成份股异动 */
	public final static String TYPE_RANK = "lk_rank";	/** 板块升降 */
	public final static String TYPE_JYE = "lk_jye";	/** 交易额 */
	public final static String TYPE_IDX = "lk_idx";	/** 指数异动 */
	public final static String TYPE_AH = "lk_ah";	/** A,H指数异动 */

	public Vector<StockInList> m_index = new Vector<StockInList>(); /** 指数表 */
	public String m_HotBlockName = "";	/** 热门板块名称 */
	public String m_HotBlockMore = "";	/** 热门板块更多 */
	public Vector<BlockProfile> m_hotBlocks = new Vector<BlockProfile>();
	public Vector<BlockSort> m_blocksSort = new Vector<BlockSort>();	/** 板块升降 */
	public Vector<JYED> m_JYEDs = new Vector<JYED>();	/** 交易额 */
	public Vector<MarketInfo> m_marketInfos = new Vector<MarketInfo>(); /** 开收市时间表 */
	public MarketStates m_marketStatus = new MarketStates(); /** 大盘状态 */

	/**
	 * Shallow copy: new vectors hold the same element objects, and m_marketStatus is shared, so
	 * changing an element through either instance affects both; a null argument throws
	 * NullPointerException.
	 */
	public static ResponseMarketHeadPage cloneMe(ResponseMarketHeadPage data) {
		ResponseMarketHeadPage rmhpage = new ResponseMarketHeadPage();
		rmhpage.m_index.addAll(data.m_index);
		rmhpage.m_HotBlockName = data.m_HotBlockName;
		rmhpage.m_HotBlockMore = data.m_HotBlockMore;
		rmhpage.m_hotBlocks.addAll(data.m_hotBlocks);
		rmhpage.m_blocksSort.addAll(data.m_blocksSort);
		rmhpage.m_JYEDs.addAll(data.m_JYEDs);
		rmhpage.m_marketInfos.addAll(data.m_marketInfos);
		rmhpage.m_marketStatus = data.m_marketStatus;
		return rmhpage;
	}


}
