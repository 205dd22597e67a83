/*
 * Supplies the fragments of a stock's F10 fundamentals pager. The page set is chosen by the first
 * character of the stock's item code. getCount gives 3 pages for SZ, SH or SB codes, 5 for HK, 2
 * for US and 0 for any other code, and getItem maps each position to a fragment built from the
 * full item code. Both methods work out the market again on every call, so the item code must not
 * be empty.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.markets.fragment.F10FragmentCW;
import com.velverio.iqdii.module.markets.fragment.F10FragmentGD;
import com.velverio.iqdii.module.markets.fragment.F10FragmentJK;
import com.velverio.iqdii.module.markets.fragment.F10FragmentNX;
import com.velverio.iqdii.module.markets.fragment.F10FragmentWL;
import com.velverio.iqdii.module.markets.fragment.F10FragmentZJ;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ReportBase;

/**
 * 基本面分析界面适配器
 *
 */
public class StockF10Adapter extends FragmentPagerAdapter {

    private ItemBaseInfo stockInfo;

    public StockF10Adapter(FragmentManager fm, ItemBaseInfo iteminfo) {
        super(fm);

        stockInfo = iteminfo;
    }

    /**
     * For SZ/SH/SB stocks, position 0 gives JK, 1 gives CW, 2 gives GD and any higher position
     * gives ZJ. For HK stocks, 0 to 4 give ZJ, JK, CW, WL and NX. For US stocks, 0 gives JK and 1
     * gives CW.
     */
    @Override
    public Fragment getItem(int position) {

        // 股票市场类型
        char marketType = stockInfo.m_itemcode.charAt(0);

        BaseFragment fragment = null;
        if (ReportBase.TTK_MARKET_TYPE_SZ == marketType
                || ReportBase.TTK_MARKET_TYPE_SH == marketType
                || ReportBase.TTK_MARKET_TYPE_SB == marketType) {
            //类型是 深圳市，上海市 显示
            // 三个界面
            switch (position) {
                case 0:
                    fragment = F10FragmentJK.newInstance(stockInfo.m_itemcode);
                    break;
                case 1:
                    fragment = F10FragmentCW.newInstance(stockInfo.m_itemcode);
                    break;
                case 2:
                    fragment = F10FragmentGD.newInstance(stockInfo.m_itemcode);
                    break;
                default:
                    fragment = F10FragmentZJ.newInstance(stockInfo.m_itemcode);
            }


        } else if (ReportBase.TTK_MARKET_TYPE_HK == marketType) {
            // 港股 五个界面
            switch (position) {
                case 0:
                    fragment = F10FragmentZJ.newInstance(stockInfo.m_itemcode);
                    break;
                case 1:
                    fragment = F10FragmentJK.newInstance(stockInfo.m_itemcode);
                    break;
                case 2:
                    fragment = F10FragmentCW.newInstance(stockInfo.m_itemcode);
                    break;
                case 3:
                    fragment = F10FragmentWL.newInstance(stockInfo.m_itemcode);
                    break;
                case 4:
                    fragment = F10FragmentNX.newInstance(stockInfo.m_itemcode);
                    break;
                default:
                    fragment = F10FragmentZJ.newInstance(stockInfo.m_itemcode);
            }
        } else if (ReportBase.TTK_MARKET_TYPE_US == marketType) {
            // 美股 两个界面
            switch (position) {
                case 0:
                    fragment = F10FragmentJK.newInstance(stockInfo.m_itemcode);
                    break;
                case 1:
                    fragment = F10FragmentCW.newInstance(stockInfo.m_itemcode);
                    break;
                default:
                    fragment = F10FragmentJK.newInstance(stockInfo.m_itemcode);
            }
        }
        return fragment;
    }

    /**
     * The SB case here calls ReportBase.isSB on the whole code, while getItem compares only the
     * first character with TTK_MARKET_TYPE_SB.
     */
    @Override
    public int getCount() {
        int count = 0;
        // 股票市场类型
        char marketType = stockInfo.m_itemcode.charAt(0);

        if (ReportBase.TTK_MARKET_TYPE_SZ == marketType
                || ReportBase.TTK_MARKET_TYPE_SH == marketType
                || ReportBase.isSB(stockInfo.m_itemcode)) {
            //类型是 深圳市，上海市 显示
            // 三个界面
            count = 3;
        } else if (ReportBase.TTK_MARKET_TYPE_HK == marketType) {
            // 港股 五个界面
            count = 5;
        } else if (ReportBase.TTK_MARKET_TYPE_US == marketType) {
            // 美股 两个界面
            count = 2;
        }
        return count;
    }
}
