package com.velverio.iqdii.module.trade.comm.bean;

import java.io.Serializable;

public class DelegationItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/// <summary>
	/// 账户编号
	/// </summary>
	public String accountId = "";
	/// <summary>
	/// 修改哪一笔委托
	/// </summary>
	public String editOrderId = "";
	/// <summary>
	/// 撤销哪一笔委托
	/// </summary>
	public String cancelOrderId = "";
	/// <summary>
	/// 股票名称
	/// </summary>
	public String stockName = "";
	/// <summary>
	/// 股票代码
	/// </summary>
	public String stockCode = "";
	/// <summary>
	/// 市场代号
	/// </summary>
	public String stockMarket = "HKG";
	/// <summary>
	/// 价格类型（价格属性）根据市场类型请求的数据不一样
	/// </summary>
	public String priceType = "";
	/// <summary>
	/// 买卖方向
	/// </summary>
	public String orderType = "";
	/// <summary>
	/// 委托价格
	/// </summary>
	public String delegationPrice = "";
	/// <summary>
	/// 平均价格
	/// </summary>
	public String averagePrice = "";
	/// <summary>
	/// 委托数量
	/// </summary>
	public String mDelegationNumber = "";
	/// <summary>
	/// 成交数量
	/// </summary>
	public String mTradeNumber = "";
	/// <summary>
	/// 委托时间
	/// </summary>
	public String mDateTime = "";
	/// <summary>
	/// 委托状态
	/// </summary>
	public String mDelegationState = "";
}
