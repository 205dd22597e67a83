/*
 * Groups an account's held positions and builds a comma-separated code list from them, each
 * stock_code led by the prefix StockCodeUtil.marketCodeToPrefix returns for its marketCode.
 */
package com.fennoto.frt.model;

import com.fennoto.frt.comm.util.StockCodeUtil;

import java.util.ArrayList;
import java.util.List;

public class FRT_TradeStock extends FRT_BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	// 账户名称
	public String accountId;
	
	public List<FRT_TradeStockInfo> stockList=new ArrayList<FRT_TradeStockInfo>();
	
	public String getStockCodes() {
		StringBuilder stockCodes = new StringBuilder();
		for (int i = 0; i < stockList.size(); i++) {
			FRT_TradeStockInfo tradeStockInfo = stockList.get(i);
			// Only the final element omits the comma, so two positions give
			// prefixA+codeA,prefixB+codeB.
			if (stockList.size() - 1 == i) {
				stockCodes.append(StockCodeUtil.marketCodeToPrefix(tradeStockInfo.marketCode)+tradeStockInfo.stock_code);
			}else{
				stockCodes.append(StockCodeUtil.marketCodeToPrefix(tradeStockInfo.marketCode)+tradeStockInfo.stock_code+",");
			}
		}
		return stockCodes.toString();
	}
	
	// 净值
	public  String  getAllStockValue(){
		return "0";
	}

}
