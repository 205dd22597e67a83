/*
 * Shows up to three index quotes, each with name, price, change and change ratio, and opens a
 * detail screen when one is tapped. setView resolves the widgets once, and setData must come after
 * it. setData hides the section for null or empty input. Otherwise it resets the three rows and
 * fills them from list indexes 0 to 2, colouring the price by the sign of the change. Each row's
 * click handler logs an analytics event through addUM, keyed by the index code. It then passes the
 * whole list and the tapped position to the detail screen.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.StockInList;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class MarketIndexViewHolder {

    private View rootView;

    /**
     * Only the context is stored here. Unlike the hot-block holder there is no market parameter,
     * because addUM derives the event id from the index code itself.
     */
    public MarketIndexViewHolder(Context context){

        this.mContext = context;
    }

    //指数显示
    private LinearLayout mLlIndex;

    private RelativeLayout mRlIndex1;
    private TextView mTvIndexName1;
    private TextView mTvIndexValue1;
    private TextView mTvIndexZD1;
    private TextView mTvIndexZDF1;
    
    private RelativeLayout mRlIndex2;
    private TextView mTvIndexName2;
    private TextView mTvIndexValue2;
    private TextView mTvIndexZD2;
    private TextView mTvIndexZDF2;

    private RelativeLayout mRlIndex3;
    private TextView mTvIndexName3;
    private TextView mTvIndexValue3;
    private TextView mTvIndexZD3;
    private TextView mTvIndexZDF3;

    private Context mContext;
    /**
     * Recreated on each non-empty setData call; null until then.
     */
    private StockChgStyle style;

    /**
     * Must run before setData, which uses these widgets without null checks.
     */
    public void setView(View v){
        this.rootView = v;

        //指数显示
        mLlIndex = (LinearLayout) v.findViewById(R.id.ll_index);

        mRlIndex1 = (RelativeLayout) v.findViewById(R.id.rl_index_1);
        mTvIndexName1 = (TextView) v.findViewById(R.id.tv_index_name_1);
        mTvIndexValue1 = (TextView) v.findViewById(R.id.tv_index_value_1);
        mTvIndexZD1 = (TextView) v.findViewById(R.id.tv_index_zd_1);
        mTvIndexZDF1 = (TextView) v.findViewById(R.id.tv_index_zdf_1);

        mRlIndex2 = (RelativeLayout) v.findViewById(R.id.rl_index_2);
        mTvIndexName2 = (TextView) v.findViewById(R.id.tv_index_name_2);
        mTvIndexValue2 = (TextView) v.findViewById(R.id.tv_index_value_2);
        mTvIndexZD2 = (TextView) v.findViewById(R.id.tv_index_zd_2);
        mTvIndexZDF2 = (TextView) v.findViewById(R.id.tv_index_zdf_2);

        mRlIndex3 = (RelativeLayout) v.findViewById(R.id.rl_index_3);
        mTvIndexName3 = (TextView) v.findViewById(R.id.tv_index_name_3);
        mTvIndexValue3 = (TextView) v.findViewById(R.id.tv_index_value_3);
        mTvIndexZD3 = (TextView) v.findViewById(R.id.tv_index_zd_3);
        mTvIndexZDF3 = (TextView) v.findViewById(R.id.tv_index_zdf_3);
    }

    /**
     * Fills at most three rows, but the full vector is kept by the click handlers. The vector is
     * read again when a row is tapped, so taps see its contents at that moment.
     */
    public void setData(final Vector<StockInList> m_index){
        if(m_index == null){
            mLlIndex.setVisibility(View.GONE);
            return;
        }

        if(m_index.size() <= 0){
            mLlIndex.setVisibility(View.GONE);
            return;
        }

        mLlIndex.setVisibility(View.VISIBLE);

        style = new StockChgStyle(mContext);

        // Every row is hidden first so that a shorter list after a longer one shows only the rows
        // it fills.
        mRlIndex1.setVisibility(View.GONE);
        mRlIndex2.setVisibility(View.GONE);
        mRlIndex3.setVisibility(View.GONE);

        if (m_index.size() >= 1) {
            final StockInList item = m_index.get(0);

            mRlIndex1.setVisibility(View.VISIBLE);

            mTvIndexName1.setText(item.m_name);
            // The price colour follows the sign of m_chg, not of the price. For example, m_chg
            // -12.3 with price 3050.456 goes to setTextDown as "3050.46"; a change of exactly 0
            // uses the normal style.
            if (item.m_chg > 0) {
                style.setTextUp(mTvIndexValue1, new DecimalFormat("0.00").format(item.m_price));
            } else if (item.m_chg < 0) {
                style.setTextDown(mTvIndexValue1, new DecimalFormat("0.00").format(item.m_price));
            } else {
                style.setTextNormal(mTvIndexValue1, new DecimalFormat("0.00").format(item.m_price));
            }
            // Change and change ratio are both rounded to two decimals before being handed to the
            // style.
            style.setTextS(mTvIndexZD1, new DecimalFormat("0.00").format(item.m_chg));
            style.setTextP(mTvIndexZDF1, new DecimalFormat("0.00").format(item.m_chgRatio));

            mRlIndex1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addUM(item.m_code);
                    // The list for the detail screen holds every entry of m_index, not just the
                    // three shown. This lets the detail screen reach entries past the third as
                    // well.
                    Vector<ItemBaseInfo> tmpStockInfos = new Vector<>();
                    for (int i = 0; i < m_index.size(); i++){
                        StockInList tmp = m_index.get(i);
                        tmpStockInfos.add(new ItemBaseInfo(tmp.m_code, tmp.m_name, tmp.m_type, tmp.m_chgRatio));
                    }

                    // The second argument is the tapped row's index in that list: 0 here, and 1
                    // and 2 for the other rows.
                    StockUtil.startStockDetailActivity(mContext, 0, tmpStockInfos);
                }
            });
        }

        // Same filling for list index 1; a tap opens the detail list at position 1.
        if (m_index.size() >= 2) {
            final StockInList item = m_index.get(1);

            mRlIndex2.setVisibility(View.VISIBLE);

            mTvIndexName2.setText(item.m_name);
            if (item.m_chg > 0) {
                style.setTextUp(mTvIndexValue2, new DecimalFormat("0.00").format(item.m_price));
            } else if (item.m_chg < 0) {
                style.setTextDown(mTvIndexValue2, new DecimalFormat("0.00").format(item.m_price));
            } else {
                style.setTextNormal(mTvIndexValue2, new DecimalFormat("0.00").format(item.m_price));
            }
            style.setTextS(mTvIndexZD2, new DecimalFormat("0.00").format(item.m_chg));
            style.setTextP(mTvIndexZDF2, new DecimalFormat("0.00").format(item.m_chgRatio));

            mRlIndex2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addUM(item.m_code);
                    Vector<ItemBaseInfo> tmpStockInfos = new Vector<>();
                    for (int i = 0; i < m_index.size(); i++){
                        StockInList tmp = m_index.get(i);
                        tmpStockInfos.add(new ItemBaseInfo(tmp.m_code, tmp.m_name, tmp.m_type, tmp.m_chgRatio));
                    }

                    StockUtil.startStockDetailActivity(mContext, 1, tmpStockInfos);
                }
            });

        }

        // Same filling for list index 2; a tap opens the detail list at position 2.
        if (m_index.size() >= 3) {
            final StockInList item = m_index.get(2);

            mRlIndex3.setVisibility(View.VISIBLE);

            mTvIndexName3.setText(item.m_name);
            if (item.m_chg > 0) {
                style.setTextUp(mTvIndexValue3, new DecimalFormat("0.00").format(item.m_price));
            } else if (item.m_chg < 0) {
                style.setTextDown(mTvIndexValue3, new DecimalFormat("0.00").format(item.m_price));
            } else {
                style.setTextNormal(mTvIndexValue3, new DecimalFormat("0.00").format(item.m_price));
            }
            style.setTextS(mTvIndexZD3, new DecimalFormat("0.00").format(item.m_chg));
            style.setTextP(mTvIndexZDF3, new DecimalFormat("0.00").format(item.m_chgRatio));

            mRlIndex3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addUM(item.m_code);
                    Vector<ItemBaseInfo> tmpStockInfos = new Vector<>();
                    for (int i = 0; i < m_index.size(); i++){
                        StockInList tmp = m_index.get(i);
                        tmpStockInfos.add(new ItemBaseInfo(tmp.m_code, tmp.m_name, tmp.m_type, tmp.m_chgRatio));
                    }

                    StockUtil.startStockDetailActivity(mContext, 2, tmpStockInfos);
                }
            });
        }
    }

    /**
     * Sends one analytics event for the nine index codes listed below, each with its own display
     * label. Any other code, including null, sends nothing, and every event is also gated on
     * isTradeBook().
     */
    public void addUM(String itemCode){
        // The first three codes share one event id, the next three a second, and the last three a
        // third; only the clickZhishu label differs within a group.
        if("A399001".equals(itemCode)){
            if(MyApplaction.isTradeBook()){
                Map<String, String> map = new HashMap<>();
                map.put("clickZhishu", "深证成指");
                MobclickAgent.onEventValue(mContext, "clickMarketHS", map, 0);
            }
        }else if("B1A0001".equals(itemCode)){
            if(MyApplaction.isTradeBook()){
                Map<String, String> map = new HashMap<>();
                map.put("clickZhishu", "上证指数");
                MobclickAgent.onEventValue(mContext, "clickMarketHS", map, 0);
            }

        }else if("B399006".equals(itemCode)){
            if(MyApplaction.isTradeBook()){
                Map<String, String> map = new HashMap<>();
                map.put("clickZhishu", "创业板指");
                MobclickAgent.onEventValue(mContext, "clickMarketHS", map, 0);
            }

        }else if("EHSI".equals(itemCode)){
            if(MyApplaction.isTradeBook()){
                Map<String, String> map = new HashMap<>();
                map.put("clickZhishu", "恒生指数");
                MobclickAgent.onEventValue(mContext, "clickMarketGG", map, 0);
            }

        }else if("EHSCEI".equals(itemCode)){
            if(MyApplaction.isTradeBook()){
                Map<String, String> map = new HashMap<>();
                map.put("clickZhishu", "恒生中国企业");
                MobclickAgent.onEventValue(mContext, "clickMarketGG", map, 0);
            }

        }else if("EHSCCI".equals(itemCode)){
            if(MyApplaction.isTradeBook()){
                Map<String, String> map = new HashMap<>();
                map.put("clickZhishu", "恒生香港中资");
                MobclickAgent.onEventValue(mContext, "clickMarketGG", map, 0);
            }

        }else if("NDJI".equals(itemCode)){
            if(MyApplaction.isTradeBook()){
                Map<String, String> map = new HashMap<>();
                map.put("clickZhishu", "道琼斯工业");
                MobclickAgent.onEventValue(mContext, "clickMarketMG", map, 0);
            }

        }else if("NNASDAQ".equals(itemCode)){
            if(MyApplaction.isTradeBook()){
                Map<String, String> map = new HashMap<>();
                map.put("clickZhishu", "纳斯达克");
                MobclickAgent.onEventValue(mContext, "clickMarketMG", map, 0);
            }

        }else if("NSP500".equals(itemCode)){
            if(MyApplaction.isTradeBook()){
                Map<String, String> map = new HashMap<>();
                map.put("clickZhishu", "标准普尔500");
                MobclickAgent.onEventValue(mContext, "clickMarketMG", map, 0);
            }

        }
    }
}
