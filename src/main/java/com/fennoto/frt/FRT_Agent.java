/*
 * Gives the host app entry points into the trading module: fragments for the trade, open-account
 * and login screens, activity launches for buy, sell, login and account opening, and checks or
 * teardown of the trading session. Session state lives in the FRT_TradeDataService singleton and
 * the FRT_TradeGlobal flags, which isTradeAlive reads and exit tears down.
 */
package com.fennoto.frt;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.util.JPreferences;
import com.fennoto.frt.comm.util.ResConfigHelper;
import com.fennoto.frt.service.FRT_TradeDataService;
import com.fennoto.frt.service.FRT_TradeGlobal;
import com.fennoto.frt.ui.FRT_MainTradeFragment;
import com.fennoto.frt.ui.FRT_OpenAccountWebViewActivity;
import com.fennoto.frt.ui.FRT_OrderActivity;
import com.fennoto.frt.ui.FRT_TradeLoginActivity;
import com.fennoto.frt.ui.FRT_TradeLoginFragment;
import com.fennoto.frt.ui.FRT_TradeOpenAccountFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 控制类
 */
public class FRT_Agent extends TradeAgent {
    public boolean isTradeAlive() {
        FRT_TradeDataService mDataService = FRT_TradeDataService.getInstance();
        // The session counts as alive only if the login flag is set and a socket exists and
        // reports connected; a set flag with a dropped socket counts as not alive.
        return FRT_TradeGlobal.flag_trade_logined && mDataService.socket_conn != null && mDataService.socket_conn.isConnected();
    }

    public void exit() {
        final FRT_TradeDataService mDataService = FRT_TradeDataService.getInstance();
        // Logout and socket closing run on a new thread rather than on the caller's thread.
        new Thread() {
            @Override
            public void run() {
                if (mDataService.socket_conn != null) {
                    // Logout is sent only when logged in, but the socket is closed either way.
                    if (FRT_TradeGlobal.flag_trade_logined)
                        mDataService.logout();

                    mDataService.socket_conn.closeAll();
                }
            }
        }.start();
        // Runs right after the thread is started, without waiting for it.
        FRT_TradeGlobal.clear();
    }

    /**
     * 获取我的交易界面（不会为null）
     *
     * @return
     */
    public Fragment getTradeFragment() {
        return FRT_MainTradeFragment.newInstance();
    }

    /**
     * 获取开户界面
     *
     * @return
     */
    public Fragment getTradeOpenAccountFragment() {
        return FRT_TradeOpenAccountFragment.newInstance();
    }

    /**
     * 买入
     *
     * @param context
     * @param mStockCode
     * @param mStockName
     */
    public void buy(Context context, final String mStockCode, final String mStockName, String from) {
        // Buy and sell differ only in the order-type string read from resources; both open the
        // same order screen.
        String orderType = context.getResources().getString(R.string.frt_trade_order_type_buy);
        FRT_OrderActivity.intentMe(context, orderType, mStockCode, mStockName, from);
    }

    /**
     * 卖出
     *
     * @param context
     * @param mStockCode
     * @param mStockName
     */
    public void sell(Context context, final String mStockCode, final String mStockName, String from) {
        String orderType = context.getResources().getString(R.string.frt_trade_order_type_sell);
        FRT_OrderActivity.intentMe(context, orderType, mStockCode, mStockName, from);
    }

    /**
     * 登录
     *
     * @param context
     * @param forceLogin
     * @param from
     */
    public void login(Context context, boolean forceLogin, String from) {
        FRT_TradeLoginActivity.intentMe(context, forceLogin, from);
    }

    /**
     * 登录Fragment，对应我的界面的已登录界面，实际业务则需要到tab页内，参照FRT_MainTradeFragment.java实现，并使用
     *
     * @return
     */
    public Fragment getTradeLoginFragment() {
        return FRT_TradeLoginFragment.newInstance();
    }

    /**
     * 开户
     */
    public void openAccountBroker(Context context) {
        // The URL comes from the preference key flag_brokerconfig_reglinksite, falling back to the
        // frt_open_account_url resource when that key is unset.
        FRT_OpenAccountWebViewActivity.intentMe(context, JPreferences.getInstance(MyApplaction.baseContext)
                .getString("flag_brokerconfig_reglinksite", context.getResources()
                .getString(R.string.frt_open_account_url)));
    }

    /**
     * 开户
     */
    public void openAccountBroker_2(Context context, String url) {
    }

    /**
     * 获取支持的市场
     *
     * @param context
     * @return
     */
    public ArrayList<String> getSupportMarket(Context context) {
        String[] orderTypeArray = context.getResources().getStringArray(R.array.frt_trade_order_market_type);
        HashMap<String, String> stockCodeMap = ResConfigHelper.getStringMap(context, R.array.frt_trade_stock_code_market_pre);
        ArrayList<String> supportMarket = new ArrayList();
        for (int i = 0; i < orderTypeArray.length; i++) {
            // Each market entry is split on "|" and its first part is looked up in the code-prefix
            // map. For example, an entry "X|Y" adds stockCodeMap.get("X"). A key missing from the
            // map adds null, so the list always has exactly one item per entry.
            supportMarket.add(stockCodeMap.get(orderTypeArray[i].split("\\|")[0]));//拿到支持的市场
        }
        return supportMarket;
    }
}
