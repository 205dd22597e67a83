package com.fennoto.frt.model;

public class FRT_OrderInfo extends FRT_BaseModel {
	private static final long serialVersionUID = 1L;
	public String orderId;			// 委托单号
	public String marketCode;		// 市场代码
	public String stockCode;
	public String stockName;
	public String orderQuantity;	// 委托数量
	public String orderSide;		// 买卖方向
	public String orderPrice;		// 委托价格
	public String averagePrice;		// 成交均价
	public String filledQuantity;	// 已成交数量
	public String orderStatus;		// 委托状态
	public String priceType;		// 委托类型
	public String tradeType;
	public String date;				// 委托日期 yyyyMMdd
	public String time;				// 委托时间 HHmmss
	public String ccyCode;			// 币种

	/**
	 * 委托时间补足6位（单位数小时补零），如 "93015" 为 "093015"
	 */
	public String getTime() {
		if (time != null && time.length() == 5) {
			return "0" + time;
		}
		return time;
	}
}
