/*
 * Builds request packets for simulated trading by filling a Domain with properties and handing it,
 * with the session key and page number, to a JYB_ProtocolMaker instance.
 */
package com.velverio.iqdii.module.trade.jyb.service;

import com.velverio.iqdii.module.trade.comm.service.DataUtil;
import com.velverio.iqdii.module.trade.util.Domain;

/**
 * 模拟交易的封包工具（错误码表继承自 DataUtil）
 */
public class JYB_DataUtil extends DataUtil {
	private JYB_ProtocolMaker protocolMaker = new JYB_ProtocolMaker();

	public byte[] commonDomain(Domain domain, byte[] key, int pagenumid) {
		return protocolMaker.commonDomain(domain, key, pagenumid);
	}

	/**
	 * 查询历史委托(31804)或历史成交(31807)，日期为 yyyyMMdd
	 */
	public byte[] selecthistoryorder(int pagenumid, String accountId, String beginDate, String endDate, byte[] key) {
		// Only 31804 selects CMSS_HO. Every other page number, not just 31807, gets CMSS_HT.
		Domain domain = new Domain(pagenumid == 31804 ? "CMSS_HO" : "CMSS_HT", null);
		domain.AddProp("AID", accountId);
		domain.AddProp("BD", beginDate);
		domain.AddProp("ED", endDate);
		return commonDomain(domain, key, pagenumid);
	}

	/**
	 * yyyy-MM-dd 转为 yyyyMMdd
	 */
	public String dateConvertString(String date) {
		// Removes every hyphen in the string. A null date gives an empty string instead of
		// throwing.
		return date == null ? "" : date.replace("-", "");
	}
}
