/*
 * Shows a ranked stock list that the adapter fills from ResponseBlockSortInfo data parsed from
 * MarketService replies. initData first shows any cached copy, then requests fresh data.
 * getMarketSGT is the single fetch path: it throttles calls to one per four seconds, and after
 * each successful reply it saves a cache copy and restarts an auto-refresh Timer. The Timer period
 * comes from preferences and depends on the network type. Scrolling stops the Timer and refetches
 * once the list comes to rest, while onStop and onStart pause and resume auto-refresh through the
 * shared stopped flag.
 */
package com.velverio.iqdii.module.markets.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AbsListView;

import com.apkfuns.logutils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velverio.iqdii.module.base.BasePullListFragment;
import com.velverio.iqdii.module.base.listener.OnChangeUpDownListener;
import com.velverio.iqdii.module.markets.adapter.StockSGTRankAdapter;
import com.velverio.iqdii.module.markets.logic.MarketsLogic;
import com.velverio.iqdii.service.market.MarketService;
import com.velverio.iqdii.service.reportService.RequestBlockSortInfo;
import com.velverio.iqdii.service.reportService.ResponseBlockSortInfo;
import com.velverio.iqdii.service.reportService.impl.IReportServiceParser;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JNetUtil;
import com.velverio.iqdii.util.JPreferences;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 沪深港通
 */
public class MarketListSGTFragment extends BasePullListFragment {
    public IReportServiceParser parser = new IReportServiceParser();

    //Request
    RequestBlockSortInfo req;

    private StockSGTRankAdapter stockSGTAdapter;
    private AsyncTask<Void, Void, ResponseBlockSortInfo> mTask;
    private MarketsLogic mMarketLogic;

    public static final int FROM_TYPE_MARKET = 1;
    public static final int FROM_TYPE_POOL = 2;
    /**
     * Start offset sent with each request and passed to the adapter; it is set to one row above
     * the first visible row when scrolling stops.
     */
    private int position = 0;
    private Timer timer;
    private ACache mAcache;
    public static final String MARKET_STG_CACHE = "market_stg_cache";
    private Handler mHandler = new Handler();
    /**
     * Current sort order, set by the adapter's up/down toggle and reused by every later refresh,
     * timer tick and pull.
     */
    private int asc = 0;
    public static String security = "013099";
    private long REFRESH_TIME = 4 * 1000;
    /**
     * Set only after a successful reply, so a failed request does not block the next attempt
     * within the four-second window.
     */
    public long lastRefreshTime;
    /**
     * True between onStop and onStart; it keeps a late reply from restarting the Timer while the
     * fragment is stopped.
     */
    private boolean stopped;

    public static final String MARKET_FROM_TYPE = "market_from_type";

