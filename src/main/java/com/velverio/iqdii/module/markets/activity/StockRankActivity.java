/*
 * Shows a ranked stock list for the block-sort request passed in the launching intent, and can
 * refresh it on a timer. onCreate builds the views, wires the scroll and pull listeners, then
 * reads the title and the serialized request and picks one of two adapters. Every fetch goes
 * through execReqHotBlock, whether it comes from onResume, a pull, the scroll settling or the
 * timer. That method cancels the previous task, starts the request at the current scroll position,
 * and on success hands the response to the chosen adapter and may restart the timer. The request
 * object, the start position, the pending task and the timer are shared by all these paths; onStop
 * cancels the task and the timer.
 */
package com.velverio.iqdii.module.markets.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.markets.adapter.StockRankAdapter;
import com.velverio.iqdii.module.markets.adapter.StockRankAhAdapter;
import com.velverio.iqdii.module.markets.logic.MarketsLogic;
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

public class StockRankActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG     = StockRankActivity.class.getSimpleName();

    private TextView           mTvStatusBar;
    private ImageButton        mIbBack;
    private TextView           mTvTitle;
    private PullToRefreshListView  mCvHotBlock;

    private ListView           mLvHotBlock;

    private StockRankAdapter     mAdapter;
    private StockRankAhAdapter   mAhAdapter;

    private MarketsLogic       mMarketLogic;

    private ImageView          mIvLoading; // 加载动画

    private Timer              timer;
    /**
     * True until the first successful response, and set false only in success; while it is true,
     * each fetch shows the loading image.
     */
    private boolean            isEmpty = true;

    /**
     * Holds the last request task; it is cancelled before each new fetch and in onStop, so only
     * the latest response is expected.
     */
    private AsyncTask<Void, Void, ResponseBlockSortInfo> mTask;

    /**
     * Deserialized from the "sortInfo" extra. Its m_asc and m_start are overwritten on each fetch,
     * and m_group, m_code and m_market choose the adapter and the timer behaviour. It stays null
     * when the intent has no extras.
     */
    RequestBlockSortInfo req   = null;
    /**
     * First row index sent as m_start; it is updated only when scrolling settles.
     */
    private int position = 0;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables (timer
     * ticks, delayed adapter updates) run on the UI thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_stock_rank);

        setViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the page; the timer stopped in onStop comes back only through
        // a later successful response.
        execReqHotBlock(req.m_asc);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the in-flight request and auto refresh once the page is no longer visible.
        stopTimer();
        if (mTask != null)
            mTask.cancel(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.ib_back:
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
            default:
                break;
        }
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // The status-bar spacer is sized to the real status bar only in translucent mode and is
        // removed otherwise.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mCvHotBlock = (PullToRefreshListView) findViewById(R.id.cv_ptr);
        mLvHotBlock = mCvHotBlock.getRefreshableView();
        mIvLoading = (ImageView) findViewById(R.id.iv_loading);
        // Get the image drawable, which has been compiled to an AnimationDrawable object.
        AnimationDrawable frameAnimation = (AnimationDrawable) mIvLoading.getDrawable();
        // Start the animation (looped playback by default).
        frameAnimation.start();
        // Only pulling down from the top triggers a refresh.
        mCvHotBlock.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (mTranslucent) {
            mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        }
    }



    private void setListeners() {
        mIbBack.setOnClickListener(this);
        mCvHotBlock.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change stops auto refresh, so rows don't change under the
                // user's finger; a later successful fetch may restart it.
                stopTimer();
                // While flinging, pull-to-refresh is disabled so fast scrolling cannot start the
                // refresh gesture; every other state restores pull-from-start.
                if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
                    if (mCvHotBlock.getMode() != PullToRefreshBase.Mode.DISABLED) {
                        mCvHotBlock.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                } else {
                    if (mCvHotBlock.getMode() != PullToRefreshBase.Mode.PULL_FROM_START) {
                        mCvHotBlock.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
                // When scrolling settles, the request starts one row above the first visible row:
                // first visible 10 gives start 9, and 0 stays 0.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // 当不滚动时
                    position = view.getFirstVisiblePosition();
                    if (position > 0) {
                        position = position - 1;
                    }
                    // Posted rather than called directly, so the fetch runs after this listener
                    // returns.
                    mHandler.post(new Runnable() {
                        public void run() {
                            execReqHotBlock(req.m_asc);
                        }
                    });
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
        mCvHotBlock.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull also uses the stored position, so it reloads from the current scroll
                // offset, not necessarily from row 0.
                execReqHotBlock(req.m_asc);
            }
        });
    }

    private void initData() {
        // 初始化逻辑类
        mMarketLogic = MarketsLogic.getInstance(this);

        // Title and request both come from the extras; without extras req stays null, and
        // execReqHotBlock then stops with a toast.
        if (getIntent().getExtras() != null) {
            mTvTitle.setText(getIntent().getExtras().getString("title"));
        }
        if (getIntent().getExtras() != null) {
            req = (RequestBlockSortInfo) getIntent().getExtras().getSerializable("sortInfo");
        }

        // Group "ha" with code "bj" selects the AH adapter. The same test in success picks which
        // adapter to update, so the two checks must stay in step. Both adapters start with an
        // empty response.
        if (req != null && "ha".equals(req.m_group) && "bj".equals(req.m_code)) {
            mAhAdapter = new StockRankAhAdapter(this, new ResponseBlockSortInfo());
            mLvHotBlock.setAdapter(mAhAdapter);
        } else {
            mAdapter = new StockRankAdapter(this, new ResponseBlockSortInfo());
            mLvHotBlock.setAdapter(mAdapter);
        }
    }

    /**
     * Writes asc into the request, so later timer ticks and pulls reuse the same sort direction.
     */
    public void execReqHotBlock(final int asc) {
        if(mTask != null) {
            mTask.cancel(true);
        }

        if (isEmpty)
        {
            showLoading();
        }

        // An empty market is rejected before any network call, and no task is created.
        if (req == null || "".equals(req.m_market)) {
            JToast.toast(StockRankActivity.this, TAG + ": error params");
            return;
        }

        req.m_asc = asc;

        // Requests rows starting at the remembered scroll position, so the visible window is what
        // gets refreshed.
        req.m_start = position;
        putSession(req);
        mTask = mMarketLogic.getBlockSortInfo(req, new ReqCallBack<ResponseBlockSortInfo>() {
            @Override
            public void success(final ResponseBlockSortInfo response) {
                // The refresh indicator and loading image are cleared even when the page is no
                // longer resumed; only applying the data is skipped then.
                mCvHotBlock.onRefreshComplete();
                // 请求完成后取消第一次加载动画
                isEmpty = false;
                endLoading();

                if (!isPageResumed()) {
                    return;
                }

                if (req != null && "ha".equals(req.m_group) && "bj".equals(req.m_code)) {
                    // AH updates are delayed 50 ms and always restart the timer. Other lists are
                    // delayed 250 ms; "mkt_hs" always restarts the timer, "mkt_hk" restarts it
                    // only under the login check below, and any other market gets no auto refresh.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            mAhAdapter.updateData(StockRankActivity.this, response, req.m_start);
                            startTimer(asc);
                        }
                    },50);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            mAdapter.updateData(StockRankActivity.this, response, req.m_start);
                            if (req.m_market.equals("mkt_hs")) {
                                startTimer(asc);
                            } else if (req.m_market.equals("mkt_hk")) {
                                // If loginstate is missing it reads as US_UNLOGIN, and a missing
                                // user_market_pt reads as 2, so HK refresh needs a stored value of
                                // 1.
                                int loginState = mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN);
                                if (loginState != JYB_AccountBase.US_NON_ANONYMOUS
                                        && 1 == mUserContext.getInt("user_market_pt", 2)) {
                                    startTimer(asc);
                                }
                            }
                        }
                    }, 250);
                }
            }

            @Override
            public void fail(Response response) {
                mCvHotBlock.onRefreshComplete();
                endLoading();

                if (!isPageResumed()) {
                    return;
                }
                // Result -1000 opens WXEntryActivity instead of showing the data.
                if (response.m_result == -1000) {
                    Intent intent = new Intent(StockRankActivity.this, WXEntryActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in, R.anim.alpha_1_0);
                }
            }
        });
    }

    /**
     * The interval in seconds comes from preferences, keyed by network type. Missing values
     * default to 0, which means no auto refresh. For example, refresh_wifi = 5 gives a first tick
     * after 5000 ms and then one every 5000 ms.
     */
    private void startTimer(final int asc) {
        // 重启定时器
        int refresh = 0;
        if ("wifi".equals(JNetUtil.getNetType(this))) {
            refresh = JPreferences.getInstance(this).getInt("refresh_wifi", 0);
        } else {
            refresh = JPreferences.getInstance(this).getInt("refresh_2g", 0);
        }
        if (refresh != 0 && refresh != 0) {
            // A cancelled Timer cannot schedule again, so stopTimer discards it and a fresh Timer
            // is built; this also keeps at most one schedule alive.
            stopTimer();
            if (timer == null) {
                timer = new Timer();
            }

            timer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    // TimerTask runs on the timer thread, so the fetch is posted back to the UI
                    // thread.
                    mHandler.post(new Runnable() {
                        public void run() {
                            execReqHotBlock(asc);
                        }
                    });
                }
            }, refresh * 1000, refresh * 1000);
        }

    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void showLoading() {
        mIvLoading.setVisibility(View.VISIBLE);
    }

    public void endLoading() {
        // INVISIBLE keeps the image's layout space, so the list does not shift when loading ends.
        mIvLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * The context must be a BaseActivity because of the cast below, or the transition call throws
     * ClassCastException.
     */
    public static void intentMe(Context context, String title,
                                RequestBlockSortInfo sortInfo, String from) {
        Intent intent = new Intent(context, StockRankActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("sortInfo", sortInfo);
        intent.putExtra("from", from);
        context.startActivity(intent);
        ((BaseActivity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

}
