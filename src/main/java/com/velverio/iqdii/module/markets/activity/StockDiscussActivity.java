/*
 * Shows the discussion page for one stock: a title bar with the live price, change and change
 * ratio, a bullish/bearish vote bar, a block of hot comments and a paged comment list. The stock
 * arrives as the "stockInfo" intent extra. onCreate builds the views, wires the listeners, then
 * initData fires the price and vote queries. onResume and the pull gestures load comments through
 * StockDiscussLogic callbacks. Comment paging uses the m_mid of the last received comment as a
 * cursor. Votes need a logged-in account and are throttled to one per 60 seconds after a
 * successful vote. After each vote, the logic's look-more and look-empty sets decide the button
 * state and the counts that setHeadView redraws.
 */
package com.velverio.iqdii.module.markets.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.markets.adapter.StockDiscussAdapter;
import com.velverio.iqdii.module.markets.logic.StockDiscussLogic;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.RequestBullishBearish;
import com.velverio.iqdii.service.reportService.RequestCommentList;
import com.velverio.iqdii.service.reportService.RequestQueryBullishBearish;
import com.velverio.iqdii.service.reportService.RequestStocksInfo;
import com.velverio.iqdii.service.reportService.ResponseBullishBearish;
import com.velverio.iqdii.service.reportService.ResponseCommentList;
import com.velverio.iqdii.service.reportService.ResponseStocksInfo;
import com.velverio.iqdii.service.reportService.StockComment;
import com.velverio.iqdii.service.reportService.StockInList;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

/**
 * Acts as the click listener for the back button, the comment entry and both vote buttons, so
 * every tap is routed through onClick by view id.
 */
