/*
 * Shows the signed-in account's orders placed today in two lists: open orders in a pull-to-refresh
 * swipe list, and finished orders in a second list embedded in that list's footer. When the
 * fragment is resumed as the selected one, becomes visible again, or is pulled down,
 * execTodayOrder asks the trade service for orders from yesterday to now. It fills in stock names
 * and currencies, then splits the orders by status code and today's date into index-aligned lists
 * of display items and raw orders. Swiping an open order offers edit, which first loads the
 * stock's lot size, and cancel, each opening its own activity; tapping a row opens a detail dialog
 * with an estimated commission. The host activity must be a MainTabActivity, captured in onAttach
 * before the views are built.
 */
package com.fennoto.frt.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.PixelUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.fennoto.frt.R;
import com.fennoto.frt.comm.bean.DelegationItem;
import com.velverio.iqdii.module.trade.comm.bean.MarketTypeItem;
import com.velverio.iqdii.module.trade.comm.bean.PriceTypeItem;
import com.velverio.iqdii.module.trade.comm.model.QuotationInfo;
import com.fennoto.frt.comm.util.NumberUtil;
import com.fennoto.frt.comm.util.ResConfigHelper;
import com.fennoto.frt.comm.util.StockCodeUtil;
import com.fennoto.frt.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.PullToRefreshSwipeListView;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenu;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenuCreator;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenuItem;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenuListView;
import com.fennoto.frt.model.FRT_DelegationWrapper;
import com.fennoto.frt.model.FRT_OrderCommissionFee;
import com.fennoto.frt.model.FRT_OrderInfo;
import com.fennoto.frt.model.FRT_OrderMain;
import com.fennoto.frt.model.FRT_OrderResult;
import com.fennoto.frt.model.FRT_TradeInfo;
import com.fennoto.frt.service.FRT_Tools;
import com.fennoto.frt.service.FRT_TradeDataService;
import com.fennoto.frt.service.FRT_TradeGlobal;
import com.fennoto.frt.service.FRT_TradeProtocalHandler;
import com.fennoto.frt.ui.adapter.FRT_TodayDelegationAdapter;
import com.fennoto.frt.ui.adapter.FRT_TodayFinishDelegationAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 已发订单
public class FRT_DelegationFragment extends FRT_BaseFragment {
    /**
     * Host activity set in onAttach; serves as the Context for dialogs, toasts and service
     * queries, and is checked by isSelected.
     */
    private MainTabActivity mParentActivity;

    /**
     * Open-order adapter; its getItem(position) supplies the item that the swipe menu's edit and
     * cancel actions work on.
     */
    private FRT_TodayDelegationAdapter mDelegationAdapter;
    private SwipeMenuListView mLvDelegation;
    private ListView mLvFinished;
    private PullToRefreshSwipeListView mCvPTR;
    private TextView mTvExit;
    private LoadingDialog loadingDialog;
    private LinearLayout mLlFinished;

    /**
     * Display items for open orders, rebuilt as a new list on each refresh and handed to the
     * adapter through updateData.
     */
    private ArrayList<DelegationItem> mUnfinishedDelegations;
    /**
     * Raw orders kept index-aligned with mUnfinishedDelegations, so entry i of both lists is the
     * same order; the row click relies on this to find the order for the detail dialog.
     */
    private ArrayList<FRT_OrderInfo> mUnfinishedorderList = new ArrayList<FRT_OrderInfo>();

    private FRT_TodayFinishDelegationAdapter mFinishDelegationAdapter;
    /**
     * Display items for finished orders; setListViewHeight sizes the finished list from this list.
     */
    private ArrayList<DelegationItem> mFinishedDelegations;
    /**
     * Raw finished orders, index-aligned with mFinishedDelegations in the same way as the
     * open-order pair.
     */
    private ArrayList<FRT_OrderInfo> mFinishedorderList = new ArrayList<FRT_OrderInfo>();

    /**
     * Shared trade service singleton; its socket_conn decides whether a refresh is attempted at
     * all.
     */
    private FRT_TradeDataService mDataService;
    /**
     * Holds the most recent refresh result, replaced in the refresh task's onPostExecute.
     */
    private FRT_DelegationWrapper mDataWrapper;
    private FRT_OrderResult orderResult;

