/*
 * Implements TradeAgent for the GKS trade module by sending buy, sell and login requests to the
 * GKS activities and by checking or ending the trading session. A session counts as alive only
 * when the login flag in GKS_TradeGlobal is set and the static socket connection in
 * GKS_TradeDataService exists and is connected. Several hooks return null or do nothing.
 */
package com.velverio.iqdii.module.trade.gks;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.gks.service.GKS_TradeDataService;
import com.velverio.iqdii.module.trade.gks.ui.GKS_MainTradeFragment;
import com.velverio.iqdii.module.trade.gks.ui.GKS_OrderActivity;
import com.velverio.iqdii.module.trade.gks.ui.GKS_TradeGlobal;
import com.velverio.iqdii.module.trade.gks.ui.GKS_TradeLoginActivity;
import com.velverio.iqdii.module.trade.logic.TradeAgent;

import java.util.ArrayList;

public class GKS_Agent extends TradeAgent {

	public void buy(final Context c, String code, String name, String from) {
		// Buy and sell open the same order activity and differ only in the order type string read
		// from resources.
		String orderType = c.getResources().getString(R.string.gks_trade_order_type_buy);
		GKS_OrderActivity.intentMe(c, orderType, code, name,from);
	}

	public void sell(final Context c, String code, String name, String from) {
		String orderType = c.getResources().getString(R.string.gks_trade_order_type_sell);
		GKS_OrderActivity.intentMe(c, orderType, code, name,from);

	}

	public boolean isTradeAlive() {
		// The returned instance is discarded; the check below reads only the static socket_conn.
		GKS_TradeDataService.getInstance();
		boolean flag = GKS_TradeGlobal.flag_trade_logined && 
				GKS_TradeDataService.socket_conn != null && 
				GKS_TradeDataService.socket_conn.isConnected();
		
		return flag;
	}
	
	public void exit() {
		final GKS_TradeDataService mDataService = GKS_TradeDataService.getInstance();
		// Network teardown runs off the calling thread: logout is sent only when the login flag is
		// set, and the socket is closed if it exists.
		new Thread () {
			
			@Override
			public void run() {
				if(mDataService.socket_conn != null) {
					if(GKS_TradeGlobal.flag_trade_logined) {
						mDataService.logout();
					}
					mDataService.socket_conn.closeAll();
				}
			}
		}.start();
		// This runs right after the thread starts, without waiting for it to finish.
		GKS_TradeGlobal.claesr();
	}

	public Fragment getTradeFragment() {
		return GKS_MainTradeFragment.newInstance();
	}

	/**
	 * Callers get null here rather than a list and must handle it.
	 */
	public ArrayList<String> getSupportMarket(Context c) {
		return null;
	}

	public Fragment getTradeOpenAccountFragment() {
		return null;
	}

	public void login(Context c,boolean onlyLogin,String from) {
		GKS_TradeLoginActivity.intentMe(c, onlyLogin,from);
	}

	public Fragment getTradeLoginFragment() {
		return null;
	}
 
	public void openAccountBroker(Context c) {
		
	}
	
	public void openAccountBroker_2(Context c,String url) {
		
	}

}
