/*
 * Per-stock alarm settings: price bounds, a change rate and two on/off notification flags, copied
 * field by field.
 */
package com.velverio.iqdii.service.JYB_Account;

/**
 * 每只股票的报警信息
 * 
 * 
 * 
 */
public class StockAlarmInfo {

	/**
	 * 指定股票
	 */
	public String m_itemcode = "";

	/**
	 * 最高价
	 */
	public float m_highPrice = 0.f;

	/**
	 * 最低价
	 */
	public float m_lowPrice = 0.f;

	/**
	 * 涨跌幅
	 */
	public float m_zdf = 0.f;

	/**
	 * 手机通知(0:关闭 1:开启)
	 */
	public int m_notice = 0;

	/**
	 * 微信通知(0:关闭 1:开启)
	 */
	public int m_weixin = 0;

	/**
	 * Builds a fresh object and fills it through cloneFrom instead of Object.clone, so no
	 * Cloneable is needed.
	 */
	public StockAlarmInfo clone() {
		StockAlarmInfo obj = new StockAlarmInfo();
		obj.cloneFrom(this);
		return obj;
	}

	/**
	 * Copies all six fields and always returns true; a null source throws NullPointerException.
	 */
	public boolean cloneFrom(StockAlarmInfo pSrcObj) {
		m_itemcode = pSrcObj.m_itemcode;
		m_highPrice = pSrcObj.m_highPrice;
		m_lowPrice = pSrcObj.m_lowPrice;
		m_zdf = pSrcObj.m_zdf;
		m_notice = pSrcObj.m_notice;
		m_weixin = pSrcObj.m_weixin;

		return true;
	}
}