    private QuotationInfo quotationStockInfo;

    private ArrayList<PriceTypeItem> mPriceTypeList;
    private ArrayList<MarketTypeItem> mMarketList;
    private String ORDER_TYPE_BUY;
    private String ORDER_TYPE_SELL;

    private HashMap<String, String> mPriceTypeMap;
    /**
     * Delegation-state lookup loaded from resources and passed to both adapters.
     */
    private HashMap<String, String> mDelegationStateMap;

    private Handler mHandler;
    /**
     * Kept between taps so that a tap while the detail dialog is showing does not open a second
     * dialog.
     */
    private FRT_DelegationDetailDialog delegationDetailDialog;
    private FRT_OrderCommissionFee orderCommissionFee;

    public FRT_DelegationFragment() {
        mDataService = FRT_TradeDataService.getInstance();
        mDataWrapper = new FRT_DelegationWrapper();
        orderResult = new FRT_OrderResult();
        quotationStockInfo = new QuotationInfo();
        mPriceTypeList = new ArrayList<PriceTypeItem>();
        mMarketList = new ArrayList<MarketTypeItem>();
        mHandler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: setViews creates the list views that setListener and initData use,
        // and initData sets the adapters only after setViews has added the header and footer.
        View view = inflater.inflate(R.layout.frt_fragment_delegation, container, false);
        setViews(view);
        setListener();
        initData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException if the fragment is hosted by any other activity
        // type.
        mParentActivity = (MainTabActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on resume only when isSelected reports this fragment as the visible, resumed
        // one.
        if (MyApplaction.isTradeBook()) {
            if (isSelected()) {
                execTodayOrder();
            }
        } else {
            if (isSelected()) {
                execTodayOrder();
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads today's orders each time the fragment is shown again.
        if (!hidden) {
            execTodayOrder();
        }
    }

    private void setViews(View view) {
        View mCvHead = getActivity().getLayoutInflater().inflate(R.layout.frt_fragment_deletation_head, null);
        View mCvFoot = getActivity().getLayoutInflater().inflate(R.layout.frt_fragment_delegation_footer, null);
        mCvPTR = (PullToRefreshSwipeListView) view.findViewById(R.id.cv_ptr);
        // Pull-to-refresh works only from the top of the list; the scroll listener below may
        // switch it off temporarily.
        mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLvDelegation = mCvPTR.getRefreshableView();
        // Header and footer are added before initData sets the adapter, because older platform
        // versions reject addHeaderView after setAdapter.
        mLvDelegation.addHeaderView(mCvHead);
        mLvDelegation.addFooterView(mCvFoot);
        mTvExit = (TextView) view.findViewById(R.id.tv_exit);
        // Uses mParentActivity, which onAttach has already set by the time onCreateView runs.
        loadingDialog = new LoadingDialog(mParentActivity);
        // The finished-order list is inside the footer of the open-order list, which is why
        // setListViewHeight gives it a fixed full height.
        mLvFinished = (ListView) mCvFoot.findViewById(R.id.lv_finished);
    }

    private void setListener() {
        mTvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comfirmExit();
            }
        });
        mLvDelegation.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the edit item and index 1 the cancel item, in the order the menu
                // creator in initData adds them.
                if (index == 0) {
                    //沪股通的不能改单。
                    if ("CHY".equals(mDelegationAdapter.getItem(position).stockMarket)) {
                        JToast.toast(mParentActivity, "沪股通不允许改单");
                    } else {
                        execEdidtOrder(mDelegationAdapter.getItem(position));
                    }

                } else {
                    execCancelOrder(mDelegationAdapter.getItem(position));
                }
                return false;
            }
        });

        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                execTodayOrder();
            }
        });

        mCvPTR.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While the list is flinging, pull-to-refresh is disabled; any other scroll state
                // restores the pull-from-start mode, and each mode is set only when it differs
                // from the current one.
                if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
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

        mLvDelegation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e("mLvDelegation    :", position + "");
                // The click handler treats the first two positions as non-data rows, so position 2
                // maps to index 0 of mUnfinishedorderList, and taps on positions 0 and 1 do
                // nothing.
                if (position >= 2) {
                    getCommission(mUnfinishedorderList.get(position - 2));
                }

            }
        });
        mLvFinished.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e("mLvFinished    :", position + "");
                // The finished list has no header rows, so the position is used directly as an
                // index into mFinishedorderList.
                getCommission(mFinishedorderList.get(position));
            }
        });
    }

    /**
     * 获取佣金的方法
     *
     * @param orderInfo
     */
    private void getCommission(FRT_OrderInfo orderInfo) {
        // A new fee object is built for every tap and handed to the dialog together with the
        // order.
        orderCommissionFee = new FRT_OrderCommissionFee();
        //非港币、人民币计价的不计佣金
        if (!orderInfo.ccyCode.equals("HKD") && !orderInfo.ccyCode.equals("CNY")) {
            orderCommissionFee.total_fee = "0";
        } else {
            // Price falls back to 0 and quantity is parsed in base 10 with 0 as the fallback when
            // the strings do not parse, so an unparsable price or quantity gives the service
            // zeros.
            double sum = mDataService.calcCommission(NumberUtil.getDouble(orderInfo.orderPrice, 0),
                    NumberUtil.getLong(orderInfo.orderQuantity, 0, 10),
                    NumberUtil.getDouble(orderInfo.ccyCode, 1));
            // The service's double result is stored as a formatted string for display in the
            // dialog.
            orderCommissionFee.total_fee = NumberUtil.formatDouble(sum);
        }
        // A new dialog is created only when none exists or the previous one has been closed.
        if (null == delegationDetailDialog || !delegationDetailDialog.isShowing()) {
            delegationDetailDialog = new FRT_DelegationDetailDialog(mParentActivity, orderInfo,
                    orderCommissionFee);
            delegationDetailDialog.setCanceledOnTouchOutside(true);
            delegationDetailDialog.show();
        }
    }

    private void initData() {
        // Price-type and market lists are loaded from string-array resources through
        // ResConfigHelper.
        mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.frt_trade_order_price_type);
        mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(), R.array.frt_trade_order_market_type);

        ORDER_TYPE_BUY = getResources().getString(R.string.frt_trade_order_type_buy);
        ORDER_TYPE_SELL = getResources().getString(R.string.frt_trade_order_type_sell);

        mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(mParentActivity, R.array.frt_trade_order_price_type);
        mDelegationStateMap = ResConfigHelper.getDelegationStateMap(mParentActivity, R.array.frt_trade_delegation_state);

        mUnfinishedDelegations = new ArrayList<DelegationItem>();
        mFinishedDelegations = new ArrayList<DelegationItem>();

        // Both adapters start over empty lists; each refresh later swaps in new lists through
        // updateData.
        mDelegationAdapter = new FRT_TodayDelegationAdapter(getActivity(), mUnfinishedDelegations, ORDER_TYPE_BUY,
                ORDER_TYPE_SELL, mDelegationStateMap);
        mFinishDelegationAdapter = new FRT_TodayFinishDelegationAdapter(getActivity(), mFinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL, mDelegationStateMap);

        mLvDelegation.setAdapter(mDelegationAdapter);
        mLvFinished.setAdapter(mFinishDelegationAdapter);

        // Every swipe menu gets two 64dp items: a blue edit item at index 0 and a red cancel item
        // at index 1, matching the index check in the menu click listener.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem editItem = new SwipeMenuItem(getActivity());
                // set item background
                editItem.setBackground(new ColorDrawable(Color.rgb(0x30, 0x8F, 0xFF)));
                // The width is given in dp and converted to pixels so the buttons keep the same
                // physical size on any screen density.
                editItem.setWidth((int) PixelUtil.dp2px(getActivity(), 64));
                editItem.setTitle("改 单");
                editItem.setTitleColor(Color.WHITE);
                editItem.setTitleSize(16);
                menu.addMenuItem(editItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xEB, 0x50, 0x46)));
                deleteItem.setWidth((int) PixelUtil.dp2px(getActivity(), 64));
                deleteItem.setTitle("撤 单");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(16);
                menu.addMenuItem(deleteItem);
            }
        };
        mLvDelegation.setMenuCreator(creator);
    }

    private void execEdidtOrder(final DelegationItem item) {
        // Runs on the thread-pool executor, so the stock lookup does not wait behind a refresh
        // task started with execute(), which uses the serial executor.
        new AsyncTask<Void, Void, QuotationInfo>() {
            @Override
            protected void onPreExecute() {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            protected QuotationInfo doInBackground(Void... params) {
                // The stock is looked up by the market prefix from StockCodeUtil joined directly
                // to the stock code.
                String stockPrefix = StockCodeUtil.marketCodeToPrefix(item.stockMarket);
                QuotationInfo quotationInfo = mDataService.queryStockDetail2(stockPrefix + item.stockCode, mParentActivity);
                return quotationInfo;
            }

            @Override
            protected void onPostExecute(QuotationInfo result) {
                loadingDialog.dismiss();
                // On a result of 1 the edit screen gets the quoted lot size; otherwise it still
                // opens, with a lot size of 1000, and a toast says the stock information could not
                // be loaded.
                if (result.result == 1) {
                    FRT_EditOrderActivity.intentMe(mParentActivity, item, result.lotSize);
                } else {
                    FRT_EditOrderActivity.intentMe(mParentActivity, item, 1000);
                    JToast.toast(mParentActivity, "无法获取当前股票信息");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void execCancelOrder(DelegationItem item) {
        // Cancelling needs no lookup; the selected item is passed straight to the cancel activity.
        FRT_CancleOrderActivity.intentMe(mParentActivity, item);
    }

    private void execTodayOrder() {
        // Without a connected socket nothing happens: no loading dialog, no request and no list
        // change.
        if (mDataService.socket_conn != null && mDataService.socket_conn.isConnected()) {
            new AsyncTask<Void, Void, FRT_DelegationWrapper>() {
                @Override
                protected void onPreExecute() {
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                }

                @Override
                protected FRT_DelegationWrapper doInBackground(Void... params) {
                    FRT_DelegationWrapper dataWrapper = new FRT_DelegationWrapper();
                    //取前一天到当前日期的所有订单。
                    Calendar preDate = Calendar.getInstance();
                    // The query covers yesterday up to now; only rows whose date equals today
                    // survive the filters in updateTodayOrder and updateTodayTrade.
                    preDate.add(Calendar.DATE, -1);
                    dataWrapper.orderMain = (FRT_OrderMain) FRT_TradeProtocalHandler.getOrdersOrTradeList(preDate, Calendar.getInstance(), true);

                    // Names and currency codes are filled in only when the order query reports
                    // result "1", still on the background thread.
                    if ("1".equals(dataWrapper.orderMain.result)) {
                        getStockName(dataWrapper, 1);
                    }
                    return dataWrapper;
                }

                @Override
                protected void onPostExecute(FRT_DelegationWrapper result) {
                    mDataWrapper = result;
                    loadingDialog.dismiss();
                    // Ends the pull-to-refresh animation whether or not the request succeeded.
                    mCvPTR.onRefreshComplete();
                    // The lists are updated only when handleDulplicateLogin returns false for an
                    // empty argument and the fragment is still attached to its activity.
                    if (result != null && !handleDulplicateLogin("") && isAdded()) {

                        if ("1".equals(result.orderMain.result)) {
                            // The order matters: updateTodayOrder reads orderList in server order,
                            // and updateTodayTrade then reverses that same list in place.
                            updateTodayOrder(result.orderMain);
                            updateTodayTrade(result.orderMain);
                        } else {
                            // Falls back to a generic "request failed" toast when the server sent
                            // no error message.
                            if (TextUtils.isEmpty(result.orderMain.errMsg)) {
                                Toast.makeText(mParentActivity, "请求失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mParentActivity, result.orderMain.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }.execute();
        }
    }

    private void getStockName(FRT_DelegationWrapper dataWrapper, int OrderOrTrade) {
        if (OrderOrTrade == 1) {
            // Asks the service for stock details of all order codes; each returned map is read
            // through its "Code", "Name" and "CurrencyCode" keys.
            List<Map<String, String>> orderData = mDataService.getTradeStockMarket2(dataWrapper.orderMain.getStockCodes(), mParentActivity);
            for (FRT_OrderInfo stockInfo : dataWrapper.orderMain.orderList) {
                // If the lookup returned null, the method returns and leaves every order without a
                // filled-in name or currency.
                if (orderData == null) {
                    return;
                }
                for (Map<String, String> stockDetail : orderData) {
                    // Each map whose Code equals the order's stock code overwrites the name and
                    // currency, so when several maps match, the last one wins.
                    if (stockInfo.stockCode.equals(stockDetail.get("Code"))) {
                        stockInfo.stockName = stockDetail.get("Name");
                        stockInfo.ccyCode = stockDetail.get("CurrencyCode");
                    }
                }
            }
        } else {
            // Trade branch: the same matching over tradeMain.tradeList, stopping the loop when the
            // lookup returned null.
            List<Map<String, String>> orderData = mDataService.getTradeStockMarket2(dataWrapper.tradeMain.getStockCodes(), mParentActivity);
            stl:
            for (FRT_TradeInfo tradeInfo : dataWrapper.tradeMain.tradeList) {
                if (orderData != null) {
                    for (Map<String, String> stockDetail : orderData) {
                        if (tradeInfo.stockCode.equals(stockDetail.get("Code"))) {
                            tradeInfo.stockName = stockDetail.get("Name");
                            tradeInfo.ccyCode = stockDetail.get("CurrencyCode");
                        }
                    }
                } else {
                    break stl;
                }
            }
        }

    }

    private void updateTodayOrder(FRT_OrderMain orderMain) {
        // A new list replaces the old one instead of being cleared, while the raw order list is
        // cleared and refilled.
        mUnfinishedDelegations = new ArrayList<DelegationItem>();
        mUnfinishedorderList.clear();
        for (int i = 0; i < orderMain.orderList.size(); i++) {
            // Open orders are those with status "1", "2", "3", "4" or "6" whose date equals
            // today's yyyyMMdd string.
            if ((orderMain.orderList.get(i).orderStatus.equals("1")
                    || orderMain.orderList.get(i).orderStatus.equals("2")
                    || orderMain.orderList.get(i).orderStatus.equals("3")
                    || orderMain.orderList.get(i).orderStatus.equals("4")
                    || orderMain.orderList.get(i).orderStatus.equals("6"))
                    && getTodayDate().equals(orderMain.orderList.get(i).date)) {
                mUnfinishedDelegations.add(setOrderDelegationItem(orderMain.orderList.get(i)));
                mUnfinishedorderList.add(orderMain.orderList.get(i));
            }
        }
        // Rows were collected in server order, so both aligned lists end up in reverse server
        // order, e.g. orders A, B, C show as C, B, A.
        Collections.reverse(mUnfinishedDelegations);
        Collections.reverse(mUnfinishedorderList);
        mDelegationAdapter.updateData(mUnfinishedDelegations);
    }

    private void updateTodayTrade(FRT_OrderMain orderMain) {
        mFinishedDelegations = new ArrayList<DelegationItem>();
        mFinishedorderList.clear();
        // Reverses the shared orderList in place, and the two reversals below undo this, so
        // finished rows keep server order: A, B, C becomes C, B, A, is filtered, and is shown as
        // A, B, C.
        Collections.reverse(orderMain.orderList);
        for (int i = 0; i < orderMain.orderList.size(); i++) {
            // Finished orders are those with status "0", "5", "7" or "8" dated today; together
            // with the open filter these cover statuses "0" to "8".
            if (("0".equals(orderMain.orderList.get(i).orderStatus)
                    || "5".equals(orderMain.orderList.get(i).orderStatus)
                    || "7".equals(orderMain.orderList.get(i).orderStatus)
                    || "8".equals(orderMain.orderList.get(i).orderStatus))
                    && getTodayDate().equals(orderMain.orderList.get(i).date)
                    ) {
                mFinishedDelegations.add(setOrderDelegationItem(orderMain.orderList.get(i)));
                mFinishedorderList.add(orderMain.orderList.get(i));
            }
        }
        Collections.reverse(mFinishedDelegations);
        Collections.reverse(mFinishedorderList);
        // Runs before updateData; the height is computed from mFinishedDelegations, which already
        // holds the new rows.
        setListViewHeight(mLvFinished);
        mFinishDelegationAdapter.updateData(mFinishedDelegations);
    }

    /**
     * Sets the list's height to the sum of all its rows so it can show every row inside the outer
     * list's footer without scrolling itself.
     */
    public void setListViewHeight(ListView listView) {
        if (mFinishDelegationAdapter != null) {
            int totalHeight = 0;
            for (DelegationItem listItem : mFinishedDelegations) {
                // Builds one row view for each finished item through the adapter's item-based
                // getView and measures it.
                View listItemView = mFinishDelegationAdapter.getView(listItem, null, listView); //计算子项View 的宽高
                // Both arguments are 0, i.e. MeasureSpec UNSPECIFIED, so each row reports its
                // natural height.
                listItemView.measure(0, 0);
                totalHeight += listItemView.getMeasuredHeight();  //统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            //listView.getDividerHeight()获取子项间分隔符占用的高度
            params.height = totalHeight + (listView.getDividerHeight() * (mFinishedDelegations
                    .size() - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * Converts an order into a display item; the edit and cancel ids are both the order id, and
     * the account comes from the global trade login id.
     */
    private DelegationItem setOrderDelegationItem(FRT_OrderInfo orderInfo) {
        DelegationItem item = new DelegationItem();
        item.accountId = FRT_TradeGlobal.tradeLoginId;
        item.editOrderId = orderInfo.orderId;
        item.cancelOrderId = orderInfo.orderId;
        item.stockMarket = orderInfo.marketCode;
        item.stockCode = orderInfo.stockCode;
        item.stockName = orderInfo.stockName;
        item.orderType = orderInfo.orderSide;
        item.priceType = orderInfo.priceType;
        item.averagePrice = "";
        // The number of decimals kept in the price depends on the market code and the price
        // itself, both passed to StockCodeUtil.getDecimalByMarketCode.
        item.delegationPrice = StringHelper.keepDecimal(orderInfo.orderPrice, StockCodeUtil.getDecimalByMarketCode(orderInfo.marketCode, orderInfo.orderPrice));
        item.mTradeNumber = orderInfo.filledQuantity;
        item.mDelegationNumber = orderInfo.orderQuantity;
        item.ccyCode = orderInfo.ccyCode;
        // Reformats the order time from HHmmss to HH:mm:ss, e.g. "093015" becomes "09:30:15".
        item.mDateTime = JDate.getFormatDate(orderInfo.getTime(), "HHmmss", "HH:mm:ss");
        item.mDelegationState = orderInfo.orderStatus;
        return item;
    }

    /**
     * Converts a trade record into a display item; unlike the order version it sets no market,
     * leaves the price type empty, and uses the trade price for both the average and delegation
     * price.
     */
    private DelegationItem setTradeDelegationItem(FRT_TradeInfo tradeInfo) {
        DelegationItem item = new DelegationItem();
        item.accountId = FRT_TradeGlobal.tradeLoginId;
        item.editOrderId = tradeInfo.orderId;
        item.cancelOrderId = tradeInfo.orderId;
        item.stockCode = tradeInfo.stockCode;
        item.stockName = tradeInfo.stockName;
        item.orderType = tradeInfo.orderSide;
        item.priceType = "";
        // Trade prices are always kept to three decimals.
        item.averagePrice = StringHelper.keepDecimal(tradeInfo.tradePrice, 3);
        item.delegationPrice = StringHelper.keepDecimal(tradeInfo.tradePrice, 3);
        item.mTradeNumber = tradeInfo.filledQty;
        item.mDateTime = JDate.getFormatDate(tradeInfo.tt, "HHmmss", "HH:mm:ss");
        item.mDelegationState = tradeInfo.orderStatus;
        return item;
    }

    public String getTodayDate() {
        // Uses the yyyyMMdd pattern because the order filters compare this string directly with
        // each order's date field.
        return FRT_Tools.calendarToString(Calendar.getInstance(), "yyyyMMdd");
    }

    public static FRT_DelegationFragment newInstance() {
        FRT_DelegationFragment delegationFragment = new FRT_DelegationFragment();
        return delegationFragment;
    }

    public boolean isSelected() {
        // True only when the fragment is attached to its host, the host has a current fragment,
        // and this fragment is neither hidden nor paused.
        if (mParentActivity == null || mParentActivity.getCurFragment() == null
                || isHidden() || !isResumed()) {
            return false;
        }
        return true;
    }
}
