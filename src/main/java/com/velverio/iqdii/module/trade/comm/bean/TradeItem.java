package com.velverio.iqdii.module.trade.comm.bean;

import java.io.Serializable;

public class TradeItem implements Serializable {

	public String mTradeDateTime;		//成交时间
	public String mStockName;			//股票名称
	public String mStockCode;			//股票代码
	public String mMarketType = "HKG";		//市场代号
	public String mOrderType;			//买卖方向
	public String mPriceType;			//价格类型
	public String mTradePrice;			//成交均价
	public String mTradeNumber;			//成交数量
	public String mAccountId;			//账号id
	public String orderId;				//委托序号
}
