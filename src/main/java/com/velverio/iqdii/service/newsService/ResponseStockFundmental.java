/*
 * Extends ResponseGroup with m_code and a set of string keys. The GROUP_ constants name four
 * groups, and the ELE_ constants name elements, their prefixes GS, JSSJ, TK and FH sorting them by
 * name. All 45 ELE_ values and 4 GROUP_ values are distinct strings, and no code in this class
 * reads them.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.ResponseGroup;

/**
 * 个股基本面
 */
public class ResponseStockFundmental extends ResponseGroup {

	public String m_code = "";
	
	/**
	 * These are static final String literals, so they are compile-time constants: code that uses
	 * them holds the inlined value and must be recompiled if a value changes.
	 */
	public static final String GROUP_GSJJ = "gsjj";
	
	public static final String GROUP_JSSJ = "jssj";
	
	public static final String GROUP_FHPX = "fhpx";
	
	public static final String GROUP_TK = "tk";
	
	/**
	 * The ELE_GS_ keys, ten in all, run from mc through dz.
	 */
	public static final String ELE_GS_MC = "mc";
	
	public static final String ELE_GS_SSR = "ssr";
	
	public static final String ELE_GS_HY = "hy";
	
	public static final String ELE_GS_MS = "ms";
	
	public static final String ELE_GS_YW = "yw";
	
	public static final String ELE_GS_FXJ = "fxj";
	public static final String ELE_GS_FXL = "fxl";
	public static final String ELE_GS_CC = "cc";
	public static final String ELE_GS_CLR = "clr";
	public static final String ELE_GS_DZ = "dz";
	
	/**
	 * The ELE_JSSJ_ keys, 21 across this block and the two below, all have lower-case values; for
	 * example ELE_JSSJ_ZGBF30 is "zgbf30".
	 */
	public static final String ELE_JSSJ_ZGJ = "zgj";
	public static final String ELE_JSSJ_ZGBF30 = "zgbf30";
	public static final String ELE_JSSJ_ZXJ = "zxj";
	public static final String ELE_JSSJ_YSBF = "ysbf";
	public static final String ELE_JSSJ_MRSH = "mrsh";
	public static final String ELE_JSSJ_SHJ = "shj";
	public static final String ELE_JSSJ_CWF = "cwf";
	public static final String ELE_JSSJ_JNW = "jnw";
	public static final String ELE_JSSJ_GG = "gg";
	public static final String ELE_JSSJ_JHL = "jhl";
	public static final String ELE_JSSJ_JHB = "jhb";
	
	public static final String ELE_JSSJ_YJ = "yj";
	public static final String ELE_JSSJ_DCZ = "dcz";
	public static final String ELE_JSSJ_GAMMA = "gamma";
	public static final String ELE_JSSJ_THETA = "theta";
	public static final String ELE_JSSJ_RHO = "rho";
	public static final String ELE_JSSJ_OMEGA = "omega";
	public static final String ELE_JSSJ_VEGA = "vega";
	
	public static final String ELE_JSSJ_DHD = "dhd";
	public static final String ELE_JSSJ_SHJC = "shjc";
	public static final String ELE_JSSJ_LLJ = "llj";
	
	/**
	 * ELE_TK_dqr and ELE_TK_hg keep lower-case suffixes and must be referenced with that exact
	 * spelling, and ELE_TK_NAME's value is the plain word "name".
	 */
	public static final String ELE_TK_NAME = "name";
	public static final String ELE_TK_CLS = "cls";
	public static final String ELE_TK_TP = "tp";
	public static final String ELE_TK_LOT = "lot";
	public static final String ELE_TK_ZG = "zg";
	public static final String ELE_TK_ZJR = "zjr";
	public static final String ELE_TK_dqr = "dqr";
	public static final String ELE_TK_XSJ = "xsj";
	public static final String ELE_TK_SYT = "syt";
	public static final String ELE_TK_hg = "hg";
	
	/**
	 * The four ELE_FH_ keys use the prefix FH, not the FHPX of GROUP_FHPX, so a search by the full
	 * group spelling misses them.
	 */
	public static final String ELE_FH_PXR = "pxr";
	public static final String ELE_FH_XQ = "xq";
	public static final String ELE_FH_CQR = "cqr";
	public static final String ELE_FH_ND = "nd";
}
