/*
 * Shows a trading account screen: a pull-to-refresh list of stock positions under a funds header
 * that holds totals, a pie chart, margin figures and buy/sell buttons. execReqFundsAndStockHolding
 * fetches funds for the selected currency, the holdings with market prices, the account list and
 * exchange rates on a background thread. updateFundsAndStockHolding then renders that result and
 * keeps it, so a currency change can re-render without a new request. A refresh starts on pull, on
 * onResume when isSelected holds, and whenever the fragment is unhidden. onAttach must set
 * mParentActivity before onCreateView runs, because setViews and initData both use it.
 */
package com.velverio.iqdii.module.trade.gks.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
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
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.trade.comm.adapter.StockPositionAdapter2;
import com.velverio.iqdii.module.trade.comm.bean.CurrencyItem;
import com.velverio.iqdii.module.trade.comm.bean.StockPositionItem;
import com.velverio.iqdii.module.trade.comm.model.TradeStockInfo;
import com.velverio.iqdii.module.trade.comm.util.StockCodeUtil;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.comm.util.TextStyledHelper;
import com.velverio.iqdii.module.trade.comm.view.TradeCurrencyTypePopWindow;
import com.velverio.iqdii.module.trade.comm.view.TradePieView2;
import com.velverio.iqdii.module.trade.comm.view.TradeToOrderPopWindow;
import com.velverio.iqdii.module.trade.fragment.TradeFragment;
import com.velverio.iqdii.module.trade.gks.model.GKS_AccountMain;
import com.velverio.iqdii.module.trade.gks.model.GKS_CurrencyRateInfo;
import com.velverio.iqdii.module.trade.gks.model.GKS_FundsAndStockHolding;
import com.velverio.iqdii.module.trade.gks.model.GKS_FundsCurrencyInfo;
import com.velverio.iqdii.module.trade.gks.model.GKS_TradeStockInfo;
import com.velverio.iqdii.module.trade.gks.service.GKS_TradeDataService;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment is its own click listener: setListener registers it on the buttons and panels, and
 * onClick dispatches by view id.
 */
public class GKS_AccountFragment extends GKS_BaseFragment implements View.OnClickListener {
    public static final String TAG = GKS_BaseFragment.class.getSimpleName();
    private PullToRefreshListView mCvPTR;
    private TextView mTvExit;
    private ListView mLvStockPosition;
    private View mCvFunds;
    private LinearLayout mLlDetailsContainer;
    private ImageButton mIbExpand;
    private LinearLayout mLlDetailFunds;
    private RelativeLayout mRlTotalCashLayout;
    private LinearLayout mLlBriefFunds;
    private Button mBtBuy;
    private Button mBtSell;

    private TextView mTvMarketType;
    private TextView mTvTotalCash;//总资产
    private TextView mTvZMYE;//账面结余
    private TextView mTvWTDJZJ;//委托冻结资金
    private TextView mTvZSZ;//总市值

    private TextView mTvPieInfoTitle1;
    private TextView mTvPieInfoTitle2;
    private TextView mTvPieInfoTitle3;
    private TextView mTvPieInfoValue1;
    private TextView mTvPieInfoValue2;
    private TextView mTvPieInfoValue3;

    private TradePieView2 mTpvFunds;//饼形图

    private TextView mTvXYED;//信用额度 | 借款上限
    private TextView mTVAJJZ;//按揭价值
    private TextView mTvKZJE;//可转余额

    private GKS_AccountMain accountMain;

    private TextView mTvSort;//排序文本

    private StockPositionAdapter2 mStockPositionAdapter;

    /**
     * Backing list for the position adapter; updateFundsAndStockHolding replaces it with a new
     * list on each successful render.
     */
    private ArrayList<StockPositionItem> mStockPosition;
    /**
     * Currencies offered in the currency picker; it starts as a single HKD entry and is rebuilt
     * from each successful funds response.
     */
    private ArrayList<CurrencyItem> mCurrencyList;
    /**
     * Currently selected currency; it is never null after initData, because doInBackground reads
     * its code for the funds request.
     */
    private CurrencyItem mCurrencyType;
    /**
     * Last result that passed the success checks; the currency picker re-renders from it without a
     * network call.
     */
    private GKS_FundsAndStockHolding fundsAndStockHolding=new GKS_FundsAndStockHolding();
    private GKS_TradeDataService mDataService = null;

