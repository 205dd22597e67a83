/*
 * Shows the user's watch list of stocks with account totals in a header, and keeps the visible
 * rows' quotes fresh while the page is on screen. A reload runs as a chain: getAllMyStockList
 * fetches the saved list, getAllStockInfo fetches quotes and totals, and the handler's message 0
 * calls stockSort. stockSort rebuilds the shared casuallyBeans list from the shared beans list by
 * the saved market filter, sorts and groups it, then pushes it to the adapter and arms a one-shot
 * timer. Each timer tick requests only the visible codes whose market state is open, and the reply
 * re-arms the timer, so polling continues until onStop clears isPortfolioLife. Long-press, header
 * and popup actions all edit or filter the same PortfolioLogic lists.
 */
package com.velverio.iqdii.module.portfolio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.event.ChangeTradeTypeEvent;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.module.personal.activity.PersonalActivity;
import com.velverio.iqdii.module.portfolio.activity.PortfolioBrokerStockSyncActivity;
import com.velverio.iqdii.module.portfolio.activity.PortfolioEditActivity;
import com.velverio.iqdii.module.portfolio.adapter.MyStockAdapter;
import com.velverio.iqdii.module.portfolio.bean.BeanMarket;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.module.portfolio.view.PortfolioPopWindow;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.comm.util.TextStyledHelper;
import com.velverio.iqdii.module.voice.activity.SearchActivity;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.JYB_Account.RequestMyStocks;
import com.velverio.iqdii.service.JYB_Account.ResponseMyStocks;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.reportService.RequestStocksInfo;
import com.velverio.iqdii.service.reportService.ResponseStocksInfo;
import com.velverio.iqdii.service.reportService.StockInList;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JNetUtil;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.velverio.iqdii.view.image.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的股票
 */
