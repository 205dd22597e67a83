/*
 * Holds app-wide timing constants, trade-type codes and mutable static state, and builds the
 * default market tab list from saved preference flags when the class is initialized. marketTabs is
 * filled by initMarketTabs, which asks isHasConfig about each optional market. isHasConfig reads a
 * preference string and treats a key that was never saved as enabled. BrokeConfig.execGetConfig
 * later reassigns marketTabs after a config fetch.
 */
package com.velverio.iqdii;

import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.markets.bean.MarketTab;
import com.velverio.iqdii.module.trade.match.model.CurMatchInfo;
import com.velverio.iqdii.util.JPreferences;

import java.util.ArrayList;

public class BaseConfig {
    /**
     * 闪屏启动页的停留时间
     */
    public static final long BLANK_SPLASH_TIME = 2000;
    /**
     * 首页的横幅滚动时间
     */
    public static final int HOME_AD_TIME = 4000;

    public static final int HOME_TimeDynamic_TIME = 5000;

    public static final int HOME_TimeDynamic_DeLay_TIME = 2000;

    public static final String SIMULATITION = "MN";

    public static final String COMPETITION = "DS";

    public static final String MATCHHISTORYRECORD = "beanMatchSearchHisArrayList";


    /**
     * Computed once at class initialization, so it reflects only the flags stored before first
     * access; it stays public and reassignable so it can be rebuilt later.
     */
    public static ArrayList<MarketTab> marketTabs = initMarketTabs();

    public static String curTradeType = BaseConfig.SIMULATITION;

    public static CurMatchInfo curMatchInfo = new CurMatchInfo();

    public static boolean IsHas_Launch_AD = false;

    public static boolean isSendLoginEvent = false;

    public String Code = "0";


    private static ArrayList<MarketTab> initMarketTabs() {
        ArrayList<MarketTab> mTabs = new ArrayList<>();

        if (isHasConfig("flag_brokerconfig_hs")) {
            mTabs.add(new MarketTab("mkt_hs", "沪深"));
        }
        if (isHasConfig("flag_brokerconfig_gg")) {
            mTabs.add(new MarketTab("mkt_hk", "港股"));
        }

        if (isHasConfig("flag_brokerconfig_hgt")) {
            mTabs.add(new MarketTab("mkt_hgt", "沪港通"));
        }
        // The mkt_sgt and mkt_glob tabs are added without any flag check. The order of the adds is
        // the tab order: hs, hk, hgt, sgt, us, glob.
        mTabs.add(new MarketTab("mkt_sgt", "深股通"));

        if (isHasConfig("flag_brokerconfig_mg")) {
            mTabs.add(new MarketTab("mkt_us", "美股"));
        }
        mTabs.add(new MarketTab("mkt_glob", "全球"));

        return mTabs;

    }

    public static Boolean isHasConfig(String flag) {
        // A missing key falls back to "1", so it counts as enabled. Only the prefix is checked:
        // "1" and "10" give true, "0" gives false.
        String state = JPreferences.getInstance(MyApplaction.baseContext).getString(flag, "1");

        if (state.startsWith("1")) {

            return true;

        } else {

            return false;

        }

    }
}
