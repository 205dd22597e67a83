package com.fennoto.frt.service;

/**<pre>
 * 网络通讯状态接收器接口
 * </pre>
 */
public interface FRT_TradeNetInfoReceiver
{
	/**接收网络信息处理
	 * @param status
	 */
	public void receiveTradeNetMessage(int status);
}
