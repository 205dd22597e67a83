package com.velverio.iqdii.service.JYB_Account;

/**
 * 股票内容单位
 * 
 *         包含四部分，股票名称，股票代码，持仓数量，持仓主持
 * 
 *         根据搜索内容匹配股票列表，返回格式为一个数组，每个单位包括两项内容（name，itemcode），
 *         name为股票名称，itemcode为股票代码。该列表按照（按股票名称、拼音匹配,股票代码）
 *         方式进行情况分类，从上到下分别代表。
 * 
 *         返回json格式如下:
 * 
 *         { data: [ {"itemcode":"6000805",
 *         "name":"中信证券","qty":100,"cost"：101.1}, ...... ] }
 * 
 */
public class StockInBlock {

	/**
	 * 股票名称
	 */
	public String m_note;
	
	/**
	 * 股票代码
	 */
	public String m_itemcode = "";
	
	/**
	 * 可用持仓
	 */
	public long m_Qty = 0L;
	
	/**
	 * T+1持仓
	 */
	public long m_QtyT1 = 0L;
	
	/**
	 * T+2持仓
	 */
	public long m_QtyT2 = 0L;
	
	/**
	 * 帐面持仓
	 */
	public long m_QtyOnHold = 0L;
	
	/**
	 * 平均价
	 */
	public float m_avgPrice = 0.f;
	
	/**
	 * 昨收价
	 */
	public float m_prevclosePrice = 0.f;
}
