/*
 * Shows a trading account's funds summary, a funds pie chart and a pull-to-refresh list of stock
 * holdings, and converts the amounts into a currency the user picks. onCreateView finds the views,
 * wires the listeners and sets up the adapter and currency list, in that order. Pull-to-refresh,
 * onResume and onHiddenChanged each start execReqFundsAndStockHolding, which queries funds and
 * holdings off the main thread and fills in stock names and currencies. A successful result goes
 * through updateFundsAndStockHolding and setFundsInfo, which loads or reuses the exchange rates.
 * fundsMultiRate then divides the amounts by the selected currency's rate, and
 * setCurrencyFundsInfo writes them to the views. The last good result, the selected currency and
 * the current rate are held in fields and mirrored into FRT_TradeGlobal, so a currency change can
 * redraw the screen without a new request.
 */
package com.fennoto.frt.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.fennoto.frt.R;
import com.velverio.iqdii.module.trade.comm.bean.CurrencyItem;
import com.velverio.iqdii.module.trade.comm.bean.StockPositionItem;
import com.fennoto.frt.comm.util.ResConfigHelper;
import com.fennoto.frt.comm.util.StockCodeUtil;
import com.fennoto.frt.comm.util.StringHelper;
import com.fennoto.frt.comm.util.TextStyledHelper;
import com.fennoto.frt.comm.view.TradeCurrencyTypePopWindow;
import com.fennoto.frt.comm.view.TradePieView2;
import com.velverio.iqdii.module.trade.comm.view.TradeToOrderPopWindow;
import com.fennoto.frt.model.FRT_AccountMain;
import com.fennoto.frt.model.FRT_ExchangeRate;
import com.fennoto.frt.model.FRT_ExchangeRateMain;
import com.fennoto.frt.model.FRT_FundsAndStockHolding;
import com.fennoto.frt.model.FRT_FundsCurrencyInfo;
import com.fennoto.frt.model.FRT_FundsInfo;
import com.fennoto.frt.model.FRT_TradeStock;
import com.fennoto.frt.model.FRT_TradeStockInfo;
import com.fennoto.frt.service.FRT_DataConverter;
import com.fennoto.frt.service.FRT_TradeDataService;
import com.fennoto.frt.service.FRT_TradeGlobal;
import com.fennoto.frt.ui.adapter.FRT_StockPositionAdapter;
import com.fennoto.frt.util.NumberUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The fragment is its own click listener, and onClick dispatches on view id; item clicks,
 * scrolling and refresh use separate anonymous listeners set up in setListener.
 */
public class FRT_AccountFragment extends FRT_BaseFragment implements View.OnClickListener{

    /**
     * Besides naming the class, this is passed as the last argument of every
     * FRT_OrderActivity.intentMe call made here.
     */
    public static final String TAG = FRT_AccountFragment.class.getSimpleName();

    /**
     * Set in onAttach by casting the host, so this fragment can only live in a MainTabActivity;
     * any other host fails with ClassCastException there. It is the context for the header
     * inflation, the dialogs, the popups and order launching.
     */
    private MainTabActivity mParentActivity;

    private FRT_AccountMain accountMain;
    HashMap<String, String> mAccountTypeMap;

    /**
     * A second layout inflated on its own and added as a list header, so the funds summary scrolls
     * together with the holdings rows.
     */
    private View mCvFunds;
    private PullToRefreshListView mCvPTR;
    private TextView mTvExit;
    private TextView mTvAccountId;
    private TextView mTvMarketType;
    private TextView mTvTotalCashSymbol;
    private TextView mTvTotalCash;
    private TextView mTvAvailableCash;
    private TextView mTvCashOnHold;
    private LinearLayout mLlBriefFunds;
    private TextView mTvMarketVelue;
    private RelativeLayout mRlTransfer;
    private LinearLayout mLlDetailFunds;
    private ImageButton mIbExpand;
    private LinearLayout mLlDetailsContainer;
    private LinearLayout mLlDetailsChart;
    private RelativeLayout mRlTotalCashLayout;
    private TextView mTvDetailAvailCash;
    private TextView mTvDetailMarginValue;
    private TextView mTvDetailLoadLimit;
    private TextView mTvDetailPurchaseLimit;
    private TextView mTvDetailUserCostLimit;

    private ListView mLvStockPosition;
    private TextView mTvSort;
    private FRT_StockPositionAdapter mStockPositionAdapter;
    /**
     * Rebuilt as a new list on each successful update and handed to the adapter through
     * updateData.
     */
    private ArrayList<StockPositionItem> mStockPosition;
    private Button mBtBuy;
    private Button mBtSell;

    private TextView mTvPieInfoTitle1;
    private TextView mTvPieInfoTitle2;
    private TextView mTvPieInfoTitle3;
    private TextView mTvPieInfoValue1;
    private TextView mTvPieInfoValue2;
    private TextView mTvPieInfoValue3;
    private TradePieView2 mTpvFunds;
    /**
     * Starts as the first entry of the configured currency list, and is replaced when the user
     * picks a currency. Its currencyCode selects the exchange rate, the total-cash symbol and the
     * branch taken in the profit and market value sums.
     */
    private CurrencyItem mCurrencyType;
    private ArrayList<CurrencyItem> mCurrencyList;