public class MyStockFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = MyStockFragment.class.getSimpleName();
    /**
     * Host activity, cast in onAttach and cleared in onDetach; most UI code uses tabActivity
     * instead, which initBase takes from getActivity() and so points at the same host.
     */
    private MainTabActivity mActivity;

    private TextView mTvStatusBar;
    private TextView mTvChoose;
    private PortfolioPopWindow mPopWindow;
    /**
     * Long-press popup with delete, pin-to-top and edit entries; built once in initBase and
     * repositioned on each long press.
     */
    private PopupWindow mPopWindowEdit;

    private RelativeLayout mRlMarket;
    private TextView mIvMarketName;
    private TextView mTvDel;
    private TextView mTvUp;
    private TextView tv_edit;

    private ImageView imageZDF;    //涨跌幅图标

    private LinearLayout mLlMoni;
    private RelativeLayout mRlAdd;
    private TextView mystock_title_tv; //mystock head title

    private TextView mTvZC;
    private TextView mTvZCX;
    private TextView mTvSY;
    private TextView mTvSYX;
    private MyStockAdapter mAdapterZX;
    private CircleImageView mIbUserCenter;
    private ImageButton mIbEdit;

    private MainTabActivity tabActivity;
    /**
     * Shared singleton logic: beans holds the full saved list, casuallyBeans the filtered and
     * sorted rows the adapter shows, and upOrDownFlag the current sort mode.
     */
    private PortfolioLogic mLogic;

    /**
     * One-shot timer that fires a single RefreshTask; every path that starts a new cycle cancels
     * it first, so at most one pending tick exists.
     */
    private Timer refreshTimer;
    private LoadingDialog loading;

    private PullToRefreshListView mPTRListView;
    private ListView mListViewMyStock;
    /**
     * Row chosen by the last long press, read by the delete and pin actions once the popup is
     * tapped.
     */
    private StockInList mStockInList = new StockInList();
    /**
     * False while a quote request is in flight; the edit button and the market popup refuse to
     * open until the response or failure callback sets it back to true.
     */
    private boolean isCanEdit = true;
    /**
     * Rebuilt from scratch each time the market popup opens, so counts never carry over between
     * openings.
     */
    ArrayList<BeanMarket> beanMarkets = new ArrayList<BeanMarket>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be MainTabActivity, or this cast throws a ClassCastException on attach.
        mActivity = (MainTabActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    public static MyStockFragment newInstance() {
        LogUtils.i("MyStockFragmentnewInstance");
        MyStockFragment fragment = new MyStockFragment();
        return fragment;
    }

    public MyStockFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mystock_fragment, container, false);
        // Order matters: initBase creates mLogic and the edit popup, whose views setListeners
        // needs, and initData reads mLogic and the header views bound in
        // initPullDownToRefreshView.
        initBase();
        setViews(rootView);
        setListeners();
        initData();
        return rootView;
    }


    private void initBase() {
        // onCreateView can run again after onDestroyView unregisters, so the guard avoids
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tabActivity = (MainTabActivity) getActivity();
        mLogic = PortfolioLogic.getInstance(tabActivity);
        // The popup content is inflated without a parent; its width is set on each long press
        // rather than here.
        View popupView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.porfolio_popwindowedit_view, null);
        mPopWindowEdit = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvDel = (TextView) popupView.findViewById(R.id.tv_del);
        mTvUp = (TextView) popupView.findViewById(R.id.tv_up);
        tv_edit = (TextView) popupView.findViewById(R.id.tv_edit);

        // A background drawable is set together with outside-touchable so a tap outside the popup
        // dismisses it.
        mPopWindowEdit.setOutsideTouchable(true);
        mPopWindowEdit.setTouchable(true);
        mPopWindowEdit.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.pop_three_line_bg));

        loading = new LoadingDialog(mActivity);
    }

    private void setViews(View rootView) {
        mTvStatusBar = (TextView) rootView.findViewById(R.id.tv_status_bar);
        // With a translucent status bar the spacer view is sized to the bar height so content
        // starts below it; otherwise the spacer is removed.
        if (mActivity.mTranslucent) {//需要填充半透明的状态栏
            mTvStatusBar.getLayoutParams().height = mActivity.getStatusBarHeight();
        } else {//不需要填充
            mTvStatusBar.setVisibility(View.GONE);
        }
        mIbUserCenter = (CircleImageView) rootView.findViewById(R.id.ib_center);
        mIbEdit = (ImageButton) rootView.findViewById(R.id.ib_edit);
        mPTRListView = (PullToRefreshListView) rootView.findViewById(R.id.rtfl_lv);
        mRlAdd = (RelativeLayout) rootView.findViewById(R.id.rl_add);
    }

    private void setListeners() {
        mIbUserCenter.setOnClickListener(this);
        mIbEdit.setOnClickListener(this);
        mRlAdd.setOnClickListener(this);
        mTvDel.setOnClickListener(this);
        mTvUp.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
    }

    private void initData() {
        initPullDownToRefreshView();

        // Both header totals start at zero, which takes the neutral style branch of
        // handleTotalCashStyle until real values arrive.
        mTvZC.setText(handleTotalCashStyle("0.00"));
        mTvSY.setText(handleTotalCashStyle("0.00"));


    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the page restarts the whole load chain, so the list is refetched on each
        // resume.
        inThis();
        LogUtils.d("onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only acts while resumed. Showing the page reloads it as onResume does. Hiding it calls
        // onStop directly, which stops polling and clears pending queries without the fragment
        // actually stopping.
        if (isResumed()) {
            if (!hidden) {
                inThis();
                LogUtils.d("hidden");
            } else {
                onStop();
            }
            super.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 个人中心
            case R.id.ib_center:
                // Analytics events are sent only in trade-book builds, each with an empty
                // attribute map and value 0.
                if (MyApplaction.isTradeBook()) {
                    Map<String, String> map = new HashMap<String, String>();
                    MobclickAgent.onEventValue(mActivity, "clickMe", map, 0);
                }
                Intent intent = new Intent(tabActivity, PersonalActivity.class);
                startActivity(intent);
                tabActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;

            // 编辑，自选股编辑
            case R.id.ib_edit:
                // Edit is blocked while a quote request runs. The toast ("data processing")
                // appears only if the host page is resumed.
                if (isCanEdit) {
                    if (MyApplaction.isTradeBook()) {
                        Map<String, String> map = new HashMap<String, String>();
                        MobclickAgent.onEventValue(mActivity, "clickOwnChoose_edit", map, 0);
                    }

                    mPopWindowEdit.dismiss();
                    Intent intent1 = new Intent(tabActivity, PortfolioEditActivity.class);
                    startActivity(intent1);
                    tabActivity.overridePendingTransition(0, 0);
                } else {
                    if (mActivity.isPageResumed()) {
                        JToast.toast(mActivity, "数据处理中");
                    }
                }
                break;

            //添加自选股
            case R.id.rl_add:
                if (MyApplaction.isTradeBook()) {
                    Map<String, String> map = new HashMap<String, String>();
                    MobclickAgent.onEventValue(mActivity, "clickOwnChoose_add", map, 0);
                }
                SearchActivity.intentMe(tabActivity, 2, 0);
                break;

            case R.id.tv_del:
                // Deletes the long-pressed code on the server ("d"). The local list changes only
                // on success, then message 0 refilters and redraws.
                loading.show();
                mLogic.modifyMyStocksPost("d", new ArrayList<String>(), mStockInList.m_code, new ArrayList<String>(), new SuccessCallBack() {
                    @Override
                    public void success(Response t) {
                        loading.dismiss();

                        try {
                            // Exceptions while updating the local list are only printed, so a
                            // failure here leaves the display as it was.
                            mLogic.beans.remove(mStockInList);
                            mHandler.sendEmptyMessage(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new FailedCallBack() {
                    @Override
                    public void failed(Response t) {
                        loading.dismiss();
                        JToast.toast(mActivity, "删除失败");
                    }
                });

                mPopWindowEdit.dismiss();
                break;

            case R.id.tv_up:
                loading.show();
                // Builds the full code order with the chosen code moved to the front. Example:
                // beans [X, Y, Z] with Z chosen gives [Z, X, Y], which is sent as the new order
                // ("c").
                ArrayList<String> beansCodeCopy = new ArrayList<String>();
                for (int i = 0; i < mLogic.beans.size(); i++) {
                    beansCodeCopy.add(mLogic.beans.get(i).m_code);
                }
                beansCodeCopy.remove(mStockInList.m_code);
                beansCodeCopy.add(0, mStockInList.m_code);
                mLogic.modifyMyStocksPost("c", new ArrayList<String>(), "", beansCodeCopy, new SuccessCallBack() {
                    @Override
                    public void success(Response t) {
                        loading.dismiss();
                        try {
                            // On success the same move is mirrored on beans so the local order
                            // matches the server without a refetch.
                            mLogic.beans.remove(mStockInList);
                            mLogic.beans.add(0, mStockInList);
                            mHandler.sendEmptyMessage(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new FailedCallBack() {
                    @Override
                    public void failed(Response t) {
                        loading.dismiss();
                        JToast.toast(mActivity, "置顶失败");
                    }
                });
                mPopWindowEdit.dismiss();
                break;

            default:
                break;
        }

    }

    /**
     * EventBus delivers this on the main thread. A trade-type change empties the shown rows and
     * refetches quotes and totals for the current list without refetching the list itself.
     */
    public void onEventMainThread(ChangeTradeTypeEvent event) {
        LogUtils.d("ChangeTradeTypeEvent");
        mLogic.casuallyBeans.clear();
        getAllStockInfo();
    }


    /**
     * 定义触发listview的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id 是实际数据的索引，-1 是 head
        if (id != -1) {
            // The id is used directly as an index into casuallyBeans, so it must stay in step with
            // the order stockSort last produced.
            StockInList stockInList = mLogic.casuallyBeans.get((int) id);
            String m_code = stockInList.m_code;
            String m_name = stockInList.m_name;
            String m_type = stockInList.m_type;

            StockUtil.startStockDetailActivity(context, m_name, m_code, m_type);
        }
    }

    private void initPullDownToRefreshView() {
        // The adapter is given casuallyBeans itself; stockSort changes that list in place and then
        // calls update.
        mAdapterZX = new MyStockAdapter(tabActivity, mLogic.casuallyBeans);
        View HeaderView = View.inflate(tabActivity, R.layout.portfolio_mystockfragment_headview, null);

        mListViewMyStock = mPTRListView.getRefreshableView();
        //删除listview边线
        mListViewMyStock.setFooterDividersEnabled(false);
        mListViewMyStock.setHeaderDividersEnabled(false);
        // Adding the header shifts positions by one; the header rows report id -1, which the click
        // handlers skip.
        mListViewMyStock.addHeaderView(HeaderView);


        mLlMoni = (LinearLayout) HeaderView.findViewById(R.id.ll_moni);
        mTvChoose = (TextView) HeaderView.findViewById(R.id.tv_all);
        mRlMarket = (RelativeLayout) HeaderView.findViewById(R.id.rl_all);
        mTvZC = (TextView) HeaderView.findViewById(R.id.tv_zc);
        mTvZCX = (TextView) HeaderView.findViewById(R.id.tv_zcx);
        mTvSY = (TextView) HeaderView.findViewById(R.id.tv_sy);
        mTvSYX = (TextView) HeaderView.findViewById(R.id.tv_syx);
        mystock_title_tv = (TextView) HeaderView.findViewById(R.id.mystock_title_tv);

        //涨跌幅的Imageview排序
        RelativeLayout rl_zdf = (RelativeLayout) HeaderView.findViewById(R.id.rl_zdf);
        imageZDF = (ImageView) HeaderView.findViewById(R.id.iv_pf_cs);
        rl_zdf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap cycles the sort mode: 0 default, then 1 ascending, then -1 descending,
                // then back to 0. Any other value is left unchanged, and the list is then
                // re-sorted.
                switch (mLogic.upOrDownFlag) {

                    case -1:
                        mLogic.upOrDownFlag = 0;
                        break;

                    case 0:
                        mLogic.upOrDownFlag = 1;
                        break;

                    case 1:
                        mLogic.upOrDownFlag = -1;
                        break;

                    default:
                        break;
                }
                stockSort();
            }
        });

        final TextView popflag = (TextView) HeaderView.findViewById(R.id.tv_popwindow_flag);
        mIvMarketName = (TextView) HeaderView.findViewById(R.id.tv_all);
        mRlMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanEdit) {

                    // Counts stocks per market for the popup labels. A bean adds to the fixed
                    // markets only through org tokens equal to broker_key, by the first letter of
                    // its code. Example: two such beans coded A… and E… give all 2, 沪深 1, 港股 1, 美股
                    // 0.
                    beanMarkets = new ArrayList<BeanMarket>();
                    BeanMarket bb1 = new BeanMarket();
                    BeanMarket bb2 = new BeanMarket();
                    BeanMarket bb3 = new BeanMarket();
                    BeanMarket bb4 = new BeanMarket();
                    bb1.name = "全部";
                    bb1.jgh = "all";
                    bb2.name = "沪深";
                    bb2.jgh = "hs";
                    bb3.name = "港股";
                    bb3.jgh = "gg";
                    bb4.name = "美股";
                    bb4.jgh = "mg";
                    // The "all" count is the raw list size, not a sum of the other counts.
                    bb1.num = PortfolioLogic.getInstance(mActivity).beans.size();
                    String[] s;
                    for (int i = 0; i < PortfolioLogic.getInstance(mActivity).beans.size(); i++) {
                        StockInList bean = PortfolioLogic.getInstance(mActivity).beans.get(i);
                        // m_org holds ';'-separated tokens. Each token is handled on its own, so a
                        // bean listing broker_key twice is counted twice.
                        s = bean.m_org.split(";");
                        for (int k = 0; k < s.length; k++) {
                            String b = s[k];
                            if (b.equals(getResources().getString(R.string.broker_key))) {

                                // Codes shorter than two characters are logged and left out of
                                // every market count.
                                if (bean.m_code.length() < 2) {
                                    LogUtil.e("获取的股票代码异常", " ");
                                } else if (bean.m_code.subSequence(0, 1).equals("A") || bean.m_code.subSequence(0, 1).equals("B") || bean.m_code.subSequence(0, 1).equals("C")) {
                                    bb2.num = bb2.num + 1;
                                } else if (bean.m_code.subSequence(0, 1).equals("E")) {
                                    bb3.num = bb3.num + 1;
                                } else if (bean.m_code.subSequence(0, 1).equals("N")) {
                                    bb4.num = bb4.num + 1;
                                }
                            } else {

                                // In trade-book builds each other org token gets its own popup
                                // entry named by the token and counted once per bean, for example
                                // tokens "X" on three beans give one entry X（3）.
                                if (MyApplaction.isTradeBook()) {
                                    boolean noAdd = true;
                                    for (int j = 0; j < beanMarkets.size(); j++) {                    //beanMarkets已经存在的地方，数量+1.假如没存在，添加进去，标记1；

                                        if (beanMarkets.get(j).jgh.equals(b)) {
                                            noAdd = false;
                                            beanMarkets.get(j).num = beanMarkets.get(j).num + 1;
                                        }
                                    }
                                    if (noAdd) {
                                        BeanMarket mBeanMarket = new BeanMarket();
                                        mBeanMarket.jgh = b;
                                        mBeanMarket.name = mBeanMarket.jgh;
                                        mBeanMarket.num = mBeanMarket.num + 1;
                                        beanMarkets.add(mBeanMarket);
                                    }

                                }

                            }

                        }

                    }
                    // The four fixed entries are inserted in front of any token entries, so the
                    // popup always starts with all, 沪深, 港股, 美股.
                    beanMarkets.add(0, bb1);
                    beanMarkets.add(1, bb2);
                    beanMarkets.add(2, bb3);
                    beanMarkets.add(3, bb4);

                    //市场名字拼接
                    for (int i = 0; i < beanMarkets.size(); i++) {
                        // Appends the count in full-width parentheses, for example 沪深 with 3
                        // becomes 沪深（3）.
                        beanMarkets.get(i).name = beanMarkets.get(i).name + "（" + beanMarkets.get(i).num + "）";
                    }

                    // A new popup is built on each opening, using the freshly counted beanMarkets.
                    mPopWindow = new PortfolioPopWindow(mActivity, beanMarkets, new PortfolioPopWindow.ClickMarkertListener() {
                        @Override
                        public void select(BeanMarket mBeanMarket) {


                            // "qstb" opens the broker sync screen without changing the filter;
                            // every other choice stores its jgh under "allhsggmg" and re-sorts.
                            if (mBeanMarket.jgh.equals("qstb")) {
                                Intent intent = new Intent();
                                intent.setClass(tabActivity, PortfolioBrokerStockSyncActivity.class);
                                startActivity(intent);
                                tabActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

                            } else if (mBeanMarket.jgh.equals("all")) {
                                // The filter is saved in preferences, so it survives restarts and
                                // is read back by stockSort.
                                JPreferences.getInstance(tabActivity).setString("allhsggmg", "all");
                                stockSort();
                            } else if (mBeanMarket.jgh.equals("hs")) {
                                JPreferences.getInstance(tabActivity).setString("allhsggmg", "hs");
                                stockSort();
                            } else if (mBeanMarket.jgh.equals("gg")) {
                                JPreferences.getInstance(tabActivity).setString("allhsggmg", "gg");
                                stockSort();
                            } else if (mBeanMarket.jgh.equals("mg")) {
                                JPreferences.getInstance(tabActivity).setString("allhsggmg", "mg");
                                stockSort();
                            } else {

                                JPreferences.getInstance(tabActivity).setString("allhsggmg", mBeanMarket.jgh);
                                stockSort();
                            }
                            // The popup is hidden after any choice, including the sync screen.
                            mPopWindow.hide();

                        }
                    });
                    mPopWindow.show(popflag);
                } else {
                    JToast.toast(mActivity, "数据处理中");
                }
            }
        });

        mPTRListView.setAdapter(mAdapterZX);


        // A pull cancels any pending tick before refetching; the chain re-arms the timer when
        // stockSort runs.
        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
                //重新获取数据
                getAllMyStockList();
            }
        });
        mPTRListView.setOnItemClickListener(this);


        // Scrolling changes which rows are visible, so when scrolling stops the pending tick is
        // dropped and quotes are requested at once for the newly visible codes.
        mPTRListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter's showbg flag is off during any scroll state change and back on only
                // once scrolling goes idle.
                mAdapterZX.setShowbg(false);
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mAdapterZX.setShowbg(true);
                    if (refreshTimer != null) refreshTimer.cancel();
                    // If no codes are visible, getPartStockInfo only logs, so no timer is re-armed
                    // on this path.
                    getPartStockInfo(mLogic.obtainPartCodes(mPTRListView));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        mPTRListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, final View view, int i, long l) {
                // id -1 is a header row, not a stock
                if (l == -1) {
                    return false;
                }
                // Centres the popup on the row, shifted left by 70dp, and lifts it above the row
                // by the row height plus 60dp. Example: density 3, row 1080×180 px gives x offset
                // 540−210=330 and y offset −180−180=−360.
                int wight = view.getWidth() / 2;
                int height = view.getHeight() / 2;
                final float scale = mActivity.getResources().getDisplayMetrics().density;

                wight = wight - ( (int) (70 * scale + 0.5f));
                int popHeight = (int) (60 * scale + 0.5f);
                LogUtils.d(l);
                // Pin-to-top is hidden for the first row and whenever a change-ratio sort is
                // active, using the two-entry background; otherwise all three entries show.
                if (l == 0 || mLogic.upOrDownFlag != 0) {
                    mPopWindowEdit.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.porfolio_popwindowedit_bg));
                    mTvUp.setVisibility(View.GONE);
                } else {
                    mPopWindowEdit.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.pop_three_line_bg));
                    mTvUp.setVisibility(View.VISIBLE);
                }


                // The width is taken from a dimension resource and set before showing, so it
                // applies to this display.
                mPopWindowEdit.setWidth((int) mActivity.getResources().getDimension(R.dimen.porfolio_popwindowedit_content_height));
                mPopWindowEdit.showAsDropDown(view, wight, (height * -2) - popHeight);
                // The pressed row is tinted while the popup is open; the dismiss listener restores
                // its normal background.
                view.setBackgroundColor(Color.parseColor("#f2f6f7"));

                // Remembers the chosen stock for delete and pin, indexed by id into casuallyBeans.
                mStockInList = mLogic.casuallyBeans.get((int) l);
                // The listener is replaced on each long press so it restores the row that was just
                // tinted.
                mPopWindowEdit.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        view.setBackgroundResource(R.drawable.base_item_white_bg);
                    }
                });
                return true;
            }
        });

    }

    private void getAllMyStockList() {
        // putSession attaches the session to the request before it is sent.
        RequestMyStocks req = new RequestMyStocks();
        req = (RequestMyStocks) tabActivity.putSession(req);
        PortfolioLogic.getInstance(tabActivity).queryMyStocksGet(req, new SuccessCallBack() {
            @Override
            public void success(Response t) {
                ResponseMyStocks res = (ResponseMyStocks) t;
                // The response body is not read here; the next step, getAllStockInfo, builds its
                // request from mLogic.myStock.
                getAllStockInfo();
            }
        }, new FailedCallBack() {
            @Override
            public void failed(Response t) {
                // Failures update the list and handle session errors only while this page is the
                // current, resumed tab, so background failures stay silent.
                if (isSelected()) {
                    mHandler.sendEmptyMessage(0);
                    tabActivity.handleInValidSessionError(t.m_result);
                }
            }
        });
    }

    //获取全部的数据
    private void getAllStockInfo() {
        // Editing stays locked until either callback runs.
        isCanEdit = false;
        RequestStocksInfo req = new RequestStocksInfo();
        req = (RequestStocksInfo) tabActivity.putSession(req);

        // Every code from mLogic.myStock goes into the request.
        for (int i = 0; i < mLogic.myStock.size(); i++) {
            req.m_items.add(mLogic.myStock.get(i));
        }
        // In "DS" trade type the request carries the current match id and the title shows the
        // match's short name; otherwise the title is the practice account ("模拟练习账户").
        if ("DS".equals(BaseConfig.curTradeType)) {
            req.m_matchno = BaseConfig.curMatchInfo.curMatchId;
            mystock_title_tv.setText(BaseConfig.curMatchInfo.curMatchNameSimp + "账户");
        } else {
            mystock_title_tv.setText("模拟练习账户");
        }

        PortfolioLogic.getInstance(tabActivity).queryStocksInfoPost(req, new SuccessCallBack() {
            @Override
            public void success(Response t) {
                ResponseStocksInfo res = (ResponseStocksInfo) t;
                String amount = String.valueOf(res.m_total_amount);
                String revenue = String.valueOf(res.m_total_revenue);
                // String.valueOf on a NaN float yields "NaN", so both totals fall back to "0.00"
                // instead of showing it.
                if (amount.equals("NaN")) {
                    amount = "0.00";
                }
                if (revenue.equals("NaN")) {
                    revenue = "0.00";
                }
                // Total assets always use the neutral style; only revenue is coloured by sign.
                mTvZC.setText(handleTotalCash(amount));
                mTvSY.setText(handleTotalCashStyle(revenue, res.m_total_revenue));
                // Ends the pull indicator on both success and failure so the spinner never hangs.
                mPTRListView.onRefreshComplete();
                mHandler.sendEmptyMessage(0);
                isCanEdit = true;

            }
        }, new FailedCallBack() {
            @Override
            public void failed(Response t) {
                mPTRListView.onRefreshComplete();
                if (isSelected()) {
                    mHandler.sendEmptyMessage(0);
                    tabActivity.handleInValidSessionError(t.m_result);
                }
                isCanEdit = true;
            }
        });
    }


    public boolean isSelected() {
        // True only when the host exists, its current tab fragment is a MyStockFragment and this
        // fragment is resumed.
        return (tabActivity != null && tabActivity.getCurFragment() != null && tabActivity.getCurFragment() instanceof MyStockFragment && isResumed()) ? true : false;
    }

    //获取部分的数据
    private void getPartStockInfo(ArrayList<String> Codes) {
        // An empty code list sends nothing and posts no message, so the refresh cycle is not
        // re-armed from here.
        if (Codes.size() == 0) {
            LogUtil.e("无股票刷新", " ");
        } else {
            isCanEdit = false;
            RequestStocksInfo req = new RequestStocksInfo();
            req = (RequestStocksInfo) tabActivity.putSession(req);
            for (int i = 0; i < Codes.size(); i++) {
                req.m_items.add(Codes.get(i));
            }
            // The same match id rule as getAllStockInfo applies, so partial refreshes query the
            // same account.
            if ("DS".equals(BaseConfig.curTradeType)) {
                req.m_matchno = BaseConfig.curMatchInfo.curMatchId;
            }
            PortfolioLogic.getInstance(tabActivity).queryPartStocksInfoPost(req, new SuccessCallBack() {
                @Override
                public void success(Response t) {
                    // Success and failure both send message 1, so polling continues even after a
                    // failed refresh.
                    mHandler.sendEmptyMessage(1);
                    isCanEdit = true;
                }
            }, new FailedCallBack() {
                @Override
                public void failed(Response t) {
                    mHandler.sendEmptyMessage(1);
                    isCanEdit = true;
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                //全部刷新
                case 0:
                    // stockSort also restarts the timer, so a full refresh starts polling again.
                    stockSort();
                    mPTRListView.onRefreshComplete();
                    // With more than one stock the add row is hidden and pull-down is enabled;
                    // with zero or one stock the add row shows and pull-down is disabled.
                    if (mLogic.beans.size() > 1) {
                        mRlAdd.setVisibility(View.GONE);
                        mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mRlAdd.setVisibility(View.VISIBLE);
                        mPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    break;

                //自刷新
                case 1:
                    // Only values change here: the existing filtered order is redrawn without
                    // re-sorting.
                    mAdapterZX.update(mLogic.casuallyBeans);
                    startRefershTimer();
                    break;

                case 2:
                    // Sent when no visible code's market is open, so the timer keeps ticking and
                    // checks again later.
                    startRefershTimer();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Runs on the Timer's background thread. It builds the list of visible codes whose market
     * state is open, and always ends by either requesting those quotes or posting message 2.
     */
    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            // Codes are drawn from the visible rows, so rows scrolled out of view are not
            // refreshed.
            final ArrayList<String> Codes = mLogic.obtainPartCodes(mPTRListView);
            final ArrayList<String> refreshCodes = new ArrayList<String>();

            // A market counts as open only when its state string is non-empty and starts with "o".
            // Codes must be longer than two characters and start with the market's letter.
            if (mLogic.states.A.equals("") || !mLogic.states.A.subSequence(0, 1).equals("o")) {
                LogUtil.e("A股", "收市");
            } else {
                LogUtil.e("A股", "开市");
                for (String str : Codes) {
                    if (str.length() > 2 && str.subSequence(0, 1).equals("A")) {
                        refreshCodes.add(str);
                    }
                }
            }
            if (mLogic.states.B.equals("") || !mLogic.states.B.subSequence(0, 1).equals("o")) {
                LogUtil.e("B股", "收市");
            } else {
                LogUtil.e("B股", "开市");
                for (String str : Codes) {
                    if (str.length() > 2 && str.subSequence(0, 1).equals("B")) {
                        refreshCodes.add(str);
                    }
                }
            }
            if (mLogic.states.C.equals("") || !mLogic.states.C.subSequence(0, 1).equals("o")) {
                LogUtil.e("三板", "收市");
            } else {
                LogUtil.e("三板", "开市");
                for (String str : Codes) {
                    if (str.length() > 2 && str.subSequence(0, 1).equals("C")) {
                        refreshCodes.add(str);
                    }
                }
            }
            if (mLogic.states.E.equals("") || !mLogic.states.E.subSequence(0, 1).equals("o")) {
                LogUtil.e("港股", "收市");
            } else {
                // E codes refresh only when user_market_pt is 1; the default 2 means quotes aren't
                // real-time, so they're skipped.
                if (JYB_User.getInstance(tabActivity).getInt("user_market_pt", 2) == 1) {
                    LogUtil.e("港股", "开市，实时行情可以自动刷新");
                    for (String str : Codes) {
                        if (str.length() > 2 && str.subSequence(0, 1).equals("E")) {
                            refreshCodes.add(str);
                        }
                    }
                } else {
                    LogUtil.e("港股", "开市，非实时行情不进行自动刷新");
                }
            }
            if (mLogic.states.N.equals("") || !mLogic.states.N.subSequence(0, 1).equals("o")) {
                LogUtil.e("美股", "收市");
            } else {
                LogUtil.e("美股", "开市");
                for (String str : Codes) {
                    if (str.length() > 2 && str.subSequence(0, 1).equals("N")) {
                        refreshCodes.add(str);
                    }
                }
            }
            if (mLogic.states.EQ.equals("") || !mLogic.states.EQ.subSequence(0, 1).equals("o")) {
                LogUtil.e("香港期货", "收市");
            } else {
                LogUtil.e("香港期货", "开市");
                for (String str : Codes) {
                    // EQ codes also start with E, so when both the E and EQ states are open such a
                    // code is added to refreshCodes twice.
                    if (str.length() > 2 && str.length() > 2 && str.subSequence(0, 2).equals("EQ")) {
                        refreshCodes.add(str);
                    }
                }
            }
            // An empty list goes to message 2 instead of getPartStockInfo, whose empty case would
            // end polling.
            if (refreshCodes.size() == 0) {
                LogUtil.e("无股票刷新", " ");
                mHandler.sendEmptyMessage(2);
            } else {
                getPartStockInfo(refreshCodes);
            }
        }
    }

    private void startRefershTimer() {
        // After onStop clears this flag, late callbacks can't restart polling.
        if (mLogic.isPortfolioLife) {
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
            // A cancelled Timer can't schedule again, so a fresh one is created each cycle.
            refreshTimer = new Timer();

            if ("wifi".equals(JNetUtil.getNetType(tabActivity))) {
                // The rate is in seconds and 0 turns auto-refresh off. Example: refresh_wifi 5
                // schedules one tick after 5000 ms. Any network type other than "wifi" uses
                // refresh_2g.
                int wifiRefreshRate = JPreferences.getInstance(tabActivity).getInt("refresh_wifi", 0);
                if (wifiRefreshRate != 0) {
                    LogUtil.e("wifi状态", wifiRefreshRate + "秒后即将刷新");
                    // schedule with a delay only fires once; the next tick is armed only when the
                    // response comes back through the handler.
                    refreshTimer.schedule(new RefreshTask(), wifiRefreshRate * 1000);
                } else {
                    LogUtil.e("wifi状态", "不自动刷新");
                }
            } else {
                int gRefreshRate = JPreferences.getInstance(tabActivity).getInt("refresh_2g", 0);
                if (gRefreshRate != 0) {
                    LogUtil.e("2G状态", gRefreshRate + "秒后即将刷新");
                    refreshTimer.schedule(new RefreshTask(), gRefreshRate * 1000);
                } else {
                    LogUtil.e("2G状态", "不自动刷新");
                }
            }
        }
    }


    private void inThis() {
        // Clears any edit lock left from a request dropped while the page was away, and lets the
        // timer run again.
        isCanEdit = true;
        mLogic.isPortfolioLife = true;
        if (MyApplaction.isTradeBook()) {
            // The mLlMoni header section shows only in trade-book builds, and there only while
            // "mnjyyksz" is true, which is its default.
            if (JPreferences.getInstance(tabActivity).getBoolean("mnjyyksz", true)) {
                mLlMoni.setVisibility(View.VISIBLE);
            } else {
                mLlMoni.setVisibility(View.GONE);
            }
        } else {
            mLlMoni.setVisibility(View.GONE);
        }

        //Head头像的State
        Bitmap bitmap = ACache.get(tabActivity, "Favicon").getAsBitmap("haveFavicon");
        // A cached avatar shows only for a non-anonymous login; a logged-in user without one gets
        // the default picture and everyone else the logged-out picture.
        if (JYB_User.getInstance(tabActivity).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
            if (bitmap != null) {
                mIbUserCenter.setImageBitmap(bitmap);
            } else {
                mIbUserCenter.setImageResource(R.drawable.personal_defualt_login_userpic);
            }
        } else {
            mIbUserCenter.setImageResource(R.drawable.personal_userpic_unlogin);
        }
        //刷新获取
        getAllMyStockList();
    }

    @Override
    public void onStop() {
        // Cleared first so callbacks arriving after this point don't re-arm the timer.
        mLogic.isPortfolioLife = false;
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        // Calls the logic's clear method for each of the three query types this fragment issues.
        PortfolioLogic.getInstance(tabActivity).queryMyStocksGetClear();
        PortfolioLogic.getInstance(tabActivity).queryStocksInfoPostClear();
        PortfolioLogic.getInstance(tabActivity).queryPartStocksInfoPostClear();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the guarded register in initBase, so events stop when the view goes away.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here also fires the dismiss listener, which restores the pressed row's
        // background.
        if (mPopWindowEdit != null) {
            mPopWindowEdit.dismiss();
        }
    }

    private void stockSort() {
        // Any pending tick is dropped; startRefershTimer at the end arms a new one.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // casuallyBeans is rebuilt from beans on every call, so beans order is the starting point
        // for each sort.
        mLogic.casuallyBeans.clear();
        // The saved filter defaults to "all". Market filters use the code's first letter, "cc"
        // keeps held stocks, and any other value is matched against each bean's org tokens.
        String type = JPreferences.getInstance(tabActivity).getString("allhsggmg", "all");
        int i;

        if (type.equals("all")) {
            mIvMarketName.setText("全部");
            for (int idx = 0; idx < mLogic.beans.size(); idx++) {
                mLogic.casuallyBeans.add(mLogic.beans.get(idx));
            }
        } else if (type.equals("hs")) {
            mIvMarketName.setText("沪深");
            for (int idx = 0; idx < mLogic.beans.size(); idx++) {
                if (mLogic.beans.get(idx).m_code.length() < 2) {
                    LogUtil.e("获取的股票代码异常", " ");
                } else if (mLogic.beans.get(idx).m_code.subSequence(0, 1).equals("A") || mLogic.beans.get(idx).m_code.subSequence(0, 1).equals("B") || mLogic.beans.get(idx).m_code.subSequence(0, 1).equals("C")) {
                    mLogic.casuallyBeans.add(mLogic.beans.get(idx));
                }
            }
        } else if (type.equals("gg")) {
            mIvMarketName.setText("港股");
            for (int idx = 0; idx < mLogic.beans.size(); idx++) {
                if (mLogic.beans.get(idx).m_code.length() < 2) {
                    LogUtil.e("获取的股票代码异常", " ");
                } else if (mLogic.beans.get(idx).m_code.subSequence(0, 1).equals("E") || mLogic.beans.get(idx).m_code.subSequence(0, 2).equals("EQ")) {
                    mLogic.casuallyBeans.add(mLogic.beans.get(idx));
                }
            }
        } else if (type.equals("mg")) {
            mIvMarketName.setText("美股");
            for (int idx = 0; idx < mLogic.beans.size(); idx++) {
                if (mLogic.beans.get(idx).m_code.length() < 2) {
                    LogUtil.e("获取的股票代码异常", " ");
                } else if (mLogic.beans.get(idx).m_code.subSequence(0, 1).equals("N")) {
                    mLogic.casuallyBeans.add(mLogic.beans.get(idx));
                }
            }
        } else if (type.equals("cc")) {
            mIvMarketName.setText("持仓");
            for (int idx = 0; idx < mLogic.beans.size(); idx++) {
                // Held means m_qty + m_qty_t1 + m_qty_t2 is above zero. Example: 0, 0 and 100 is
                // kept; all zeros is dropped.
                float qty = mLogic.beans.get(idx).m_qty + mLogic.beans.get(idx).m_qty_t1;
                if (qty + mLogic.beans.get(idx).m_qty_t2 > 0) {
                    mLogic.casuallyBeans.add(mLogic.beans.get(idx));
                }
            }
        } else {
            mIvMarketName.setText(type);
            for (i = 0; i < mLogic.beans.size(); i++) {
                // A bean is added once for each matching token, so an org string repeating the
                // chosen token lists the bean twice.
                String[] s = mLogic.beans.get(i).m_org.split(";");
                for (int k = 0; k < s.length; k++) {

                    String b = s[k];
                    if (b.equals(type)) {
                        mLogic.casuallyBeans.add(mLogic.beans.get(i));
                    }
                }
            }
        }
        int j;
        // Bubble sort on m_chgRatio. Only strictly out-of-order pairs swap, so equal ratios keep
        // their beans order. Mode 0 leaves the filtered beans order unchanged.
        switch (mLogic.upOrDownFlag) {

            case -1://降序排行
                imageZDF.setImageResource(R.drawable.portfolio_clickdown);
                StockInList temp = new StockInList();
                // Example for descending order: ratios [1, 3, 2] become [3, 1, 2] then [3, 2, 1]
                // in the first pass.
                for (i = 0; i < mLogic.casuallyBeans.size() - 1; i++) {
                    for (j = 0; j < mLogic.casuallyBeans.size() - 1 - i; j++) {

                        if (mLogic.casuallyBeans.get(j).m_chgRatio < mLogic.casuallyBeans.get(j + 1).m_chgRatio) {
                            temp = mLogic.casuallyBeans.get(j);
                            mLogic.casuallyBeans.set(j, mLogic.casuallyBeans.get(j + 1)); // a[j]存储较大值
                            mLogic.casuallyBeans.set(j + 1, temp);
                        }
                    }
                }

                break;

            case 0://默认排序
                imageZDF.setImageResource(R.drawable.portfolio_clicksort);

                break;

            case 1://升序排行
                imageZDF.setImageResource(R.drawable.portfolio_clickup);

                StockInList temp0 = new StockInList();
                for (i = 0; i < mLogic.casuallyBeans.size() - 1; i++) {
                    for (j = 0; j < mLogic.casuallyBeans.size() - 1 - i; j++) {

                        if (mLogic.casuallyBeans.get(j).m_chgRatio > mLogic.casuallyBeans.get(j + 1).m_chgRatio) {
                            temp0 = mLogic.casuallyBeans.get(j);
                            mLogic.casuallyBeans.set(j, mLogic.casuallyBeans.get(j + 1)); // a[j]存储较小值
                            mLogic.casuallyBeans.set(j + 1, temp0);
                        }
                    }
                }

                break;
            default:
                break;
        }


        // 按市场分组：港股（E/EQ）在前，沪深（A/B/C）其次，N/F 最后
        try {
            // A second bubble pass orders only by market group and swaps only adjacent pairs from
            // different groups, so the ratio order within each group is kept. Codes outside these
            // prefixes never swap, so other rows can't move past them. Any exception ends the pass
            // with the list as it stands.
            StockInList temp2 = new StockInList();
            for (i = 0; i < mLogic.casuallyBeans.size() - 1; i++) {
                for (j = 0; j < mLogic.casuallyBeans.size() - 1 - i; j++) {

                    if (mLogic.casuallyBeans.get(i).m_code.length() < 2) {
                        LogUtil.e("获取的股票代码异常", " ");


                    } else if (((mLogic.casuallyBeans.get(j).m_code.subSequence(0, 1).equals("A")) || (mLogic.casuallyBeans.get(j).m_code.subSequence(0, 1).equals("B")) || (mLogic.casuallyBeans.get(j).m_code.subSequence(0, 1).equals("C")))
                            && ((mLogic.casuallyBeans.get(j + 1).m_code.subSequence(0, 1).equals("E")) || (mLogic.casuallyBeans.get(j + 1).m_code.subSequence(0, 2).equals("EQ")))
                            ) {
                        temp2 = mLogic.casuallyBeans.get(j);
                        mLogic.casuallyBeans.set(j, mLogic.casuallyBeans.get(j + 1));
                        mLogic.casuallyBeans.set(j + 1, temp2);
                    } else if (((mLogic.casuallyBeans.get(j).m_code.subSequence(0, 1).equals("N")) || (mLogic.casuallyBeans.get(j).m_code.subSequence(0, 1).equals("F")))
                            && ((mLogic.casuallyBeans.get(j + 1).m_code.subSequence(0, 1).equals("A")) || (mLogic.casuallyBeans.get(j + 1).m_code.subSequence(0, 1).equals("B")) || (mLogic.casuallyBeans.get(j + 1).m_code.subSequence(0, 1).equals("C")))) {
                        temp2 = mLogic.casuallyBeans.get(j);
                        mLogic.casuallyBeans.set(j, mLogic.casuallyBeans.get(j + 1));
                        mLogic.casuallyBeans.set(j + 1, temp2);
                    } else if (((mLogic.casuallyBeans.get(j).m_code.subSequence(0, 1).equals("N")) || (mLogic.casuallyBeans.get(j).m_code.subSequence(0, 1).equals("F")))
                            && ((mLogic.casuallyBeans.get(j + 1).m_code.subSequence(0, 1).equals("E")) || (mLogic.casuallyBeans.get(j + 1).m_code.subSequence(0, 2).equals("EQ")))) {
                        temp2 = mLogic.casuallyBeans.get(j);
                        mLogic.casuallyBeans.set(j, mLogic.casuallyBeans.get(j + 1));
                        mLogic.casuallyBeans.set(j + 1, temp2);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // showbg is off while the new order is drawn and switched back on one second later.
        mAdapterZX.setShowbg(false);
        mAdapterZX.update(mLogic.casuallyBeans);

        // The delayed task runs on mHandler's thread, like the other view updates.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapterZX.setShowbg(true);
            }
        }, 1000);

        // Every re-sort, including filter and sort-mode taps, starts a new polling cycle.
        startRefershTimer();

    }

    private SpannableString handleTotalCashStyle(String value) {
        // The text is parsed to a double; unparseable text becomes 0.0 and gets the neutral style.
        double totalCash = StringHelper.getDouble(value, 0.0);

        // hzldfg 为 0 时正值显示红色、负值显示绿色，否则相反
        boolean hzld;
        // Example: "-12.5" with hzldfg 0 gets the green style; with any other hzldfg value it gets
        // red. Exactly zero always gets the neutral style.
        if (JPreferences.getInstance(context).getInt("hzldfg", 0) == 0) {
            hzld = true;
        } else {
            hzld = false;
        }

        if (hzld) {
            if (totalCash > 0.0) {
                return TextStyledHelper.formatFundsWithCustomStyle(
                        tabActivity,
                        TextStyledHelper.formatFundsWithComma(totalCash),
                        R.style.porfolio_zzc_style_red,
                        R.style.porfolio_zzcx_style
                );
            } else if (totalCash < 0.0) {
                return TextStyledHelper.formatFundsWithCustomStyle(
                        tabActivity,
                        TextStyledHelper.formatFundsWithComma(totalCash),
                        R.style.porfolio_zzc_style_green,
                        R.style.porfolio_zzcx_style
                );
            } else {
                return TextStyledHelper.formatFundsWithCustomStyle(
                        tabActivity,
                        TextStyledHelper.formatFundsWithComma(totalCash),
                        R.style.porfolio_zzc_style,
                        R.style.porfolio_zzcx_style
                );
            }

        } else {

            if (totalCash > 0.0) {
                return TextStyledHelper.formatFundsWithCustomStyle(
                        tabActivity,
                        TextStyledHelper.formatFundsWithComma(totalCash),
                        R.style.porfolio_zzc_style_green,
                        R.style.porfolio_zzcx_style
                );
            } else if (totalCash < 0.0) {
                return TextStyledHelper.formatFundsWithCustomStyle(
                        tabActivity,
                        TextStyledHelper.formatFundsWithComma(totalCash),
                        R.style.porfolio_zzc_style_red,
                        R.style.porfolio_zzcx_style
                );
            } else {
                return TextStyledHelper.formatFundsWithCustomStyle(
                        tabActivity,
                        TextStyledHelper.formatFundsWithComma(totalCash),
                        R.style.porfolio_zzc_style,
                        R.style.porfolio_zzcx_style
                );
            }
        }

    }

    private SpannableString handleTotalCash(String value) {
        // Formats the number with separators using the neutral style whatever its sign; used for
        // total assets.
        double totalCash = StringHelper.getDouble(value, 0.0);

        return TextStyledHelper.formatFundsWithCustomStyle
                (
                        tabActivity,
                        TextStyledHelper.formatFundsWithComma(totalCash),
                        R.style.porfolio_zzc_style,
                        R.style.porfolio_zzcx_style
                );
    }

    /**
     * Same colour rules as the one-argument version; the colour is chosen from the parsed string,
     * so a "NaN" value already replaced with "0.00" comes out neutral.
     */
    private SpannableString handleTotalCashStyle(String value, float num) {
        double totalCash = StringHelper.getDouble(value, 0.0);

        // hzldfg 为 0 时正值显示红色、负值显示绿色，否则相反
        boolean hzld;
        if (JPreferences.getInstance(context).getInt("hzldfg", 0) == 0) {
            hzld = true;
        } else {
            hzld = false;
        }

        if (hzld) {
            if (totalCash > 0.0) {
                return TextStyledHelper.formatFundsWithCustomStyle(
                        tabActivity,
                        TextStyledHelper.formatFundsWithComma(totalCash),
                        R.style.porfolio_zzc_style_red,
                        R.style.porfolio_zzcx_style
                );
            } else if (totalCash < 0.0) {
                return TextStyledHelper.formatFundsWithCustomStyle(
                        tabActivity,
                        TextStyledHelper.formatFundsWithComma(totalCash),
                        R.style.porfolio_zzc_style_green,
                        R.style.porfolio_zzcx_style
                );
            } else {
                return TextStyledHelper.formatFundsWithCustomStyle(
                        tabActivity,
                        TextStyledHelper.formatFundsWithComma(totalCash),
                        R.style.porfolio_zzc_style,
                        R.style.porfolio_zzcx_style
                );
            }

        } else {

            if (totalCash > 0.0) {
                return TextStyledHelper.formatFundsWithCustomStyle(
                        tabActivity,
                        TextStyledHelper.formatFundsWithComma(totalCash),
                        R.style.porfolio_zzc_style_green,
                        R.style.porfolio_zzcx_style
                );
            } else if (totalCash < 0.0) {
                return TextStyledHelper.formatFundsWithCustomStyle(
                        tabActivity,
                        TextStyledHelper.formatFundsWithComma(totalCash),
                        R.style.porfolio_zzc_style_red,
                        R.style.porfolio_zzcx_style
                );
            } else {
                return TextStyledHelper.formatFundsWithCustomStyle(
                        tabActivity,
                        TextStyledHelper.formatFundsWithComma(totalCash),
                        R.style.porfolio_zzc_style,
                        R.style.porfolio_zzcx_style
                );
            }
        }

    }

}
