/*
 * Represents one held position as raw string fields and derives numbers from them: share counts,
 * market value, profit and loss, and its percentage. Each method parses the strings itself, strips
 * commas from prices, rounds prices to a market-dependent precision before multiplying, and
 * catches every exception, so a failed parse yields 0.
 */
package com.fennoto.frt.model;

import android.util.Log;

import com.fennoto.frt.comm.util.NumberUtil;
import com.fennoto.frt.comm.util.StringHelper;

import java.io.Serializable;

public class FRT_TradeStockInfo implements Serializable {

	public String stock_code;
	public String stockName;
	public String qty;
	public String qty_t_1;
	public String qty_t_2;
	public String qty_on_hold;
	public String avg_price;
	public String ccy;
	public String prevClose;
	public String nominalPrice;
	public String marketCode;
	public String ItemType;

	/**
	 * 市值= 现价* 数量
	 * 
	 * @return 市值
	 */
	public double getMarketValue() {
		double d_marketValue = 0D;
		try {
			long i_qty = getTotalQty();
			// When the current price parses as zero, prevClose replaces nominalPrice in the field
			// itself, so later calls of the other methods use it too.
			if(NumberUtil.getDouble(nominalPrice.replace(",", ""), 0D)==0){
				nominalPrice=prevClose;
			}
			int precision=3;
			// US prices keep 2 decimals at 1 or above and 4 below; every other market keeps 3.
			if("USA".equals(marketCode)){
				if(NumberUtil.getDouble(nominalPrice.replace(",", ""), 0D)>=1D){
					precision=2;
				}else{
					precision=4;
				}
			}
			// Formatting and then reparsing rounds the price, so the value is the rounded price
			// times whole shares.
			String price_temp=StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(nominalPrice.replace(",", ""), 0D),precision).replace(",", "");
			double d_nominalPrice = Double.parseDouble(price_temp);
			d_marketValue = d_nominalPrice * i_qty;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d_marketValue;
	}

	/**
	 * 盈亏= (现价- 成本) * 数量
	 * 
	 * @return 盈亏
	 */
	public double getProfitLoss() {
		double d_profitLoss = 0D;
		try {
			// The cast truncates fractional quantities toward zero, so 100.9 counts as 100.
			long i_qty = (long) Double.parseDouble(qty);
			int precision=3;
			if("USA".equals(marketCode)){
				if(NumberUtil.getDouble(nominalPrice.replace(",", ""), 0D)>=1D){
					precision=2;
				}else{
					precision=4;
				}
			}
			double d_nominalPrice =Double.parseDouble(NumberUtil.decimalFormat(Double.parseDouble(nominalPrice.replace(",", "")), precision).replace(",", ""));
			double d_avgPrice =Double.parseDouble(NumberUtil.decimalFormat(Double.parseDouble(avg_price.replace(",", "")), precision).replace(",", ""));
			
			// A zero or negative quantity, price or cost gives 0 rather than a loss; qty 100, cost
			// 10 and price 12 give 200.
			if(i_qty<=0||d_nominalPrice<=0||d_avgPrice<=0){
				d_profitLoss = 0D;
			}else{
				d_profitLoss = i_qty*(d_nominalPrice-d_avgPrice);
			}
		} catch (Exception e) {
			Log.e(FRT_TradeStockInfo.class.getSimpleName(),"getProfitLoss() 数据转换出错！");
			e.printStackTrace();
		}
		return d_profitLoss;
	}
	
	/**
	 * 盈亏百分比= [(现价- 成本) * 100] / 成本
	 * 
	 * @return 盈亏百分比
	 */
	public double getProfitLossPercentage() {
		double d_profitLoss = 0D;
		try {
			long i_qty = (long) Double.parseDouble(qty);
			// Always rounds to three decimals, with no US rule. Commas are stripped first. Any parse
			// failure returns 0. E.g. cost 10, price 12 gives 20.0.
			double d_nominalPrice =Double.parseDouble(NumberUtil.decimalFormat(Double.parseDouble(nominalPrice.replace(",", "")), 3).replace(",", ""));
			double d_avgPrice =Double.parseDouble(NumberUtil.decimalFormat(Double.parseDouble(avg_price.replace(",", "")), 3).replace(",", ""));
			
			if(d_nominalPrice<=0||d_avgPrice<=0||i_qty<=0){
				d_profitLoss = 0D;
			}else{
				d_profitLoss = ((d_nominalPrice-d_avgPrice)/d_avgPrice)*100D;
			}
		} catch (Exception e) {
			Log.e(FRT_TradeStockInfo.class.getSimpleName(),"getProfitLossPercentage() 数据转换出错！");
			e.printStackTrace();
		}
		return d_profitLoss;
	}	

	/**
	 * 可用股数
	 * 
	 * @return 可用股数
	 */
	public long getAvailableQty() {
		long i_available_qty = 0;
		try {
			long i_qty = (long) Double.parseDouble(qty);
			long i_qty_on_hold = (long) Double.parseDouble(qty_on_hold);
			// qty 500 with 200 on hold gives 300; if either value fails to parse, the result stays
			// 0.
			i_available_qty = i_qty - i_qty_on_hold;
		} catch (Exception e) {
			Log.e(FRT_TradeStockInfo.class.getSimpleName(),"getAvailableQty() 数据转换出错！");
			e.printStackTrace();
		}
		return i_available_qty;
	}

	/**
	 * 总股数
	 * 
	 * @return 总股数
	 */
	public long getTotalQty() {
		long i_qty = 0;
		try {
			// A null or non-numeric qty is caught and gives 0.
			i_qty = (long) Double.parseDouble(qty);
		} catch (Exception e) {
			Log.e(FRT_TradeStockInfo.class.getSimpleName(),"getTotalQty() 数据转换出错！");
			e.printStackTrace();
		}
		return i_qty;
	}

}
