/*
 * Holds the trading session's state in static fields that every caller shares: the login record, a
 * logged-in flag, and the cash, holding, today-order and bank-account data. init() puts every
 * field back to the values its declaration gives, so calling it discards the current session.
 */
package com.velverio.iqdii.module.trade.ghs;

import com.velverio.iqdii.module.trade.ghs.model.GHS_BankAccount;
import com.velverio.iqdii.module.trade.ghs.model.GHS_CashInfo;
import com.velverio.iqdii.module.trade.ghs.model.GHS_HoldingStock;
import com.velverio.iqdii.module.trade.ghs.model.GHS_TodayOrder;
import com.velverio.iqdii.module.trade.ghs.model.GHS_UserInfo;

/**
 * 交易全局数据
 */
public class GHS_Context {

    public static GHS_UserInfo userInfo = new GHS_UserInfo("D", "", "", "2");

    // 是否已交易登录了
    public static boolean flag_trade_logined = false;

    // 现金信息数据
    public static GHS_CashInfo mCashInfo = new GHS_CashInfo();

    // 持仓信息数据
    public static GHS_HoldingStock mHoldingStock = new GHS_HoldingStock();

    // 今日委托数据
    public static GHS_TodayOrder mTodayOrder = new GHS_TodayOrder();

    // 银行帐号关联数据
    public static GHS_BankAccount mBankAccount;

    /**
     * 初始化
     */
    public static void init() {
        // init() builds fresh instances instead of emptying the old ones, so any reference a
        // caller kept still points at the previous session's data.
        userInfo = new GHS_UserInfo("D", "", "", "2");

        // 是否已交易登录了
        flag_trade_logined = false;

        // 现金信息数据
        mCashInfo = new GHS_CashInfo();

        // 持仓信息数据
        mHoldingStock = new GHS_HoldingStock();

        // 今日委托数据
        mTodayOrder = new GHS_TodayOrder();

        // 银行帐号关联数据
        mBankAccount = null;
    }

    public static void clear() {
    }
}
