/*
 * Holds the broker queue for the stock in reqStockCode. addBrokers appends one Broker per code in
 * array order and never clears what is already there.
 */
package com.velverio.iqdii.module.markets.teletext;

import java.util.Vector;

/**
 * 经纪队列：每项一个经纪编号（正数为经纪，负数为档位，0为空行，32767为结束）
 */
public class BrokerList {

	public String reqStockCode;
	public Vector<Broker> brokers = new Vector<Broker>();

	public void addBrokers(int[] brokerCodes) {
		for (int code : brokerCodes) {
			Broker broker = new Broker();
			broker.brokerCode = code;
			brokers.add(broker);
		}
	}

	public static class Broker {
		public int brokerCode;
	}
}
