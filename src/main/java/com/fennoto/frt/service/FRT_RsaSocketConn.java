/*
 * Opens a socket connection of the given type to the server at serverIndex in
 * FRT_TradeGlobal.serverList, and hands every packet it receives to the FRT data service through a
 * delegating callback.
 */
package com.fennoto.frt.service;

import com.velverio.iqdii.module.trade.comm.service.ConnectionException;
import com.velverio.iqdii.module.trade.comm.service.TradeDataService;
import com.velverio.iqdii.module.trade.util.RsaSocketConn;

/**
 * 连接 FRT_TradeGlobal.serverList 中第 serverIndex 个服务器，收到的包交给 FRT_TradeDataService
 */
public class FRT_RsaSocketConn extends RsaSocketConn {

	public FRT_RsaSocketConn(int type, int serverIndex, final FRT_TradeDataService dataService) throws ConnectionException {
		// serverList.get throws IndexOutOfBoundsException for a bad serverIndex before the
		// superclass constructor runs.
		super(type, FRT_TradeGlobal.serverList.get(serverIndex), new TradeDataService() {
			@Override
			public void receiveResponse(byte[] data) {
				dataService.receiveResponse(data);
			}
		});
	}
}
