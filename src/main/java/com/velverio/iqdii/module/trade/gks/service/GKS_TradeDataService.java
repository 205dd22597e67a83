/*
 * Keeps the trade session's state in static fields of GKS_TradeGlobal and exposes it through the
 * base service's accessors. getInstance lazily creates one shared instance, and init clears it.
 * Values stored by SavaLoginInfo are what the login getters return.
 */
package com.velverio.iqdii.module.trade.gks.service;

import com.velverio.iqdii.module.trade.comm.model.ServerInfo;
import com.velverio.iqdii.module.trade.gks.model.GKS_UserInfo;
import com.velverio.iqdii.module.trade.gks.ui.GKS_TradeGlobal;

public class GKS_TradeDataService extends GKS_TradeDataServiceImpl {

    private static GKS_TradeDataService mDataService;

    public static GKS_TradeDataService getInstance(){
        // Builds a new instance on the first call, or after init has cleared it, and otherwise
        // returns the same one.
        return mDataService == null ? (mDataService = new GKS_TradeDataService()) : mDataService;
    }

    public static void init(){
        // Only drops the reference; the values in GKS_TradeGlobal stay as they were.
        mDataService = null;
    }

    private GKS_TradeDataService(){

    }

    @Override
    public ServerInfo getServerInfo() {
        // serverIndex must point inside serverList before this is called.
        return GKS_TradeGlobal.serverList.get(GKS_TradeGlobal.serverIndex);
    }

    @Override
    public String getMacAddress() {
        return GKS_TradeGlobal.SYSTEM_MAC_ADDRESS;
    }

    @Override
    public void SavaLoginInfo(String LoginId, String Pwd, GKS_UserInfo userInfo) {
        // Overwrites all three values from any earlier login.
        GKS_TradeGlobal.tradeLoginId=LoginId;
        GKS_TradeGlobal.tradeLoginPwd = Pwd;
        GKS_TradeGlobal.tradeUserInfo = userInfo;
    }

    @Override
    public void setLoginFlag(boolean flag) {
        // The flag is stored apart from SavaLoginInfo, so callers set it separately.
        GKS_TradeGlobal.flag_trade_logined=flag;
    }

    @Override
    public boolean getLoginFlag() {
        return GKS_TradeGlobal.flag_trade_logined;
    }

    @Override
    public  GKS_UserInfo getUserInfo() {
        return GKS_TradeGlobal.tradeUserInfo;
    }

    @Override
    public String getLoginPwd() {
        return GKS_TradeGlobal.tradeLoginPwd;
    }

    @Override
    public String getLoginId() {
        return GKS_TradeGlobal.tradeLoginId;
    }

}
