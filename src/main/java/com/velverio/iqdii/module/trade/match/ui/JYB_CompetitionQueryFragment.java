/*
 * Shows today's trades for the current match in a pull-to-refresh list and opens the history trade
 * and history order screens. Lifecycle callbacks, the pull gesture and MatchEvents from EventBus
 * all call execTodayTrade. For a logged-in user, it runs an AsyncTask that fetches the day's
 * trades with the stored session and fills in stock names from a market lookup. The result then
 * goes to updateTodayTrade on the main thread, which keeps only rows dated today and hands them to
 * the adapter. The host activity must be a MainTabActivity; it is held from onAttach to onDetach
 * and checked before each query.
 */
package com.velverio.iqdii.module.trade.match.ui;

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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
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
import com.velverio.iqdii.module.trade.jyb.ui.JYB_BaseFragment;
import com.velverio.iqdii.module.trade.match.model.MatchEvent;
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

/**
 * Implements ITradeFragment so the parent trade fragment can notify it through
 * onParentFragmentShow and onParentFragmentHidden.
 */
public class JYB_CompetitionQueryFragment extends JYB_BaseFragment implements android.view.View.OnClickListener, ITradeFragment {
    private View mCvHead;
    private View mCvFoot;
    private TextView mTvFooter;
    private LoadingDialog loadingDialog;
    private TextView mTvExit;
    private PullToRefreshListView mCvPTR;
    private ListView mLvTodayOrder;
    private Button mBtHisOrder;
    private Button mBtHisDelegation;
    /**
     * Shared instance from JYB_SMXTraderImpl.getInstance, set in initData; it makes the trade and
     * stock-name requests in doInBackground.
     */
    private JYB_SMXTraderImpl mDataService;
    /**
     * Buy and sell labels read from string resources in initData and passed to the adapter.
     */
    private String ORDER_TYPE_BUY;
    private String ORDER_TYPE_SELL;
    private HashMap<String, String> mPriceTypeMap;
    private HashMap<String, String> mDelegationStateMap;

    private QueryTradeAdapter mAdapter;
    /**
     * Rows shown in the list; updateTodayTrade replaces it with a new list on each refresh instead
     * of editing it in place.
     */
    private ArrayList<TradeItem> mTradeDatas;
    /**
     * Starts as an empty instance, then is replaced by every query result, successful or not.
     */
    private JYB_TradeMain mTradeMain = new JYB_TradeMain();
    /**
     * Match number from the latest MatchEvent, passed to both history screens; null until an event
     * arrives.
     */
    private String matchNo;

    private MainTabActivity mParentActivity;

    /**
     * Handler类对象
     */
    private Handler mHandler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException under any other activity; execTodayTrade and isSelected check
        // this reference for null.
        mParentActivity = (MainTabActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mParentActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Queries only when this is the visible trade tab, so resuming while another tab is shown
        // makes no request.
        if (isSelected()) {
            execTodayTrade();
        }
    }

    @Override
    public void onParentFragmentShow() {
        if (isSelected())
            execTodayTrade();
    }