public class StockDiscussActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = StockDiscussActivity.class.getSimpleName();

    /**
     * Pull-to-refresh wrapper set to work in both directions; the ListView inside it is kept in
     * mLvComment.
     */
    private PullToRefreshListView mCvPTR;

    private ListView mLvComment;

    private StockDiscussAdapter mAdapter;

    /**
     * Animated loading image, started in setViews and hidden by endLoading after the first comment
     * response, whether it succeeds or fails.
     */
    private ImageView mIvLoading;

    //============== 返回头部 =================

    private TextView mTvStatusBar;

    private ImageButton mIbBack;

    private ImageView mIvStockIcon;

    private TextView mTvStockName;

    private TextView mTvStockCode;

    private TextView mTvStockPrice;

    private TextView mTvStockZD;

    private TextView mTvStockZDF;

    private TextView mTvComment;

    /**
     * Taken from the activity layout, unlike mRlTitleContent and mRlTitleBottom, which live in the
     * list header; updateBackground recolours all of them together.
     */
    private View mRlTitle;

    //============= 头部View =================

    private View mCvHead;

    private View mRlTitleContent;

    private View mRlTitleBottom;

    private ImageButton mIbZan;

    private ImageButton mIbCai;

    /**
     * Its max is the total vote count and its progress is the bullish count, so the filled share
     * matches the bullish percentage.
     */
    private ProgressBar mPbPraise;

    private TextView mTvZanPercent;

    private TextView mTvCaiPercent;

    private TextView mTvZanNumber;

    private TextView mTvCaiNumber;

    /**
     * 如果为0，当前用户未进行看多看空操作
     * 如果为1，当前用户点了看多
     * 如果为2，当前用户点了看空
     */
    private int isZanAndCai = 0;

    private StockDiscussLogic mStockDiscussLogic;

    /**
     * Holds every comment loaded so far. It is replaced on refresh and appended to on pull-up, and
     * the size of its list decides whether a paging cursor is sent.
     */
    private ResponseCommentList mCommentList;

    /**
     * Paging cursor: the m_mid of the last comment in the most recent non-empty page, sent on
     * pull-up to fetch the next page.
     */
    private String m_mid = "";

    private int pageNow = 1;

    private LinearLayout mLlHotComment;

    private LinearLayout mLlHotCommentContainer;

    private TextView mTvHotCommentNumber;

    /**
     * The stock being discussed; its m_itemcode keys every request made from this screen.
     */
    private ItemBaseInfo mStockInfo;

    /**
     * Ids of comments the user has praised, loaded from the "my_praise_comment" preference and
     * written back on every add or remove.
     */
    public HashSet<String> myPraiseComment;

    //记录点赞数量
    private int zanNum = 0;

    //记录点踩数量
    private int caiNum = 0;

    //最新价格，0表示没获取到
    private float nominal = (float) 0.0;

    //涨跌
    private float chg = (float) 0.0;

    //涨跌幅
    private float chgPer = (float) 0.0;

    //最后一次进行赞的时间
    private long mLastZanTime = -1L;

    private ImageView blankImage, failImage;
    private TextView TvMessage;

    private LayoutInflater inflater;
    /**
     * Footer of the comment list that shows either the empty message or the network failure
     * message; it is removed once a page with comments arrives.
     */
    private View blankView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initBlankView must run before setViews, which adds blankView as the
        // list footer. setViews must run before initData, which writes into the views and the
        // adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_stock_discuss);
        initBlankView();
        setViews();
        setListeners();
        initData();
    }

    private void initBlankView() {
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the view is attached later as a ListView footer.
        blankView = inflater.inflate(R.layout.base_request_blank_layout, null);
        blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
        failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
        TvMessage = (TextView) blankView.findViewById(R.id.tv_content);

        // All three footer parts stay hidden until the first comment response decides which
        // message applies.
        blankImage.setVisibility(View.GONE);
        failImage.setVisibility(View.GONE);
        TvMessage.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the first page of comments, and onResume also follows onCreate, so
        // this is where comments are first loaded.
        execReqCommentList(true);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        //股评
        if (R.id.tv_comment == vId) {
            // Opens the comment editor for this stock, passing a new empty StockComment and the
            // literal 2 along with the stock code.
            StockFeedbackActivity.intentMe(this, new StockComment(), 2, mStockInfo.m_itemcode);
        }
        //返回按钮
        else if (R.id.ib_back == vId) {
            back();
        }
        //赞
        else if (R.id.ib_zan == vId) {
            // The comment reload is issued straight away, without waiting for the asynchronous
            // vote request, and it still runs when execZan returns early.
            execZan();
            execReqCommentList(true);
        }
        //踩
        else if (R.id.ib_cai == vId) {
            execCai();
            execReqCommentList(true);
        }
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);

        // mTranslucent and getStatusBarHeight come from BaseActivity; in translucent mode the
        // spacer is sized to the status bar, otherwise it is removed from layout.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        mIbBack = (ImageButton) findViewById(R.id.ib_back);

        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);

        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        mIvStockIcon = (ImageView) findViewById(R.id.iv_title_stock_icon);

        mTvStockName = (TextView) findViewById(R.id.tv_title_stock_name);

        mTvStockCode = (TextView) findViewById(R.id.tv_title_stock_code);

        mTvStockPrice = (TextView) findViewById(R.id.tv_xj);

        mTvStockZD = (TextView) findViewById(R.id.tv_zd);

        mTvStockZDF = (TextView) findViewById(R.id.tv_zdf);

        mTvComment = (TextView) findViewById(R.id.tv_comment);

        // 列表头部View
        mCvHead = this.getLayoutInflater().inflate(R.layout.market_item_stock_discuss_head, null);

        mLlHotCommentContainer = (LinearLayout) mCvHead.findViewById(R.id.ll_hot_comment_container);

        mLlHotComment = (LinearLayout) mCvHead.findViewById(R.id.ll_hot_comment);

        mTvHotCommentNumber = (TextView) mCvHead.findViewById(R.id.tv_hot_comment_number);

        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);

        mRlTitleContent = (RelativeLayout) mCvHead.findViewById(R.id.rl_title_content);

        mRlTitleBottom = (RelativeLayout) mCvHead.findViewById(R.id.rl_title_bottom);

        mIbZan = (ImageButton) mCvHead.findViewById(R.id.ib_zan);

        mIbCai = (ImageButton) mCvHead.findViewById(R.id.ib_cai);

        mPbPraise = (ProgressBar) mCvHead.findViewById(R.id.pb_praise);

        mTvZanPercent = (TextView) mCvHead.findViewById(R.id.tv_zan_percent);

        mTvCaiPercent = (TextView) mCvHead.findViewById(R.id.tv_cai_percent);

        mTvZanNumber = (TextView) mCvHead.findViewById(R.id.tv_zan_number);

        mTvCaiNumber = (TextView) mCvHead.findViewById(R.id.tv_cai_number);

        mCvPTR = (PullToRefreshListView) findViewById(R.id.cv_ptr);

        mLvComment = mCvPTR.getRefreshableView();

        // BOTH enables pull-down, which refreshes everything, and pull-up, which loads the next
        // page.
        mCvPTR.setMode(PullToRefreshBase.Mode.BOTH);

        // The header and footer are added before setAdapter, which older Android ListView versions
        // require.
        mLvComment.addHeaderView(mCvHead);

        mLvComment.addFooterView(blankView);

        mAdapter = new StockDiscussAdapter(this);

        mLvComment.setAdapter(mAdapter);

        mIvLoading = (ImageView) findViewById(R.id.iv_loading);
        // The cast expects iv_loading to hold an animation-list drawable; any other drawable type
        // would throw ClassCastException here.
        AnimationDrawable drawable = (AnimationDrawable) mIvLoading.getDrawable();
        drawable.start();
    }

    private void setListeners() {
        mIbBack.setOnClickListener(this);

        mTvComment.setOnClickListener(this);

        mIbZan.setOnClickListener(this);

        mIbCai.setOnClickListener(this);

        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down refreshes the first comment page, the vote counts and the price
                // together.
                execReqCommentList(true);
                execReqQueryBullishBearish();
                execReqQueryStockInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up appends the next page using the stored m_mid cursor.
                execReqCommentList(false);
            }
        });
    }

    private void initData() {
        // mPrefer must be set here, before updateBackground reads the colour preference further
        // down this method.
        mPrefer = JPreferences.getInstance(this);

        if (getIntent().getExtras() != null) {
            // Reads the Serializable extra that intentMe stores under the same key; a missing
            // value is replaced by an empty ItemBaseInfo.
            mStockInfo = (ItemBaseInfo) getIntent().getExtras().getSerializable("stockInfo");

            if (mStockInfo == null) {
                mStockInfo = new ItemBaseInfo();
            }

            // The code is shown in parentheses with its market prefix stripped by StockUtil.
            mTvStockCode.setText("(" + StockUtil.getStockCodeNoPrefix(mStockInfo.m_itemcode) + ")");

            mTvStockName.setText(mStockInfo.m_name);

            // Chooses the market badge from the code; codes matching none of the four markets fall
            // back to the SH badge.
            if (ReportBase.isSZ(mStockInfo.m_itemcode)) {
                mIvStockIcon.setImageResource(R.drawable.market_stock_title_sz);
            } else if (ReportBase.isSH(mStockInfo.m_itemcode)) {
                mIvStockIcon.setImageResource(R.drawable.market_stock_title_sh);
            } else if (ReportBase.isHK(mStockInfo.m_itemcode)) {
                mIvStockIcon.setImageResource(R.drawable.market_stock_title_hk);
            } else if (ReportBase.isUS(mStockInfo.m_itemcode)) {
                mIvStockIcon.setImageResource(R.drawable.market_stock_title_us);
            } else {
                mIvStockIcon.setImageResource(R.drawable.market_stock_title_sh);
            }

            // Colours the header from the change ratio carried in the extra until the live quote
            // arrives and recolours it.
            updateBackground(mStockInfo.zdf);
        }

        mStockDiscussLogic = StockDiscussLogic.getInstance(this);

        mCommentList = new ResponseCommentList();

        mAdapter.setStockCode(mStockInfo.m_itemcode);

        myPraiseComment = (HashSet<String>) mPrefer.getStringSet("my_praise_comment", new HashSet<String>());

        // The price and vote queries run once here; comments wait for onResume.
        execReqQueryStockInfo();
        execReqQueryBullishBearish();
    }

    public void setHeadView() {
        // For states 1 and 2 only the chosen button is redrawn; updateZaiAndCai sets both icons
        // before it calls this method.
        if (isZanAndCai == 1) {
            mIbZan.setImageResource(R.drawable.market_icon_stock_zan_ok);
        } else if (isZanAndCai == 2) {
            mIbCai.setImageResource(R.drawable.market_icon_stock_cai_ok);
        } else {
            mIbZan.setImageResource(R.drawable.market_icon_stock_zan);
            mIbCai.setImageResource(R.drawable.market_icon_stock_cai);
        }

        // With no votes the max is 0, so the bar shows nothing filled.
        mPbPraise.setMax(zanNum + caiNum);

        mPbPraise.setProgress(zanNum);

        // With no votes at all, the division is skipped and both labels show 0%; the count labels
        // are written in both branches.
        if (zanNum + caiNum == 0) {
            mTvZanPercent.setText("0%");
            mTvCaiPercent.setText("0%");

            mTvZanNumber.setText(String.valueOf(zanNum) + "人");
            mTvCaiNumber.setText(String.valueOf(caiNum) + "人");
        } else {
            // The percentage is truncated and the bearish side is its complement, so the two
            // always add to 100. Example: 2 bullish and 1 bearish gives 2/3*100 = 66.6, shown as
            // 66% and 34%.
            int bullishPercent = (int) ((double) zanNum / (zanNum + caiNum) * 100);
            mTvZanPercent.setText(bullishPercent + "%");
            mTvCaiPercent.setText((100 - bullishPercent) + "%");

            mTvZanNumber.setText(String.valueOf(zanNum) + "人");
            mTvCaiNumber.setText(String.valueOf(caiNum) + "人");
        }
    }

    /**
     * 获取评论数据
     *
     * @param isRefresh
     */
    private void execReqCommentList(final boolean isRefresh) {
        RequestCommentList req = new RequestCommentList();

        req.m_code = mStockInfo.m_itemcode;

        // A refresh sends an empty cursor to get the first page. A pull-up sends m_mid only if
        // comments are already loaded, so a pull-up on an empty list also asks for the first page.
        if (isRefresh) {
            req.m_mid = "";
        } else {
            if (mCommentList != null && mCommentList.m_list.size() > 0) {
                req.m_mid = m_mid;
            } else {
                req.m_mid = "";
            }
        }

        // putSession is applied to every request on this screen before it is handed to
        // StockDiscussLogic.
        putSession(req);
        mStockDiscussLogic.queryCommentList(req, new ReqCallBack<ResponseCommentList>() {
            @Override
            public void success(ResponseCommentList t) {
                // The response is ignored unless isPageResumed() reports true, so a late reply
                // does not touch the views.
                if (isPageResumed()) {
                    // The footer is always set to the empty message first; the message is only
                    // seen while the footer is still attached, which is when no page has brought
                    // comments yet.
                    blankImage.setVisibility(View.VISIBLE);
                    failImage.setVisibility(View.GONE);
                    TvMessage.setVisibility(View.VISIBLE);
                    TvMessage.setText("这支股票还没有任何评论哦");

                    mCvPTR.onRefreshComplete();
                    if (t.m_list.size() > 0) {
                        mLvComment.removeFooterView(blankView);

                        // The cursor is read before updateComment strips hot comments out of
                        // t.m_list, so it is the last entry of the page as received.
                        m_mid = t.m_list.get(t.m_list.size() - 1).m_mid;
                    }
                    updateComment(t, isRefresh);
                    endLoading();
                }

            }

            @Override
            public void fail(Response t) {
                // On failure the footer switches to the failure image and message, the pull
                // gesture is ended and the server's message is toasted.
                if (isPageResumed()) {
                    blankImage.setVisibility(View.GONE);
                    failImage.setVisibility(View.VISIBLE);
                    TvMessage.setVisibility(View.VISIBLE);
                    TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
                    mCvPTR.onRefreshComplete();
                    endLoading();
                    JToast.toast(StockDiscussActivity.this, t.m_msg);
                }
            }
        });
    }

    /**
     * 点赞
     *
     * @param mid
     */
    public void addPraiseComment(String mid) {
        // The whole set is saved again after each change, so the preference always mirrors the
        // in-memory set.
        myPraiseComment.add(mid);

        mPrefer.setStringSet("my_praise_comment", myPraiseComment);
    }

    /**
     * 取消点赞
     *
     * @param mid
     */
    public void delPraiseComment(String mid) {
        myPraiseComment.remove(mid);

        mPrefer.setStringSet("my_praise_comment", myPraiseComment);
    }

    /**
     * 使loading标识不可见
     */
    public void endLoading() {
        mIvLoading.setVisibility(View.GONE);
    }

    /**
     * 使loading标识可见
     */
    public void showLoading() {
        mIvLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 更新评论数据
     *
     * @param isRefresh
     */
    private void updateComment(ResponseCommentList t, boolean isRefresh) {
        //如果是刷新的话，还需更新精华列表
        if (isRefresh) {
            // On refresh, comments flagged m_hotspots == 1 are moved out of the page into a
            // separate hot list; pages loaded by pull-up keep their hot entries in the normal
            // list.
            ArrayList<StockComment> essence = new ArrayList<>();

            boolean isHave = false;

            for (int i = 0; i < t.m_list.size(); i++) {
                if (t.m_list.get(i).m_hotspots == 1) {
                    // Removing at i and then decrementing i keeps the next element from being
                    // skipped. Example: removing index 2 shifts the old index 3 down to 2, and i++
                    // then revisits 2.
                    StockComment stockComment = t.m_list.remove(i--);

                    isHave = false;
                    // Hot comments are de-duplicated by m_mid, so a comment that appears twice in
                    // the page is shown once.
                    for (int j = 0; j < essence.size(); j++) {
                        if (essence.get(j).m_mid.equals(stockComment.m_mid)) {
                            isHave = true;
                            break;
                        }
                    }

                    if (!isHave) {
                        essence.add(stockComment);
                    }
                }
            }

            if (essence.size() > 0) {
                // The hot block is rebuilt from scratch on each refresh that finds hot comments; a
                // refresh with none hides the whole container instead.
                mLlHotComment.removeAllViews();

                for (StockComment stockComment : essence) {
                    // The display time is cached on the comment before the adapter builds its row.
                    stockComment.mTimeCache = JDate.setTime(stockComment.m_time);
                    // The adapter's row builder is reused outside the ListView to make each
                    // hot-comment view.
                    mLlHotComment.addView(mAdapter.getView(stockComment, null, null));
                }

                if (mLlHotComment.getChildCount() > 0) {
                    // Hides the bottom divider of the last hot row only, leaving the dividers
                    // between rows.
                    mLlHotComment.getChildAt(mLlHotComment.getChildCount() - 1).findViewById(R.id.tv_divide_b).setVisibility(View.GONE);
                }

                mLlHotCommentContainer.setVisibility(View.VISIBLE);
            } else {
                mLlHotCommentContainer.setVisibility(View.GONE);
            }
        }

        // The total comes from the latest response, whether it was a refresh or a pull-up.
        mTvHotCommentNumber.setText(String.valueOf(t.m_total));

        if (isRefresh) {
            mAdapter.updateData(t);

            mCommentList = t;
        } else {
            mAdapter.addData(t);

            // Appending keeps mCommentList's size in step with the adapter, so later pull-ups keep
            // sending the cursor.
            mCommentList.m_list.addAll(t.m_list);
        }
    }

    /**
     * 股票评论界面
     */
    public static void intentMe(Context context, ItemBaseInfo stockInfo) {
        Intent intent = new Intent(context, StockDiscussActivity.class);
        intent.putExtra("stockInfo", stockInfo);


        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);

        // The slide transition is applied only when the caller is a BaseActivity.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).overridePendingTransition(R.anim.right_in,
                    R.anim.left_out);
        }
    }

    private void execZan() {
        //判断时间间隔，如果点赞的时间间隔小于60s，提示用户
        if (System.currentTimeMillis() - mLastZanTime < 60 * 1000) {
            JToast.toast(this, "您的观点变化太快了");
            return;
        }

        // Only a non-anonymous login may vote; any other state, including the US_UNLOGIN default,
        // goes to the login flow below.
        int loginState = mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN);

        if (loginState == JYB_AccountBase.US_NON_ANONYMOUS) {
            RequestBullishBearish req = new RequestBullishBearish();

            req.m_code = mStockInfo.m_itemcode;

            // A vote needs a live price; while nominal is still 0 the user is toasted and no
            // request is sent.
            if (nominal == (float) 0.0) {
                JToast.toast(this, "当前无法获取现价");
                return;
            }

            req.m_nominal = "" + nominal;

            req.m_cnm = mStockInfo.m_name;

            putSession(req);

            //如果已经是看多，则取消看多
            if (isZanAndCai == 1) {
                mStockDiscussLogic.cancelBullishBearish(req, new ReqCallBack<ResponseBullishBearish>() {
                    @Override
                    public void success(ResponseBullishBearish t) {
                        //记录这个操作的时间
                        mLastZanTime = System.currentTimeMillis();

                        // 从本地存储中移除此数据
                        mStockDiscussLogic.delLookMore(t.m_code);
                        mStockDiscussLogic.delLookEmpty(t.m_code);

                        updateZaiAndCai(t);
                    }

                    @Override
                    public void fail(Response t) {
                        // The result code is passed to handleInValidSessionError before the
                        // failure is toasted with that code and message.
                        handleInValidSessionError(t.m_result);
                        JToast.toast(StockDiscussActivity.this, "取消看多失败：" + t.m_result + t.m_msg);
                    }
                });
            }
            //如果之前是看空或者默认状态
            else {
                mStockDiscussLogic.bullish(req, new ReqCallBack<ResponseBullishBearish>() {
                    @Override
                    public void success(ResponseBullishBearish t) {
                        //记录这个看多操作的时间
                        mLastZanTime = System.currentTimeMillis();

                        // 将此数据增加到本地存储中
                        mStockDiscussLogic.addLookMore(t.m_code);
                        mStockDiscussLogic.delLookEmpty(t.m_code);

                        updateZaiAndCai(t);
                    }

                    @Override
                    public void fail(Response t) {
                        handleInValidSessionError(t.m_result);
                        JToast.toast(StockDiscussActivity.this, "看多失败：" + t.m_result + t.m_msg);
                    }
                });
            }
        } else {
            // Without a login the user is sent to WXEntryActivity or to the broker login,
            // depending on MyApplaction.isTradeBook().
            if (MyApplaction.isTradeBook()) {
                WXEntryActivity.intentMe(this, 0);
            } else {
                String brokerID = getResources().getString(R.string.broker_key);
                new TradeAgent().login(brokerID, this, false, "");
            }
        }
    }

    private void execCai() {
        //判断时间间隔，如果点赞的时间间隔小于60s，提示用户
        if (System.currentTimeMillis() - mLastZanTime < 60 * 1000) {
            JToast.toast(this, "您的观点变化太快了");
            return;
        }

        int loginState = mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN);

        if (loginState == JYB_AccountBase.US_NON_ANONYMOUS) {
            RequestBullishBearish req = new RequestBullishBearish();

            req.m_code = mStockInfo.m_itemcode;

            // Unlike execZan, a missing price only produces the toast here: m_nominal is set to
            // empty but the session is not attached and no request is sent.
            if (nominal == (float) 0.0) {
                req.m_nominal = "";
                JToast.toast(this, "当前无法获取现价");
            } else {
                req.m_nominal = "" + nominal;

                req.m_cnm = mStockInfo.m_name;

                putSession(req);

                //如果已经是看空，则取消看空
                if (isZanAndCai == 2) {
                    mStockDiscussLogic.cancelBullishBearish(req, new ReqCallBack<ResponseBullishBearish>() {
                        @Override
                        public void success(ResponseBullishBearish t) {
                            //记录这个操作的时间
                            mLastZanTime = System.currentTimeMillis();

                            // 从本地存储中移除此数据
                            mStockDiscussLogic.delLookMore(t.m_code);
                            mStockDiscussLogic.delLookEmpty(t.m_code);

                            updateZaiAndCai(t);
                        }

                        @Override
                        public void fail(Response t) {
                            handleInValidSessionError(t.m_result);
                            JToast.toast(StockDiscussActivity.this, "取消看空失败" + t.m_result + t.m_msg);
                        }

                    });
                }
                //如果之前是看多或者默认状态
                else {
                    mStockDiscussLogic.bearish(req, new ReqCallBack<ResponseBullishBearish>() {
                        @Override
                        public void success(ResponseBullishBearish t) {
                            //记录这个看空操作的时间
                            mLastZanTime = System.currentTimeMillis();

                            // 将此数据增加到本地存储中
                            mStockDiscussLogic.addLookEmpty(t.m_code);
                            mStockDiscussLogic.delLookMore(t.m_code);

                            updateZaiAndCai(t);
                        }

                        @Override
                        public void fail(Response t) {
                            handleInValidSessionError(t.m_result);
                            JToast.toast(StockDiscussActivity.this, "看空失败" + t.m_result + t.m_msg);
                        }
                    });
                }
            }
        } else {
            if (MyApplaction.isTradeBook()) {
                WXEntryActivity.intentMe(this, 0);
            } else {
                String brokerID = getResources().getString(R.string.broker_key);
                new TradeAgent().login(brokerID, this, false, "");
            }
        }
    }

    /**
     * Derives the vote state from the logic's local sets rather than from the response. If the
     * code is in both sets the state ends at 2, because the bearish check runs second; if it is in
     * neither, the state is 0. The counts come from the response.
     */
    private void updateZaiAndCai(ResponseBullishBearish res) {
        //如果当前用户是看多该股票
        if (mStockDiscussLogic.lookMoreSet.contains(mStockInfo.m_itemcode)) {
            mIbZan.setImageResource(R.drawable.market_icon_stock_zan_ok);
            isZanAndCai = 1;
        } else {
            mIbZan.setImageResource(R.drawable.market_icon_stock_zan);
        }

        //如果当前用户是看空该股票
        if (mStockDiscussLogic.lookEmptySet.contains(mStockInfo.m_itemcode)) {
            mIbCai.setImageResource(R.drawable.market_icon_stock_cai_ok);
            isZanAndCai = 2;
        } else {
            mIbCai.setImageResource(R.drawable.market_icon_stock_cai);
        }

        //中立
        if (!mStockDiscussLogic.lookMoreSet.contains(mStockInfo.m_itemcode) &&
                !mStockDiscussLogic.lookEmptySet.contains(mStockInfo.m_itemcode)) {
            isZanAndCai = 0;
        }

        zanNum = res.m_bullish;
        caiNum = res.m_bearish;

        setHeadView();
    }

    /**
     * 获取赞与踩的数据
     */
    private void execReqQueryBullishBearish() {
        RequestQueryBullishBearish req = new RequestQueryBullishBearish();

        req.m_code = mStockInfo.m_itemcode;

        putSession(req);

        // A failed query is ignored, so the header keeps its previous counts and state.
        mStockDiscussLogic.queryBullishBearish(req, new ReqCallBack<ResponseBullishBearish>() {
            @Override
            public void success(ResponseBullishBearish t) {
                updateZaiAndCai(t);
            }

            @Override
            public void fail(Response t) {

            }
        });
    }

    /**
     * 获取股票的现价
     */
    private void execReqQueryStockInfo() {
        RequestStocksInfo req = new RequestStocksInfo();

        // The quote request takes a list of codes; only this stock is sent, and only the first
        // returned item is read.
        Vector<String> item = new Vector<>();
        item.add(mStockInfo.m_itemcode);

        req.m_items = item;

        putSession(req);

        mStockDiscussLogic.queryStockInfo(req, new ReqCallBack<ResponseStocksInfo>() {
            @Override
            public void success(ResponseStocksInfo t) {
                if (t.m_items != null && t.m_items.size() > 0) {
                    StockInList stockInList = t.m_items.get(0);

                    //0表示获取不到当前价格
                    nominal = stockInList.m_price;
                    chg = stockInList.m_chg;
                    chgPer = stockInList.m_chgRatio;

                    //设置现价、涨跌与涨跌幅
                    setXJ(mTvStockPrice, nominal);

                    setZDL(mTvStockZD, chg);

                    setZDF(mTvStockZDF, chgPer);

                    // The name from the quote replaces the one from the intent extra.
                    mTvStockName.setText(stockInList.m_name);

                    updateBackground(chgPer);
                }
            }

            @Override
            public void fail(Response t) {

            }
        });
    }

    private void updateBackground(float zdf) {
        // hzldfg is 0 by default. At 0, a rise is red and a fall green; any other value swaps the
        // two. A change of exactly 0 is grey either way.
        int hzldfg = mPrefer.getInt("hzldfg", 0);

        if (zdf > 0) {
            if (hzldfg == 0) {
                mRlTitle.setBackgroundResource(R.drawable.market_stock_report_top_bg_red);

                mRlTitleContent.setBackgroundResource(R.drawable.market_stock_report_content_bg_read);

                mRlTitleBottom.setBackgroundResource(R.drawable.market_stock_report_buttom_bg_red);

                mTvStatusBar.setBackgroundResource(R.drawable.base_status_bar_bg_red);
            } else {
                mRlTitle.setBackgroundResource(R.drawable.market_stock_report_top_bg_green);

                mRlTitleContent.setBackgroundResource(R.drawable.market_stock_report_content_bg_green);

                mRlTitleBottom.setBackgroundResource(R.drawable.market_stock_report_buttom_bg_green);

                mTvStatusBar.setBackgroundResource(R.drawable.base_status_bar_bg_green);
            }
        } else if (zdf < 0) {
            if (hzldfg == 0) {
                mRlTitle.setBackgroundResource(R.drawable.market_stock_report_top_bg_green);

                mRlTitleContent.setBackgroundResource(R.drawable.market_stock_report_content_bg_green);

                mRlTitleBottom.setBackgroundResource(R.drawable.market_stock_report_buttom_bg_green);

                mTvStatusBar.setBackgroundResource(R.drawable.base_status_bar_bg_green);
            } else {
                mRlTitle.setBackgroundResource(R.drawable.market_stock_report_top_bg_red);

                mRlTitleContent.setBackgroundResource(R.drawable.market_stock_report_content_bg_read);

                mRlTitleBottom.setBackgroundResource(R.drawable.market_stock_report_buttom_bg_red);

                mTvStatusBar.setBackgroundResource(R.drawable.base_status_bar_bg_red);
            }
        } else {
            mRlTitle.setBackgroundResource(R.drawable.market_stock_report_top_bg_grey);

            mRlTitleContent.setBackgroundResource(R.drawable.market_stock_report_content_bg_grey);

            mRlTitleBottom.setBackgroundResource(R.drawable.market_stock_report_buttom_bg_grey);

            mTvStatusBar.setBackgroundResource(R.drawable.base_status_bar_bg_grey);
        }
    }

    /**
     * 设置现价
     *
     * @param mTvXJ
     * @param xj
     */
    public void setXJ(TextView mTvXJ, float xj) {
        // The formatting of the price is left entirely to StockUtil.getPrice.
        String price = StockUtil.getPrice(xj);

        mTvXJ.setText(price);
    }

    /**
     * 设置涨跌
     *
     * @param mTvZDL
     * @param zdl
     */
    public void setZDL(TextView mTvZDL, float zdl) {
        // NaN shows "--". A positive value gets an explicit "+" and a negative one keeps its own
        // minus sign. Java float-to-string is used as is, so 1.5f shows "+1.5" and 0f shows "0.0".
        if (Float.isNaN(zdl)) {
            mTvZDL.setText("--");
        } else {
            if (zdl > 0) {
                mTvZDL.setText("+" + zdl);
            } else {
                mTvZDL.setText("" + zdl);
            }
        }
    }

    /**
     * 设置涨跌幅
     *
     * @param mTvZDF 需要修改的view
     * @param zdf    实际的涨跌幅的值，比如这里传2，那么显示为+2%
     */
    public void setZDF(TextView mTvZDF, float zdf) {
        // Same rules as setZDL with "%" appended. Because the float is printed by Java's
        // float-to-string, 2.5f shows "+2.5%" and -1f shows "-1.0%".
        if (Float.isNaN(zdf)) {
            mTvZDF.setText("--");
        } else {
            if (zdf > 0) {
                mTvZDF.setText("+" + zdf + "%");
            } else {
                mTvZDF.setText(zdf + "%");
            }
        }
    }
}
