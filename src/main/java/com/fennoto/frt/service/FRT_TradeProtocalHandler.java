/*
 * Builds request packets and matches decrypted replies to waiting requests. Each getXxxBytes
 * method passes its protocol number to pack, which encrypts with the data service's current
 * session key. When a packet arrives, parseAndFilledResponseData takes the first queued request
 * map with the same protocol from the data service's queue, fills it with the reply's values and
 * record lists, and sets the result key last. The static history helpers send a 31012 query
 * through the FRT_TradeDataService singleton and turn the returned map into order or trade models.
 */
package com.fennoto.frt.service;

import com.fennoto.frt.model.FRT_OrderMain;
import com.fennoto.frt.model.FRT_TradeMain;
import com.fennoto.frt.service.FRT_TradeKeys.HandleOrderParam;
import com.fennoto.frt.service.FRT_TradeKeys.HistoryOrderParam;
import com.fennoto.frt.service.FRT_TradeKeys.SystemReportResponse;
import com.fennoto.trader.Table;
import com.velverio.iqdii.module.trade.jyb.service.JYB_ProtocolMaker;
import com.velverio.iqdii.module.trade.util.DES;
import com.velverio.iqdii.module.trade.util.Domain;
import com.velverio.iqdii.module.trade.util.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * FRT 报文（与 JYB 相同的 CMS 通道：整数大端，DESede/ECB/PKCS5Padding，握手见 FRT_TradeDataService）：
 * 请求 [len:4][31303:2][DES(会话密钥, [len:4][协议号:2][Domain])]，Domain 的 type 为协议号的十进制串，
 * 属性为 TT=ANDROID 加请求 map 的各项（FRT_TradeKeys 的 key；下单的 EC 为 HK/US/SH）。
 * 协议号：31000 登录，31008 下单/改单/撤单，21000 资金及持仓，31009 改密码，31012 历史委托及成交，
 * 31014 汇率，31069 佣金，31072 最大可买。
 * 应答 [len:4][31303:2][DES(会话密钥, [len:4][同一协议号:2][Domain][Table...])]：Domain 放单值项，必须有
 * system_result（"1" 成功，登录时 "0" 为须改密码）和 system_errInfo；每个 Table 的 type 为记录集的 key
 * （CB、SR、TO、TH、CM、SM、CCYRATE），列为该记录的 key，至少一列，值不可为空串。
 * 字符串为 GBK（Domain 的 UN、CN 为 UTF-8）。协议号 31003 的应答表示帐号已在别处登录。
 */
public class FRT_TradeProtocalHandler {
	private static final String TERMINAL_TYPE = "ANDROID";

	private FRT_TradeDataService dataService;

	public FRT_TradeProtocalHandler(FRT_TradeDataService dataService) {
		this.dataService = dataService;
	}

	public byte[] getLoginBytes(Map<String, Object> param) {
		return pack(31000, param);
	}

	public byte[] getHandleOrderBytes(Map<String, Object> param) {
		return pack(31008, param);
	}

	public byte[] getFundsAndHoldingStockBytes(Map<String, Object> param) {
		return pack(21000, param);
	}

	public byte[] getChangePwdBytes(Map<String, Object> param) {
		return pack(31009, param);
	}

	public byte[] getHistoryOrderAndTradeBytes(Map<String, Object> param) {
		return pack(31012, param);
	}

	public byte[] getExchangeRateBytes(Map<String, Object> param) {
		return pack(31014, param);
	}

	public byte[] getCommissionBytes(Map<String, Object> param) {
		return pack(31069, param);
	}

	public byte[] getMaxBuyBytes(Map<String, Object> param) {
		return pack(31072, param);
	}

	/**
	 * TT is added first and each param entry after it. Values go through String.valueOf, so a null
	 * value is sent as the text "null". A new JYB_ProtocolMaker is created for every packet.
	 */
	private byte[] pack(int protocal, Map<String, Object> param) {
		Domain domain = new Domain(String.valueOf(protocal), null);
		domain.AddProp(HandleOrderParam.TERMINAL_TYPE, TERMINAL_TYPE);
		for (Map.Entry<String, Object> entry : param.entrySet()) {
			domain.AddProp(entry.getKey(), String.valueOf(entry.getValue()));
		}
		return new JYB_ProtocolMaker().commonDomain(domain, dataService.getDeskey(), protocal);
	}

