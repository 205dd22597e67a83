/*
 * Binds the bid and ask ladder, the buy/sell ratio bar and the latest-trades rows of a quote
 * screen to their Android views, and fills them from quote data. setView must run first, because
 * updateData and updateTrade write straight into the views it looks up. updateData caches the
 * latest StockPrice and sizes the ratio bar from the ten-level book. updateTrade later reads that
 * cached quote to decide how many decimals to show for trade prices. Shared static flags in
 * TeletextGlobal decide whether the ratio is shown and which language trade volumes use.
 */
package com.velverio.iqdii.module.markets.teletext;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.markets.view.StockBaojiaPopWindow;
import com.velverio.iqdii.util.JDate;

/**
 * 描述：买卖盘成交明细 买卖摆盘和成交记录明细可以放在这个ViewHolder
 */
public class TeletextBuySellViewHolder {

    /**
     * Row caps for trade records; updateTrade itself always fills exactly four rows.
     */
    public static final int MAX_NORMAL_HISTORY_TRADE_RECORDS = 4;       // 最大显示成交记录数
    public static final int MAX_INDEX_HISTORY_TRADE_RECORDS = 10;        // 指数最大显示成交记录数
    public static final int MAX_INDEX_DELAY_HISTORY_TRADE_RECORDS = 4;    // 指数延迟最大显示成交记录数

    /**
     * Activity used as the owner of the level picker pop-up.
     */
    private final BaseActivity mContext;
    private LinearLayout buySellLayout;
    /**
     * Ten slots, one per book level; index i holds the view whose id ends in i + 1.
     */
    private TextView[] mTvBuyPrice = new TextView[10];
    private TextView[] mTvSellPrice = new TextView[10];
    /**
     * Four slots each, matching the four rows updateTrade writes; a larger loop there would need
     * larger arrays and more view ids.
     */
    private TextView[] mTvTradePrice = new TextView[4];
    private TextView[] mTvTradeTime = new TextView[4];
    private TextView[] mTvTradePriceUp = new TextView[4];

    private LinearLayout lastFiveBuyLl;
    private LinearLayout lastFiveSellLl;
    private TextView buy_percent_tv;
    private TextView sell_percent_tv;
    // 摆盘
    private TextView teletextBidAskSpread;
    // 成交记录
    private TextView topPriceTv01;
    private TextView topPriceUpdowTv01;
    private TextView tradetimeTv01;

    private TextView topPriceTv02;
    private TextView topPriceUpdowTv02;
    private TextView tradetimeTv02;

    private TextView topPriceTv03;
    private TextView topPriceUpdowTv03;
    private TextView tradetimeTv03;

    private TextView topPriceTv04;
    private TextView topPriceUpdowTv04;
    private TextView tradetimeTv04;
    private TextView lotsizeTv;
    private TextView textBaojiaLevel;

    public TeletextBuySellViewHolder(BaseActivity context) {
        mContext = context;
    }


