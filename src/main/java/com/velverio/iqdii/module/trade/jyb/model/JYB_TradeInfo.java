/*
 * One trade-fill row with string fields; the formatting methods turn the compact date and time
 * strings into display text in the same way as the order models.
 */
package com.velverio.iqdii.module.trade.jyb.model;

public class JYB_TradeInfo extends JYB_BaseModel {
private static final long serialVersionUID = 1L;
	
	public String stockCode;
	
	public String tradePrice;
	
	public String market_code;
	
	public String orderSide;
	
	public String filledQuantity;
	
	public String fee;
	
	public String orderId;
	
	public String stocktype;
	
	public String stockName;
	
	public String date;
	
	public String time;
	
	public String accountId;
	
	/**
	 * 返回时间格式化字符串（yyyy-MM-dd HH:mm:ss）
	 * @return
	 */
	public String getFormattedDateTime(){
		String datetime = "";
		
		// One space joins the two parts even when either of them is empty.
		datetime = getFormattedDate() + " "+ getFormattedTime();
		
		return datetime;
	}
	
	/**
	 * 返回时间的格式（HH:mm:ss）
	 * @return
	 */
	public String getFormattedTime(){
		
		String strTime = "";
		
		if(time == null){
			return strTime;
		}
		
		// Reads HHmmss from the first six characters, so "101500" becomes "10:15:00".
		if(time.length()>=6){
			String hour = time.substring(0, 2);
			String minute = time.substring(2, 4);
			String second = time.substring(4, 6);
			
			strTime = hour + ":" + minute + ":" + second;
		}else if(time.length() == 5){
			// Five characters mean a one-digit hour that gets a leading zero, so "91500" becomes
			// "09:15:00"; other lengths return empty.
			String hour = time.substring(0, 1);
			String minute = time.substring(1, 3);
			String second = time.substring(3, 5);
			
			strTime = "0" + hour + ":" + minute + ":" + second;
		}
		
		return strTime;
		
	}
	
	/**
	 * 返回当前日期的格式（yyyy-MM-dd）
	 * @return
	 */
	public String getFormattedDate(){
		
		String strDate = "";
		
		// Reads yyyyMMdd from the first eight characters; null or shorter input returns empty.
		if(date == null || date.length() < 8){
    		return strDate;
    	}
		String year = date.substring(0, 4);
		String month = date.substring(4, 6);
		String day = date.substring(6, 8);
		
		strDate = year + "-" + month+ "-" + day;
		
		return strDate;
	}

}
