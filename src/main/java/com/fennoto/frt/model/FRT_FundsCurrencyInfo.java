package com.fennoto.frt.model;

/**
 * 单一币种的资金
 */
public class FRT_FundsCurrencyInfo extends FRT_BaseModel {
	private static final long serialVersionUID = 1L;
	public String ccyCode;			// 币种
	public String balance;			// 可用结余
	public String purchase;			// 购买力
	public String cashOnHold;		// 待交收现金
	public String todayBuy;			// 日内买入
	public String todaySell;		// 日内卖出
	public String maxExplosure;		// 最大敞口
	public String marginValue;		// 保证金融资
	public String commissionValue;	// 佣金
	public String purchaseValue;	// 购股
	public String fetchBalance;		// 可取现金
	public String transferBalance;	// 可转账现金
	public String loanLimit;		// 贷款限额
	public String loanValue;		// 杠杆融资
	public String creditValue;		// 信用
	public String userCostPower;	// 可用购买力
	public String typeIndicator;	// 现金/保证金
	public String marketValue;		// 市值
	public String totalProfit;		// 总盈亏
}
