/*
 * Holds one trade or order record as public string fields and turns its compact date and time
 * strings into display text. getFormattedDate splits a yyyyMMdd-style value with dashes, while
 * getFormattedTime and getFormattedTT insert colons into HHmmss-style values and treat a
 * five-character value as having a one-digit hour.
 */
package com.fennoto.frt.model;

public class FRT_TradeInfo extends FRT_BaseModel{
	public String orderId;		// 交易编号
	public String tradeDate;	// 交易日期年月日
	public String time;			// 时间年月日时分秒毫秒
	public String orderStatus;	// 订单状态
	public String tradeType;	// 交易类型
	public String userId;
	public String stockCode;
	public String stockName;
	public String orderSide;	// 买卖标志
	public String marketCode;   // 市场标识
	public String filledQty;	// 成交数量
	public String tradePrice;	// 成交价格
	public String last_modified_date; // 最后一次修改日期
	public String last_modified_time; // 最后一次修改时间
	public String date; // 年月日时分秒
	public String tt;   // 时分秒
	public String td;   // 年月日
	public String ccyCode="";  // 币种
	
	/**     成交时间     **/
	public String tradeTime;
	
	public String getFormattedDate(){
		if(tradeDate==null||"".equals(tradeDate)){
			return "";
		}else{
			// Expects at least six characters; a shorter non-empty value throws from substring,
			// since this method has no catch.
			return tradeDate.substring(0,4)+"-"+tradeDate.substring(4,6)+"-"+tradeDate.substring(6);
		}
	}
	
	public String getFormattedTime(){
		String result="";
		if(tradeTime==null||"".equals(tradeTime)){
			return result;
		}
		// Stores the padded value back in tradeTime, so 93005 becomes 093005 and later calls see
		// it.
		if(tradeTime.length()==5){
			tradeTime="0"+tradeTime;
		}
		// Values shorter than four characters throw in substring, and the catch leaves result
		// empty.
		try{		
			result=tradeTime.substring(0, 2)+":"+tradeTime.substring(2, 4)+":"+tradeTime.substring(4);
		}catch(Exception e){
			e.printStackTrace();
		}
    	return result;
		
	}

	public String getFormattedTT() {
		if (tt == null || "".equals(tt)) {
			return "";
		} else {
			// Pads only the returned text and leaves tt unchanged, e.g. 93005 gives 09:30:05.
			if (tt.length() == 5) {
				// 单位数小时补零
				return "0" + tt.substring(0, 1) + ":" + tt.substring(1, 3)
						+ ":" + tt.substring(3);
			} else if (tt.length() >= 6) {
				return tt.substring(0, 2) + ":" + tt.substring(2, 4) + ":"
						+ tt.substring(4);
			}

			// Values of one to four characters come back as given.
			return tt;
		}
	}

	
	
}