    /**
     * The type is stored in the arguments and later handed to the adapter in initData.
     */
    public static MarketListSGTFragment newInstance(int type) {
        LogUtils.i("MarketListSGTFragmentnewInstance");
        MarketListSGTFragment marketListSGTFragment = new MarketListSGTFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MARKET_FROM_TYPE, type);
        marketListSGTFragment.setArguments(bundle);
        return marketListSGTFragment;
    }

    @Override
    protected void initData() {
        mAcache = ACache.get(context);
        refreshableListView.setFastScrollEnabled(true);
        Bundle arguments = getArguments();
        if (arguments != null) {
            int type = arguments.getInt(MARKET_FROM_TYPE);
            stockSGTAdapter = new StockSGTRankAdapter(context, new ResponseBlockSortInfo(), type);
        }
        // A sort toggle in the adapter refetches right away in the new order; it is still subject
        // to the four-second throttle.
        stockSGTAdapter.setOnChangeUpDown(new OnChangeUpDownListener() {
            @Override
            public void onUpDown(int ascOrder) {
                asc = ascOrder;
                getMarketSGT(asc);
            }
        });
        refreshableListView.setAdapter(stockSGTAdapter);

        refreshableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change cancels auto-refresh; the fetch made when the list comes
                // to rest starts it again.
                stopTimer();
                // Pull-to-refresh is turned off during a fling, so a fast scroll to the top does
                // not trigger a refresh.
                if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
                    if (basePtr.getMode() != PullToRefreshBase.Mode.DISABLED) {
                        basePtr.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                } else {
                    if (basePtr.getMode() != PullToRefreshBase.Mode.PULL_FROM_START) {
                        basePtr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }

                // State 0 is the idle state. For example, if the first visible row is 5, position
                // becomes 4 and the next request starts there.
                if (scrollState == 0) {
                    position = view.getFirstVisiblePosition();
                    if (position > 0) {
                        position = position - 1;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getMarketSGT(asc);
                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Cached data fills the list before the network reply arrives.
        ResponseBlockSortInfo sgtCache = getSGTCache();
        if (sgtCache != null) {
            stockSGTAdapter.updateData(context, sgtCache, position);
        }

        showLoading();
        getMarketSGT(asc);
    }

    private void getMarketSGT(int asc) {
        long newRefreshTime = System.currentTimeMillis();
        // Calls less than 4000 ms after the last success only end the pull spinner and reschedule
        // the Timer, so a blocked pull still leaves auto-refresh running.
        if ((newRefreshTime - lastRefreshTime) < REFRESH_TIME) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    basePtr.onRefreshComplete();
                    LogUtils.d("4秒内不刷新");
                }
            });
            startTimer(asc);
            return;
        }
        LogUtils.d("刷新" + System.currentTimeMillis());
        req = new RequestBlockSortInfo();
        MarketService.getInstance().getMktSGT(getRequestSmart(), "16", asc + "", PAGE_NUM + "", security, "hotspot", "zdf", position + "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endLoading();
                basePtr.onRefreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                basePtr.onRefreshComplete();
                // The throttle window is measured from the time the reply arrives, not from when
                // the request was sent.
                lastRefreshTime = System.currentTimeMillis();
                endLoading();

                try {
                    ResponseBlockSortInfo responseBlockSortInfo = parser.parseBlockSortInfo(response);
                    stockSGTAdapter.updateData(context, responseBlockSortInfo, position);
                    setCache(responseBlockSortInfo);
                    // The Timer is restarted only after a reply has been handled, so ticks follow
                    // replies and do not stack up while a request is pending.
                    if (!stopped) {
                        startTimer(asc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The cache write runs on a separate thread so the caller's thread does not wait on storage.
     */
    private void setCache(final ResponseBlockSortInfo responseBlockSortInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mAcache.put(MARKET_STG_CACHE, responseBlockSortInfo);
            }
        }).start();
    }

    private ResponseBlockSortInfo getSGTCache() {
        ResponseBlockSortInfo asObject = (ResponseBlockSortInfo) mAcache.getAsObject(MARKET_STG_CACHE);
        return asObject;
    }

    /**
     * The refresh period is read in seconds from one of two preference keys, chosen by whether the
     * network type is "wifi". A value of 0, which is also the default, turns auto-refresh off.
     */
    private void startTimer(final int asc) {
        int refreshRate;

        if ("wifi".equals(JNetUtil.getNetType(context))) {
            refreshRate = JPreferences.getInstance(context).getInt("refresh_wifi", 0);
        } else {
            refreshRate = JPreferences.getInstance(context).getInt("refresh_2g", 0);
        }

        if (refreshRate == 0) {
            return;
        }

        if (refreshRate == Integer.valueOf(0))
            return;
        // A cancelled Timer cannot schedule new tasks, so the old one is dropped and a new one is
        // made. This also keeps only one schedule active.
        stopTimer();

        if (timer == null) {
            timer = new Timer();
        }

        // The first tick and every later one fire refreshRate seconds apart; for example, 5 gives
        // 5000 ms delays. Each tick is posted to mHandler so the fetch runs on the handler's
        // thread and not on the Timer thread.
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        getMarketSGT(asc);
                    }
                });
            }
        }, refreshRate * 1000, refreshRate * 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-refresh resumes only after an earlier onStop; on the first start the fetch in
        // initData starts the Timer.
        if (stopped) {
            stopped = false;
            startTimer(asc);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;

        stopTimer();
    }

    @Override
    protected void pullToRefresh(PullToRefreshBase refreshView) {
        getMarketSGT(asc);
    }

    @Override
    protected void pullToLoadMore(PullToRefreshBase refreshView) {

    }
}
