/*
 * Holds one currency's fund amounts as strings, found by ccyCode through GKS_FundsInfo. Amounts
 * default to empty strings rather than null, and toString prints every field.
 */
package com.velverio.iqdii.module.trade.gks.model;

public class GKS_FundsCurrencyInfo extends GKS_BaseModel {
	private static final long serialVersionUID = 1L;
	public String ccyCode = "HKG";
	/**
	 * Because the default is an empty string, string calls on an unset amount do not throw a
	 * NullPointerException.
	 */
	public String purchase = "";
	public String balance = "";
	public String cashOnHold = "";
	public String creditValue = "";
	public String marginValue = "";
	public String marketValue = "";
	public String transferBalance = "";
	public String t1Balance = "";
	public String realBuyBalance = "";
	public String realSellBalance = "";
	public String fetchBalance = "";
	public String fetchBalance_t1 = "";
	public String fetchBalance_t2 = "";

	/**
	 * toString names each field by hand, so a new field needs adding here to appear in its output.
	 */
	@Override
	public String toString() {
		return "FundsCurrencyInfo [ccyCode=" + ccyCode + ", purchase=" + purchase + ", balance=" + balance + ", cashOnHold=" + cashOnHold + ", creditValue=" + creditValue + ", marginValue=" + marginValue + ", marketValue=" + marketValue + ", transferBalance=" + transferBalance + ", t1Balance=" + t1Balance + ", realBuyBalance=" + realBuyBalance + ", realSellBalance=" + realSellBalance + ", fetchBalance=" + fetchBalance
				+ ", fetchBalance_t1=" + fetchBalance_t1 + ", fetchBalance_t2=" + fetchBalance_t2 + "]";
	}

}
