package com.velverio.iqdii.module.trade.jyb.model;

/**
 * All rates and fees are raw strings and must be parsed before any arithmetic.
 */
public class JYB_Commission {
	public String leve;//等级
	public String market;//市场
	public String commissionRate;//佣金
	public String minCommission;//最小佣金
	public String stamp;//印花税
	public String stockSettlementCosts;//股票结算费
	public String maxStockSettlementCosts;//股票最大结算费
	public String minStockSettlementCosts;//股票最小结算费
	public String tariff;//关税
}
