/*
 * Drives a stock quote panel that switches between a five-level order book of buy and sell prices
 * and volumes, and a trade-tick list that loads more rows as the user scrolls to the bottom.
 * setView must run first. It binds the widgets, builds the adapter, shows the order book and
 * attaches the radio-group and scroll-load listeners. updateBaoJiaData fills the order book from
 * an ItemReport, and updateMingXiData stores the previous close and requests ticks with position
 * -1. Each later scroll-load request sends lastPos, which every non-empty response resets. Fetched
 * ticks pile up in tradeTickVector, which goes to the adapter together with the stored previous
 * close.
 */
package com.velverio.iqdii.module.markets.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.adapter.TradeDetailAdapter;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.service.market.MarketParser;
import com.velverio.iqdii.service.market.MarketService;
import com.velverio.iqdii.service.market.response.ResponseTradeTick;
import com.velverio.iqdii.service.reportService.ItemReport;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.TradeTick;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.util.JToast;
import com.drasaza.PullToRefreshBase;
import com.drasaza.PullToRefreshListView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Vector;

import okhttp3.Call;

import org.json.JSONException;

public class StockBaojiaMingXiViewHolder {

    private Context mContext;

    private PullToRefreshListView mLvMingXi;
    private TradeDetailAdapter mAdapter;
    private String mStockCode;
    private RadioGroup mRgBJ;
    private RadioButton mRbWD;
    private RadioButton mRbMX;
    private LinearLayout mLlBaoJia;
    private StockChgStyle stockChgStyle;
    /**
     * The m_lastpos of the first tick in the most recent non-empty response, used as the position
     * for the next scroll-load request. It stays 0 until a page arrives.
     */
    private int lastPos;
    /**
     * Set only by updateMingXiData and passed to the adapter on every data update, so it is 0
     * until that method runs.
     */
    private float m_preClose;

    /**
     * Six slots are allocated but only indices 1 to 5 are bound and written. Slot 0 stays null,
     * and level n uses slot n with report array index n-1.
     */
    private TextView[] mTvBuyPrice = new TextView[6];
    private TextView[] mTvSellPrice = new TextView[6];
    private TextView[] mTvBuyNumber = new TextView[6];
    private TextView[] mTvSellNumber = new TextView[6];

    /**
     * Ticks collected across responses. Each response is inserted at the front, and nothing in
     * this class clears the vector, so every response adds to what is already held.
     */
    private Vector<TradeTick> tradeTickVector = new Vector<TradeTick>();

    private TextView mTvColumnTitle1;
    private TextView mTvColumnTitle2;
    private TextView mTvColumnTitle3;

    public StockBaojiaMingXiViewHolder(String stockCode) {
        mStockCode = stockCode;
    }

