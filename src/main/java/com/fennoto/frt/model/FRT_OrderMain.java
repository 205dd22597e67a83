/*
 * Order list answer that can also join its stock codes into one string.
 */
package com.fennoto.frt.model;

import com.fennoto.frt.comm.util.StockCodeUtil;

import java.util.ArrayList;
import java.util.List;

public class FRT_OrderMain extends FRT_BaseModel {
	private static final long serialVersionUID = 1L;
	public List<FRT_OrderInfo> orderList = new ArrayList<FRT_OrderInfo>();

	/**
	 * 前缀加代码，以逗号分隔
	 */
	public String getStockCodes() {
		StringBuilder stockCodes = new StringBuilder();
		for (int i = 0; i < orderList.size(); i++) {
			if (i > 0) {
				stockCodes.append(",");
			}
			FRT_OrderInfo info = orderList.get(i);
			// Each entry is a market prefix from StockCodeUtil followed by the code. No comma
			// leads or trails, and an empty list gives an empty string.
			stockCodes.append(StockCodeUtil.marketCodeToPrefix(info.marketCode) + info.stockCode);
		}
		return stockCodes.toString();
	}
}
