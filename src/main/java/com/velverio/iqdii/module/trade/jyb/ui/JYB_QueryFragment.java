/*
 * Shows the user's trades for today in a pull-to-refresh list, with buttons that open the trade
 * and delegation history screens. A refresh starts on a pull, on resume, on unhide, on
 * onParentFragmentShow, or on any String posted to the EventBus while BaseConfig.curTradeType is
 * "MN". execTodayTrade fetches on an AsyncTask, fills stock names from a market lookup and stores
 * the result in mTradeMain. updateTodayTrade then keeps only rows dated today and hands them to
 * the adapter. Rows, or a failure toast, appear only while isSelected reports this tab as showing.
 */
package com.velverio.iqdii.module.trade.jyb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.trade.comm.adapter.QueryTradeAdapter;
import com.velverio.iqdii.module.trade.comm.bean.TradeItem;
import com.velverio.iqdii.module.trade.comm.model.TradeStockInfo;
import com.velverio.iqdii.module.trade.comm.util.ResConfigHelper;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.fragment.ITradeFragment;
import com.velverio.iqdii.module.trade.fragment.TradeFragment;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_QueryDelegationActivity;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_QueryTradeActivity;
import com.velverio.iqdii.module.trade.jyb.model.JYB_TradeInfo;
import com.velverio.iqdii.module.trade.jyb.model.JYB_TradeMain;
import com.velverio.iqdii.module.trade.jyb.service.JYB_SMXTraderImpl;
import com.velverio.iqdii.module.trade.util.NumberUtil;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 今日成交
 */
public class JYB_QueryFragment extends JYB_BaseFragment implements View.OnClickListener, ITradeFragment {

    private Button mBtHisOrder;
    private Button mBtHisDelegation;
    private TextView mTvExit;

    private PullToRefreshListView mCvPTR;
    private ListView mLvTodayOrder;
    private View mCvFoot;
    private TextView mTvFooter;
    private View mCvHead;

    /**
     * Set in initData from JYB_SMXTraderImpl.getInstance(). The base class's field of the same
     * name is private, so the two are separate.
     */
    private JYB_SMXTraderImpl mDataService;
    private String ORDER_TYPE_BUY; //buy
    private String ORDER_TYPE_SELL;  //sell
    private ArrayList<TradeItem> mTradeDatas;
    private QueryTradeAdapter mAdapter;
    private MainTabActivity mParentActivity;
    /**
     * Starts as an empty object, and each finished refresh task replaces it with that task's
     * result.
     */
    private JYB_TradeMain mTradeMain = new JYB_TradeMain();

    private LoadingDialog loadingDialog;

    /**
     * Created on the thread that builds the fragment. It is used to finish the pull-refresh
     * indicator for anonymous users.
     */
    private Handler mHandler = new Handler();

    private HashMap<String, String> mPriceTypeMap;//订单价格类型
    private HashMap<String, String> mDelegationStateMap;//委托状态


    /**
     * 初始化view
     */
    private void setViews(View view) {



        // Header and footer are inflated without a parent because the ListView adopts them through
        // addHeaderView and addFooterView.
        mCvFoot = getActivity().getLayoutInflater().inflate(R.layout.jyb_fragment_query_footer, null);
        mCvHead = getActivity().getLayoutInflater().inflate(R.layout.jyb_fragment_query_head, null);
        mCvPTR = (PullToRefreshListView) view.findViewById(R.id.cv_ptr);
        mLvTodayOrder = mCvPTR.getRefreshableView();
        // Header and footer are added here, before initData calls setAdapter; older Android
        // versions reject addHeaderView after an adapter has been set.
        mLvTodayOrder.addHeaderView(mCvHead);
        mLvTodayOrder.addFooterView(mCvFoot);
        // Only pulling down from the top triggers a refresh, and there is no pull-up loading.
        mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mBtHisOrder = (Button) view.findViewById(R.id.bt_his_order);
        mBtHisDelegation = (Button) view.findViewById(R.id.bt_his_delegation);
        mTvFooter = (TextView) mCvFoot.findViewById(R.id.query_footer_non);
        mTvExit = (TextView) view.findViewById(R.id.tv_exit);

        loadingDialog = new LoadingDialog(getActivity());

        // The footer doubles as the empty-state message, so it shows until updateTodayTrade finds
        // rows for today.
        mTvFooter.setVisibility(View.VISIBLE);
    }

