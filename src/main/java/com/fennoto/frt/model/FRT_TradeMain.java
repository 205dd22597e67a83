/*
 * Wraps a list of trade records and builds one comma-separated string of their stock codes, each
 * led by the prefix StockCodeUtil.marketCodeToPrefix returns for its market code.
 */
package com.fennoto.frt.model;

import com.fennoto.frt.comm.util.StockCodeUtil;

import java.util.ArrayList;
import java.util.List;

public class FRT_TradeMain extends FRT_BaseModel {
	
	public List<FRT_TradeInfo> tradeList = new ArrayList<FRT_TradeInfo>();
	
	public List getChildList() {
		return tradeList;
	}
	
	public String getStockCodes() {
		StringBuilder stockCodes = new StringBuilder();
		for (int i = 0; i < tradeList.size(); i++) {
			FRT_TradeInfo tradeStockInfo = tradeList.get(i);
			// The last entry gets no trailing comma, and an empty list yields an empty string.
			if (tradeList.size() - 1 == i) {
				stockCodes.append(StockCodeUtil.marketCodeToPrefix(tradeStockInfo.marketCode)+tradeStockInfo.stockCode);
			}else{
				stockCodes.append(StockCodeUtil.marketCodeToPrefix(tradeStockInfo.marketCode)+tradeStockInfo.stockCode+",");
			}
		}
		return stockCodes.toString();
	}
	
}
