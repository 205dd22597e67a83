/*
 * Finds the price step for moving a price up or down based on the band the price falls in, and
 * looks up a market by its code in a list. The two step methods use the same bands but put each
 * boundary price in different bands.
 */
package com.fennoto.frt.comm.util;

import com.velverio.iqdii.module.trade.comm.bean.MarketTypeItem;

import java.util.ArrayList;
import java.util.Iterator;

public class OrderCheckHelper {

	//获取当前价格的最小涨幅
	public static double getPriceUpDiff(double price){
		double diff = 0.000;
		
		// Each band includes its lower bound. Price 10 falls in [10, 20), so the up step is 0.02.
		// A negative price gets 0.001.
		if(price < 0.25){
			diff = 0.001;
		}else if(price >= 0.25 && price < 0.50){
			diff = 0.005;
		}else if(price >= 0.5 && price < 10){
			diff = 0.01;
		}else if(price >= 10 && price < 20){
			diff = 0.02;
		}else if(price >= 20 && price < 100){
			diff = 0.05;
		}else if(price >= 100 && price < 200){
			diff = 0.1;
		}else if(price >= 200 && price < 500){
			diff = 0.2;
		}else if(price >= 500 && price < 1000){
			diff = 0.5;
		}else if(price >= 1000 && price < 2000){
			diff = 1;
		}else if(price >= 2000 && price < 5000){
			diff = 2;
		}else if(price >= 5000){
			diff = 5;
		}
		
		return diff;
	}
	
	//获取当前价格的最小跌幅
	public static double getPriceDownDiff(double price){
		double diff = 0.000;
		
		// Each band includes its upper bound, the mirror of getPriceUpDiff. At a boundary the
		// smaller band's step is used: price 10 moves down by 0.01 to 9.99, while moving up it
		// uses 0.02.
		if(price <= 0.25){
			diff = 0.001;
		}else if(price > 0.25 && price <= 0.5){
			diff = 0.005;
		}else if(price > 0.5 && price <= 10){
			diff = 0.01;
		}else if(price > 10 && price <= 20){
			diff = 0.02;
		}else if(price > 20 && price <= 100){
			diff = 0.05;
		}else if(price > 100 && price <= 200){
			diff = 0.1;
		}else if(price > 200 && price <= 500){
			diff = 0.2;
		}else if(price > 500 && price <= 1000){
			diff = 0.5;
		}else if(price > 1000 && price <= 2000){
			diff = 1;
		}else if(price > 2000 && price <= 5000){
			diff = 2;
		}else if(price > 5000){
			diff = 5;
		}
		
		return diff;
	}
	
	/**
	 * Linear search that returns the first item whose marketCode equals marketCode. It returns
	 * null when nothing matches or the list is null.
	 */
	public static MarketTypeItem isMarketExist(ArrayList<MarketTypeItem> MarketList,String marketCode){
		MarketTypeItem marketTypeItem = null;
		MarketTypeItem marketTypeItemTmp = new MarketTypeItem("","");
		
		if(MarketList != null){
			Iterator<MarketTypeItem> iterator = MarketList.iterator();
			while(iterator.hasNext()){
				marketTypeItemTmp = iterator.next();
				if(marketTypeItemTmp.marketCode.equals(marketCode)){
					marketTypeItem = marketTypeItemTmp;
					break;
				}
			}
			
		}
		
		return marketTypeItem;
	}
	
}
