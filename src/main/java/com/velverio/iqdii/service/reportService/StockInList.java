package com.velverio.iqdii.service.reportService;

import java.io.Serializable;

/**
 * 对应一次请求中显示的各个股票概要，包含股票代码,这是个必须的内容
 * 
 */
public class StockInList implements Serializable {

	private static final long serialVersionUID = 1L;

	public String m_code = "";// 代码
	public String m_name = "";// 名称
	public String m_type = "";// 类型
	public float m_price = 0;// 价格
	public float m_chg = 0;// 涨跌幅
	/**
	 * m_chgRatio holds the change as a percentage, unlike m_chg.
	 */
	public float m_chgRatio = 0;// 涨跌幅百分比
	public float m_sz = 0;// 市值
	public String m_org = "";// 上市地点
	/**
	 * A value of 1 marks delayed data, not real-time data.
	 */
	public int m_sgt = 0;// 是否实时，1为延时
	public int m_hgt = 0;// 是否港股通，0为不是
	public float m_qty = 0;// 持股量
	public float m_qty_t1 = 0;// 可卖量 T+1
	public float m_qty_t2 = 0;// 可卖量 T+2
	public float m_qty_on_hold = 0;// 挂单量
	public float m_avg_price = 0;// 均价
	public float m_prev_close_price = 0;// 昨收

}
