/*
 * Shows the detail screen for one stock-picking subject: a list header with its title, time, tags,
 * description, affected stocks and hot comments, above a pull-to-refresh list of the other
 * comments. onCreate builds the views from the subject passed in the intent and sets the collect
 * button from the local store. Each onResume, and each pull-down, sends three requests: subject,
 * my collected subjects and the first comment page. Their callbacks replace mSubject, rebuild the
 * header in refreshUI, correct the collect state, and split comments into hot and normal lists.
 * The flags isFirstInForStock, isFolded and isFirstInComment steer the loading screen, how many
 * stocks are shown and the "no more comments" toast.
 */
package com.velverio.iqdii.module.stockselection.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.module.stockselection.adapter.SubjectCommentAdapter;
import com.velverio.iqdii.module.stockselection.adapter.SubjectStocksAdapter;
import com.velverio.iqdii.module.stockselection.logic.ClickUtils;
import com.velverio.iqdii.module.stockselection.logic.StockSelectionLogic;
import com.velverio.iqdii.module.stockselection.view.ShowHideHeaderView;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.openSource.jpush.WebViewActivity;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.stockPickingService.CommentExtInList;
import com.velverio.iqdii.service.stockPickingService.RequestMarkSubject;
import com.velverio.iqdii.service.stockPickingService.RequestSubject;
import com.velverio.iqdii.service.stockPickingService.RequestSubjectComments;
import com.velverio.iqdii.service.stockPickingService.ResponseSubject;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectComments;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectsList;
import com.velverio.iqdii.service.stockPickingService.StockInSubject;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;
import com.velverio.iqdii.util.JImageUtil;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.FlowLayout;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Every clickable view on the screen is routed to this activity's onClick, which dispatches by
 * view id after a shared fast-click filter.
 */
