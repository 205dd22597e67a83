/*
 * An abstract receiver for incoming packet bodies; subclasses decide how each raw byte array is
 * decoded.
 */
package com.velverio.iqdii.module.trade.comm.service;

/**
 * 交易数据服务：RsaSocketConn 把收到的每个包体交给 receiveResponse
 */
public abstract class TradeDataService {

	public abstract void receiveResponse(byte[] data);
}
