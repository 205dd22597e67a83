/*
 * Account cash snapshot in which every figure is a string and empty by default; initAnonymousData
 * overwrites most of them with a fixed preset for use without a real account.
 */
package com.velverio.iqdii.module.trade.jyb.model;

/**
 * name:现金信息
 * 
 */
public class JYB_CashInfo extends JYB_BaseModel {
	public String accountType = "";				//账户类型

	public String PP = "";	//买入力
	public String cash_on_hold = "";    //可用金额	
	public String account_balance = "";    //账户结余	
	public String currency_type  = "";  //币种	
	public String market_type  = ""; //市场类型

	public String accountId = "";   //资金账号	
	public String today_buy = "";    //当日买入总金额	
	public String today_sell = "";  //当日卖出总金额	
	public String DT = "";     //趸交比例	
	public String DTM = "";    //趸交保证金	
	public String CL = "";   //信用额度	
	public String ME = "";    //信用使用额	
	public String marginValue = "";    //保证金合计	
	public String today_total_commission = "";   //当日总佣金	
	public String ST = "";    //货币购买力	
	public String FHF = "";    //港币购买力
	public String FPL = "";  //美元购买力	
	public String FIM = "";    //日元购买力	
	public String FMM = "";    //欧元购买力
	public String today_in_money = "";   //当日入金合计	
	public String today_out_money = "";    //当日出金合计	
	public String total_in_money = "";    //累计入金合计	
	public String total_out_money = "";    //累计出金合计	
	public String total_asset_yesterday = "";    //昨日总资产	
	public String account_initasset = ""; 	  //账户初始资金
	public String re_reset_num = "";

	/**
	 * Preset: accountType "0", an empty accountId, and "0.0000" for the other amounts, market_type
	 * included; currency_type and re_reset_num are not touched and keep their earlier values.
	 */
	public void initAnonymousData() {
		accountId = "";
		accountType = "0";
		// PP, account_balance and account_initasset all get 1000000, so the preset starts with
		// purchasing power equal to both the balance and the initial capital.
		PP = "1000000";
		account_balance = "1000000";
		cash_on_hold = "0.0000";
		today_buy = "0.0000";
		today_sell = "0.0000";
		DT = "0.0000";
		DTM = "0.0000";
		CL = "0.0000";
		ME = "0.0000";
		marginValue = "0.0000";
		today_total_commission = "0.0000";
		ST = "0.0000";
		market_type = "0.0000";
		FHF = "0.0000";
		FHF = "0.0000";
		FPL = "0.0000";
		FIM = "0.0000";
		FMM = "0.0000";
		today_in_money = "0.0000";
		today_out_money = "0.0000";
		total_in_money = "0.0000";
		total_out_money = "0.0000";
		total_asset_yesterday = "0.0000";
		account_initasset = "1000000";
	}

}
