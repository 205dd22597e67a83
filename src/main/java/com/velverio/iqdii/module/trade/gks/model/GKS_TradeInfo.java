/*
 * Holds one trade's fields as strings and formats its date and time for display, using the same
 * rules as GKS_OrderInfo.
 */
package com.velverio.iqdii.module.trade.gks.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GKS_TradeInfo extends GKS_BaseModel
{
	public String accountId ;
	public String stockCode ;
	public String stockName ;
	public String orderSide ;	// B,S
	public String filledQuantity ;
	public String tradePrice ;
	public String date ;		// YYYYMMDD
	public String time ;
	public String orderId ;
	
	//获取交易记录格式化日期，格式为yyyy-mm-dd
	public String getFormattedDate()
	{
		String result = "" ;
		if( date != null && !"".equals(date) )
		{
			result = date ;
			// A date of "0" becomes today's date in yyyy-MM-dd. Values longer than six characters
			// are split 4-2-rest, and any other value is returned as is.
			if("0".equals(date)){ // 交易记录日期为0时，默认设置为当前日期
				result = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) ;
			} else {
				if( date.length() > 6 )
				{
					result = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) ;
				}
			}
		}
		return result ;
	}
	
	//获取交易记录格式化时间，格式为hh:mm:ss
	public String getFormattedTime()
	{
		String result = "" ;
		if( time != null && !"".equals(time) )
		{
			result = time ;
			// Five digits get a leading zero on the hour, e.g. 93015 gives 09:30:15. Six or more
			// digits split 2-2-rest, e.g. 143005 gives 14:30:05. Anything shorter passes through
			// unchanged.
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
