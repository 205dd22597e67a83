/*
 * One row of a stock ranking, extending the base CommonRow with price, change ratio, turnover
 * figures and a one-letter trend flag; numeric fields default to zero and strings to empty.
 */
package com.velverio.iqdii.service.reportService;

public class CommonRankRowUnit extends com.velverio.iqdii.service.base.CommonRow {
	private static final long serialVersionUID = 1L;
	///现价
	public float m_xj = 0;
	///代码
	public String m_code = "";
	///名称
	public String m_name = "";
	///类型
	public String m_type = "";
	///涨跌幅
	public float m_zdf = 0;
	///成交额
	public double m_cje = 0;
	///换手率
	public float m_hsl = 0;
	/// N高f低g高l低t轮高b轮低p盘整
	public String flag = "";
	///增幅
	public float m_gx = 0;

	public CommonRankRowUnit() {
		
	}
	
	public CommonRankRowUnit(float _xj, String _code, String _name, String _type, float _zdf) {
		m_xj = _xj;
		m_code = _code;
		m_name = _name;
		m_type = _type;
		m_zdf = _zdf;
	}
	
	/**
	 * Same as the five-argument form but also sets the trend flag, which the other constructors
	 * leave empty.
	 */
	public CommonRankRowUnit(float _xj, String _code, String _name, String _type, float _zdf, String _flag) {
		m_xj = _xj;
		m_code = _code;
		m_name = _name;
		m_type = _type;
		m_zdf = _zdf;
		flag = _flag;
	}
}
