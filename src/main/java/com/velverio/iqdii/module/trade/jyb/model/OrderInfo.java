/*
 * Serializable order row with string fields; it has orderFreeze where JYB_OrderInfo has mondyHold,
 * and its date and time formatting works the same way.
 */
package com.velverio.iqdii.module.trade.jyb.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String orderPrice;

	public String orderQuantity;

	public String orderSide;

	public String orderStatus;

	public String orderId;

	public String filledQuantity;

	public String osQuantity;

	public String accountId;

	public String stocktype;

	public String broken;

	public String averageprice;
	
	public String stockCode;

	public String stockName;

	public String date;

	public String time;

	public String priceType;
	
	public String orderType;
	
	public String market_code;
	
	public String orderFreeze;
	
	public String exchangecode_ec;
	public String orderFee;
	
	public String hostMessage;

	/**
	 * 返回时间格式化字符串（yyyy-MM-dd HH:mm:ss）
	 * @return
	 */
	public String getFormattedDateTime(){
		String datetime = "";
		
		// Always joins with one space, so an empty date and an empty time yield " ".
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
		
		// Six or more characters are read as HHmmss, so "083000" becomes "08:30:00"; any later
		// characters are dropped.
		if(time.length()>=6){
			String hour = time.substring(0, 2);
			String minute = time.substring(2, 4);
			String second = time.substring(4, 6);
			
			strTime = hour + ":" + minute + ":" + second;
		}else if(time.length() == 5){
			// Five-character times have a one-digit hour and get a leading zero, so "83000"
			// becomes "08:30:00"; shorter strings return empty.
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
		
		// Requires eight characters in yyyyMMdd order; null or shorter input yields an empty
		// string.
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