    /**
     * Looks up every view this holder writes to. If an id is missing from the inflated layout,
     * findViewById gives null and the later setText calls fail, so the layout must contain all of
     * these ids.
     */
    public void setView(BaseActivity context, View view) {
        buySellLayout = (LinearLayout) view.findViewById(R.id.buy_sell_layout);
        lotsizeTv = (TextView) view.findViewById(R.id.lotsize_tv);
        textBaojiaLevel = (TextView) view.findViewById(R.id.text_baojia_level);
        teletextBidAskSpread = (TextView) view.findViewById(R.id.teletext_bid_ask_spread);
        buy_percent_tv = (TextView) view.findViewById(R.id.buy_percent_tv);
        sell_percent_tv = (TextView) view.findViewById(R.id.sell_percent_tv);
        lastFiveBuyLl = (LinearLayout) view.findViewById(R.id.last_five_buy_ll);
        initSellViews(view);
        initBuyViews(view);
        initTradeViews(view);
        // Tapping the level label opens the picker, and the picker writes its choice back into the
        // same label.
        textBaojiaLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevelSelectPopWindow();
            }
        });
    }

    private void showLevelSelectPopWindow() {
        StockBaojiaPopWindow stockpop = new StockBaojiaPopWindow(mContext, false, true, true, 10);
        stockpop.setListener(new StockBaojiaPopWindow.ActionListener() {

            @Override
            public void onLevelSelect(int level) {
                // The chosen level is shown as plain text, for example 10 becomes "10".
                textBaojiaLevel.setText(level + "");
            }
        });
        stockpop.show(textBaojiaLevel);
    }

    /**
     * Last non-null quote passed to updateData; it stays null until the first one arrives, and
     * updateTrade falls back to the raw float text in that case.
     */
    private StockPrice mStockPrice;

    /**
     * Only a non-null quote whose child is a StockPriceChildren updates the ratio bar, and only
     * outside delayed service; index quotes are still cached for updateTrade.
     */
    public void updateData(StockPrice stockPrice) {
        if (stockPrice != null) {
            mStockPrice = stockPrice;
            if (stockPrice.child instanceof StockPriceChildren) {
                StockPriceChildren child = (StockPriceChildren) stockPrice.child;

                if (!TeletextGlobal.isDelayedService) {
                    // 展示买卖占比
                    String strBuyCommissionRatio = null;
                    String strSellCommissionRatio = null;
                    // 百分比表示，0.5表示50%
                    double buyCommissionRatio = BizCalculator.getCommissionRatio_10(child, true);

                    if (buyCommissionRatio >= 0) {
                        // Example: a ratio of 0.625 becomes "62.5%" for buy and "37.5%" for sell,
                        // each passed through TeletextUtil.subNumber with 8.
                        strBuyCommissionRatio = TeletextUtil.subNumber(TeletextUtil.decimalFormat((buyCommissionRatio) * 100.0, 1) + "%", 8);
                        strSellCommissionRatio = TeletextUtil.subNumber(TeletextUtil.decimalFormat(100.0 - (buyCommissionRatio) * 100.0, 1) + "%", 8);
                    }
                    if (strBuyCommissionRatio != null && strSellCommissionRatio != null) {
                        LogUtils.d("strBuyCommissionRatio" + strBuyCommissionRatio + ":" + strSellCommissionRatio);
                        // Width 0 with weights makes the two labels split the row by ratio; for
                        // 0.625, the buy side takes 0.625 and the sell side 0.375 of the space.
                        LinearLayout.LayoutParams buyParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        buyParam.weight = (float) buyCommissionRatio;
                        LinearLayout.LayoutParams sellParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        sellParam.weight = (float) (1 - buyCommissionRatio);
                        LogUtils.d(((int) buyCommissionRatio));
                        buy_percent_tv.setLayoutParams(buyParam);
                        buy_percent_tv.setText(strBuyCommissionRatio);
                        sell_percent_tv.setLayoutParams(sellParam);
                        sell_percent_tv.setText(strSellCommissionRatio);
                    }
                }
            }
        }
    }

    /**
     * The spread text is parsed as HTML, so colour or markup tags in it are rendered. Before
     * setView the view is null and the call does nothing.
     */
    public void setTeletextBidAskSpread(String spread) {
        if (teletextBidAskSpread != null) {
            teletextBidAskSpread.setText(Html.fromHtml(spread));
        }
    }

    /**
     * Writes trade rows 0 to 3 in order. Because get(i) is called for each of the four indices,
     * subList must hold at least four entries; the views from initTradeViews must also already be
     * bound.
     */
    public void updateTrade(Trade trade) {
        if (trade != null) {
            for (int i = 0; i < 4; i++) {
                TradeChildren tradeChild = trade.subList.get(i);
                //时间
                String time = JDate.formatTime(tradeChild.time);
                mTvTradeTime[i].setText(time);

                // Volume text follows the process-wide language setting in TeletextGlobal.
                String tradeCount = TeletextUtil.volumeFormat(tradeChild.share, TeletextGlobal.language, true);
                tradeCount = TeletextUtil.backPointZero(tradeCount);
                mTvTradePrice[i].setText(tradeCount);

                // Default price text, used when no quote has been cached yet.
                String price = tradeChild.price + "";
                if (mStockPrice != null && mStockPrice.child != null) {
                    // Index quotes use fixed precision: EHSI is rounded to a whole number (24567.6
                    // becomes "24568"), and other indices get one decimal.
                    if (mStockPrice.child instanceof IndexPriceChildren) {
                        if ("EHSI".equals(trade.reqKey)) {
                            price = Math.round(tradeChild.price) + "";
                        } else {
                            price = TeletextUtil.decimalFormat(tradeChild.price, 1);
                        }
                    } else {
                        // Stock trades use the accuracy field of the cached quote's
                        // BasePriceModel, so a stock and its trades show the same number of
                        // decimals.
                        price = TeletextUtil.decimalFormat(tradeChild.price, ((BasePriceModel) mStockPrice.child).accuracy);
                    }
                }
                String upDownSymbol = "";
                // Only direction 1 counts as down; any other value, including 0, gets the up
                // arrow.
                if (tradeChild.direction == 1) {
                    //下跌
                    upDownSymbol = upDownSymbol + " " + "↓";
                } else {
                    upDownSymbol = upDownSymbol + " " + "↑";
                }

                // Down ticks are drawn green and all others red; the arrow is wrapped as HTML and
                // appended after the price, for example "12.34" with a red " ↑".
                if (tradeChild.direction == 1) {
                    mTvTradePriceUp[i].setText(Html.fromHtml(price + TeletextUtil.strToGreen(upDownSymbol)));
                } else {
                    mTvTradePriceUp[i].setText(Html.fromHtml(price + TeletextUtil.strToRed(upDownSymbol)));
                }
            }
        }
    }

    /**
     * Called from setView. Fills mTvSellPrice in level order, so slot 0 is tv_sell_number_1.
     */
    private void initBuyViews(View view) {
        mTvSellPrice[0] = (TextView) view.findViewById(R.id.tv_sell_number_1);
        mTvSellPrice[1] = (TextView) view.findViewById(R.id.tv_sell_number_2);
        mTvSellPrice[2] = (TextView) view.findViewById(R.id.tv_sell_number_3);
        mTvSellPrice[3] = (TextView) view.findViewById(R.id.tv_sell_number_4);
        mTvSellPrice[4] = (TextView) view.findViewById(R.id.tv_sell_number_5);
        mTvSellPrice[5] = (TextView) view.findViewById(R.id.tv_sell_number_6);
        mTvSellPrice[6] = (TextView) view.findViewById(R.id.tv_sell_number_7);
        mTvSellPrice[7] = (TextView) view.findViewById(R.id.tv_sell_number_8);
        mTvSellPrice[8] = (TextView) view.findViewById(R.id.tv_sell_number_9);
        mTvSellPrice[9] = (TextView) view.findViewById(R.id.tv_sell_number_10);
    }

    /**
     * Called from setView before initBuyViews. Fills mTvBuyPrice so that slot i is tv_buy_title_(i
     * + 1).
     */
    private void initSellViews(View view) {

        mTvBuyPrice[0] = (TextView) view.findViewById(R.id.tv_buy_title_1);
        mTvBuyPrice[1] = (TextView) view.findViewById(R.id.tv_buy_title_2);
        mTvBuyPrice[2] = (TextView) view.findViewById(R.id.tv_buy_title_3);
        mTvBuyPrice[3] = (TextView) view.findViewById(R.id.tv_buy_title_4);
        mTvBuyPrice[4] = (TextView) view.findViewById(R.id.tv_buy_title_5);
        mTvBuyPrice[5] = (TextView) view.findViewById(R.id.tv_buy_title_6);
        mTvBuyPrice[6] = (TextView) view.findViewById(R.id.tv_buy_title_7);
        mTvBuyPrice[7] = (TextView) view.findViewById(R.id.tv_buy_title_8);
        mTvBuyPrice[8] = (TextView) view.findViewById(R.id.tv_buy_title_9);
        mTvBuyPrice[9] = (TextView) view.findViewById(R.id.tv_buy_title_10);
    }

    /**
     * Row 0 of each array is the top row with suffix 01, so updateTrade's subList entry 0 shows in
     * the top row.
     */
    private void initTradeViews(View view) {

        mTvTradeTime[0] = (TextView) view.findViewById(R.id.tradetime_tv01);
        mTvTradeTime[1] = (TextView) view.findViewById(R.id.tradetime_tv02);
        mTvTradeTime[2] = (TextView) view.findViewById(R.id.tradetime_tv03);
        mTvTradeTime[3] = (TextView) view.findViewById(R.id.tradetime_tv04);

        mTvTradePrice[0] = (TextView) view.findViewById(R.id.top_price_tv01);
        mTvTradePrice[1] = (TextView) view.findViewById(R.id.top_price_tv02);
        mTvTradePrice[2] = (TextView) view.findViewById(R.id.top_price_tv03);
        mTvTradePrice[3] = (TextView) view.findViewById(R.id.top_price_tv04);

        mTvTradePriceUp[0] = (TextView) view.findViewById(R.id.top_price_updow_tv01);
        mTvTradePriceUp[1] = (TextView) view.findViewById(R.id.top_price_updow_tv02);
        mTvTradePriceUp[2] = (TextView) view.findViewById(R.id.top_price_updow_tv03);
        mTvTradePriceUp[3] = (TextView) view.findViewById(R.id.top_price_updow_tv04);
    }

}
