/*
 * Connects one trading backend to the shared TradeAgent contract. Connection status and logout go
 * through the JYB_SMXTraderImpl singleton. Buy and sell both open JYB_OrderActivity, with an
 * order-type string read from resources. The trade screen is a new JYB_MainTradeFragment on each
 * call. Login and account opening do nothing, and the login fragment, account-opening fragment and
 * market list are returned as null.
 */
package com.velverio.iqdii.module.trade.jyb;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_OrderActivity;
import com.velverio.iqdii.module.trade.jyb.service.JYB_SMXTraderImpl;
import com.velverio.iqdii.module.trade.jyb.ui.JYB_MainTradeFragment;
import com.velverio.iqdii.module.trade.logic.TradeAgent;

import java.util.ArrayList;

public class JYB_Agent extends TradeAgent{


	public boolean isTradeAlive() {
		final JYB_SMXTraderImpl mDataService = JYB_SMXTraderImpl.getInstance();
		return mDataService.isConnectedAndInited();
	}
	
	public void exit() {
		
		final JYB_SMXTraderImpl mDataService = JYB_SMXTraderImpl.getInstance();
		// Logout runs on its own thread so the caller is not blocked; the config reset below runs
		// at once and does not wait for logout to finish.
		new Thread(){
			@Override
			public void run() {
				mDataService.logout();
			};
		}.start();
		// With the type no longer "DS", JYB_OrderActivity stops using match info for its titles
		// and fragments.
		BaseConfig.curTradeType = "MN";
		BaseConfig.curMatchInfo.clear();
	}
	
	public Fragment getTradeFragment() {
		return JYB_MainTradeFragment.newInstance();
	}

	public Fragment getTradeOpenAccountFragment() {
		return null;
	}

	public Fragment getTradeLoginFragment() {
		return null;
	}

	public ArrayList<String> getSupportMarket(Context context) {
		return null;
	}

	public void buy(Context context, String mStockCode, String mStockName, String from) {
		// Buy and sell differ only in this string; JYB_OrderActivity titles the screen as a buy
		// only when the order type equals "1".
		final String orderType = context.getResources().getString(R.string.gks_trade_order_type_buy);
		JYB_OrderActivity.intentMe(context, orderType, mStockCode, mStockName, from);
		
	}

	public void sell(Context context, String mStockCode, String mStockName, String from) {
		final String orderType = context.getResources().getString(R.string.gks_trade_order_type_sell);
		JYB_OrderActivity.intentMe(context, orderType, mStockCode, mStockName, from);
	}

	public void login(Context context, boolean openTrade, String from) {
		
	}

	public void openAccountBroker(Context context) {
	}

	public void openAccountBroker_2(Context context, String code) {

	}

}
