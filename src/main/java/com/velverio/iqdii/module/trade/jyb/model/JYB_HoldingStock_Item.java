/*
 * One holding row with every field as a raw string, from which the methods derive quantities and
 * profit figures. getTotalQty parses the three quantity fields and feeds both profit methods.
 * getHoldingQty sums the same fields through NumberUtil.getLong. Both profit methods catch parse
 * errors and return 0.
 */
package com.velverio.iqdii.module.trade.jyb.model;

import android.util.Log;

import com.velverio.iqdii.module.trade.util.NumberUtil;

public class JYB_HoldingStock_Item {

	public String stockName;				//stockName	//股票名称	
	public String today_trade;			//today_trade	//今日买入	
	public String availableQty;			//availableQty	//可用	
	public String qty;          //qty	//股票余额	
	public String avg_price;	//avg_price	//成本（1/份）	
	public String trade_cash;			//trade_cash	//买入金额	
	public String ProfitLoss;				//ProfitLoss	//盈亏	
	public String ProfitLossRate;			//ProfitLossRate	//盈亏	
	public String qty_t_1;				//qty_t_1	//T-1	
	public String qty_t_2;			//qty_t_2	//T-2	
	public String stock_code;		//stock_code	//	股票代码	
	public String ccy;        //ccy	//货币	
	public String market_value;		//market_value	//市值	
	public String qty_on_hold;		//qty_on_hold	//冻结股票	
	public String discount_value;		//discount_value	//证券市值	
	public String discount_rate;		//discount_rate	//折扣率	
	public String nominalPrice;           //现价	
	public String prevclose;               //昨收
	public String close_price;               //市价	

	public String bctc;              //结余仓位港币
	public String market_code;

	/**
	 * 获取持仓股票的盈亏
	 * @return 盈亏数值
	 */
	public double getProfit(){
		// Stays 0 if any parse below throws, or if quantity, price or cost is not positive.
		double profit = 0;	
		String s_current = "";      //股票现价

		try {
			long i_qty = getTotalQty();
			//			C,中国., H,香港., US美国.,  N 新加 P日本
			int decimal  = 3;     //股票现价小数位

			if(ccy != null && !"".equals(ccy) && "USD".equals(ccy)){
				if(Double.parseDouble(nominalPrice) >= 1){
					decimal = 2;
				}else{
					decimal = 4;
				}
			}else{
				if("US".equals(market_code)){
					if(Double.parseDouble(nominalPrice) >= 1){
						decimal = 2;
					}else{
						decimal = 4;
					}
				}
			}
			// Commas are stripped from the formatted price so that Double.parseDouble can read it
			// back.
			s_current = NumberUtil.decimalFormat(Double.parseDouble(nominalPrice),decimal).replace(",", "");

			Double d_current = Double.parseDouble(s_current);
			double d_avgPrice = Double.parseDouble(avg_price);
			
			if(i_qty <= 0 || d_current <=0 || d_avgPrice <= 0){
				profit = 0;
			}else{
				// Example: a current price of 10.50, a cost of 10.00 and 200 shares give (10.50 −
				// 10.00) × 200 = 100.0.
				profit = (d_current - d_avgPrice) * i_qty;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return profit;
	}
	/**
	 * 获取持仓股票的盈亏百分比
	 * @return 盈亏百分比
	 */
	public double getProfitLossPercentage(){
		double d_profitLoss = 0;
		try {
			long i_qty = getTotalQty();	

			String s_current; // 股票现价
			String s_avgPrice;// 股票成本价
			// Current price and cost both go through NumberUtil.decimalFormat with 3 places
			// whatever the market, unlike getProfit.
			s_current = NumberUtil.decimalFormat(Double.parseDouble(nominalPrice),3).replace(",", "");
			s_avgPrice = NumberUtil.decimalFormat(Double.parseDouble(avg_price),3).replace(",", "");
			
			
			//计算盈亏比例
			if (Double.parseDouble(s_current) <= 0 || Double.parseDouble(s_avgPrice) <= 0 || i_qty <= 0) {
				d_profitLoss = 0;
			} else {

				// Percentage of cost: a current price of 11.000 and a cost of 10.000 give (11 −
				// 10) / 10 × 100 = 10.0.
				d_profitLoss = ((Double.parseDouble(s_current) - Double.parseDouble(s_avgPrice)) / Double.parseDouble(s_avgPrice)) * 100;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return d_profitLoss;
	}

	/**
	 * 获取股票持有数量
	 * @return
	 */
	public long getHoldingQty() {
		
		// Each field goes through its own NumberUtil.getLong call, unlike getTotalQty, where one
		// failing parse discards all three.
		return NumberUtil.getLong(qty, 0,10)
				+ NumberUtil.getLong(qty_t_1, 0,10)
				+ NumberUtil.getLong(qty_t_2, 0,10);
	}

	/**
	 * 获取股票持有数量
	 * @return
	 */
	public long getTotalQty() {

		long total_qty = 0;

		try {            
			// All three fields must parse; a null or non-numeric value in any of them throws, and
			// the total stays 0 with an error logged.
			long qty_temp = Long.parseLong(qty);
			long qty_t_1_temp = Long.parseLong(qty_t_1);
			long qty_t_2_temp = Long.parseLong(qty_t_2);

			total_qty = qty_temp + qty_t_1_temp + qty_t_2_temp;
		} catch (Exception e) {
			Log.e(JYB_HoldingStock_Item.class.getSimpleName(), "getTotalQty() 数据转换出错！");
			e.printStackTrace();
		}

		return total_qty;		// 默认为0

	}

}