    @Override
    public void onParentFragmentHidden() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike onResume, this is not gated by isSelected; the result is still shown only if
        // isSelected holds when it arrives.
        if (!hidden)
            execTodayTrade();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible in a pager also refreshes; a call before onAttach does nothing because
        // mParentActivity is still null.
        if (isVisibleToUser) {
            LogUtil.e("JYB_TRADE_ComQuery", "可见");
            execTodayTrade();
        } else {
            LogUtil.e("JYB_TRADE_ComQuery", "不可见");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must exist before initData, which attaches the adapter to mLvTodayOrder.
        View view = inflater.inflate(R.layout.jyb_fragment_query, container, false);
        setViews(view);
        setListeners();
        initData();
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both branches open a history screen with matchNo from the last MatchEvent. They log an
        // analytics event only when MyApplaction.isTradeBook() is true.
        if (R.id.bt_his_order == id) {

            if (MyApplaction.isTradeBook()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("clickWhich", "历史成交记录");
                MobclickAgent.onEventValue(mParentActivity, "clickTradeRecord", map, 0);
            }
            Intent intent = new Intent(getActivity(), JYB_QueryTradeActivity.class);
            // The extra key differs between the screens: trade_type here, delegation_type below,
            // each set to 2.
            intent.putExtra("trade_type", 2);
            intent.putExtra("matchNo", matchNo);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in,
                    R.anim.left_out);

        } else if (R.id.bt_his_delegation == id) {
            if (MyApplaction.isTradeBook()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("clickWhich", "历史委托记录");
                MobclickAgent.onEventValue(mParentActivity, "clickTradeRecord", map, 0);
            }
            Intent intent2 = new Intent(getActivity(), JYB_QueryDelegationActivity.class);
            intent2.putExtra("delegation_type", 2);
            intent2.putExtra("matchNo", matchNo);
            startActivity(intent2);
            getActivity().overridePendingTransition(R.anim.right_in,
                    R.anim.left_out);
        }
    }

    private void setViews(View view) {
        // The footer holds the empty-list text, which stays visible until a query returns rows for
        // today.
        mCvFoot = getActivity().getLayoutInflater().inflate(R.layout.jyb_fragment_query_footer, null);
        mCvHead = getActivity().getLayoutInflater().inflate(R.layout.jyb_fragment_query_head, null);

        mCvPTR = (PullToRefreshListView) view.findViewById(R.id.cv_ptr);
        // The inner ListView receives the header, footer and adapter; the wrapper only handles the
        // pull gesture.
        mLvTodayOrder = mCvPTR.getRefreshableView();
        mLvTodayOrder.addHeaderView(mCvHead);
        mLvTodayOrder.addFooterView(mCvFoot);
        mCvPTR.setMode(Mode.PULL_FROM_START);//下拉刷新
        mBtHisOrder = (Button) view.findViewById(R.id.bt_his_order);
        mBtHisDelegation = (Button) view.findViewById(R.id.bt_his_delegation);

        mTvFooter = (TextView) mCvFoot.findViewById(R.id.query_footer_non);
        mTvExit = (TextView) view.findViewById(R.id.tv_exit);
        loadingDialog = new LoadingDialog(getActivity());
        mTvFooter.setVisibility(View.VISIBLE);
    }

    private void setListeners() {
        mBtHisOrder.setOnClickListener(this);
        mBtHisDelegation.setOnClickListener(this);
        mTvExit.setOnClickListener(this);

        // A pull re-runs the same query. While an activity is attached, execTodayTrade ends the
        // refresh animation on every path.
        mCvPTR.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                execTodayTrade();
            }
        });

        mCvPTR.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // 快速滑动时关闭下拉刷新
                if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
                    if (mCvPTR.getMode() != Mode.DISABLED)
                        mCvPTR.setMode(Mode.DISABLED);
                } else {
                    // Any non-fling state restores pull-down refresh. Comparing the mode first
                    // avoids resetting it on every state change.
                    if (mCvPTR.getMode() != Mode.PULL_FROM_START)
                        mCvPTR.setMode(Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

    }

    private void initData() {
        mDataService = JYB_SMXTraderImpl.getInstance();
        ORDER_TYPE_BUY = getResources().getString(R.string.gks_trade_order_type_buy);
        ORDER_TYPE_SELL = getResources().getString(R.string.gks_trade_order_type_sell);
        mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(getActivity(), R.array.jyb_trade_order_price_type);
        mDelegationStateMap = ResConfigHelper.getDelegationStateMap(getActivity(), R.array.jyb_trade_delegation_state);

        mTradeDatas = new ArrayList<TradeItem>();
        // The adapter starts with the empty list; later refreshes give it new lists through
        // updateData.
        mAdapter = new QueryTradeAdapter(getActivity(), mTradeDatas, ORDER_TYPE_BUY, ORDER_TYPE_SELL);
        mLvTodayOrder.setAdapter(mAdapter);
        // onCreateView can run again for the same instance when its view is recreated, so
        // registration is checked first; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted MatchEvent. matchNo is always stored,
     * but the list reloads only while BaseConfig.curTradeType equals "DS".
     */
    public void onEventMainThread(MatchEvent matchEvent) {
        LogUtil.e("jyb_competitionQueryFragment:*****************", matchEvent.getMatchNo());
        matchNo = matchEvent.getMatchNo();

        if ("DS".equals(BaseConfig.curTradeType)) {
            execTodayTrade();

        }
    }

    public static JYB_CompetitionQueryFragment newInstance() {
        JYB_CompetitionQueryFragment fragment = new JYB_CompetitionQueryFragment();
        return fragment;
    }

    /**
     * 异步执行，查询当日成交
     */
    private void execTodayTrade() {
        // Does nothing before onAttach or after onDetach, so the refresh indicator is left as it
        // is then.
        if (mParentActivity != null) {
            if (mParentActivity.isAnonymous()) {
                // Anonymous users get no query; the pull-to-refresh indicator is only cleared,
                // through a post on mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCvPTR.onRefreshComplete();
                    }
                });
            } else {
                // Runs on the thread pool executor, not the serial default. Queries from separate
                // triggers can therefore run in parallel, and each onPostExecute overwrites
                // mTradeMain in turn.
                new AsyncTask<Void, Void, JYB_TradeMain>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The one shared dialog is shown only if it is not already showing.
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    }

                    @Override
                    protected JYB_TradeMain doInBackground(Void... arg0) {
                        // The match id comes from BaseConfig.curMatchInfo, not from matchNo; the
                        // session defaults to "" when none is stored.
                        JYB_TradeMain tradeMain = mDataService.getTodayTreadMain(JYB_User.getInstance(mParentActivity).getString("session", ""), BaseConfig.curMatchInfo.curMatchId);
                        // Names are looked up only when result is "1", the same value
                        // onPostExecute treats as success.
                        if ("1".equals(tradeMain.result)) {
                            ArrayList<String> stockCodes = new ArrayList<String>();
                            if (tradeMain.tradeList != null && tradeMain.tradeList.size() > 0) {
                                String code;
                                for (JYB_TradeInfo trad : tradeMain.tradeList) {
                                    code = trad.stockCode;
                                    // Each code gets the prefix StockUtil.marketCodeToPrefix
                                    // returns for its market; empty results are skipped.
                                    code = StockUtil.marketCodeToPrefix(trad.market_code) + code;
                                    if (code != null && !"".equals(code))
                                        stockCodes.add(code);
                                }
                            }
                            // One batch request covers all codes; an empty list is still passed
                            // when there are no trades.
                            HashMap<String, TradeStockInfo> mDatas = mDataService.getTradeStockMarket(stockCodes);
                            if (tradeMain.tradeList != null) {
                                for (JYB_TradeInfo trad : tradeMain.tradeList) {
                                    // Rows with no entry in the returned map keep the stockName
                                    // they arrived with.
                                    if (mDatas.get(trad.stockCode) != null) {
                                        trad.stockName = mDatas.get(trad.stockCode).name;
                                    }
                                }
                            }
                        }

                        return tradeMain;
                    }

                    @Override
                    protected void onPostExecute(JYB_TradeMain tradeMain) {
                        super.onPostExecute(tradeMain);
                        // The result is stored before the selection check, so a reply that arrives
                        // while another tab is shown replaces mTradeMain but leaves the list
                        // untouched.
                        mTradeMain = tradeMain;
                        mCvPTR.onRefreshComplete();
                        loadingDialog.dismiss();
                        // The else belongs to the inner if, so a failure toast appears only while
                        // the fragment is selected.
                        if (isSelected())
                            if ("1".equals(mTradeMain.result)) {
                                updateTodayTrade();
                            } else {
                                JToast.toast(mParentActivity, "查询成交失败");
                            }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * 刷新当日成交列表
     */
    private void updateTodayTrade() {

        // The list is new each time, so rows from the previous refresh are dropped, not appended
        // to.
        mTradeDatas = new ArrayList<TradeItem>();
        for (int i = 0; mTradeMain.tradeList != null && i < mTradeMain.tradeList.size(); i++) {

            TradeItem item = new TradeItem();
            item.mOrderType = mTradeMain.tradeList.get(i).orderSide;
            item.mStockCode = mTradeMain.tradeList.get(i).stockCode;
            item.mStockName = mTradeMain.tradeList.get(i).stockName;
            item.mTradeDateTime = mTradeMain.tradeList.get(i).getFormattedDate() + " " + mTradeMain.tradeList.get(i).getFormattedTime();
            item.mTradeNumber = mTradeMain.tradeList.get(i).filledQuantity;
            // The price is cut to the digit count getDecimal picks: 3 for an HK trade, 4 for a US
            // trade priced "0.5", 2 for one priced "12.3".
            item.mTradePrice = StringHelper.cutDecimal(mTradeMain.tradeList.get(i).tradePrice, getDecimal(mTradeMain.tradeList.get(i).market_code, mTradeMain.tradeList.get(i).tradePrice));
            item.mMarketType = mTradeMain.tradeList.get(i).market_code;
            // Keeps only trades whose date string equals today's eight-digit yyyyMMdd value; rows
            // from other days in the reply are left out.
            if (getTodayDate().equals(mTradeMain.tradeList.get(i).date)) {
                mTradeDatas.add(item);
            }
        }

        // The empty-list text shows only when no row passes the date filter.
        if (mTradeDatas.size() > 0) {
            mTvFooter.setVisibility(View.GONE);
        } else {
            mTvFooter.setVisibility(View.VISIBLE);
        }

        mAdapter.updateData(mTradeDatas);
    }

    /**
     * 获取今天日期
     */
    public String getTodayDate() {
        // Uses the device's default time zone and locale. A new formatter is built on each call,
        // so no instance is shared.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
        return sf.format(Calendar.getInstance().getTime());
    }

    /**
     * 判断是否是选中的Tab
     * 如果Frament是显示状态
     */
    public boolean isSelected() {
        // True only while attached, with a TradeFragment as the activity's current fragment, and
        // with this fragment both shown and resumed.
        if (mParentActivity != null && mParentActivity.getCurFragment() != null
                && mParentActivity.getCurFragment() instanceof TradeFragment
                && !isHidden() && isResumed()) {
            return true;
        }
        return false;
    }

    /**
     * Returns 3 for HK and 2 for SZ, SH and unknown markets. US gives 4 for a price below 1;
     * a price that cannot be parsed counts as 0 and gives 4.
     */
    private int getDecimal(String market_code, String nominalPrice) {
        int decimal = 2;
        if ("US".equals(market_code)) {
            if (NumberUtil.getDouble(nominalPrice, 0) < 1) {
                decimal = 4;
            } else {
                decimal = 2;
            }
        } else if ("HK".equals(market_code)) {
            decimal = 3;
        } else if ("SZ".equals(market_code) || "SH".equals(market_code)) {
            decimal = 2;
        }
        return decimal;
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in initData, so MatchEvents stop reaching this instance
        // before the superclass teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
