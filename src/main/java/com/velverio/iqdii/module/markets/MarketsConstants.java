/*
 * Holds market-wide preference keys, stock type codes and two static lists for the markets module,
 * plus two helpers. One helper saves the chosen K-line id to preferences. The other sorts an item
 * into a type code by testing its code's market first and then its m_type letter. The static
 * stockInfos and marketTabs lists are shared, mutable state seen by every caller in the process.
 */
package com.velverio.iqdii.module.markets;

import android.content.Context;

import com.velverio.iqdii.module.markets.bean.MarketTab;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.util.JPreferences;

import java.util.ArrayList;
import java.util.Vector;

public class MarketsConstants {
    /**
     * These strings are the stored preference names, so changing one leaves values saved under the
     * old name unread.
     */
    public static final String SP_MARKETSORT_KEY = "marketsorted";
    public static final String SP_CHECKEDID_KEY = "checkid";
    public static final String SP_FUQUAN_KEY = "fuxuan";
    public static final String SP_FUQUAN_TYPE_KEY = "fuxuan_type";
    public static final String SP_KLINE_MINUTE = "minute";
    public static final String SP_MARKET_BAOJIA_OLD_VALUE="market_baojia_old_value";

    /**
     * Type codes returned by getStockAndMarketType; callers compare against these numbers, so each
     * value must stay distinct.
     */
    public static final int STOCK_TYPE_HSI = 1; // 沪深指数
    public static final int STOCK_TYPE_HSA = 2; // 沪深A

    public static final int STOCK_TYPE_HKI = 3; // 香港指数
    public static final int STOCK_TYPE_HKA = 4; // 香港A
    public static final int STOCK_TYPE_HKW = 5; // 香港权
    public static final int STOCK_TYPE_HKN = 6; // 香港牛熊

    public static final int STOCK_TYPE_USI = 7; // 美国指数
    public static final int STOCK_TYPE_USA = 8; // 美国A

    public static final int STOCK_TYPE_SB = 9;
    public static final int STOCK_TYPE_GF = 10;

    public static final int STOCK_TYPE_HKF = 11;

    /**
     * Vector locks each single call, but a run of calls on it still needs outside locking;
     * marketTabs, an ArrayList, has no locking at all.
     */
    public static Vector<ItemBaseInfo> stockInfos = new Vector<>();
    // 列表显示的定义好的板块
    public static ArrayList<MarketTab> marketTabs = new ArrayList<>();

    /**
     * Overwrites the int under SP_CHECKEDID_KEY, so only the latest K-line choice is kept.
     */
    public static void saveSelectedKLine(Context mContext, int kLineId) {
        JPreferences.getInstance(mContext).setInt(SP_CHECKEDID_KEY, kLineId);
    }

    /**
     * Markets are tested in the order SH/SZ, HK, US, SB, GF, so a code accepted by two tests takes
     * the first. Within a market m_type picks the kind, and a null or unknown m_type falls to the
     * A code: an HK item typed "W" gives 5, one typed "X" gives 4.
     */
    public static int getStockAndMarketType(ItemBaseInfo mStockInfo) {
        if (ReportBase.isSH(mStockInfo.m_itemcode) || ReportBase.isSZ(mStockInfo.m_itemcode)) {
            // 沪深指数还是沪深A股
            if ("I".equals(mStockInfo.m_type)) {
                return MarketsConstants.STOCK_TYPE_HSI;
            }
            return MarketsConstants.STOCK_TYPE_HSA;
        } else if (ReportBase.isHK(mStockInfo.m_itemcode)) {
            if ("I".equals(mStockInfo.m_type)) {
                return MarketsConstants.STOCK_TYPE_HKI;
            } else if ("W".equals(mStockInfo.m_type)) {
                return MarketsConstants.STOCK_TYPE_HKW;
            } else if ("N".equals(mStockInfo.m_type)) {
                return MarketsConstants.STOCK_TYPE_HKN;

            } else if ("F".equals(mStockInfo.m_type)) {

                return MarketsConstants.STOCK_TYPE_HKF;

            }
            return MarketsConstants.STOCK_TYPE_HKA;
        } else if (ReportBase.isUS(mStockInfo.m_itemcode)) {
            if ("I".equals(mStockInfo.m_type)) {
                return MarketsConstants.STOCK_TYPE_USI;
            }
            return MarketsConstants.STOCK_TYPE_USA;
        } else if (ReportBase.isSB(mStockInfo.m_itemcode)) {
            return MarketsConstants.STOCK_TYPE_SB;
        } else if (ReportBase.isGF(mStockInfo.m_itemcode)) {
            return MarketsConstants.STOCK_TYPE_GF;
        } else {
            // -1 means no market test accepted the code; it matches no STOCK_TYPE constant.
            return -1;
        }
    }
}
