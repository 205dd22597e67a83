/*
 * Full quote snapshot for one item: scalar price, volume and market fields plus ten-entry buy and
 * sell arrays. The constructor zeroes the arrays, and cloneFrom overwrites their contents in
 * place, so each instance keeps its own arrays and references to them stay valid.
 */
package com.velverio.iqdii.service.reportService;

public class ItemReport {
	/**
	 * Ten, the depth of the six arrays, which are sized with a literal 10; changing this value
	 * does not resize them.
	 */
	public static int QUE_NUM = 10;

	public String m_freeText = "";
	public int m_date = 0;
	public int m_time = 0;
	public float m_prevclose = 0;
	public float m_nominal = 0;
	public float m_chg = 0;
	public float m_chgPer = 0;
	public float m_open = 0;
	public float m_high = 0;
	public float m_low = 0;
	public double m_shares = 0;//成交量
	public double m_turnover = 0;//成交额
	public double m_totalValue = 0;
	public float m_hsl = 0;//换手率
	public float m_ssl = 0;
	public float m_shakePer = 0;//振幅
	public long m_lp = 0;
	public long m_wp = 0;
	public double m_ltz = 0;
	public int m_lot = 0;//每手股数
	public float m_mgsy = 0;
	public float m_zxl = 0;//周息率
	public float m_h52 = 0;//52周最高
	public float m_l52 = 0;//52周最低
	public float m_lb = 0;
	public float m_bs = 0;//外盘（BuySell）
	public int m_hgt = 0;
	public int m_sgt = 0;
	public int m_rzrq = 0;
	public int m_gk = 0;
	public String m_mkt = "";// 市场
	public float m_yj = 0;
	public float m_xsj = 0;
	public float m_gg = 0;
	public int m_hg = 0;
	public float m_nz = 0;//内在价值($)
	public float m_zbl = 0;//认股证兑换率
	public int m_dq = 0;//到期日
	public int m_csz = 0;
	public int m_cxd = 0;
	public int m_cpp = 0;
	public double m_cfg = 0;
	/**
	 * Index i of m_buyPrice, m_buyVol and m_buyBrokersCount describes one buy entry; the sell
	 * arrays pair up the same way.
	 */
	public float[] m_buyPrice = new float[10];
	public int[] m_buyVol = new int[10];
	public int[] m_buyBrokersCount = new int[10];
	public float[] m_sellPrice = new float[10];
	public int[] m_sellVol = new int[10];
	public int[] m_sellBrokersCount = new int[10];
	
	public ItemReport() {
		for (int i = 0;i < 10;i++) {
			m_buyPrice[i] = 0;
			m_buyVol[i] = 0;
			m_buyBrokersCount[i]= 0;
			m_sellPrice[i] = 0;
			m_sellVol[i] = 0;
			m_sellBrokersCount[i] = 0;
		}
	}
	
	
	/**
	 * Copies field by field, sharing strings and copying array elements; m_lb, m_bs, m_hgt, m_sgt,
	 * m_rzrq, m_gk and m_mkt keep their current values.
	 */
	public boolean cloneFrom(ItemReport obj)
	{
		this.m_freeText = obj.m_freeText;
		this.m_date = obj.m_date;
		this.m_time = obj.m_time;
		this.m_prevclose = obj.m_prevclose;
		this.m_nominal = obj.m_nominal;
		this.m_chg = obj.m_chg;
		this.m_chgPer = obj.m_chgPer;
		this.m_open = obj.m_open;
		this.m_high = obj.m_high;
		this.m_low = obj.m_low;
		this.m_shares = obj.m_shares;
		this.m_turnover = obj.m_turnover;
		this.m_totalValue = obj.m_totalValue;
		this.m_hsl = obj.m_hsl;
		this.m_ssl = obj.m_ssl;
		this.m_shakePer = obj.m_shakePer;
		this.m_lp = obj.m_lp;
		this.m_wp = obj.m_wp;
		this.m_ltz = obj.m_ltz;
		this.m_lot = obj.m_lot;
		this.m_mgsy = obj.m_mgsy;
		this.m_zxl = obj.m_zxl;
		this.m_h52 = obj.m_h52;
		this.m_l52 = obj.m_l52;
		this.m_yj = obj.m_yj;
		this.m_xsj = obj.m_xsj;
		this.m_gg = obj.m_gg;
		this.m_hg = obj.m_hg;
		this.m_nz = obj.m_nz;
		this.m_zbl = obj.m_zbl;
		this.m_dq = obj.m_dq;
		this.m_csz = obj.m_csz;
		this.m_cxd = obj.m_cxd;
		this.m_cpp = obj.m_cpp;
		this.m_cfg = obj.m_cfg;
		
		// Reads indices 0 to 9 of obj's arrays, so shorter arrays throw
		// ArrayIndexOutOfBoundsException; a null obj already fails at the first field read.
		for (int i = 0;i < 10;i++) {
			this.m_buyPrice[i] = obj.m_buyPrice[i];
			this.m_buyVol[i] = obj.m_buyVol[i];
			this.m_buyBrokersCount[i] = obj.m_buyBrokersCount[i];
			this.m_sellPrice[i] = obj.m_sellPrice[i];
			this.m_sellVol[i] = obj.m_sellVol[i];
			this.m_sellBrokersCount[i] = obj.m_sellBrokersCount[i];
		}
		
		// Always true; failure shows only as an exception.
		return true;
	
	}
}