	/**
	 * 解析服务器发来的包（不含长度），把应答填入等待中的同协议号请求 map，最后写入 result
	 */
	public void parseAndFilledResponseData(byte[] data) {
		// data excludes the outer length, so its first two bytes are the message type.
		int msgType = NumberUtil.byteArrayToInt(data, 0, 2);
		if (msgType == 31301) { // 挑战应答
			// The raw packet is stored before the flag is set, so code that waits on
			// isChallengeResponsed finds reChallengeInfo already in place.
			dataService.reChallengeInfo = data;
			dataService.isChallengeResponsed = true;
			return;
		}
		if (msgType != 31303) { // 心跳等
			return;
		}
		// Everything after the 2-byte type is ciphertext; the plaintext starts with its own 4-byte
		// length.
		byte[] content = DES.decryptMode(dataService.getDeskey(), Domain.byteArrayToByte(data, 2, data.length - 2));
		// The protocol number follows that 4-byte length, at offset 4.
		int protocal = NumberUtil.byteArrayToInt(content, 4, 2);
		if (protocal == 31003) {
			// An already-logged-in-elsewhere notice only raises the global flag and removes no
			// request from the queue.
			FRT_TradeGlobal.isReLogin = true;
			return;
		}
		// A reply whose protocol has no waiting request is dropped without being parsed.
		Map<String, Object> response = pollRequest(protocal);
		if (response == null) {
			return;
		}
		// Skips the 4-byte length and the 2-byte protocol. Each block's length field counts the
		// whole block, prefix included, because the slice of len bytes starts at offset and offset
		// then moves by len. For example, a Domain of 40 bytes at offset 6 puts the first Table at
		// offset 46.
		int offset = 6;
		int len = NumberUtil.byteArrayToInt(content, offset, 4);
		Domain domain = new Domain().DePack(Domain.byteArrayToByte(content, offset, len));
		offset += len;
		// The request map itself becomes the response, so a reply key with the same name as a
		// request key overwrites the request's value.
		response.putAll(toMap(domain));
		while (offset < content.length) {
			len = NumberUtil.byteArrayToInt(content, offset, 4);
			Table table = new Table().DePack(Domain.byteArrayToByte(content, offset, len));
			offset += len;
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			// The row count is getVal_index() / getIndex() in integer division. For example, 12
			// values over 3 columns gives 4 rows. A table with getIndex() of 0 throws
			// ArithmeticException.
			for (int i = 0; i < table.getVal_index() / table.getIndex(); i++) {
				rows.add(toMap(table.GetRec(i)));
			}
			// If two tables share a type, the later one replaces the earlier list under that key.
			response.put(table.getType(), rows);
		}
		// Written after every other entry, so any code that treats this key as the completion
		// signal finds the rest of the reply already filled.
		response.put(FRT_TradeDataService.REQUEST_RESULT_KEY, domain.GetVal(SystemReportResponse.RESULT));
	}

	/**
	 * Scans the queue in iteration order and removes the first match, so concurrent requests with
	 * the same protocol are answered in queue order. The protocol must be stored as an Integer; a
	 * Long or String value never equals it.
	 */
	private Map<String, Object> pollRequest(int protocal) {
		Iterator<Map<String, Object>> it = dataService.getRequestQueue().iterator();
		while (it.hasNext()) {
			Map<String, Object> request = it.next();
			if (Integer.valueOf(protocal).equals(request.get(FRT_TradeDataService.REQUEST_PROTOCAL_KEY))) {
				it.remove();
				return request;
			}
		}
		return null;
	}

	/**
	 * Pairs propsName[i] with propsVal[i] for the first getIndex() entries. If a name repeats, the
	 * later value wins.
	 */
	private static Map<String, Object> toMap(Domain domain) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < domain.getIndex(); i++) {
			map.put(domain.getPropsName()[i], domain.getPropsVal()[i]);
		}
		return map;
	}

	/**
	 * 查询 begin 至 end 的委托（isOrder 为 true，FRT_OrderMain）或成交（FRT_TradeMain）
	 */
	public static Object getOrdersOrTradeList(Calendar begin, Calendar end, boolean isOrder) {
		// Both dates become yyyyMMdd in the default time zone, for example 20240105.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// One 31012 query returns both orders and trades; isOrder only picks which model class is
		// built from the same map.
		Map<String, Object> response = queryHistory(sdf.format(begin.getTime()), sdf.format(end.getTime()));
		if (isOrder) {
			return FRT_DataConverter.getDataModel(response, FRT_OrderMain.class);
		}
		return FRT_DataConverter.getDataModel(response, FRT_TradeMain.class);
	}

	/**
	 * 查询历史委托，日期为 yyyyMMdd
	 */
	public static Object getOrdersListHistory(String begin, String end) {
		return FRT_DataConverter.getDataModel(queryHistory(begin, end), FRT_OrderMain.class);
	}

	private static Map<String, Object> queryHistory(String begin, String end) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put(HistoryOrderParam.BEGIN_DATE, begin);
		param.put(HistoryOrderParam.END_DATE, end);
		// Uses whatever login id is global at call time.
		param.put(HistoryOrderParam.ACCOUNT_ID, FRT_TradeGlobal.tradeLoginId);
		return FRT_TradeDataService.getInstance().queryHistoryOrderAndTrade(param);
	}
}