public class SubjectActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SubjectActivity";
    /**
     * Starts non-null, is replaced in handleIntent by the intent extra (or a fresh object), and
     * again by the server copy on each successful subject request, so later reads always see the
     * latest subject.
     */
    private SubjectInList mSubject = new SubjectInList();

    private TextView      mTvRoadShow;

    /**
     * FAVOR_SUBJECT and UN_FAVOR_SUBJECT are the RequestMarkSubject.m_operType values; onClick
     * sends 1 to collect and 0 to uncollect, and execMarkSubject's success switch matches on them.
     */
    public  static  final    int                         FAVOR_SUBJECT = 1;      //收藏题材
    public  static  final    int                         UN_FAVOR_SUBJECT = 0;      //取消收藏

    /**
     * Five fixed tag slots; refreshUI fills at most the first five tags, and onClick maps slot i
     * to m_tags.get(i).
     */
    private TextView[] mTvLabel = new TextView[5]; // 标签

    StockSelectionLogic mLogic;
    Handler mHandler = new Handler();

    private TextView                    mTvStatusBar;
    private ImageButton                 mIbBack;                            // 左上角返回按钮
    private TextView                    mTvTile;                            // 题材名称
    private TextView                    mTvTime;                            // 发布时间
    private FlowLayout                  mLlLabelContainner;                 // label容器
    private TextView                    mTvIntroduction;                    // 题材介绍
    private LinearLayout                mLlIntroduction;                    // 题材介绍容器
    private TextView                    mTvTotalStockCount;                 // 影响股票数
    private TextView                    mTvStockRefreshTime;                // 影响股票列表刷新时间
    private LinearLayout                mLlStocks;                          // 影响股票列表容器
    private ShowHideHeaderView          mShowHideHeaderView;                // 展开/收起股票列表
    private LinearLayout                mLlHotCommentContainer;             // 精彩评论容器
    private LinearLayout                mLlHotComment;                      // 精彩评论
    private TextView                    mWonderfulCommentsTitle;            // 精彩评论标题
    private TextView                    mWonderfulCommentsNum;              // 精彩评论数量

    private PullToRefreshListView       mPullRefreshListView;
    private ListView                    mLvComments;
    private RadioGroup                  mRgTab;
    private RadioButton                 mRbSubjectShare;
    private RadioButton                 mRbSubjectCollect;
    private RadioButton                 mRbSubjectComment;

    private SubjectStocksAdapter        mSubjectStocksAdapter;
    private SubjectCommentAdapter       mSubjectCommentAdapter;
    private SubjectCommentAdapter       mSubjectHotCommentAdapter;

    private  ImageView                  mIvLoading;                         // 加载动画
    private  FrameLayout                mMainContainer;                     // 主界面，方便隐藏显示用

    Toast toast = null;
    private ImageView blankImage;
    private ImageView failImage;
    private TextView TvMessage;
    private View blankView;

    /**
     * Normal (non-hot) comments across all loaded pages; cleared only when a request starts from
     * the first page (empty id), so pull-up pages append here.
     */
    private Vector<CommentExtInList>    mComments = new Vector<>();      //所有的评论
    /**
     * Ids of comments this user has praised for the current subject, loaded in setBase and
     * persisted on every add or remove.
     */
    public HashSet<String> mListUserPraised = new HashSet<String>();

    /**
     * Holds only the most recent page returned by the server, hot and normal alike; its last
     * serial number is the cursor for the next pull-up.
     */
    private Vector<CommentExtInList>     mResultComments = new Vector<>(); // 接口返回的评论
    /**
     * Hot comments gathered across responses and drawn as static rows in the header rather than in
     * the list adapter.
     */
    private Vector<CommentExtInList>     mHotCommentList = new Vector<>(); // 精彩评论
    /**
     * Read only by the size check in isAnoymousInCollection.
     */
    private HashSet<String>             myCollectionSubjects = new HashSet<>();         //我的收藏中的题材
    
    /**
     * Serial numbers already placed in mHotCommentList, so a hot comment returned again is not
     * added twice, and a comment seen once as hot is kept out of mComments.
     */
    private HashSet<String> hotRecommends = new HashSet<String>();
    
    /**
     * Mirrors the collect button and decides whether a tap collects or uncollects; only
     * setIsUserCollected writes it.
     */
    private boolean                     isMyFavor = false;                                      //是否收藏

    /**
     * True from onResume until the first comment response, so an empty first page does not trigger
     * the "no more comments" toast.
     */
    private boolean                     isFirstInComment = false;
    /**
     * True means the full stock list is shown, false means only the first three; ShowAndHideStocks
     * flips it and refreshUI follows it.
     */
    private boolean                     isFolded = false;
    /**
     * True only until the first pull-down or onPause; while true, subject requests show the
     * full-screen loading animation and refreshUI always shows three stocks.
     */
    private boolean                     isFirstInForStock = true;

    private LayoutInflater inflater;
    /**
     * Time of the last accepted share tap, used to allow at most one share every 2000 ms.
     */
    private long oldtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the blank view must exist before any comment callback, handleIntent
        // must set mSubject before setView builds the stock adapter from it, and setBase needs
        // both mLogic and mSubject.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_activity);
        this.initBlankView();
        handleIntent();
        setView();
        setListenner();
        setBase();

    }

    /**
     * The blank layout is inflated without a parent and only attached to the list, as its empty
     * view, when a comment request fails; all its children start hidden.
     */
    private void initBlankView() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        blankView = inflater.inflate(R.layout.base_request_blank_layout, null);

        blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
        failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
        TvMessage = (TextView) blankView.findViewById(R.id.tv_content);

        blankImage.setVisibility(View.GONE);
        failImage.setVisibility(View.GONE);
        TvMessage.setVisibility(View.GONE);
    }

    /**
     * Reads the extra under the key "SubjectInList" written by intentMe; the fallback keeps
     * mSubject itself from being null.
     */
    private void handleIntent() {
        mSubject = (SubjectInList) getIntent().getSerializableExtra("SubjectInList");
        if ( mSubject == null ) {
            mSubject = new SubjectInList();
        }

        // Shared logic object used for local collection state, praised ids and the comment and
        // mark requests.
        mLogic = StockSelectionLogic.getInstance(this);
    }

    private void setView() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // With a translucent status bar the spacer view is sized to the status bar height so
        // content starts below it; otherwise the spacer is removed.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mIbBack = (ImageButton) findViewById(R.id.ib_selectionstock_subject_back);

        mMainContainer = (FrameLayout) findViewById(R.id.subject_activity_main);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_sbject_recoment);
        mLvComments = mPullRefreshListView.getRefreshableView();

        View mHeadView = View.inflate(this, R.layout.subject_header_view, null);

        mTvTile = (TextView) mHeadView.findViewById(R.id.tv_selectionstock_subject_title);
        mTvTime = (TextView) mHeadView.findViewById(R.id.tv_selectionstock_subject_time);
        mLlLabelContainner = (FlowLayout) mHeadView.findViewById(R.id.ll_selectionstock_subject_label_containner);
        mLlLabelContainner.sortKind = 0;
        mTvLabel[0] = (TextView) mHeadView.findViewById(R.id.tv_selectionstock_subject_label_0);
        mTvLabel[1] = (TextView) mHeadView.findViewById(R.id.tv_selectionstock_subject_label_1);
        mTvLabel[2] = (TextView) mHeadView.findViewById(R.id.tv_selectionstock_subject_label_2);
        mTvLabel[3] = (TextView) mHeadView.findViewById(R.id.tv_selectionstock_subject_label_3);
        mTvLabel[4] = (TextView) mHeadView.findViewById(R.id.tv_selectionstock_subject_label_4);
        mTvIntroduction = (TextView) mHeadView.findViewById(R.id.tv_selectionstock_subject_introduction);
        mLlIntroduction = (LinearLayout) mHeadView.findViewById(R.id.ll_selectionstock_subject_introduction);
        mTvRoadShow = (TextView) mHeadView.findViewById(R.id.tv_roadshow); //设置路演

        mLlIntroduction.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mTvStockRefreshTime = (TextView) mHeadView.findViewById(R.id.subject_detail_tv_stocks_refresh_time);
        mTvTotalStockCount = (TextView) mHeadView.findViewById(R.id.subject_detail_tv_stocks_count);
        mLlStocks = (LinearLayout) mHeadView.findViewById(R.id.ll_stocks);
        mShowHideHeaderView = (ShowHideHeaderView) mHeadView.findViewById(R.id.subject_showhideheaderview);
        mLlHotCommentContainer = (LinearLayout) mHeadView.findViewById(R.id.ll_hot_comment_container);
        mLlHotComment = (LinearLayout) mHeadView.findViewById(R.id.ll_hot_comment);
        mWonderfulCommentsNum = (TextView) mHeadView.findViewById(R.id.tv_selectionstock_subject_wonderful_comments_num);
        mWonderfulCommentsTitle = (TextView)mHeadView.findViewById(R.id.wonderful_comments_title);

        mRgTab = (RadioGroup) findViewById(R.id.rg_selectionstock_subject);
        mRbSubjectShare = (RadioButton) findViewById(R.id.rb_selectionstock_subject_share);
        mRbSubjectCollect= (RadioButton) findViewById(R.id.rb_selectionstock_subject_collect);
        mRbSubjectComment= (RadioButton) findViewById(R.id.rb_selectionstock_subject_comment);



        // Outside trade-book builds the share tab is hidden, and the comment module flag is read
        // from preferences, defaulting to a string resource named after broker_key plus
        // "_need_comment_module"; a value of "0" hides the comment tab and the hot comment
        // section.
        if(!MyApplaction.isTradeBook()){//非交易团分享隐藏掉
            mRbSubjectShare.setVisibility(View.GONE);

            String res = JPreferences.getInstance(MyApplaction.baseContext).getString("flag_brokerconfig_comment_module",getString(getResources().getIdentifier(getString(R.string.broker_key)+"_need_comment_module", "string", getPackageName())));
            if(res.equals("0")){
                mRbSubjectComment.setVisibility(View.GONE);
                mLlHotCommentContainer.setVisibility(View.GONE);
                mLlHotComment.setVisibility(View.GONE);
                mWonderfulCommentsNum.setVisibility(View.GONE);
                mWonderfulCommentsTitle.setVisibility(View.GONE); //精彩评论标题
            }
        }

        // On older Android versions a ListView header must be added before setAdapter, so this
        // stays ahead of the adapter assignment below.
        mLvComments.addHeaderView(mHeadView);

        // Used only as a row view factory in updateStockList, which reads stocks from mSubject
        // directly.
        mSubjectStocksAdapter = new SubjectStocksAdapter(this, 0, mSubject.m_stocks);
        mLvComments.setHeaderDividersEnabled(false);

        // The comment adapter shares the mComments vector, so appending there and calling
        // notifyDataSetChanged is enough to update the list.
        mSubjectCommentAdapter = new SubjectCommentAdapter(this, mComments);
        mLvComments.setAdapter(mSubjectCommentAdapter);

        // The loading animation runs from creation; showLoading and endLoading only change its
        // visibility, and onStop stops it.
        mIvLoading = (ImageView) findViewById(R.id.subject_activity_iv_loading);
        ((AnimationDrawable) mIvLoading.getDrawable()).start();

    }

    @Override
    protected void onStop() {
        ((AnimationDrawable) mIvLoading.getDrawable()).stop();
        super.onStop();
    }

    private void setListenner() {
        mIbBack.setOnClickListener(this);

        mRbSubjectShare.setOnClickListener(this);
        mRbSubjectCollect.setOnClickListener(this);
        mRbSubjectComment.setOnClickListener(this);

        mShowHideHeaderView.setOnClickListener(this);
        mTvRoadShow.setOnClickListener(this);


        mTvLabel[0].setOnClickListener(this);
        mTvLabel[1].setOnClickListener(this);
        mTvLabel[2].setOnClickListener(this);
        mTvLabel[3].setOnClickListener(this);
        mTvLabel[4].setOnClickListener(this);

        // BOTH lets a pull-down reload everything and a pull-up fetch the next comment page;
        // pull-up is switched off when no more comments exist and restored in onPause.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator is released right away instead of waiting for the three
                // requests, whose callbacks also call onRefreshComplete.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshListView.onRefreshComplete();
                    }

                });
                // After a manual refresh the loading screen no longer covers the page and
                // refreshUI respects the user's fold state.
                isFirstInForStock = false;
                execReqSubject();
                execMySubjects();
                // An empty id asks for the first page and clears the accumulated comments.
                execReqSubjectComments("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Cursor paging: if the last page held comments with serials A, B and C, the next
                // request sends "C" as m_mid; an empty last page means the end was reached.
                if (mResultComments.size() > 0) {
                    execReqSubjectComments(mResultComments.get(mResultComments.size() - 1).m_serialno);
                } else {
                    // At the end of the list the mode drops to pull-from-start only, so further
                    // pull-ups stop firing until onPause sets BOTH again.
                    JToast.toast(SubjectActivity.this, "已经没有更多评论");
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    });
                }
            }
        });

        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch(scrollState)
                {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * Sets the collect state from the local store before any network reply; execMySubjects later
     * overrides it with the server's list.
     */
    private void setBase() {
        LinkedHashMap<String, SubjectInList> localCollectionSubjects = mLogic.getLocalCollectionSubjects();
        if ( localCollectionSubjects.containsKey(mSubject.m_serialno) ) {
            setIsUserCollected(true);
        } else {
            setIsUserCollected(false);
        }

        // Loads the praised comment ids stored for this subject.
        mListUserPraised = mLogic.getUserPraised(mSubject.m_serialno);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(MyApplaction.isTradeBook()){
            MobclickAgent.onPageStart("clickRecommendDetail");
        }

        // Every resume, including the first, reloads the subject, the collected list and the first
        // comment page.
        execReqSubject();
        execMySubjects();
        // Set before the comments request so an empty first page does not show the end-of-list
        // toast.
        isFirstInComment = true;
        execReqSubjectComments("");
        // Shows the description from the intent copy at once; refreshUI replaces it when the
        // server copy arrives.
        mTvIntroduction.setText(mSubject.m_desc);
        // setBackground exists only from API 16; older versions use the deprecated
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT >= 16) {
            mLlIntroduction.setBackground(null);
            mLlIntroduction.setBackground(getResources().getDrawable(R.drawable.subject_comment_edit_shape));
        } else {
            mLlIntroduction.setBackgroundDrawable(null);
            mLlIntroduction.setBackgroundDrawable(getResources().getDrawable(R.drawable.subject_comment_edit_shape));
        }

    }

    @Override
    protected void onPause() {
        // Later resumes then refresh without the full-screen loading screen and keep the fold
        // state.
        isFirstInForStock = false;
        if (mLvComments != null) {
            // Clears the negative bottom padding that upDateCommentsUI may apply, so it is not
            // carried over to the next load.
            mLvComments.setPadding(0, 0, 0, 0);
        }
        // Re-enables pull-up, which may have been turned off when the comments ran out.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        super.onPause();
        if(MyApplaction.isTradeBook()){
            MobclickAgent.onPageEnd("clickRecommendDetail");

        }
    }


    /**
     * The only place that changes the collect button's icon and text, and it keeps isMyFavor in
     * step with them.
     */
    private void setIsUserCollected(boolean isCollected) {
        if ( isCollected ) {
            mRbSubjectCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.subject_collect_focus, 0, 0);
            mRbSubjectCollect.setText("已收藏");
            isMyFavor=true;
        } else {
            mRbSubjectCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.subject_collect_normal, 0, 0);
            mRbSubjectCollect.setText("收藏");
            isMyFavor=false;
        }
    }

    // 获取单个题材信息
    private void execReqSubject() {
        // The full-screen loading state is shown only while isFirstInForStock is true; later loads
        // refresh in place.
        if (isFirstInForStock) {
            showLoading();
        }
        RequestSubject req = new RequestSubject();
        // putSession returns the same request type with session data added, so the cast back is
        // needed to set the serial number.
        RequestSubject sReq = (RequestSubject) putSession(req);
        sReq.m_serialno = mSubject.m_serialno;

        StockSelectionLogic.getInstance(SubjectActivity.this).querySubject(sReq, new ReqCallBack<ResponseSubject>() {

            @Override
            public void success(ResponseSubject t) {
                // The whole subject object is swapped for the server copy, so comments, sharing,
                // tags and the roadshow link read the new fields from here on.
                mSubject = t.m_subject;
                endLoading();
                refreshUI();
            }

            @Override
            public void fail(Response t) {
                // On failure the loading screen and the pull indicator are still cleared, so the
                // page never stays blocked.
                SubjectActivity.this.endLoading();
                mPullRefreshListView.onRefreshComplete();
                // For result -200103 a dialog is shown whose OK button finishes the activity;
                // other failures go to handleInValidSessionError only while the page is resumed.
                if (t.m_result == -200103) {
                    AlertDialog dialog = new AlertDialog.Builder(SubjectActivity.this).setMessage("该题材已被发布者删除")
                    .setIcon(R.drawable.ic_launcher).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create();
                    dialog.show();
                } else {
                    if (isPageResumed())
                        handleInValidSessionError(t.m_result);
                }
            }
        });
    }

    // 获取单个题材评论信息
    private void execReqSubjectComments(String mId) {
        // First-page requests drop the old normal comments before the reply, so a reload starts a
        // fresh list.
        if ( TextUtils.isEmpty(mId)) {
            mComments.clear();
        }
        RequestSubjectComments reqSubjectComments = new RequestSubjectComments();
        RequestSubjectComments sReqComments = (RequestSubjectComments) putSession(reqSubjectComments);
        sReqComments.m_serialno = mSubject.m_serialno;
        sReqComments.m_type = mSubject.m_type;
        sReqComments.m_mid = mId;

        mLogic.querySubjectComments(sReqComments, new ReqCallBack<ResponseSubjectComments>() {

            @Override
            public void success(ResponseSubjectComments t) {
                // Updated from every reply, even when the comment module is off, so the pull-up
                // cursor always follows the last page.
                mResultComments.clear();
                mResultComments.addAll(t.m_comments);
                mPullRefreshListView.onRefreshComplete();

                    // Same comment-module gate as in setView; when the flag is "0" outside
                    // trade-book builds, the reply is not drawn.
                    if(!MyApplaction.isTradeBook()) {
                        mRbSubjectShare.setVisibility(View.GONE);
                        String res = JPreferences.getInstance(MyApplaction.baseContext).getString("flag_brokerconfig_comment_module",getString(getResources().getIdentifier(getString(R.string.broker_key)+"_need_comment_module", "string", getPackageName())));
                        if(!res.equals("0")){
                            upDateCommentsUI(t);
                        }
                    }else{
                        upDateCommentsUI(t);
                    }

                // Cleared after the first reply, so later empty pages do show the end-of-list
                // toast.
                isFirstInComment = false;
                // A successful reply hides any failure view left from an earlier attempt.
                blankView.setVisibility(View.GONE);
            }

            // Sorts the reply into hot and normal comments, redraws the hot section, and pushes
            // the normal comments to the list adapter.
            private void upDateCommentsUI(ResponseSubjectComments t) {
                // An empty page after the first load only toasts; an empty first page still runs
                // the else branch, which hides the hot section and shows the total.
                if ( t.m_comments.size() <= 0 && !isFirstInComment) {
                    JToast.toast(SubjectActivity.this, "已经没有更多评论");
                } else {

                    // Example: a page with X (m_hotspots 1) and Y (m_hotspots 0) puts X in the hot
                    // list and Y in mComments; if X comes back on a later page, hotRecommends
                    // skips it.
                    for (CommentExtInList item : t.m_comments) {
                        if ( item.m_hotspots == 1 && !hotRecommends.contains(item.m_serialno) ) {
                            mHotCommentList.add(item);
                            hotRecommends.add(item.m_serialno);
                        }

                        if ( item.m_hotspots != 1 && !hotRecommends.contains(item.m_serialno) ) {
                            mComments.add(item);
                        }
                    }

                    // The header is not backed by an adapter, so the hot rows are rebuilt from
                    // scratch each time, using a fresh adapter only to create item views.
                    if ( mHotCommentList.size() > 0 ) {
                        mLlHotComment.removeAllViews();
                        mSubjectHotCommentAdapter = new SubjectCommentAdapter(SubjectActivity.this, mHotCommentList);
                        mSubjectHotCommentAdapter.setSubjectId(mSubject.m_serialno);
                        for (int i = 0; i < mHotCommentList.size(); i++ ) {
                            CommentExtInList comment = mHotCommentList.get(i);
                            View viewItem = mSubjectHotCommentAdapter.getView(comment, i,null,null);
                            mLlHotComment.addView(viewItem);
                        }
                        // The last hot row's divider is hidden so the section does not end with a
                        // separator line.
                        if ( mLlHotComment.getChildCount() > 0 ) {
                            mLlHotComment.getChildAt(mLlHotComment.getChildCount() - 1).findViewById(R.id.subject_comment_item_divider).setVisibility(View.GONE);
                        }
                        mLlHotCommentContainer.setVisibility(View.VISIBLE);
                    } else {
                        mLlHotCommentContainer.setVisibility(View.GONE);
                    }

                    mSubjectCommentAdapter.setSubjectId(mSubject.m_serialno);
                    mSubjectCommentAdapter.setDatas(mComments);
                    mSubjectCommentAdapter.notifyDataSetChanged();
                    // Shows the server's total count rather than the number of comments loaded so
                    // far.
                    mWonderfulCommentsNum.setText(String.valueOf(t.m_total));
                    // When the adapter's first item has the serial "false123", the list gets a
                    // bottom padding of -130; onPause puts the padding back to zero.
                    CommentExtInList item = (CommentExtInList) mSubjectCommentAdapter.getItem(0);
                    if ( item != null && item.m_serialno.equals("false123")) {
                        mLvComments.setPadding(0, 0, 0, -130);
                    }
                }

            }

            @Override
            public void fail(Response t) {
                // On failure the blank view shows the fail image and a retry hint and is set as
                // the list's empty view; a later successful reply hides it again.
                JToast.toast(SubjectActivity.this, "网络连接错误");
                mPullRefreshListView.onRefreshComplete();
                isFirstInComment = false;
                blankView.setVisibility(View.VISIBLE);
                blankImage.setVisibility(View.GONE);
                failImage.setVisibility(View.VISIBLE);
                TvMessage.setVisibility(View.VISIBLE);
                TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
                mPullRefreshListView.setEmptyView(blankView);
            }
        });
    }

    //获取我的收藏的题材列表
    private void execMySubjects() {
        // Asks the server for the user's collected subjects so the button shows the server's view,
        // which wins over the local value set in setBase.
        RequestSmart  reqSmart = new RequestSmart();
        reqSmart = putSession (reqSmart);
        StockSelectionLogic.getInstance(SubjectActivity.this).queryMySubjects(reqSmart, new ReqCallBack<ResponseSubjectsList>() {
            @Override
            public void success(ResponseSubjectsList t) {
                // Skipped when the subject has no serial number, since nothing could match it;
                // otherwise a linear scan stops at the first matching serial.
                if (!TextUtils.isEmpty(mSubject.m_serialno)){
                    boolean isCollected = false;
                    for (SubjectInList item : t.m_subjects) {

                        if ( item.m_serialno.equals(mSubject.m_serialno) ) {
                            isCollected = true;
                            break;
                        }
                    }
                    setIsUserCollected(isCollected);
                }

            }

            @Override
            public void fail(Response t) {
                // Failures are handed to session-error handling only while the page is resumed.
                if (isPageResumed())
                    handleInValidSessionError(t.m_result);
            }
        });
    }

    /**
     * req is final so both callbacks can read its m_operType; the button and isMyFavor change only
     * on success, while the local store was already changed in onClick.
     */
    private void execMarkSubject(final RequestMarkSubject req) {
        StockSelectionLogic.getInstance(SubjectActivity.this).markSubject(req, new ReqCallBack<Response>() {
            @Override
            public void success(Response t) {
                // The switch uses the request's own op type, not isMyFavor, so the result matches
                // the request even if state changed in between.
                switch ( req.m_operType ) {
                    case UN_FAVOR_SUBJECT: {
                        setIsUserCollected(false);
                        singleToast(t);
                        break;
                    }
                    case FAVOR_SUBJECT: {
                        setIsUserCollected(true);
                        singleToast(t);

                        break;
                    }
                }
            }

            // Cancels the previous toast before showing the server's message, so repeated taps
            // show one toast instead of a queue.
            private void singleToast(Response t) {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(SubjectActivity.this.getApplicationContext(), t.m_msg,
                Toast.LENGTH_SHORT);
                toast.show();
            }

            @Override
            public void fail(Response t) {
                // The server did not apply the change, so the local collection goes back to its
                // state before the tap.
                if (req.m_operType == 1) {
                    mLogic.removeOneLocalCollection(mSubject);
                } else {
                    mLogic.addOneLocalCollection(mSubject);
                }

                // For result -1000, trade-book builds open WXEntryActivity; others call
                // TradeAgent.login with the broker key from resources.
                if(t.m_result==-1000){

                    if(MyApplaction.isTradeBook()){
                        WXEntryActivity.intentMe(SubjectActivity.this, 0);
                    }else{
                        String brokerCode =getResources().getString(R.string.broker_key);
                        TradeAgent agent=new TradeAgent();
                        agent.login(brokerCode, SubjectActivity.this, false, "");
                    }
                }
            }
        });

    }


    /**
     * Redraws the header from the current mSubject; called after each successful subject reply.
     */
    private void refreshUI() {
        mPullRefreshListView.onRefreshComplete();
        mTvRoadShow.setText(mSubject.m_title);
        mTvTime.setText(mSubject.m_ptime);
        mTvTile.setText(mSubject.m_name);


        mTvIntroduction.setText(mSubject.m_desc);
        mTvTotalStockCount.setText(mSubject.m_stockcount + "");
        mTvStockRefreshTime.setText(mSubject.m_ptime);
        // With three or fewer stocks every stock already fits, so the expand/collapse control is
        // hidden.
        if ( mSubject.m_stocks.size() <= 3 ) {
            mShowHideHeaderView.setVisibility(View.GONE);
        } else {
            mShowHideHeaderView.setVisibility(View.VISIBLE);
        }
        // All five tag slots are cleared first so tags from an earlier, longer subject do not
        // linger; with seven tags only slots 0 to 4 are filled.
        for (int i = 0; i < 5; i++) {
            mTvLabel[i].setText("");
            mTvLabel[i].setVisibility(TextView.GONE);
        }
        for (int i = 0; i < mSubject.m_tags.size() && i <= 4; i++) {
            mTvLabel[i].setVisibility(TextView.VISIBLE);
            mTvLabel[i].setText(mSubject.m_tags.get(i).m_name);
        }

        // Example with 10 stocks: on the first load, or when isFolded is false, three rows show
        // with the expand text; when isFolded is true all ten show with the collapse text.
        if ( isFirstInForStock) {
            updateStockList(mLlStocks, mSubject.m_stocks, 3);
        } else {
            if (!isFolded) {
                if(mSubject.m_stocks.size()>3){
                    updateStockList(mLlStocks, mSubject.m_stocks, 3);
                } else {
                    updateStockList(mLlStocks, mSubject.m_stocks, 3);
                    mShowHideHeaderView.setVisibility(View.GONE);
                }
                mShowHideHeaderView.setText("查看全部股票",false);
            } else {
                if(mSubject.m_stocks.size()>3){
                    updateStockList(mLlStocks, mSubject.m_stocks, mSubject.m_stocks.size());
                } else {
                    updateStockList(mLlStocks, mSubject.m_stocks, mSubject.m_stocks.size());
                    mShowHideHeaderView.setVisibility(View.GONE);
                }
                mShowHideHeaderView.setText("收起",false);
            }
        }



        // Comment rows are redrawn too, in case their display depends on the updated subject.
        if ( mSubjectCommentAdapter != null ) {
            mSubjectCommentAdapter.notifyDataSetChanged();
        }

        // The roadshow link shows only when m_video is longer than four characters and starts with
        // "http"; a value of exactly "http" has length 4 and stays hidden.
        if(mSubject.m_video.length()>4){
            if(mSubject.m_video.substring(0,4).equals("http")){
                mTvRoadShow.setVisibility(View.VISIBLE);
            }else{
                mTvRoadShow.setVisibility(View.GONE);
            }
        }else{
            mTvRoadShow.setVisibility(View.GONE);
        }


        }

    /**
     * 选择返回，主要用于切换动画
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the reverse slide animation and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        // Shared fast-click filter applied to every view before dispatching.
        if ( ClickUtils.isFastClick() ) {
            return;
        }

        int id = v.getId();
        if (id == R.id.ib_selectionstock_subject_back) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (id == R.id.rb_selectionstock_subject_share) {
            // Sharing is throttled again, to one tap every 2000 ms, on top of the fast-click
            // filter.
            if (System.currentTimeMillis() - oldtime> 2000) {//双击延时
                oldtime = System.currentTimeMillis();


                // Scrolls to the top, then builds the share text 100 ms later.
                mPullRefreshListView.getRefreshableView().setSelection(0);
                mHandler.postDelayed(new Runnable() {


                    @Override
                    public void run() {
                        // The text holds the affected stock count, plus the first stock's name and
                        // its m_zdf with "%" appended; for a first stock with m_zdf 3.5 that gives
                        // "3.5%", and both fields stay empty when there are no stocks.
                        String yxggs =  String.valueOf(mSubject.m_stockcount);
                        //领涨股及其涨跌幅信息
                        String lzg= "";
                        String lzgzf = "";
                        if(mSubject.m_stocks.size()>0){
                            lzg=mSubject.m_stocks.get(0).m_name;
                            lzgzf=String .valueOf(mSubject.m_stocks.get(0).m_zdf)+"%";
                        }
                        String msginfo="影响股个数："+yxggs+"\n"+"领涨股："+lzg+"\n"+"领涨股涨跌幅："+lzgzf;
                        shareAll  (1,"", "" + mSubject.m_name, "" + msginfo,null,"");
                    }
                }, 100);
            }
        } else if (id == R.id.rb_selectionstock_subject_collect) {//收藏

            // The local store is updated before the request is sent; execMarkSubject's fail branch
            // undoes it if the server rejects the change.
            if(isMyFavor){//已经收藏了
                mLogic.removeOneLocalCollection(mSubject);
            }else{//未收藏
                mLogic.addOneLocalCollection(mSubject);
            }

            RequestMarkSubject req = new RequestMarkSubject();
            req.m_serialno = mSubject.m_serialno;

            // 0 uncollects a subject already collected, 1 collects it, matching UN_FAVOR_SUBJECT
            // and FAVOR_SUBJECT.
            req.m_operType = isMyFavor ? 0 : 1;
            putSession(req);
            execMarkSubject(req);
        } else if (id == R.id.rb_selectionstock_subject_comment) {//精彩评论
            Intent intent = new Intent(this, SubjectCommentActivity.class);
            // The comment screen receives the subject's serial number under the key "code".
            intent.putExtra("code", mSubject.m_serialno);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (id == R.id.subject_showhideheaderview) { //查看全部股票  显示全部或者折叠
            ShowAndHideStocks();
        } else if (id == R.id.tv_selectionstock_subject_label_0) {
            // Each tag slot opens the label screen for the tag at the same index; hidden slots
            // (GONE) receive no clicks, so only filled indices are reached.
            StockslabelActivity.intentMe(this, mSubject.m_tags.get(0).m_serialno, mSubject.m_tags.get(0).m_name);
        } else if (id == R.id.tv_selectionstock_subject_label_1) {
            StockslabelActivity.intentMe(this, mSubject.m_tags.get(1).m_serialno, mSubject.m_tags.get(1).m_name);
        } else if (id == R.id.tv_selectionstock_subject_label_2) {
            StockslabelActivity.intentMe(this, mSubject.m_tags.get(2).m_serialno, mSubject.m_tags.get(2).m_name);
        } else if (id == R.id.tv_selectionstock_subject_label_3) {
            StockslabelActivity.intentMe(this, mSubject.m_tags.get(3).m_serialno, mSubject.m_tags.get(3).m_name);
        } else if (id == R.id.tv_selectionstock_subject_label_4) {
            StockslabelActivity.intentMe(this, mSubject.m_tags.get(4).m_serialno, mSubject.m_tags.get(4).m_name);
        } else if (id == R.id.tv_roadshow) { //设置路演 点击跳到网页
            // A non-empty m_video opens it in a web view, titled by the description and given the
            // share icon as bytes; an empty one only toasts.
            if(!mSubject.m_video.equals("")){
                WebViewActivity.intentMe(this, mSubject.m_desc, mSubject.m_video,"路演中", JImageUtil.Bitmap2Bytes(BitmapFactory.decodeResource(getResources(),R.drawable.tradebook_share_icon)));
            }else{
                JToast.toast(this, "未请求到路演数据");
            }
        }
    }

    /**
     * 如果是匿名用户，收藏题材大于25只，跳去登陆
     */
    private void isAnoymousInCollection() {
        // The dialog appears only for an anonymous user whose subject is collected and who has
        // more than 24 collected subjects, that is 25 or more; OK opens the same login path as
        // execMarkSubject's fail branch.
        if (isAnonymous() && isMyFavor && myCollectionSubjects.size() > 24) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("登陆") ;
            builder.setMessage("未登陆最多收到25个题材，登陆后可收藏更多。") ;
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if(MyApplaction.isTradeBook()){
                        WXEntryActivity.intentMe(SubjectActivity.this, 0);
                    }else{
                        String brokerCode =getResources().getString(R.string.broker_key);
                        TradeAgent agent=new TradeAgent();
                        agent.login(brokerCode, SubjectActivity.this, false, "");
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            builder.show() ;
        }
    }

    /**
     * 折叠股票列表，显示前3只
     * 展开，显示所有股票
     */
    private void ShowAndHideStocks() {
        // isFolded true means all stocks are showing, so this branch collapses to three; for
        // example, with 10 stocks the first tap shows all ten and sets the collapse text, and the
        // second shows three again.
        if (isFolded) {
            // 收起，只显示前3只
            if(mSubject.m_stocks.size()>3){
                updateStockList(mLlStocks, mSubject.m_stocks, 3);
            }else{
                //隐藏显示
                mShowHideHeaderView.setVisibility(View.GONE);
            }
            mShowHideHeaderView.setText("查看全部股票");
        } else {
            // 展开全部
            if(mSubject.m_stocks.size()>3){
                updateStockList(mLlStocks, mSubject.m_stocks , mSubject.m_stocks.size());
            }else{
                //隐藏显示
                mShowHideHeaderView.setVisibility(View.GONE);
            }
            mShowHideHeaderView.setText("收起");
        }
        // Flipped after the redraw, so refreshUI reads it as "expanded" until the next tap.
        isFolded = !isFolded;
    }

    /**
     * Clears the container and adds up to max rows; the loop reads mSubject.m_stocks, which every
     * caller passes as mDatas.
     */
    private void updateStockList(LinearLayout mLlStocks,final Vector<StockInSubject> mDatas, int max) {
        if (mDatas == null) {
            return;
        }

        mLlStocks.removeAllViews();
        for (int i = 0; i < max && i < mSubject.m_stocks.size(); i++) {

            final View childView = mSubjectStocksAdapter.getView(mSubject.m_stocks.get(i), null, null);
            // The loop counter cannot be captured by the listener, so a final copy fixes the row's
            // index.
            final int position = i;
            childView.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Every stock, including hidden ones, is turned into an ItemBaseInfo with type
                    // "A" and the change cast to float, so the detail screen opens at the tapped
                    // index and can move through the whole list.
                    Vector<ItemBaseInfo> stockInfos = new Vector<>();
                    for ( int i = 0; i < mDatas.size(); i ++) {
                        ItemBaseInfo stockInfo = new ItemBaseInfo();
                        stockInfo.m_name = mDatas.get(i).m_name;
                        stockInfo.m_itemcode = mDatas.get(i).m_code;
                        stockInfo.m_type = "A";
                        stockInfo.zdf = (float)mDatas.get(i).m_zdf;

                        stockInfos.add(stockInfo);
                    }

                    StockUtil.startStockDetailActivity(SubjectActivity.this.context,position,stockInfos);
                }
            });
            mLlStocks.addView(childView);
        }
    }

    /**
     * endLoading and showLoading swap the animation and the main container; INVISIBLE keeps the
     * layout size, so nothing jumps when they switch.
     */
    public void endLoading(){
        mIvLoading.setVisibility(View.INVISIBLE);
        mMainContainer.setVisibility(View.VISIBLE);
    }

    public void showLoading(){
        mIvLoading.setVisibility(View.VISIBLE);
        mMainContainer.setVisibility(View.INVISIBLE);
    }
    /**
     * The extra key matches handleIntent; a non-Activity context needs FLAG_ACTIVITY_NEW_TASK to
     * start an activity, and the slide-in animation is applied only when the caller is a
     * BaseActivity.
     */
    public static void intentMe(Context context, SubjectInList item) {
        Intent intent = new Intent(context, SubjectActivity.class);
        intent.putExtra("SubjectInList", item);
        if ( !(context instanceof Activity) ) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
        if ( context instanceof BaseActivity) {
            ((BaseActivity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    // 添加赞我评论
    public void addPraiseComment(String mid) {
        // Changes the in-memory set, then saves the whole set under the user's uid (empty when
        // none is stored) and this subject's serial number.
        mListUserPraised.add(mid);
        mLogic.saveUserPraised(
        JYB_User.getInstance(this).getString("uid", ""),
                        mSubject.m_serialno,
                        mListUserPraised
                        );
    }

    // 取消赞过的评论
    public void delPraiseComment(String mid) {
        // Same as addPraiseComment but removes the id; removing an id that is not in the set still
        // saves the unchanged set.
        mListUserPraised.remove(mid);
        mLogic.saveUserPraised(
                        JYB_User.getInstance(this).getString("uid", ""),
                        mSubject.m_serialno,
                        mListUserPraised
                        );
    }
}
