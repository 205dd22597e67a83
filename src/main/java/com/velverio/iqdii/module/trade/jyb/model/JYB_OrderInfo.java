/*
 * Serializable order row with every field as a string; the formatting methods turn the compact
 * date and time strings into display text, and getFormattedDateTime joins the other two.
 */
package com.velverio.iqdii.module.trade.jyb.model;

import java.io.Serializable;

public class JYB_OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String stockCode;																													//股票代码

	public String orderQuantity;																												//委托数量

	public String orderType ;																													//交易类型

	public String orderPrice;																													//委托价格

	public String hostMessage;															//返回信息

	public String orderStatus;																													//委托状态

	public String orderId;

	public String stocktype;

	public String broken;

	public String averageprice;																													//均价

	public String stockName;																													//股票名称

	public String date;																													//日期

	public String time;																													//时间

	public String accountId;																													//交易账户

	public String priceType;																													//价格类型

	public String filledQuantity;																												//成交数量

	public String exchangecode_ec;																												//币种
	
	public String market_code;																									//交易市场

	public String orderFee;
	
	public String mondyHold;

	public String osQuantity;

	public String orderSide;

	/**
	 * 返回时间格式化字符串（yyyy-MM-dd HH:mm:ss）
	 * @return
	 */
	public String getFormattedDateTime(){
		String datetime = "";

		// Joins the parts with one space even when a part is empty, so a null date and a null time
		// give " ".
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

		// Six or more characters are read as HHmmss from the first six, so "143015" becomes
		// "14:30:15"; any further characters are ignored.
		if(time.length()>=6){
			String hour = time.substring(0, 2);
			String minute = time.substring(2, 4);
			String second = time.substring(4, 6);

			strTime = hour + ":" + minute + ":" + second;
		}else if(time.length() == 5){
			// Five characters are taken as a one-digit hour and padded with "0", so "93005"
			// becomes "09:30:05"; shorter strings return empty.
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

		// Needs at least eight characters, read as yyyyMMdd, with anything after them ignored;
		// null or shorter input returns an empty string.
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