    /**
     * The last result that passed the success check in updateFundsAndStockHolding. The
     * stock-detail lookup, the currency redraw and the profit and market value sums all read it.
     */
    private FRT_FundsAndStockHolding fundsAndStockHolding = new FRT_FundsAndStockHolding();

    private LoadingDialog mLoadingDialog;


    /**
     * The selected currency's rate as a string, used as the divisor in fundsMultiRate. It is only
     * overwritten when a rate entry matches the code, so with no match it keeps its earlier value,
     * which is null before the first match.
     */
    private String currentRate;


    /**
     * Filled in initData from the service singleton; both background tasks use it for their
     * queries.
     */
    private FRT_TradeDataService mDataService=null;

    /**
     * When true, the next failed funds result shows the account-switch failure message instead of
     * the server message, and the flag is reset to false.
     */
    private boolean isChangeAccountToGetFunds=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The order matters: setListener attaches to views that setViews found, and initData sets the
     * adapter on the list after setViews has added the funds header.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frt_fragment_account, container, false);
        setViews(view);
        setListener();
        initData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so mParentActivity is ready when setViews inflates
        // the header and builds the loading dialog.
        mParentActivity = (MainTabActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Three views toggle the same details panel: the expand arrow, the chart row and the brief
        // funds row.
        if (id == R.id.ib_expand || id == R.id.ll_funds_details_chart || id == R.id.ll_brief_funds) {
            execShowOrHideFundsDetail();
        } else if (id == R.id.tv_market_type) {
            execSelectCurrencyType();
        } else if (id == R.id.tv_account_id) {
            execSelectAccount();
        } else if (id == R.id.bt_buy) {
            // Buy and sell from the buttons pass empty code and name, so the order screen opens
            // without a stock.
            FRT_OrderActivity.intentMe(mParentActivity,
            		getResources().getString(R.string.frt_trade_order_type_buy),"","",TAG);
        } else if (id == R.id.bt_sell) {
            FRT_OrderActivity.intentMe(mParentActivity, 
            		getResources().getString(R.string.frt_trade_order_type_sell),"","",TAG);
        } else if (id == R.id.tv_exit) {
            comfirmExit();
        } else if (id == R.id.tv_sort) {
            // updateFundsAndStockHolding resets the arrow icon on mTvSort after each refresh, so
            // the sort indicator starts over whenever new data arrives.
            mStockPositionAdapter.sort(mTvSort);
        }

    }


    private void execShowOrHideFundsDetail() {

        // isShown also needs every ancestor to be visible, so a panel inside a hidden parent
        // counts as hidden and this call shows it.
        if (mLlDetailsContainer.isShown()) {
            mLlDetailsContainer.setVisibility(View.GONE);
            mIbExpand.setImageResource(R.drawable.trade_icon_account_down_arrow);
        } else {
            mLlDetailsContainer.setVisibility(View.VISIBLE);
            mIbExpand.setImageResource(R.drawable.trade_icon_account_up_arrow);

        }
    }

    private void setViews(View view) {


        // Inflated with a null parent because the header gets its layout parameters from the list
        // when it is added.
        mCvFunds = mParentActivity.getLayoutInflater().inflate(R.layout.frt_fragment_account_funds, null);

        mCvPTR = (PullToRefreshListView) view.findViewById(R.id.cv_ptr);
        mLvStockPosition = mCvPTR.getRefreshableView();
        // The header is added here in setViews, before initData calls setAdapter; older ListView
        // versions reject addHeaderView after an adapter is set.
        mLvStockPosition.addHeaderView(mCvFunds);

        // Only pulling down from the top of the list starts a refresh; the scroll listener below
        // toggles this mode.
        mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mTvExit = (TextView) view.findViewById(R.id.tv_exit);
        mTvAccountId = (TextView) view.findViewById(R.id.tv_account_id);
        mTvMarketType = (TextView) view.findViewById(R.id.tv_market_type);
        mTvTotalCash = (TextView) view.findViewById(R.id.account_funds_tv_total_cash2);
        mTvTotalCashSymbol = (TextView) view.findViewById(R.id.accout_funds_tv_total_cash);
        mTvAvailableCash = (TextView) view.findViewById(R.id.tv_funds_avalible_cash);
        mTvCashOnHold = (TextView) view.findViewById(R.id.tv_funds_total_market_value);
        mLlBriefFunds = (LinearLayout) view.findViewById(R.id.ll_brief_funds);
        mTvMarketVelue = (TextView) view.findViewById(R.id.tv_funds_total_profit);
        mRlTransfer = (RelativeLayout) view.findViewById(R.id.rl_transfer);
        mLlDetailFunds = (LinearLayout) view.findViewById(R.id.ll_detail_funds);
        mIbExpand = (ImageButton) view.findViewById(R.id.ib_expand);
        mLlDetailsContainer = (LinearLayout) view.findViewById(R.id.ll_funds_details_container);
        // The details start collapsed, so the first toggle shows them with the up arrow.
        mLlDetailsContainer.setVisibility(View.GONE);
        mLlDetailsChart = (LinearLayout) view.findViewById(R.id.ll_funds_details_chart);

        mRlTotalCashLayout = (RelativeLayout) view.findViewById(R.id.rl_all_cash);

        mTvDetailAvailCash = (TextView) view.findViewById(R.id.tv_funds_detail_avalible_cash);
        mTvDetailMarginValue = (TextView) view.findViewById(R.id.tv_funds_detail_marin_value);
        mTvDetailLoadLimit = (TextView) view.findViewById(R.id.tv_funds_detail_total_profit);
        mTvDetailPurchaseLimit = (TextView) view.findViewById(R.id.tv_funds_detail_load_limit);
        mTvDetailUserCostLimit = (TextView) view.findViewById(R.id.tv_funds_detail_avalible_limit);

        mBtBuy = (Button) view.findViewById(R.id.bt_buy);
        mBtSell = (Button) view.findViewById(R.id.bt_sell);

        mTvPieInfoTitle1 = (TextView) view.findViewById(R.id.tv_pie_info_1);
        mTvPieInfoTitle2 = (TextView) view.findViewById(R.id.tv_pie_info_2);
        mTvPieInfoTitle3 = (TextView) view.findViewById(R.id.tv_pie_info_3);
        mTvPieInfoValue1 = (TextView) view.findViewById(R.id.tv_pie_info_value_1);
        mTvPieInfoValue2 = (TextView) view.findViewById(R.id.tv_pie_info_value_2);
        mTvPieInfoValue3 = (TextView) view.findViewById(R.id.tv_pie_info_value_3);
        mTpvFunds = (TradePieView2) view.findViewById(R.id.tpv_pie_nfo);

        mTvSort = (TextView) view.findViewById(R.id.tv_sort);

        // One dialog is shared by the funds request and the exchange rate request; each shows it
        // only when it is not already showing.
        mLoadingDialog = new LoadingDialog(mParentActivity);

    }

    private void setListener() {
        mBtBuy.setOnClickListener(this);
        mBtSell.setOnClickListener(this);
        mTvExit.setOnClickListener(this);
        mIbExpand.setOnClickListener(this);
        mTvMarketType.setOnClickListener(this);
        mLlDetailsContainer.setOnClickListener(this);
        mLlDetailsChart.setOnClickListener(this);
        mRlTransfer.setOnClickListener(this);
        mLlBriefFunds.setOnClickListener(this);
        mTvSort.setOnClickListener(this);
        mTvAccountId.setOnClickListener(this);

        // During a fling pull-to-refresh is disabled, and any other scroll state turns it back on.
        // A fling that carries the list to the top therefore cannot start a refresh.
        mCvPTR.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {

                    // The mode is only set when it differs, so repeated state callbacks do not
                    // reset the widget.
                    if (mCvPTR.getMode() != PullToRefreshBase.Mode.DISABLED) {
                        mCvPTR.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                } else {

                    if (mCvPTR.getMode() != PullToRefreshBase.Mode.PULL_FROM_START) {
                        mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mLvStockPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The list's first two positions are header rows, one of them the funds header
                // added in setViews. A row at list position 2 is adapter item 0, which is why
                // every lookup here subtracts 2.
                if (position < 2) {
                    return;
                }
                // Used only for the market check; each popup callback reads the adapter again by
                // position when it runs.
                final StockPositionItem item_temp = mStockPositionAdapter.getItem(position - 2);
                // Only the HKG, USA and CHY markets open the action popup; every other market gets
                // a centered toast instead.
                if (item_temp.stockMarket.equals("HKG") || item_temp.stockMarket.equals("USA") || item_temp.stockMarket.equals("CHY")) {
                    new TradeToOrderPopWindow(mParentActivity, getView(), new TradeToOrderPopWindow.ToOrderListener() {

                        @Override
                        public void toRead() {

                            // The item is read again when the option is tapped, so the popup acts
                            // on whatever row the adapter holds at that position at that moment.
                            StockPositionItem item = mStockPositionAdapter.getItem(position - 2);

                            Vector<ItemBaseInfo> stockInfos = new Vector<ItemBaseInfo>();
                            ItemBaseInfo stockInfo = new ItemBaseInfo();
                            stockInfo.m_name = item.stockName;
                            // The detail screen's code is the market prefix from StockCodeUtil
                            // followed by the plain stock code.
                            stockInfo.m_itemcode = StockCodeUtil.marketCodeToPrefix(item.stockMarket) + item.stockCode;

                            // The item type comes from the holding with the same code and market
                            // as the adapter row, and falls back to "A" when the lookup left it null.
                            String itemType = null;
                            // This looks in the last good holding result, not in the adapter's
                            // rows, because only the holding records carry ItemType.
                            for (FRT_TradeStockInfo holdingInfo : fundsAndStockHolding.mHolding.stockList) {
                                if (item.stockCode.equals(holdingInfo.stock_code) && item.stockMarket.equals(holdingInfo.marketCode)) {
                                    itemType = holdingInfo.ItemType;
                                    break;
                                }
                            }
                            stockInfo.m_type = itemType == null ? "A" : itemType;

                            stockInfos.add(stockInfo);

                            // Opens the stock detail screen with a one-element list, starting at
                            // index 0.
                            StockUtil.startStockDetailActivity(mParentActivity, 0, stockInfos);


                        }

                        @Override
                        public void toSell() {
                            StockPositionItem item = mStockPositionAdapter.getItem(position - 2);
                            // Sell and buy from the popup prefill the order screen with the
                            // prefixed code and the stock name.
                            String stockCode = StockCodeUtil.marketCodeToPrefix(item.stockMarket)
                                    + item.stockCode;
                            final String orderType =getResources().getString(R.string.frt_trade_order_type_sell);
                            FRT_OrderActivity.intentMe(mParentActivity, orderType,stockCode,item.stockName,TAG);

                        }

                        @Override
                        public void toBuy() {
                            StockPositionItem item = mStockPositionAdapter.getItem(position - 2);
                            String stockCode = StockCodeUtil.marketCodeToPrefix(item.stockMarket)
                                    + item.stockCode;
                           final String orderType =getResources().getString(R.string.frt_trade_order_type_buy);
                            FRT_OrderActivity.intentMe(mParentActivity, orderType,stockCode,item.stockName,TAG);
                        }

                        @Override
                        public void cancel() {
                        }
                    }).show();

                } else {
                    JToast.toastCenter(getActivity(), "暂不支持此市场");
                }

            }
        });

        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull starts a full funds and holdings request; onPostExecute ends the
                // refresh animation whatever the outcome.
                execReqFundsAndStockHolding();
            }
        });

    }


    private void initData() {
        // Set here, before any request can run, because the refresh paths all call mDataService.
        mDataService=FRT_TradeDataService.getInstance();
        mStockPosition = new ArrayList<StockPositionItem>();
        mStockPositionAdapter = new FRT_StockPositionAdapter(mParentActivity, mStockPosition);
        mLvStockPosition.setAdapter(mStockPositionAdapter);
        mCurrencyList = new ArrayList<CurrencyItem>();
        // The empty list created just above is replaced by the configured currencies. An empty
        // configuration would throw on get(0) below.
        mCurrencyList = ResConfigHelper.getCurrencyList(getActivity(),
                R.array.frt_trade_currency_list);
        mCurrencyType = mCurrencyList.get(0);
        mTvMarketType.setText(mCurrencyType.currencyName);

        FRT_FundsCurrencyInfo info = new FRT_FundsCurrencyInfo();



    }

    /**
     * Writes the three legend titles and values and feeds the same raw value strings, each with a
     * normal and a dark color, to the pie view. The third value is styled with an extra argument
     * of 2, as the cash-on-hold field is in setCurrencyFundsInfo.
     */
    private void setPieInfo(String title1, String value1, String title2, String value2, String title3, String value3) {
        mTvPieInfoTitle1.setText(title1);
        mTvPieInfoTitle2.setText(title2);
        mTvPieInfoTitle3.setText(title3);
        mTvPieInfoValue1.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, value1));
        mTvPieInfoValue2.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, value2));
        mTvPieInfoValue3.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, value3,2));

        mTpvFunds.setPieValue(
                getResources().getColor(R.color.pie_color_1),
                getResources().getColor(R.color.pie_color_dark_1),
                value1, title1,
                getResources().getColor(R.color.pie_color_2),
                getResources().getColor(R.color.pie_color_dark_2),
                value2, title2,
                getResources().getColor(R.color.pie_color_3),
                getResources().getColor(R.color.pie_color_dark_3),
                value3, title3);

    }

    /**
     * The popup anchors on the currency label; choosing a currency redraws the last stored result
     * without sending a new request.
     */
    private void execSelectCurrencyType() {

        new TradeCurrencyTypePopWindow(mParentActivity, mTvMarketType, mCurrencyList,
                new TradeCurrencyTypePopWindow.OnClickOkListener() {

                    @Override
                    public void onClickOk(int position, CurrencyItem item) {
                        mCurrencyType = item;
                        mTvMarketType.setText(mCurrencyType.currencyName);
                        // This goes back through updateFundsAndStockHolding, so it returns early
                        // unless both stored results are "1". When it does run, it rebuilds the
                        // rows and recomputes the rate for the new currency.
                        updateFundsAndStockHolding(fundsAndStockHolding);

                    }
                }).show(mTvMarketType);

    }

    private void execSelectAccount() {
    }

    private void execReqFundsAndStockHolding() {
        // The task runs on the thread pool executor, so it does not wait behind other AsyncTasks
        // on the default serial executor. onPostExecute runs on the main thread.
        new AsyncTask<Void, Void, FRT_FundsAndStockHolding>() {
            protected void onPreExecute() {
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }

            }
            ;

            @Override
            protected FRT_FundsAndStockHolding doInBackground(Void... params) {

                FRT_FundsAndStockHolding fundsAndHolding=new FRT_FundsAndStockHolding();
                Map<String,Object> request_param=new HashMap<String, Object>();
                // The request carries a single parameter, "PDA", holding the current trade login
                // id.
                request_param.put("PDA", FRT_TradeGlobal.tradeLoginId);
                Map<String, Object> result_map=mDataService.queryFundsAndHoldingStock(request_param);
                // One result map holds both parts: the funds model is read here and the holdings
                // model from the same map below.
                fundsAndHolding.mFunds=FRT_DataConverter.getDataModel(result_map, FRT_FundsInfo.class);
                // A funds result of "1" is the only success; any other value goes to the else
                // branch below.
                if(!TextUtils.isEmpty(fundsAndHolding.mFunds.result)&&"1".equals(fundsAndHolding.mFunds.result))
                {
                    // The holding model is only built once the funds result is "1", so any result
                    // that reaches the holdings check in onPostExecute has mHolding set.
                    fundsAndHolding.mHolding=FRT_DataConverter.getDataModel(result_map, FRT_TradeStock.class);
                    // The names for all held codes are fetched in one call and then matched to
                    // holdings by code.
                    List<Map<String,String>> stockNameDatas=mDataService.getTradeStockMarket2(fundsAndHolding.mHolding.getStockCodes(),mParentActivity);
                    for (FRT_TradeStockInfo stockInfo : fundsAndHolding.mHolding.stockList) {
                        // If the lookup comes back null or empty, the method returns at the first
                        // holding, leaving names, currencies and item types unset, but the result
                        // still counts as a success. With no holdings the loop never runs.
                        if(stockNameDatas!=null&&stockNameDatas.size()!=0)
                        {
                            for(Map<String,String> stockDetail:stockNameDatas)
                            {
                                // Matching uses the code alone, and the loop does not stop at the
                                // first hit, so when two lookup entries share a code the last one
                                // wins.
                                if(stockInfo.stock_code.equals(stockDetail.get("Code"))) {
                                    stockInfo.stockName = stockDetail.get("Name");

                                    stockInfo.ccy=stockDetail.get("CurrencyCode");
                                    stockInfo.ItemType=stockDetail.get("ItemType");

                                    // A missing, unparseable or zero price parses as 0, so the
                                    // holding keeps its own nominalPrice; only a nonzero lookup
                                    // price replaces it.
                                    if(NumberUtil.getDouble(stockDetail.get("Price"),0)!=0)
                                        stockInfo.nominalPrice=stockDetail.get("Price");

                                }
                            }
                        }else
                        {
                            return fundsAndHolding;
                        }

                    }
                }else
                {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    // A non-empty failed result goes to onPostExecute, which handles duplicate
                    // login and the server message; an empty result returns null for the
                    // generic failure toast.
                    return TextUtils.isEmpty(fundsAndHolding.mFunds.result) ? null : fundsAndHolding;
                }

                return fundsAndHolding;
            }


            @Override
            protected void onPostExecute(FRT_FundsAndStockHolding fundsInfo) {

                // The dialog is dismissed before the isAdded check, so it closes even when the
                // fragment has left its activity.
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Views and resources are only touched while the fragment is attached; a result
                // that arrives later is dropped.
                if(isAdded()) {
                    mCvPTR.onRefreshComplete();
                    if (fundsInfo == null) {
                        JToast.toastCenter(getActivity(), "请求失败");
                    } else if(!handleDulplicateLogin(fundsInfo.mFunds.result)){
                        if (!fundsInfo.mFunds.result.equals("1")) {
                            if(isChangeAccountToGetFunds)
                            {
                                JToast.toastCenter(mParentActivity, "切换帐号资金请求失败");
                                isChangeAccountToGetFunds=false;
                            }else
                            {
                                JToast.toastCenter(getActivity(), "请求失败："+fundsInfo.mFunds.errMsg);
                            }

                        } else if (!fundsInfo.mHolding.result.equals("1")) {
                            JToast.toastCenter(getActivity(), "请求失败："+fundsInfo.mHolding.errMsg);
                        } else {
                            updateFundsAndStockHolding(fundsInfo);

                        }
                    }
                }


            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Applies a result only when both the funds and the holding results are "1". It publishes the
     * result to FRT_TradeGlobal, keeps it locally, shows the login id, rebuilds the rows and then
     * fills in the funds section.
     */
    private void updateFundsAndStockHolding(FRT_FundsAndStockHolding fundsInfo) {
        if(isAdded()) {
            if (!"1".equals(fundsInfo.mFunds.result)||!"1".equals(fundsInfo.mHolding.result)) {
                return;
            }

            // Stored globally as well, so other trade screens can read the same snapshot.
            FRT_TradeGlobal.fundsAndStockHolding = fundsInfo;

            fundsAndStockHolding = fundsInfo;

            updateUserInfo();

            mStockPosition = new ArrayList<StockPositionItem>();

            for (FRT_TradeStockInfo stockInfo : fundsInfo.mHolding.stockList) {
                // Each row formats its fields separately. The previous close uses the market's
                // decimals, market value and profit/loss percentage use 2, nominal price uses 3
                // without grouping, average price uses 3, and both quantities are cut to integers.
                StockPositionItem item = new StockPositionItem(
                        stockInfo.stockName,
                        stockInfo.stock_code,
                        stockInfo.marketCode,
                        StringHelper.keepDecimal(stockInfo.prevClose, StockCodeUtil.getDecimalByMarketCode(stockInfo.marketCode, stockInfo.prevClose)),
                        StringHelper.keepDecimal(NumberUtil.formatDouble(stockInfo.getMarketValue()), 2),
                        StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(stockInfo.nominalPrice, 0), 3),
                        StringHelper.keepDecimal(stockInfo.avg_price, 3),
                        StringHelper.cutInteger(stockInfo.qty),
                        StringHelper.cutInteger(String.valueOf(stockInfo.getAvailableQty())),
                        "",
                        StringHelper.keepDecimal(String.valueOf(stockInfo.getProfitLossPercentage()), 2));
                // sortNum records the server order, 0 for the first holding, 1 for the second and
                // so on.
                item.sortNum=mStockPosition.size();
                mStockPosition.add(item);
            }
            // The sort icon goes back to the neutral up/down arrow, because the new rows come in
            // server order.
            mTvSort.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.base_icon_updown_arrow,0);
            mStockPositionAdapter.updateData(mStockPosition);
            // This runs last, after the rows, because it may start a second request before the
            // funds figures appear.
            setFundsInfo(fundsInfo);
        }
    }

    /**
     * If rates are already held in FRT_TradeGlobal, the rate for the selected currency is picked
     * at once. Otherwise the rates are fetched in the background, stored globally for later calls,
     * and then picked the same way. Both paths convert and display only the first entry of
     * fundsList.
     */
    private void setFundsInfo(final FRT_FundsAndStockHolding fundsInfo)
    {
        if(FRT_TradeGlobal.exchangeRateMain!=null&&FRT_TradeGlobal.exchangeRateMain.rateList!=null&&FRT_TradeGlobal.exchangeRateMain.rateList.size()>0){
            for(FRT_ExchangeRate exchangeRate:FRT_TradeGlobal.exchangeRateMain.rateList){
                // The loop does not break, so when codes repeat the last matching rate wins. With
                // no match, currentRate keeps its old value; if that is still null, fundsMultiRate
                // returns null and the funds views stay unchanged.
                if(exchangeRate.currency.equals(mCurrencyType.currencyCode)){
                    currentRate=exchangeRate.rate;
                }
            }
            // Only the first funds entry is shown; an empty fundsList would throw here.
            FRT_FundsCurrencyInfo currencyInfo = fundsInfo.mFunds.fundsList.get(0);
            setCurrencyFundsInfo(fundsMultiRate(currencyInfo));
        }else{
            if(!mLoadingDialog.isShowing()){
                mLoadingDialog.show();
            }
            AsyncTask< Void, Void, Map<String, Object> > exchangeRateTask= new AsyncTask< Void, Void, Map<String, Object> >()
            {

                @Override
                protected Map<String, Object> doInBackground(Void... params) {
                    Map<String, Object> requestParam = new HashMap<String, Object>();
                    Map<String, Object> resultMap = mDataService.queryExchangeRate(requestParam);
                    // Caching the converted model lets the next setFundsInfo take the synchronous
                    // branch, provided it carries a non-empty rateList.
                    FRT_TradeGlobal.exchangeRateMain = FRT_DataConverter.getDataModel(resultMap, FRT_ExchangeRateMain.class);
                    return resultMap;
                }


                @Override
                protected void onPostExecute(Map<String, Object> resultMap) {
                    mLoadingDialog.dismiss();
                    // The rate is read from the raw "CCYRATE" list in the map, not from the
                    // converted model. A null map or a missing key shows a failure toast and
                    // leaves the funds views unchanged.
                    List<Map<String, Object>> rateList= resultMap == null ? null : (List<Map<String, Object>>) resultMap.get("CCYRATE");
                    if (rateList == null) {
                        JToast.toastCenter(mParentActivity, "请求失败");
                        return;
                    }
                    Iterator<Map<String,Object>> iterator=rateList.iterator();
                    while (iterator.hasNext()){
                        Map<String,Object> map=iterator.next();
                        // Entries are matched on "CCY" and the rate is taken from "RATE"; as
                        // above, the last matching entry wins.
                        if(map.get("CCY").toString().equals(mCurrencyType.currencyCode)){
                            currentRate=(String) map.get("RATE");
                        }
                    }
                    // Uses the funds result captured when setFundsInfo was called, even if a newer
                    // result arrived while the rates were loading.
                    FRT_FundsCurrencyInfo currencyInfo = fundsInfo.mFunds.fundsList.get(0);
                    setCurrencyFundsInfo(fundsMultiRate(currencyInfo));
                }
            };
            exchangeRateTask.execute();
        }

    }

    /**
     * A null argument means fundsMultiRate could not convert the amounts, and every view keeps its
     * previous text.
     */
    private void setCurrencyFundsInfo(FRT_FundsCurrencyInfo currencyInfo) {

        if (currencyInfo != null) {
            // The total is the market value, kept to two decimals, combined through
            // StringHelper.add with the balance; handleTotalCashStyle then parses the sum for
            // display.
            String totalCash =StringHelper.add(
                    StringHelper.keepDecimal(currencyInfo.marketValue, 2),
                    StringHelper.add(currencyInfo.balance,""));
            mTvTotalCash.setText(handleTotalCashStyle(totalCash));

            // Only HKD, CNY and USD set a symbol; any other code leaves the symbol view showing
            // its previous text.
            if (mCurrencyType.currencyCode.equals("HKD")) {
                mTvTotalCashSymbol.setText("HK$");
            } else if (mCurrencyType.currencyCode.equals("CNY")) {
                mTvTotalCashSymbol.setText("￥");
            } else if (mCurrencyType.currencyCode.equals("USD")) {
                mTvTotalCashSymbol.setText("$");
            }
            mTvAvailableCash.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity,
                    currencyInfo.balance));
            mTvCashOnHold.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity,
                    StringHelper.keepDecimal(currencyInfo.cashOnHold, 2),2));
            mTvMarketVelue.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity,
                    StringHelper.keepDecimal(currencyInfo.marketValue, 2)));
            mTvDetailAvailCash.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity,
                    currencyInfo.purchase));

            // A typeIndicator of "1" shows N/A for the margin value and loan limit fields; any
            // other value shows the converted amounts.
            if ("1".equals(currencyInfo.typeIndicator)) {
                mTvDetailMarginValue.setText("N/A");
                mTvDetailLoadLimit.setText("N/A");
            } else {
                mTvDetailMarginValue.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity,
                        currencyInfo.marginValue));
                mTvDetailLoadLimit.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity,
                        currencyInfo.creditValue));
            }
            mTvDetailPurchaseLimit.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity,
                    currencyInfo.purchaseValue));
            mTvDetailUserCostLimit.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity,
                    currencyInfo.userCostPower));

            // getResources in setPieInfo throws when the fragment is not attached, and this path
            // can run from the rate task after detaching.
            if (isAdded()) {
                setPieInfo("净现金结余", StringHelper.keepDecimal(currencyInfo.balance, 2),
                        "待买入", StringHelper.keepDecimal(currencyInfo.cashOnHold, 2),
                        "股票总市值", StringHelper.keepDecimal(currencyInfo.marketValue, 2));
            }
        }

    }
    /**
     * Builds a new funds record whose amounts are divided by currentRate and kept to two decimals.
     * For example, a balance of "7800" with a rate of "7.8" gives 1000 at two decimals. A missing
     * or unparseable amount counts as 0. A rate of "0" produces infinity or NaN rather than an
     * exception, because this is double division.
     */
    public FRT_FundsCurrencyInfo fundsMultiRate(FRT_FundsCurrencyInfo currencyInfo)
    {
        FRT_FundsCurrencyInfo currencyInfoTemp=new FRT_FundsCurrencyInfo();
        currencyInfoTemp.typeIndicator=currencyInfo.typeIndicator;
        // If currentRate does not parse, the exception stops the conversion and null is
        // returned, so no partly filled copy is shown.
        try {
            currencyInfoTemp.balance=NumberUtil.decimalFormat(  NumberUtil.getDouble(currencyInfo.balance,0)/Double.parseDouble(currentRate),2);
            currencyInfoTemp.purchase=NumberUtil.decimalFormat( NumberUtil.getDouble(currencyInfo.purchase,0)/Double.parseDouble(currentRate),2);
            currencyInfoTemp.cashOnHold=NumberUtil.decimalFormat( NumberUtil.getDouble(currencyInfo.cashOnHold,0)/Double.parseDouble(currentRate),2);
            currencyInfoTemp.todayBuy=NumberUtil.decimalFormat( NumberUtil.getDouble(currencyInfo.todayBuy,0)/Double.parseDouble(currentRate),2);
            currencyInfoTemp.todaySell=NumberUtil.decimalFormat( NumberUtil.getDouble(currencyInfo.todaySell,0)/Double.parseDouble(currentRate),2);
            currencyInfoTemp.maxExplosure=NumberUtil.decimalFormat( NumberUtil.getDouble(currencyInfo.maxExplosure,0)/Double.parseDouble(currentRate),2);
            currencyInfoTemp.marginValue=NumberUtil.decimalFormat( NumberUtil.getDouble(currencyInfo.marginValue,0)/Double.parseDouble(currentRate),2);
            currencyInfoTemp.commissionValue=NumberUtil.decimalFormat( NumberUtil.getDouble(currencyInfo.commissionValue,0)/Double.parseDouble(currentRate),2);
            currencyInfoTemp.purchaseValue=NumberUtil.decimalFormat( NumberUtil.getDouble(currencyInfo.purchaseValue,0)/Double.parseDouble(currentRate),2);
            currencyInfoTemp.fetchBalance=NumberUtil.decimalFormat( NumberUtil.getDouble(currencyInfo.fetchBalance,0)/Double.parseDouble(currentRate),2);
            currencyInfoTemp.transferBalance=NumberUtil.decimalFormat( NumberUtil.getDouble(currencyInfo.transferBalance,0)/Double.parseDouble(currentRate),2);
            currencyInfoTemp.loanLimit=NumberUtil.decimalFormat( NumberUtil.getDouble(currencyInfo.loanLimit,0)/Double.parseDouble(currentRate),2);
            currencyInfoTemp.loanValue=NumberUtil.decimalFormat( NumberUtil.getDouble(currencyInfo.loanValue,0)/Double.parseDouble(currentRate),2);
            currencyInfoTemp.creditValue=NumberUtil.decimalFormat( NumberUtil.getDouble(currencyInfo.creditValue,0)/Double.parseDouble(currentRate),2);
            currencyInfoTemp.userCostPower=NumberUtil.decimalFormat( NumberUtil.getDouble(currencyInfo.userCostPower,0)/Double.parseDouble(currentRate),2);
            // Market value and total profit are not converted from currencyInfo; they are summed
            // again from the holdings, with each holding converted into the selected currency.
            currencyInfoTemp.marketValue = NumberUtil.decimalFormat(calculateMarketValue(),2);
            currencyInfoTemp.totalProfit = NumberUtil.decimalFormat(getTotalProfitLoss(),2) + "";
        } catch (Exception e) {
            Log.e("FRT_AccountFragment", "方法fundsMultiRate()资金乘以汇率出错");
            return null;
        }
        return currencyInfoTemp;
    }

    /**
     * Sums the profit/loss of the stored holdings in the selected currency. Holdings already in
     * that currency add directly; others are scaled by their own rate over the selected currency's
     * rate. For example, a USD profit of 100 with USD at 7.8 and HKD at 1, viewed in HKD, adds
     * 780. Any exception ends the sum, and the partial total so far is returned.
     */
    private double getTotalProfitLoss(){
        double totalProfitloss = 0;
        try {
            Map<String,Double> rate_map = new HashMap<String, Double>();
            for(FRT_ExchangeRate exchangeRate : FRT_TradeGlobal.exchangeRateMain.rateList){
                rate_map.put(exchangeRate.currency, NumberUtil.getDouble(exchangeRate.rate, 0));
            }

            for(FRT_TradeStockInfo stockInfo : fundsAndStockHolding.mHolding.stockList){
                if(mCurrencyType.currencyCode.equals(stockInfo.ccy)){
                    totalProfitloss +=  stockInfo.getProfitLoss();
                }else{
                    // A holding whose currency is null or has no rate entry unboxes a null Double
                    // here and throws; the catch below then returns the partial sum.
                    totalProfitloss += stockInfo.getProfitLoss() * rate_map.get(stockInfo.ccy) / rate_map.get(mCurrencyType.currencyCode);
                }
            }

        } catch (Exception e) {
            Log.e("FRT_AccountFragment", "计算总盈亏出错");
        }
        return totalProfitloss;
    }

    /**
     * Adds up the holdings' market values in the selected currency with the same conversion and
     * partial-sum-on-exception rules as getTotalProfitLoss, then rounds half-up to two decimals.
     * For example, 1000.126 becomes 1000.13.
     */
    public double calculateMarketValue(){

        double marketVelue=0;
        try {
            Map<String,Double> rate_map = new HashMap<String, Double>();
            for(FRT_ExchangeRate exchangeRate : FRT_TradeGlobal.exchangeRateMain.rateList){
                rate_map.put(exchangeRate.currency, NumberUtil.getDouble(exchangeRate.rate, 0));
            }

            for(FRT_TradeStockInfo stockInfo : fundsAndStockHolding.mHolding.stockList){
                if(mCurrencyType.currencyCode.equals(stockInfo.ccy)){
                    marketVelue = marketVelue + stockInfo.getMarketValue();
                }else{
                    marketVelue += stockInfo.getMarketValue() * rate_map.get(stockInfo.ccy) / rate_map.get(mCurrencyType.currencyCode);
                }

            }

        } catch (Exception e) {
            Log.e("FRT_AccountFragment", "计算总市值出错");
        }
        // new BigDecimal(double) takes the exact binary value of the sum, so the rounding acts on
        // that value rather than on its shortest decimal form.
        double marketValueTemp=new BigDecimal(marketVelue).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        return marketValueTemp;
    }


    @Override
    public void onResume() {
        super.onResume();

        // In trade-book mode, being the selected tab is enough to request data. Otherwise a trade
        // login and a connected socket are also required.
        if (MyApplaction.isTradeBook()) {
            if (isSelected()) {
                execReqFundsAndStockHolding();
            }
        } else {
            if (FRT_TradeGlobal.flag_trade_logined&&mDataService.socket_conn!=null&&mDataService.socket_conn.isConnected()) {
                if (isSelected()) {
                    execReqFundsAndStockHolding();
                }
            }
        }


    }

    /**
     * Becoming visible always starts a request, without the login and socket checks that onResume
     * makes.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            execReqFundsAndStockHolding();
        }


    }



    /**
     * Takes no arguments and sets no bundle; everything the fragment needs comes from
     * FRT_TradeGlobal and its own requests.
     */
    public static FRT_AccountFragment newInstance() {

        FRT_AccountFragment frtFragment = new FRT_AccountFragment();

        return frtFragment;
    }
    /**
     * The total is parsed with a default of 0.0, so an unparseable sum shows as zero. It is then
     * formatted with commas and styled in two parts, a main style and a tail style.
     */
    private SpannableString handleTotalCashStyle(String value) {
        double totalCash = StringHelper.getDouble(value, 0.0);
        return TextStyledHelper.formatFundsWithCustomStyle(
                mParentActivity,
                TextStyledHelper.formatFundsWithComma(totalCash),
                R.style.trade_funds_total_cash_main_text_style,
                R.style.trade_funds_total_cash_tail_text_style);
    }

    private void updateUserInfo() {


        // The account label shows the global login id, the same value sent as "PDA" in the funds
        // request.
        mTvAccountId.setText(FRT_TradeGlobal.tradeLoginId);


    }

    /**
     * True only when the host is set, the host reports a current fragment, this fragment is not
     * hidden, and it is resumed.
     */
    public boolean isSelected() {
        if (mParentActivity != null && mParentActivity.getCurFragment() != null && !isHidden() && isResumed()) {
            return true;
        } else {
            return false;
        }
    }

}
