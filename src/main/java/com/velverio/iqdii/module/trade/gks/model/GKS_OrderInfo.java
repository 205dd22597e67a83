/*
 * Holds one order's fields as strings and derives display values from them: the outstanding
 * quantity, and the date and time reformatted for display.
 */
package com.velverio.iqdii.module.trade.gks.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GKS_OrderInfo extends GKS_BaseModel
{
	private static final long serialVersionUID = 1L;
	public String orderId ;
	public String marketCode ;
	public String stockCode ;
	public String stockName ;
	public String orderQuantity ;
	public String orderSide ;
	public String tradeType ;
	public String orderPrice ;
	public String averagePrice ;
	public String filledQuantity ;
	public String orderStatus ;
	public String date ;
	public String time ;
	public String seat_no;
	public String pos_str;
	
	// 返回委托数量减去已成交数量
	public int getOsQuantity(){
		int result = 0 ;
		// Both quantities are parsed as doubles and truncated to int, e.g. 1000.0 ordered with
		// 300.0 filled gives 700. If either value is null or unparseable, the exception is
		// swallowed and 0 is returned.
		try{
			double d  = Double.parseDouble(filledQuantity) ;
			result = (int)Double.parseDouble(orderQuantity) - (int)d ;
		}catch(Exception e){
		}
		return result ;
	}
	
	//获取委托单格式化日期，格式为yyyy-mm-dd
	public String getFormattedDate()
	{
		String result = "" ;
		if( date != null && !"".equals(date) )
		{
			result = date ;
			if("0".equals(date)){ // 委托单返回日期为0时，默认设置为当前日期
				result = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) ;
			} else {
				// Only values longer than six characters are split 4-2-rest, so an eight-digit
				// yyyyMMdd value becomes yyyy-MM-dd; shorter values are returned unchanged.
				if( date.length() > 6 )
				{
					result = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) ;
				}
			}
			
		}
		return result ;
	}
	
	//获取委托单格式化时间，格式为hh:mm:ss
	public String getFormattedTime()
	{
		String result = "" ;
		if( time != null && !"".equals(time) )
		{
			result = time ;
			// A five-digit time lacks the leading zero of the hour, e.g. 93015 becomes 09:30:15.
			// Six or more digits split 2-2-rest, e.g. 143005 becomes 14:30:05. Shorter values pass
			// through as they are.
			if( time.length() == 5 )
			{
				result = "0" + time.substring(0, 1) + ":" + time.substring(1, 3) + ":" + time.substring(3);
			} 
			else if( time.length() >= 6 )
			{
				result = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4);
			}
		}
		return result ;
	}
}
