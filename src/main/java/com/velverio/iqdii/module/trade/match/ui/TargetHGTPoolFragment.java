/*
 * Shows a pull-to-refresh list of block sort data for the request passed in through the arguments.
 * It picks one of two adapters by the request's group and code. Every load goes through
 * execReqHotBlock. That method cancels the previous task, writes the scroll offset and sort
 * direction into the shared request, and hands the reply to the adapter after a short delay. A
 * successful reply may start a timer whose ticks post the same request to the main handler, so
 * refreshes repeat at the configured rate. Scrolling, onStop and each new timer stop the old
 * timer, and onStop also cancels the pending task.
 */
package com.velverio.iqdii.module.trade.match.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.listener.OnChangeUpDownListener;
import com.velverio.iqdii.module.markets.logic.MarketsLogic;
import com.velverio.iqdii.module.trade.match.ui.adapter.TargetPoolHGTStockAdapter;
import com.velverio.iqdii.module.trade.match.ui.adapter.TargetPoolStockAhAdapter;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.RequestBlockSortInfo;
import com.velverio.iqdii.service.reportService.ResponseBlockSortInfo;
import com.velverio.iqdii.util.JNetUtil;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import java.util.Timer;
import java.util.TimerTask;

public class TargetHGTPoolFragment extends BaseFragment {
    public static final String TAG = TargetHGTPoolFragment.class.getSimpleName();
    private static final String STOCK_TYPE = "Stock_Type";

    /**
     * True until the first successful reply. While it is true, each request shows the loading
     * image and onResume skips its refresh.
     */
    private boolean isEmpty = true;
    private PullToRefreshListView mCvHotBlock;    // 热点板块
    private ListView mLvHotBlock;
    private ImageView mIvLoading;

    private TargetPoolHGTStockAdapter mAdapter;
    private TargetPoolStockAhAdapter mAhAdapter;

    private MarketsLogic mMarketLogic;
    private JYB_User mUserContext;

    /**
     * Latest request task, replaced on each call to execReqHotBlock and cancelled in onStop.
     */
    private AsyncTask<Void, Void, ResponseBlockSortInfo> mTask;

    private Timer timer;
    /**
     * Shared request whose m_asc and m_start are overwritten before every send, so later refreshes
     * reuse the last sort direction and offset.
     */
    RequestBlockSortInfo req = null;
    /**
     * Start offset sent as m_start, taken from the list's first visible row when scrolling stops.
     */
    private int position = 0;
    /**
     * Bound to the looper of the thread that builds the fragment. Timer ticks and adapter updates
     * are posted through it so they run there rather than on the timer thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Stores the request as a serializable argument under STOCK_TYPE, which initData reads back to
     * configure the list and send the first request.
     */
    public static TargetHGTPoolFragment newInstance(RequestBlockSortInfo req) {
        TargetHGTPoolFragment fragment = new TargetHGTPoolFragment();
        Bundle args = new Bundle();
        args.putSerializable(STOCK_TYPE, req);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_target_pool_hgt, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // setViews must run before initData, because initData sets the adapter on the list view
        // that setViews finds and then sends the first request.
        super.onViewCreated(view, savedInstanceState);
        setViews(view);
        setListeners();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 重新请求并启动定时器
        if (!isEmpty) {
            execReqHotBlock(req.m_asc);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 关闭定时任务
        stopTimer();
        // 停止网络请求
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    private void setViews(View view) {
        mCvHotBlock = (PullToRefreshListView) view.findViewById(R.id.cv_ptr);
        mLvHotBlock = mCvHotBlock.getRefreshableView();
        mIvLoading = (ImageView) view.findViewById(R.id.iv_loading);
        ((AnimationDrawable) mIvLoading.getDrawable()).start();

        mCvHotBlock.setMode(Mode.PULL_FROM_START);

    }

    private void initData() {
        mUserContext = JYB_User.getInstance(context);

        mMarketLogic = MarketsLogic.getInstance(context);

        Bundle bundle = getArguments();
        if (bundle != null) {
            req = (RequestBlockSortInfo) bundle.getSerializable(STOCK_TYPE);
        }

        // Group "ha" with code "bj" gets the AH adapter and anything else the HGT adapter, and the
        // success callback repeats this test to pick which adapter to update. Both adapters start
        // with an empty response, and onUpDown resends the request with the tapped sort direction.
        if (req != null && "ha".equals(req.m_group) && "bj".equals(req.m_code)) {
            mAhAdapter = new TargetPoolStockAhAdapter(context, new ResponseBlockSortInfo());
            mLvHotBlock.setAdapter(mAhAdapter);
            mAhAdapter.setOnChangeUpDown(new OnChangeUpDownListener() {
                @Override
                public void onUpDown(int asc) {
                    execReqHotBlock(asc);

                }
            });
        } else {
            mAdapter = new TargetPoolHGTStockAdapter(context, new ResponseBlockSortInfo());
            mLvHotBlock.setAdapter(mAdapter);
            mAdapter.setOnChangeUpDown(new OnChangeUpDownListener() {
                @Override
                public void onUpDown(int asc) {
                    execReqHotBlock(asc);

                }
            });
        }

        execReqHotBlock(req.m_asc);
    }

    private void setListeners() {
        mCvHotBlock.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 关闭定时任务
                stopTimer();

                // Pull-to-refresh is disabled while the list flings and restored in any other
                // scroll state.
                if (SCROLL_STATE_FLING == scrollState) {
                    if (mCvHotBlock.getMode() != Mode.DISABLED) {
                        mCvHotBlock.setMode(Mode.DISABLED);
                    }
                } else {
                    if (mCvHotBlock.getMode() != Mode.PULL_FROM_START) {
                        mCvHotBlock.setMode(Mode.PULL_FROM_START);
                    }
                }

                if (scrollState == SCROLL_STATE_IDLE) {
                    // The offset is one less than the first visible row, floored at zero: first
                    // visible row 5 gives m_start 4, and row 0 gives 0.
                    position = view.getFirstVisiblePosition();

                    if (position > 0) {
                        position = position - 1;
                    }

                    // Posted rather than called directly, so the request runs after the scroll
                    // callback returns. The timer stopped above restarts only when this request
                    // succeeds.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            execReqHotBlock(req.m_asc);
                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mCvHotBlock.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                execReqHotBlock(req.m_asc);
            }
        });
    }

