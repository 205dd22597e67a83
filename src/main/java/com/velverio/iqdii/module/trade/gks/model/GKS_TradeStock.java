/*
 * Holds an account's stock positions and computes values from them. updateMarketInfo copies quote
 * data from a map keyed by stock code into each position and recomputes profit, profit rate and
 * market value. getAllStockValue then sums price times quantity, converted by the matching
 * currency rate. getStockCodes joins each market prefix to its stock code.
 */
package com.velverio.iqdii.module.trade.gks.model;

import com.velverio.iqdii.module.trade.comm.model.TradeStockInfo;
import com.velverio.iqdii.module.trade.comm.util.StockCodeUtil;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GKS_TradeStock extends GKS_BaseModel
{
	private static final long serialVersionUID = 1L ;
	public String accountId ;
	public List<GKS_TradeStockInfo> stockList = new ArrayList<GKS_TradeStockInfo>() ;
	
	
	public String getAllStockValue(ArrayList<GKS_CurrencyRateInfo> rateList)
	{
		String result = "0" ;
		
		// Each stock uses the first rate whose currencyTo equals its currency, and a stock with no
		// matching rate adds nothing. Sums stay strings and go through StringHelper arithmetic; an
		// empty stock list returns "0".
		if(stockList.size() > 0){
			for(GKS_TradeStockInfo stock : stockList){
				for(GKS_CurrencyRateInfo rate : rateList){
					if(rate.currencyTo.equals(stock.currencyCode)) {
						if( !rate.rate.equals("") ) {	// 汇率为空则不乘以汇率
							// For example, price 10, quantity 200 and rate 0.9 add 1800 to the
							// running total.
							result = StringHelper.add(result, StringHelper.multiply(StringHelper.multiply(stock.nominalPrice,stock.qty),rate.rate));
						} else {
							result = StringHelper.add(result, StringHelper.multiply(stock.nominalPrice,stock.qty));
						}
						break ;
					}
				}
			}
		}
		return result ;
	}
	
	public ArrayList<String> getStockCodes()
	{
		ArrayList<String> result = new ArrayList<String>() ;
		for(GKS_TradeStockInfo stock : stockList){
			result.add(StockCodeUtil.marketCodeToPrefix(stock.market_code) + stock.stock_code);
		}
		return result ;
	}
	
	public void updateMarketInfo( HashMap<String, TradeStockInfo> mMarketInfos )
	{
		for(GKS_TradeStockInfo stock : stockList)
		{
			// A position with no quote in the map keeps all its old values.
			TradeStockInfo info = mMarketInfos.get(stock.stock_code);
			if(info != null)
			{
				stock.stockName = info.name;
				stock.nominalPrice =info.price;
				stock.currencyCode = info.currencyCode ;
				stock.close_price = info.close ;
				
				// A price that reads as 0, which is also the fallback passed to getDouble, sets
				// profit, rate and value to "-" instead of computing them.
				if( StringHelper.getDouble(stock.nominalPrice, 0) == 0.0 ){
					stock.profitLoss = "-" ;
					stock.profitLossRate="-";
					stock.market_value ="-";
				} else {
					// 浮动盈亏=（最新价-成本价）×股数
					stock.profitLoss = String.valueOf((StringHelper.getDouble(stock.qty, 0)) * (StringHelper.getDouble(stock.nominalPrice, 0) - StringHelper.getDouble(stock.avg_price, 0))) ;

					// With quantity 200, price 10 and cost 8, profit is 200 × (10 − 8) = 400. The
					// rate is (10 − 8) / 8 × 100 = 25, formatted to three decimals, and the market
					// value is 2000.
					int precision = 3 ; 
					// 浮动盈亏比例（％）=（最新价-成本价）÷成本价×100％	
					double cost_price = StringHelper.getDouble(stock.avg_price, 0) ;
					// A cost at or below 0.00001 counts as zero, so the division is skipped and
					// the rate is "0".
					if( cost_price > 0.00001 ) {
						stock.profitLossRate = StringHelper.decimalFormat( 
								StringHelper.getDouble(String.valueOf((StringHelper.getDouble(stock.nominalPrice, 0) - cost_price ) / cost_price * 100) , 0.0), precision);
					} else {
						stock.profitLossRate = "0" ;
					}
				
					// 市值=最新价×股数
					stock.market_value = "" + StringHelper.getDouble(stock.nominalPrice, 0) * StringHelper.getDouble(stock.qty, 0) ;
				}
			} 
		}
	}
	
}