    /**
     * 初始化视图
     */
    public void setView(Context context, View view) {
        this .mContext = context;

        mRgBJ = (RadioGroup) view.findViewById(R.id.rg_bj);
        mLlBaoJia = (LinearLayout) view.findViewById(R.id.ll_baojia);
        mLvMingXi = (PullToRefreshListView) view.findViewById(R.id.lv_mingxi);
        mRbWD = (RadioButton) view.findViewById(R.id.rb_wd);
        mRbMX = (RadioButton) view.findViewById(R.id.rb_mx);

        mAdapter = new TradeDetailAdapter(context, mStockCode, TradeDetailAdapter.TYPE_BIG_STOCK);

        // Only scroll-to-bottom loading is enabled and pull-down refresh is off, which is why
        // onPullDownToRefresh is empty.
        mLvMingXi.setScrollLoadEnabled(true);
        mLvMingXi.setPullRefreshEnabled(false);
        mLvMingXi.getRefreshableView().setDivider(null);
        mLvMingXi.getRefreshableView().setAdapter(mAdapter);

        //初始化报价、明细TEXTVIEW
        setColumnView(view);

        //默认选中报价
        mRbWD.setChecked(true);
        // setChecked runs before the group listener is attached below, so it triggers no callback,
        // and showBaoJia is called directly to match the checked button.
        showBaoJia();
        // updateBaoJiaData reads this object for price colours, so that method must not be called
        // before setView.
        stockChgStyle = new StockChgStyle(mContext);

        mRgBJ.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any checked id other than rb_wd, including -1 when the group is cleared,
                // switches to the tick list.
                if (R.id.rb_wd == checkedId) {
                    showBaoJia();
                } else {
                    showMingXi();
                }

            }
        });

        mLvMingXi.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

            }

            // Each scroll-to-bottom load sends lastPos, so before any page has arrived it sends 0.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                //请求下一页数据
                getTradeDetail(lastPos);
            }
        });
    }

    /**
     * 显示报价
     */
    public void showBaoJia() {
        // Both modes share the three column headers, and only the first title differs between
        // them.
        mTvColumnTitle1.setText("买卖");
        mTvColumnTitle2.setText("成交价");
        mTvColumnTitle3.setText("成交量");
        // INVISIBLE rather than GONE, so the hidden view still takes its layout space while the
        // other is shown.
        mLvMingXi.setVisibility(View.INVISIBLE);
        mLlBaoJia.setVisibility(View.VISIBLE);
    }

    /**
     * 显示明细
     */
    public void showMingXi() {
        mTvColumnTitle1.setText("时间");
        mTvColumnTitle2.setText("成交价");
        mTvColumnTitle3.setText("成交量");
        mLvMingXi.setVisibility(View.VISIBLE);
        mLlBaoJia.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取明细数据
     */
    public void getTradeDetail(int lastposid) {

        // lastposid is -1 when called from updateMingXiData, or lastPos when called from a scroll
        // load.
        MarketService.getInstance().getTradeDetail(AccountUtils.getRequestSmart(mContext), mStockCode, lastposid, -1, 100, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // On a network error both indicators stop and scroll loading is disabled until
                // updateMingXiData turns it back on.
                mLvMingXi.onPullDownRefreshComplete();
                mLvMingXi.onPullUpRefreshComplete();
                mLvMingXi.setHasMoreData(false);
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    ResponseTradeTick responseTradeTick = MarketParser.parseTradeDetail(response);
                    int result = responseTradeTick.getResult();
                    // Result 1 carries ticks and 1008 shows the no-more-data message. Any other
                    // code only stops the indicators and leaves hasMoreData as it was.
                    if (result == 1) {
                        Vector<TradeTick> tempTradeTicks = responseTradeTick.tradeTicks;
                        // An empty successful response stops the indicators without touching
                        // hasMoreData or lastPos, so the next scroll sends the same position
                        // again.
                        if (tempTradeTicks == null || tempTradeTicks.size() == 0) {
                            mLvMingXi.onPullDownRefreshComplete();
                            mLvMingXi.onPullUpRefreshComplete();
                            return;
                        }
                        // Prepending means new ticks take the lowest indices. For example, 100 new
                        // ticks arriving while 100 are held take indices 0-99, and the held ones
                        // move to 100-199.
                        TradeTick tradeTick = tempTradeTicks.firstElement();
                        tradeTickVector.addAll(0, tempTradeTicks);
                        lastPos = tradeTick.m_lastpos;
                        mAdapter.setData(tradeTickVector, m_preClose);
                        mLvMingXi.setHasMoreData(true);
                    } else if (result == 1008) {
                        JToast.toast(mContext, "暂无更多数据");
                        mLvMingXi.setLastUpdatedLabel("暂无更多数据");
                        mLvMingXi.setHasMoreData(false);
                    }

                    // Reached after a non-empty result 1, after 1008 and after any other result
                    // code.
                    mLvMingXi.onPullDownRefreshComplete();
                    mLvMingXi.onPullUpRefreshComplete();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 更新报价数据
     * <p/>
     * 有数据：根据价格与昨收比较得到颜色；没数据：颜色灰，数值显示 --
     */
    public void updateBaoJiaData(ItemReport report) {

        // A null report leaves the previous values on screen.
        if (report == null) return;

        // Each report array is read at indices 0 to 4, so every one must hold at least five
        // entries.
        for (int i = 1; i <= 5; i++) {

            if (!Float.isNaN(report.m_buyPrice[i - 1])) {
                // The colour comes from the difference to the previous close. For example, a buy
                // price of 10.20 against a close of 10.00 passes 0.20 to getColor.
                float buyPriceChg = report.m_buyPrice[i - 1] - report.m_prevclose;
                mTvBuyPrice[i].setTextColor(stockChgStyle.getColor(buyPriceChg));
                mTvBuyPrice[i].setText(ReportBase.formatPrice(mStockCode, report.m_buyPrice[i - 1]));

            } else {
                mTvBuyPrice[i].setTextColor(0xff7f7f7f);
                mTvBuyPrice[i].setText("--");
            }

            // The volume is written whether or not the price at this level is NaN.
            mTvBuyNumber[i].setText(StockUtil.formatValueWithUnit(report.m_buyVol[i - 1], "0.00", "###", "###"));

            if (!Float.isNaN(report.m_sellPrice[i - 1])) {
                float sellPriceChg = report.m_sellPrice[i - 1] - report.m_prevclose;
                mTvSellPrice[i].setTextColor(stockChgStyle.getColor(sellPriceChg));
                mTvSellPrice[i].setText(ReportBase.formatPrice(mStockCode, report.m_sellPrice[i - 1]));
            } else {
                mTvSellPrice[i].setTextColor(0xff7f7f7f);
                mTvSellPrice[i].setText("--");
            }
            mTvSellNumber[i].setText(StockUtil.formatValueWithUnit(report.m_sellVol[i - 1], "0.00", "###", "###"));
        }

    }

    public void updateMingXiData(Vector<TradeTick> m_ticks, float m_preclose) {
        this .m_preClose = m_preclose;
        // Requests with position -1. hasMoreData is then set true at once, before the response
        // arrives, which turns scroll loading back on after an earlier error or 1008.
        getTradeDetail(-1);
        mLvMingXi.onPullDownRefreshComplete();
        mLvMingXi.setHasMoreData(true);
    }

    /**
     * 初始化报价view
     */
    private void setColumnView(View view) {
        // These must be bound before showBaoJia runs in setView, because it writes these titles.
        mTvColumnTitle1 = (TextView) view.findViewById(R.id.tv_column1_title);
        mTvColumnTitle2 = (TextView) view.findViewById(R.id.tv_column2_title);
        mTvColumnTitle3 = (TextView) view.findViewById(R.id.tv_column3_title);

        // Slot 0 is left unset, matching the 1-based indexing used in updateBaoJiaData.
        mTvBuyPrice[1] = (TextView) view.findViewById(R.id.tv_buy_price_1);
        mTvBuyPrice[2] = (TextView) view.findViewById(R.id.tv_buy_price_2);
        mTvBuyPrice[3] = (TextView) view.findViewById(R.id.tv_buy_price_3);
        mTvBuyPrice[4] = (TextView) view.findViewById(R.id.tv_buy_price_4);
        mTvBuyPrice[5] = (TextView) view.findViewById(R.id.tv_buy_price_5);

        mTvSellPrice[1] = (TextView) view.findViewById(R.id.tv_sell_price_1);
        mTvSellPrice[2] = (TextView) view.findViewById(R.id.tv_sell_price_2);
        mTvSellPrice[3] = (TextView) view.findViewById(R.id.tv_sell_price_3);
        mTvSellPrice[4] = (TextView) view.findViewById(R.id.tv_sell_price_4);
        mTvSellPrice[5] = (TextView) view.findViewById(R.id.tv_sell_price_5);

        mTvBuyNumber[1] = (TextView) view.findViewById(R.id.tv_buy_number_1);
        mTvBuyNumber[2] = (TextView) view.findViewById(R.id.tv_buy_number_2);
        mTvBuyNumber[3] = (TextView) view.findViewById(R.id.tv_buy_number_3);
        mTvBuyNumber[4] = (TextView) view.findViewById(R.id.tv_buy_number_4);
        mTvBuyNumber[5] = (TextView) view.findViewById(R.id.tv_buy_number_5);

        mTvSellNumber[1] = (TextView) view.findViewById(R.id.tv_sell_number_1);
        mTvSellNumber[2] = (TextView) view.findViewById(R.id.tv_sell_number_2);
        mTvSellNumber[3] = (TextView) view.findViewById(R.id.tv_sell_number_3);
        mTvSellNumber[4] = (TextView) view.findViewById(R.id.tv_sell_number_4);
        mTvSellNumber[5] = (TextView) view.findViewById(R.id.tv_sell_number_5);
    }


}