    /**
     * 请求板块排序数据
     */
    public void execReqHotBlock(final int asc) {
        // Each call replaces the pending task, and this cancel happens even when the parameters
        // below are rejected.
        if (mTask != null) {
            mTask.cancel(true);
        }

        if (isEmpty) {
            showLoading();
        }

        // Requires a request with a non-empty market. Otherwise a toast shows, nothing is sent,
        // and any loading image shown above stays visible.
        if (!(req != null && !"".equals(req.m_market))) {
            JToast.toast(context, TAG + ": error params");
            return;
        }
        // These writes change the shared request, so onResume, pull-to-refresh and later timer
        // ticks reuse this direction and offset.
        req.m_asc = asc;
        req.m_start = position;
        //保存请求参数
        putSession(req);
        mTask = mMarketLogic.getBlockSortInfo(req, new ReqCallBack<ResponseBlockSortInfo>() {

            @Override
            public void success(final ResponseBlockSortInfo t) {
                mCvHotBlock.onRefreshComplete();
                isEmpty = false;
                endLoading();
                // A reply arriving while the fragment is not resumed only clears the loading
                // state. The list keeps its old data and no timer starts until onResume requests
                // again.
                if (isResumed()) {
                    if (req != null && "ha".equals(req.m_group) && "bj".equals(req.m_code)) {
                        // The AH update runs after 50 ms and always restarts the timer, while the
                        // HGT update waits 250 ms.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAhAdapter.updateData(context, t, req.m_start);

                                // 启动定时器
                                startTimer(asc);
                            }
                        }, 50);
                    } else {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.updateData(context, t, req.m_start);

                                // "mkt_hs" always restarts the timer. "mkt_hk" restarts it only
                                // when the stored login state is anything other than
                                // US_NON_ANONYMOUS and user_market_pt, read with default 2, equals
                                // 1. Other markets never restart it.
                                if (req.m_market.equals("mkt_hs")) {
                                    // 启动定时器
                                    startTimer(asc);
                                } else if (req.m_market.equals("mkt_hk")) {
                                    boolean isLogin = false;
                                    int loginstate = mUserContext.getInt(
                                            "loginstate",
                                            JYB_AccountBase.US_UNLOGIN);
                                    if (loginstate == JYB_AccountBase.US_NON_ANONYMOUS) {
                                        isLogin = false;
                                    } else {
                                        isLogin = true;
                                    }
                                    if (isLogin == true) {
                                        int hkPriceType = mUserContext.getInt("user_market_pt", 2);
                                        if (hkPriceType == 1) {
                                            startTimer(asc);
                                        }
                                    }
                                }
                            }
                        }, 250);
                    }
                }


            }

            @Override
            public void fail(Response t) {
                mCvHotBlock.onRefreshComplete();
                endLoading();
                // Opens WXEntryActivity only when the fragment is visible and the failure result
                // is -1000. Other failures just end the refresh and loading indicators.
                if (isVisible() && t.m_result == -1000) {
                    Intent intent = new Intent(context, WXEntryActivity.class);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * 启动定时器
     */
    private void startTimer(final int asc) {
        // 获取定时器频率 0:关闭
        int timeRate = 0;
        // The rate in seconds comes from "refresh_wifi" on a network typed "wifi" and from
        // "refresh_2g" on any other. Zero, the default, leaves the timer off.
        if ("wifi".equals(JNetUtil.getNetType(context))) {
            timeRate = JPreferences.getInstance(context).getInt("refresh_wifi", 0);
        } else {
            timeRate = JPreferences.getInstance(context).getInt("refresh_2g", 0);
        }

        if (timeRate == 0) {
            return;
        }

        if (timeRate == 0) {
            return;
        }
        // 停止上一个定时任务
        stopTimer();

        // stopTimer clears the field after cancelling, so a fresh Timer is built here. A cancelled
        // java.util.Timer throws IllegalStateException when scheduled.
        if (timer == null) {
            timer = new Timer();
        }

        // The first delay and the period are both timeRate seconds in milliseconds, so a rate of 5
        // fires after 5000 ms and then every 5000 ms. A tick whose request succeeds calls
        // startTimer again, which restarts the countdown.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the request is posted to mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        execReqHotBlock(asc);
                    }
                });
            }
        }, timeRate * 1000, timeRate * 1000);
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Cancelling discards pending ticks, and clearing the field makes the next startTimer
        // create a new Timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void showLoading() {
        mIvLoading.setVisibility(View.VISIBLE);
    }

    public void endLoading() {
        // INVISIBLE rather than GONE keeps the image's space in the layout.
        mIvLoading.setVisibility(View.INVISIBLE);
    }
}
