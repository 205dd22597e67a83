/*
 * Quote snapshot with a numeric lot size, prices and the best bid and ask; result flags validity
 * and err_msg carries a message.
 */
package com.velverio.iqdii.module.trade.comm.model;

import java.io.Serializable;

public class QuotationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int result = 0;				//0:无效  1:有效
	public String err_msg = "";			//提示信息
	public String stockName = "";		//股票名称
	public String stockCode = "";		//股票代码
	public int lotSize = 0;				//每手股数
	public float nowPrice = 0;			//现时价
	public String currency = "";		//币值标识
	public float sell_1 = 0;			//卖1
	public float buy_1 = 0;				//买1


	/**
	 * 清空数据
	 */
	public void ClearData()
	{
		// Resets every quote field but leaves result and err_msg alone, so the validity flag and
		// the message survive a clear.
		stockName ="";
		stockCode = "";
		lotSize = 0;
		nowPrice = 0;
		currency = "";
		sell_1 = 0;
		buy_1 = 0;
	}
	
}