    private void setListeners() {
        mBtHisOrder.setOnClickListener(this);
        mBtHisDelegation.setOnClickListener(this);
        mTvExit.setOnClickListener(this);

        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                execTodayTrade();
            }
        });

        mCvPTR.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // 快速滑动时禁用下拉刷新
                if (2 == scrollState) {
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
    }

    private void initData() {
        mDataService = JYB_SMXTraderImpl.getInstance();
        ORDER_TYPE_BUY=getResources().getString(R.string.gks_trade_order_type_buy);
        ORDER_TYPE_SELL=getResources().getString(R.string.gks_trade_order_type_sell);
        mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(getActivity(), R.array.jyb_trade_order_price_type);
        mDelegationStateMap = ResConfigHelper.getDelegationStateMap(getActivity(), R.array.jyb_trade_delegation_state);

        mTradeDatas = new ArrayList<TradeItem>();
        mAdapter = new QueryTradeAdapter(getActivity(), mTradeDatas, ORDER_TYPE_BUY, ORDER_TYPE_SELL);
        mLvTodayOrder.setAdapter(mAdapter);

        // onCreateView, and so initData, can run again when the view is rebuilt while the fragment
        // lives on. Unregistering happens only in onDestroy, and greenrobot EventBus throws if the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Receives every String posted to the default EventBus, delivered on the main thread. The
     * payload is only logged, and the refresh runs only in "MN" trade mode.
     */
    public void onEventMainThread(String action) {
        LogUtil.e("jyb_QueryFragment:*****************", action);
        if ("MN".equals(BaseConfig.curTradeType)) {
            execTodayTrade();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isSelected includes isResumed, which is already true once super.onResume has returned.
        if (isSelected()) {
            execTodayTrade();
        }
    }

    @Override
    public void onParentFragmentShow() {
        if (isSelected()) {
            execTodayTrade();
        }
    }

    @Override
    public void onParentFragmentHidden() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike onResume, this skips the isSelected check. The fetch still runs, but
        // onPostExecute updates the list only when the tab is selected.
        if (!hidden) {
            execTodayTrade();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mParentActivity = (MainTabActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mParentActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.jyb_fragment_query, container, false);

        // Order matters: listeners need the views from setViews, and initData sets the adapter on
        // mLvTodayOrder, which setViews assigns.
        setViews(view);
        setListeners();
        initData();

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_his_order:
                if (MyApplaction.isTradeBook()){
                    Map<String, String> eventValueJTradeRecord = new HashMap<>();
                    eventValueJTradeRecord.put("clickWhich","历史成交记录");
                    // A value of 0 with a single attribute map records one click, tagged with
                    // which history button was pressed.
                    MobclickAgent.onEventValue(mParentActivity, "clickTradeRecord", eventValueJTradeRecord, 0);
                }
                Intent orderIntent = new Intent(getActivity(), JYB_QueryTradeActivity.class);
                orderIntent.putExtra("trade_type", 2);
                startActivity(orderIntent);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.bt_his_delegation:
                if (MyApplaction.isTradeBook()){
                    Map<String, String> eventValueJTradeRecord = new HashMap<>();
                    eventValueJTradeRecord.put("clickWhich","历史委托记录");
                    MobclickAgent.onEventValue(mParentActivity, "clickTradeRecord", eventValueJTradeRecord, 0);
                }
                Intent intent = new Intent(getActivity(), JYB_QueryDelegationActivity.class);
                intent.putExtra("delegation_type", 2);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }

    public static JYB_QueryFragment newInstance() {
        JYB_QueryFragment fragment = new JYB_QueryFragment();
        return fragment;
    }


    /**
     * 执行今日成交
     */
    private void execTodayTrade() {
        // Before attach or after detach nothing happens, so a pull made at that moment leaves the
        // refresh indicator running.
        if (mParentActivity != null) {
            if(mParentActivity.isAnonymous()){
                // Posted rather than called directly, so the indicator is reset after the current
                // refresh callback has returned. Anonymous users get no request at all.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCvPTR.onRefreshComplete();
                    }
                });
                return;
            }
            // Runs on the thread pool, so overlapping refreshes can execute in parallel. Each one
            // writes mTradeMain when it finishes, so the last to finish wins.
            new AsyncTask<Void, Void, Void>(){

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Overlapping tasks would otherwise call show on a dialog that is already
                    // visible.
                    if (!loadingDialog.isShowing()){
                        loadingDialog.show();
                    }
                }

                // Kept per task so each onPostExecute applies its own request's result, not one
                // written by a parallel task.
                private JYB_TradeMain mTaskResult;

                @Override
                protected Void doInBackground(Void... params) {
                    // Runs off the main thread. The result is kept per task and handed to mTradeMain
                    // in onPostExecute, so onPostExecute always reads this request's result.
                    JYB_TradeMain tradeMain = mDataService.getTodayTreadMain(JYB_User.getInstance(mParentActivity).getString("session",""), "");
                    mTaskResult = tradeMain;
                    // "1" is treated as success here and in onPostExecute. Any other result skips
                    // the name lookup and leaves the list unchanged.
                    if ("1".equals(tradeMain.result)){
                        ArrayList<String> stockCodes = new ArrayList<String>();

                        if(tradeMain.tradeList != null && tradeMain.tradeList.size() > 0){
                            for(JYB_TradeInfo order : tradeMain.tradeList) {
                                String marketCode = order.stockCode;

                                // The lookup codes use a prefix derived from market_code in front
                                // of the bare stockCode. Only non-empty codes are collected.
                                marketCode = StockUtil.marketCodeToPrefix(order.market_code)+marketCode;

                                if(marketCode != null && !"".equals(marketCode)){
                                    stockCodes.add(marketCode);
                                }
                            }
                        }

                        // One batched lookup covers every collected code instead of one request
                        // per trade.
                        HashMap<String, TradeStockInfo> mDatas = mDataService.getTradeStockMarket(stockCodes);

                        if (tradeMain.tradeList != null) {
                            for ( JYB_TradeInfo order : tradeMain.tradeList){
                                // Names are filled only for trades found in the lookup map, and
                                // the rest keep whatever stockName they arrived with.
                                if (mDatas.get(order.stockCode) != null){
                                    order.stockName = mDatas.get(order.stockCode).name;
                                }
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // The refresh indicator and the dialog are cleared whether or not the tab is
                    // selected, so neither stays stuck after a background refresh.
                    mCvPTR.onRefreshComplete();
                    loadingDialog.dismiss();
                    mTradeMain = mTaskResult;
                    // The result is kept in mTradeMain even when the tab is not selected, but rows
                    // and the failure toast appear only while it is.
                    if (isSelected()) {
                        if ("1".equals(mTradeMain.result)) {
                            updateTodayTrade();
                        } else {
                            JToast.toast(mParentActivity,"查询成交失败");

                        }
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void updateTodayTrade() {

        // A fresh list is built on every update and handed to the adapter through updateData, so
        // rows from an earlier refresh never carry over.
        mTradeDatas = new ArrayList<TradeItem>();

        for (int i = 0; mTradeMain.tradeList != null && i < mTradeMain.tradeList.size(); i++) {
            TradeItem tradeItem = new TradeItem();
            tradeItem.mOrderType = mTradeMain.tradeList.get(i).orderSide;  // 订单类型
            tradeItem.mStockCode = mTradeMain.tradeList.get(i).stockCode;// 股票代码
            tradeItem.mStockName = mTradeMain.tradeList.get(i).stockName;// 股票名称
            // Date and time are joined with a single space into one display string.
            tradeItem.mTradeDateTime = mTradeMain.tradeList.get(i).getFormattedDate() + " " + mTradeMain.tradeList.get(i).getFormattedTime(); // 成交日期时间
            tradeItem.mTradeNumber = mTradeMain.tradeList.get(i).filledQuantity;   //成交数量
            // The scale depends on market and price through getDecimal. For example, a US trade at
            // "0.5" is cut to 4 decimals and an HK trade to 3.
            tradeItem.mTradePrice = StringHelper.cutDecimal(mTradeMain.tradeList.get(i).tradePrice,getDecimal(mTradeMain.tradeList.get(i).market_code,mTradeMain.tradeList.get(i).tradePrice));//成交价格
            tradeItem.mMarketType = mTradeMain.tradeList.get(i).market_code;
            // 只显示今日的成交
            if (getTodayDate().equals(mTradeMain.tradeList.get(i).date)) {
                mTradeDatas.add(tradeItem);
            }
        }
        if (mTradeDatas.size() > 0) {
            // An empty result shows the footer as the empty-state message, and any rows hide it.
            mTvFooter.setVisibility(View.GONE);
        } else {
            mTvFooter.setVisibility(View.VISIBLE);
        }

        mAdapter.updateData(mTradeDatas);
    }

    /**
     * 今日日期，按当前本地时间.(yyyyMMdd)
     */
    public String getTodayDate() {
        // Uses the device's default time zone and locale, so "today" follows local time, not the
        // market's.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
        return sf.format(Calendar.getInstance().getTime());
    }

    /**
     * 判断模拟交易主页面当前的fragment是否是交易查询
     */
    public boolean isSelected() {

        // True only when attached, when the activity's current fragment is a TradeFragment whose
        // checked tab is rb_jtrade_s, and when this fragment is neither hidden nor paused.
        return mParentActivity != null && mParentActivity.getCurFragment() != null
                && mParentActivity.getCurFragment() instanceof TradeFragment
                && TradeFragment.curCheckedId == R.id.rb_jtrade_s
                && !isHidden() && isResumed();
    }


    /**
     * 按市场类型返回价格的小数位数
     * @param market_code 市场代码
     * @param price 价格
     */
    private int getDecimal(String market_code, String price) {
        // Defaults to 2 for any market not listed. US prices below 1.0 get 4 decimals (for example
        // "0.85"), US prices of 1.0 and above get 2, HK gets 3, and SZ or SH gets 2. The 0.0
        // fallback passed to getDouble is below 1.0.
        int scale = 2;
        if ("US".equals(market_code)) {
            if (NumberUtil.getDouble(price, 0.0) < 1.0) {
                scale = 4;
            } else {
                scale = 2;
            }
        } else if ("HK".equals(market_code)) {
            scale = 3;
        } else if ("SZ".equals(market_code)||"SH".equals(market_code)){
            scale=2;
        }
        return scale;
    }

}
