/*
 * Holds shared constants and static state for the A-share trading flow. These are string keys
 * naming which web page to open, integer page types for the Cordova web pages, a refresh flag, and
 * a BeanSigned holding user details during account opening. isRefresh and beansigned are mutable
 * statics shared across the process, so a write from any screen is seen by every reader.
 */
package com.velverio.iqdii.module.trade.ashares;

import com.velverio.iqdii.module.trade.ashares.bean.BeanSigned;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Constants {

    // 以下是打开WEB后跳转地址的索引
    public static final String SIGN_URL = "SIGN_URL";
    public static final String UNSIGN_URL = "UNSIGN_URL";
    public static final String BUY_URL = "BUY_URL";
    public static final String SELL_URL = "SELL_URL";
    public static final String RECORD_ORDER_URL = "RECORD_ORDER_URL";
    public static final String RECORD_MATCHED_URL = "RECORD_MATCHED_URL";
    public static final String RECORD_STATE_URL = "RECORD_STATE_URL";
    public static final String RECORD_TRANS_URL = "RECORD_TRANS_URL";
    public static final String CAPITAL_URL = "CAPITAL_URL";
    public static final String CAPITAL_TRANS_URL = "CAPITAL_TRANS_URL";
    public static final String PHONE_VER_URL = "PHONE_VER_URL";
    public static final String POSITION_URL = "POSITION_URL";
    public static final String CAPITAL_WITHDRAW_URL = "CAPITAL_WITHDRAW_URL";

    public static final int CORDOVA_WEB_TYPE_DECLARE = 1;// 适当性声明，年审，买股票，卖股票
    public static final int CORDOVA_WEB_TYPE_PHONE_VER = 2;// 提交电话录音，现货+T+0单独提交+两融提交一次
    public static final int CORDOVA_WEB_TYPE_ORDER = 3;// 提交委托，现货+T+0单独提交+两融提交一次
    public static final int CORDOVA_WEB_TYPE_CAPITAL = 4;// 资金页面
    public static final int CORDOVA_WEB_TYPE_RECORD = 5;// 交易记录
    public static final int CORDOVA_WEB_TYPE_TRANS = 6;// 动户记录 & 进度查询

    /**
     * Starts false.
     */
    public static boolean isRefresh = false;//判断是否开户后刷新状态

    public static BeanSigned beansigned = new BeanSigned();// 开户期间用户信息

    /**
     * 当前时间（精确到小时）是否已超过截止时间
     */
    public static boolean isDeadTime() {
        // Formats the local time as a ten-digit yyyyMMddHH string and parses it as an int, which
        // fits within int range. Comparing these ints therefore compares times to the hour. Only
        // hours after the cutoff hour return true; a time within that hour returns false.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHH");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        return Integer.parseInt(str) > 2016091500;
    }
}