    private MainTabActivity mParentActivity;
    private Handler mHandler = new Handler();

    private TextView mTvAccountId;
    private TextView mTvAccountType;
    private TextView mTvAccoutName;
    /**
     * Declared but not assigned in this class; account type labels come from a string-array
     * resource instead.
     */
    HashMap<String,String> mAccountTypeMap;
    
   private LoadingDialog mLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gks_fragment_account, container, false);
        setViews(view);
        setListener();
        initData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cast to MainTabActivity; this fragment works only when hosted by that activity, and
        // isSelected relies on its getCurFragment.
        mParentActivity = (MainTabActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_expand:
            case R.id.ll_funds_details_container:
            case R.id.ll_brief_funds:
                // The expand button and both funds panels all toggle the same detail container.
                execShowOrHideFundsDetail();
                break;
            case R.id.tv_market_type:
                execSelectCurrencyType();
                break;
            case R.id.bt_buy:
                // Empty stock code and name open a blank order form of the given type; TAG is
                // passed as the caller identifier.
                GKS_OrderActivity.intentMe(mParentActivity, getResources().getString(R.string.gks_trade_order_type_buy), "", "", TAG);
                break;
            case R.id.bt_sell:
                GKS_OrderActivity.intentMe(mParentActivity, getResources().getString(R.string.gks_trade_order_type_sell), "", "", TAG);
                break;
            case R.id.tv_exit:
                comfirmExit();
                break;
            case R.id.tv_sort:
                break;
            default:
                break;
        }
    }

    private void execShowOrHideFundsDetail() {
        // isShown also requires every ancestor to be visible, so with a hidden ancestor this
        // branch makes the container visible.
        if (mLlDetailsContainer.isShown()) {
            mLlDetailsContainer.setVisibility(View.GONE);
        } else {
            mLlDetailsContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setViews(View view) {

        //CustomView
        mCvFunds = mParentActivity.getLayoutInflater().inflate(R.layout.gks_fragment_account_funds,null);

        //PullToRefreshListView
        mCvPTR = (PullToRefreshListView) view.findViewById(R.id.cv_ptr);
        mLvStockPosition = mCvPTR.getRefreshableView();
        mLvStockPosition.addHeaderView(mCvFunds);

        // Only pull-down-from-top refreshes; the scroll listener switches between this mode and
        // DISABLED.
        mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        //Exit
        mTvExit = (TextView) view.findViewById(R.id.tv_exit);

        //User Info
        mTvAccountId = (TextView) view.findViewById(R.id.tv_account_id);
        mTvAccountType = (TextView) view.findViewById(R.id.tv_account_type);
        mTvAccoutName = (TextView) view.findViewById(R.id.tv_account_name);

        mTvMarketType = (TextView)view.findViewById(R.id.tv_market_type);

        mTvTotalCash = (TextView) view.findViewById(R.id.account_funds_tv_total_cash2);
        mTvZMYE = (TextView) view.findViewById(R.id.account_funds_tv_ccsz);
        mTvWTDJZJ = (TextView) view.findViewById(R.id.tv_wtdjzj);
        mTvZSZ = (TextView) view.findViewById(R.id.tv_zsz);

        //Margin Brief
        mLlBriefFunds = (LinearLayout) view.findViewById(R.id.ll_brief_funds);
        mTvXYED = (TextView) view.findViewById(R.id.tv_xyed);
        mTVAJJZ = (TextView) view.findViewById(R.id.tv_ajjz);

        //Margin Detail
        mTvKZJE = (TextView) view.findViewById(R.id.tv_kzje);
        mLlDetailFunds = (LinearLayout) view.findViewById(R.id.ll_detail_funds);

        //Btn
        mIbExpand = (ImageButton) view.findViewById(R.id.ib_expand);
        mLlDetailsContainer = (LinearLayout) view.findViewById(R.id.ll_funds_details_container);
        // Details start collapsed; execShowOrHideFundsDetail flips this visibility.
        mLlDetailsContainer.setVisibility(View.GONE);//set to gone by default

        //Funds Panel
        mRlTotalCashLayout = (RelativeLayout) view.findViewById(R.id.rl_all_cash);
        mBtBuy = (Button) view.findViewById(R.id.bt_buy);
        mBtSell = (Button) view.findViewById(R.id.bt_sell);
        mTvPieInfoTitle1 = (TextView) view.findViewById(R.id.tv_pie_info_1);
        mTvPieInfoTitle2 = (TextView) view.findViewById(R.id.tv_pie_info_2);
        mTvPieInfoTitle3 = (TextView) view.findViewById(R.id.tv_pie_info_3);
        mTvPieInfoValue1 = (TextView) view.findViewById(R.id.tv_pie_info_value_1);
        mTvPieInfoValue2 = (TextView) view.findViewById(R.id.tv_pie_info_value_2);
        mTvPieInfoValue3 = (TextView) view.findViewById(R.id.tv_pie_info_value_3);
        mTpvFunds = (TradePieView2) view.findViewById(R.id.tpv_pie_nfo);

        //Sort
        mTvSort = (TextView)view.findViewById(R.id.tv_sort);
        
        // One dialog instance is reused for every request; onPreExecute checks isShowing so
        // overlapping refreshes do not show it twice.
        mLoadingDialog = new LoadingDialog(mParentActivity);
    }

    private void setListener() {

        mBtBuy.setOnClickListener(this);
        mBtSell.setOnClickListener(this);
        mTvExit.setOnClickListener(this);
        mIbExpand.setOnClickListener(this);
        mTvMarketType.setOnClickListener(this);
        mLlDetailsContainer.setOnClickListener(this);
        mLlBriefFunds.setOnClickListener(this);
        mTvSort.setOnClickListener(this);
        mCvPTR.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pull-to-refresh is disabled while the list is flinging, so momentum scrolling
                // past the top cannot start a refresh. Any other scroll state puts PULL_FROM_START
                // back. The getMode checks skip a setMode call when the mode is already correct.
                if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {//惯性滑动中 - 锁定下拉刷新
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
                // The first two list positions are treated as non-data rows, one of them the funds
                // header added in setViews. Adapter items start at position 2, so tapping position
                // 3 reads adapter item 1.
                if (position < 2) {
                    return;
                }
                // The popup offers buy and sell for the tapped holding; read and cancel do nothing
                // here.
                TradeToOrderPopWindow tradeToOrderPopWindow = new TradeToOrderPopWindow(mParentActivity, getView(), new TradeToOrderPopWindow.ToOrderListener() {
                    @Override
                    public void toRead() {
                    }

                    @Override
                    public void toSell() {
                        StockPositionItem stockPositionItem = mStockPositionAdapter.getItem(position - 2);
                        // Market prefix plus raw code forms the code the order screen expects, for
                        // example prefix "X" and code "00001" give "X00001".
                        String stockCode = StockCodeUtil.marketCodeToPrefix(stockPositionItem.stockMarket) + stockPositionItem.stockCode;
                        String tradeType = getResources().getString(R.string.gks_trade_order_type_sell);
                        GKS_OrderActivity.intentMe(mParentActivity, tradeType, stockCode, stockPositionItem.stockName, TAG);
                    }

                    @Override
                    public void toBuy() {
                        StockPositionItem stockPositionItem = mStockPositionAdapter.getItem(position - 2);
                        String stockCode = StockCodeUtil.marketCodeToPrefix(stockPositionItem.stockMarket) + stockPositionItem.stockCode;
                        String tradeType = getResources().getString(R.string.gks_trade_order_type_buy);
                        GKS_OrderActivity.intentMe(mParentActivity, tradeType, stockCode, stockPositionItem.stockName, TAG);
                    }

                    @Override
                    public void cancel() {
                    }
                });
                tradeToOrderPopWindow.show();
            }
        });
        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // A pull starts the same request as resume and unhide; the refresh indicator is
                // cleared in onPostExecute.
                execReqFundsAndStockHolding();
            }
        });


    }

    private void initData() {
        // Service is a shared singleton; every request in this fragment goes through it.
        mDataService = GKS_TradeDataService.getInstance();
        mStockPosition = new ArrayList<>();
        mStockPositionAdapter = new StockPositionAdapter2(mParentActivity, mStockPosition);
        mLvStockPosition.setAdapter(mStockPositionAdapter);
        mCurrencyList = new ArrayList<>();
        // Default currency so that a first request, sent before any response exists, has a
        // currency code to query.
        mCurrencyList.add(new CurrencyItem("HKD","港币"));
        mCurrencyType = mCurrencyList.get(0);
        mTvMarketType.setText(mCurrencyType.currencyName);
        new GKS_FundsCurrencyInfo();


    }

    private void setPieInfo(String title1, String value1,
                            String title2, String value2,
                            String title3, String value3) {


        mTvPieInfoTitle1.setText(title1);
        mTvPieInfoTitle2.setText(title2);
        mTvPieInfoTitle3.setText(title3);


        // The same three values feed both the text labels and the pie slices, so the labels and
        // the chart always match.
        mTvPieInfoValue1.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, value1));
        mTvPieInfoValue2.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, value2));
        mTvPieInfoValue3.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, value3));
        // Colors are matched by position: value1 takes pie_color_1, and so on.
        mTpvFunds.setPieValue(getResources().getColor(R.color.pie_color_1), value1,
                getResources().getColor(R.color.pie_color_2), value2,
                getResources().getColor(R.color.pie_color_3), value3);

    }

    /**
     * Picking a currency re-renders from the cached fundsAndStockHolding rather than fetching
     * again; totals are looked up for the new currency code.
     */
    private void execSelectCurrencyType() {
        new TradeCurrencyTypePopWindow(mParentActivity, mTvMarketType, mCurrencyList, new TradeCurrencyTypePopWindow.OnClickOkListener() {
            @Override
            public void onClickOk(int position, CurrencyItem currencyItem) {
                mCurrencyType = currencyItem;
                mTvMarketType.setText(mCurrencyType.currencyName);
                updateFundsAndStockHolding(fundsAndStockHolding);
            }
        }).show(mTvMarketType);
    }

    private void execReqFundsAndStockHolding() {
        // Runs on THREAD_POOL_EXECUTOR, so a pull, a resume and an unhide can each start a request
        // that runs in parallel with the others; the last to finish determines what is shown.
        new AsyncTask<Void, Void, GKS_FundsAndStockHolding>() {
            @Override
            protected void onPreExecute() {
                if (!mLoadingDialog.isShowing()){
                    mLoadingDialog.show();
                }
            }

            @Override
            protected GKS_FundsAndStockHolding doInBackground(Void... arg0) {
                GKS_FundsAndStockHolding fundsAndHolding = new GKS_FundsAndStockHolding();
                // Funds are requested for the currency selected when the task starts; changing the
                // selection later does not affect this request.
                fundsAndHolding.mFunds = mDataService.getFundsInfo(mCurrencyType.currencyCode);
                // Holdings and their market prices are fetched only when the funds call returned
                // "1" and handleDulplicateLogin returned false. Prices for every held code are
                // then merged into the holding.
                if (!handleDulplicateLogin(fundsAndHolding.mFunds.result)) {
                    if("1".equals(fundsAndHolding.mFunds.result)){
                        fundsAndHolding.mHolding = mDataService.getStockInfo();
                        HashMap<String, TradeStockInfo> stockInfos = mDataService.getTradeStockMarket(fundsAndHolding.mHolding.getStockCodes());
                        fundsAndHolding.mHolding.updateMarketInfo(stockInfos);
                    }
                }
                // The account list is requested only when the holding result is "1" and
                // handleDulplicateLogin returned false.
                if(!handleDulplicateLogin(fundsAndHolding.mHolding.result)){
                    if("1".equals(fundsAndHolding.mHolding.result)){
                        fundsAndHolding.accountMain = mDataService.getAccountList();
                    }
                }

                // The rate list always starts with an identity HKD to HKD entry at 1.00, so values
                // in HKD convert unchanged.
                GKS_CurrencyRateInfo currencyRateInfo = new GKS_CurrencyRateInfo();
                currencyRateInfo.currencyFrom = "HKD";
                currencyRateInfo.currencyTo = "HKD";
                currencyRateInfo.rate = "1.00";
                fundsAndHolding.mRate.add(currencyRateInfo);

                // The USD and CNY rates are each added only when their call returns "1" and
                // handleDulplicateLogin returns false; a failed call leaves that currency out of
                // mRate. The result is checked for "1" first, then passed to
                // handleDulplicateLogin.
                currencyRateInfo = mDataService.getCurrencyRate("2", "1");
                if("1".equals(currencyRateInfo.result)){
                    if (!handleDulplicateLogin(currencyRateInfo.result)) {
                        currencyRateInfo.currencyFrom = "HKD";
                        currencyRateInfo.currencyTo = "USD";
                        fundsAndHolding.mRate.add(currencyRateInfo);
                    }
                }

                currencyRateInfo = mDataService.getCurrencyRate("2", "0");
                if("1".equals(currencyRateInfo.result)){
                    if (!handleDulplicateLogin(currencyRateInfo.result)) {
                        currencyRateInfo.currencyFrom = "HKD";
                        currencyRateInfo.currencyTo = "CNY";
                        fundsAndHolding.mRate.add(currencyRateInfo);
                    }
                }
                return fundsAndHolding;
            }

            @Override
            protected void onPostExecute(GKS_FundsAndStockHolding fundsInfo) {
                // The dialog is dismissed even if the fragment has been detached, but the list and
                // labels are touched only while it is added.
                if (mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                if (isAdded()) {
                    mCvPTR.onRefreshComplete();
                    updateFundsAndStockHolding(fundsInfo);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void updateFundsAndStockHolding(GKS_FundsAndStockHolding fundsAndStockHolding) {
        // Renders only when both the funds and the holding results are "1"; otherwise the screen
        // and the cached result stay as they were.
        if (isAdded() && "1".equals(fundsAndStockHolding.mFunds.result) &&  "1".equals(fundsAndStockHolding.mHolding.result)) {
            // Stores the holding in the static GKS_TradeGlobal.tradeStock, which is state shared
            // outside this fragment.
            GKS_TradeGlobal.tradeStock=fundsAndStockHolding.mHolding;
            this.fundsAndStockHolding=fundsAndStockHolding;
            updateUserInfo(fundsAndStockHolding.accountMain);
            mCurrencyList= new ArrayList<>();
            // The currency list is rebuilt from the response, and after the loop the selection is
            // the previously selected currency if returned, otherwise the first currency returned.
            // If fundsList is empty, the list stays empty and the previous selection remains.
            String selectedCode = mCurrencyType.currencyCode;
            for (GKS_FundsCurrencyInfo cuurencyInfo :fundsAndStockHolding.mFunds.fundsList){
                mCurrencyList.add(new CurrencyItem(cuurencyInfo.ccyCode, StockCodeUtil.getCurrencyNameByCode(cuurencyInfo.ccyCode)));
                // The first currency returned is selected as a fallback, and a later entry
                // matching the previous code replaces it. With previous "USD" and response [HKD,
                // USD, CNY], the first pass selects HKD and the second selects USD.
                if (mCurrencyList.size() == 1 || selectedCode.equals(cuurencyInfo.ccyCode)) {
                    mCurrencyType = mCurrencyList.get(mCurrencyList.size() - 1);
                }
                mTvMarketType.setText(mCurrencyType.currencyName);
            }
            // Figures for the selected currency; every label and pie value below reads from this
            // entry.
            GKS_FundsCurrencyInfo currencyInfo=fundsAndStockHolding.mFunds.getFundsInfo(mCurrencyType.currencyCode);
            // Total equals stock value (reduced to two decimals by cutDecimal) plus balance plus
            // cash on hold. For example, stock 1000.00, balance 500 and on hold 200 give 1700.
            String totalCash = StringHelper.add(StringHelper.cutDecimal(fundsAndStockHolding.mHolding.getAllStockValue(fundsAndStockHolding.mRate),2), StringHelper.add(currencyInfo.balance,currencyInfo.cashOnHold));
            mTvTotalCash.setText(handleTotalCashStyle(totalCash));
            mTvZMYE.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.balance));
            mTvWTDJZJ.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.cashOnHold));
            // Unlike the total and the pie slice, this label gets the full stock value without
            // cutDecimal.
            mTvZSZ.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, fundsAndStockHolding.mHolding.getAllStockValue(fundsAndStockHolding.mRate)));
            mTvXYED.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.creditValue));
            mTVAJJZ.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.marginValue));
            mTvKZJE.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.transferBalance));

            if (isAdded()) {
                setPieInfo(
                        "账面结余",currencyInfo.balance,
                        "委托冻结资金", currencyInfo.cashOnHold,
                        "股票总市值",StringHelper.cutDecimal(fundsAndStockHolding.mHolding.getAllStockValue(fundsAndStockHolding.mRate),2)
                );
            }


            mStockPosition = new ArrayList<>();
            StockPositionItem stockPositionItem;
            // Positions are rebuilt in response order; sortNum stores that index, 0, 1, 2 and so
            // on.
            for (GKS_TradeStockInfo stockInfo : fundsAndStockHolding.mHolding.stockList) {
                stockPositionItem = new StockPositionItem(stockInfo.stockName, stockInfo.stock_code,stockInfo.market_code, stockInfo.close_price, StringHelper.cutDecimal(stockInfo.market_value,2),
                        StringHelper.cutDecimal(stockInfo.nominalPrice,2), StringHelper.cutDecimal(stockInfo.avg_price,2), StringHelper.cutInteger(stockInfo.qty),StringHelper.cutInteger(stockInfo.availableQty), StringHelper.cutDecimal( stockInfo.profitLoss,2), StringHelper.cutDecimal(stockInfo.profitLossRate,2));
                stockPositionItem.sortNum = mStockPosition.size();
                mStockPosition.add(stockPositionItem);
            }
            // Resets the sort label icon to the neutral up/down arrow whenever fresh data arrives.
            mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_updown_arrow, 0);
            mStockPositionAdapter.updateData(mStockPosition);
            // Toast after every successful render, including re-renders from a currency change.
            JToast.toast(getActivity(),"持仓数据更新完毕");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isSelected requires isResumed, which holds here because super.onResume has already run.
        if (isSelected()) {
            execReqFundsAndStockHolding();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible always triggers a request; unlike onResume, isSelected is not checked.
        if(!hidden){
            execReqFundsAndStockHolding();
        }
    }

    public static GKS_AccountFragment newInstance() {
        GKS_AccountFragment fragment = new GKS_AccountFragment();
        return fragment;
    }

    private SpannableString handleTotalCashStyle(String totalCash) {
        // A value that cannot be parsed falls back to 0 and gets the positive style.
        double total = StringHelper.getDouble(totalCash, 0);

        // Only negative totals get the negative main style; zero and above share the positive
        // style, and the tail style is the same in both branches.
        if (total < 0) {
            return TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(total),
                    R.style.trade_funds_total_cash_main_text_negative_style,
                    R.style.trade_funds_total_cash_tail_text_style);
        } else {
            return TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(total),
                    R.style.trade_funds_total_cash_main_text_positive_style,
                    R.style.trade_funds_total_cash_tail_text_style);
        }
    }

    private void updateUserInfo(GKS_AccountMain accountMain){
        this.accountMain=accountMain;
        String accountTypeString ="";
        // Each array entry is read as code, colon, label. With entry "M:Margin" and account type
        // "M", the label "Margin" is shown as "[Margin]".
        String[] accountTypeList = getResources().getStringArray(R.array.gks_trade_account_type_list);
        // The loop does not stop at a match, so when several entries match, the last one sets the
        // label.
        for (int i=0;i < accountTypeList.length;i++) {
            try {
                String accountType= ""+accountTypeList[i];
                // Only the first account in accountList is checked against the entries.
                if(accountMain.accountList.get(0).account_type.equals(accountType.substring(0,accountType.indexOf(":"))))
                {
                    accountTypeString=(String) accountType.subSequence(accountType.indexOf(":")+1, accountType.length());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        mTvAccountType.setText("["+accountTypeString+"]");
        // Name and account id come from the service's user info, not from the accountMain that was
        // just stored.
        mTvAccoutName.setText(mDataService.getUserInfo().clientName);
        mTvAccountId.setText(mDataService.getUserInfo().defaultAccount);
    }


    public boolean isSelected() {
        // True only when the host's current fragment is a TradeFragment showing this tab and this
        // fragment is visible and resumed; any null or mismatch gives false.
        if(mParentActivity != null
                && mParentActivity.getCurFragment()!=null
                && (mParentActivity.getCurFragment() instanceof TradeFragment)
                && (TradeFragment.curCheckedId ==R.id.rb_jtrade_h)
                && (TradeFragment.curFragmentHTag.equals("fragment_trade_hGKS"))
                && !this.isHidden()
                && this.isResumed()
                ){
            return true;
        } else {
            return false;
        }

    }
}
