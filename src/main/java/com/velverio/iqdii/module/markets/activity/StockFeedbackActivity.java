/*
 * Lets the user write a new comment on a stock or a reply to an existing comment, chosen by the
 * "commentType" extra (1 reply, 2 comment). A text watcher shows how many of the 500 allowed
 * characters remain and turns the counter red on overflow. Submitting first checks the login
 * state: users who are not logged in are sent to a login flow, while logged-in users have their
 * text checked and sent through StockDiscussLogic. On success the screen closes with a slide-back
 * transition; on failure it stays open with a toast. setViews must run before initData, which sets
 * the hint and title on views it looks up.
 */
package com.velverio.iqdii.module.markets.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.markets.logic.StockDiscussLogic;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.RequestComment;
import com.velverio.iqdii.service.reportService.RequestReplyComment;
import com.velverio.iqdii.service.reportService.ResponseComment;
import com.velverio.iqdii.service.reportService.StockComment;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.wxapi.WXEntryActivity;

public class StockFeedbackActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = StockFeedbackActivity.class.getSimpleName();
    /**
     * 状态栏
     */
    private TextView mTvStatusBar;
    /**
     * 返回按钮
     */
    private ImageButton mIbBack;
    private TextView mTvRemain;
    private EditText mEtComment;
    private Button mBtComment;
    private RelativeLayout mRlTips;
    private TextView mTvTitle;
    private TextView mTvTipMsg;
    private ImageView mIvTipImg;
    /**
     * Limit counted with String.length, so it counts UTF-16 units, spaces included.
     */
    private final int totalNum = 500;
    private StockComment comment;
    /**
     * 1 means reply and 2 means new comment; any value other than 1 is submitted as a new comment.
     */
    private int commentType;
    private String titleName;
    /**
     * 处理股票评论相关的逻辑
     */
    private StockDiscussLogic mStockDiscussLogic;
    private String stockCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_feedback);
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            super.back();
        } else if (id == R.id.bt_comment) {
            commentOrReply(commentType);
        }
    }


    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        if (mTranslucent) {
            // 获取系统statusbar高度
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        // 返回键
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        // 评论输入框
        mEtComment = (EditText) findViewById(R.id.et_comment);
        //  提交按钮
        mBtComment = (Button) findViewById(R.id.bt_comment);
        // 剩余字符
        mTvRemain = (TextView) findViewById(R.id.tv_remain);
        // 提示区域
        mRlTips = (RelativeLayout) findViewById(R.id.rl_tips);
        // 标题
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // 提示文字
        mTvTipMsg = (TextView) findViewById(R.id.tv_tip_msg);
        // 提示图片
        mIvTipImg = (ImageView) findViewById(R.id.iv_tip_img);
        mRlTips.setVisibility(View.GONE);
    }


    private void setListeners() {
        mIbBack.setOnClickListener(this);
        mBtComment.setOnClickListener(this);
        mEtComment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 512 characters leaves 500 - 512 = -12, shown as "-12" in opaque red;
                // 500 or fewer shows in grey.
                int textSize = s.toString().length();
                mTvRemain.setText(String.valueOf(totalNum - textSize));
                if ((totalNum - textSize) < 0) {
                    mTvRemain.setTextColor(0xffed4e46);
                } else {
                    mTvRemain.setTextColor(0xff7f7f7f);
                }

            }
        });
    }

    private void initData() {
        // 获取股票评论等信息
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing, which sets neither hint nor title but still
        // submits as a new comment.
        commentType = intent.getIntExtra("commentType", 0);
        this.stockCode = intent.getStringExtra("stockCode");
        if (commentType == 1) { // 回复
            // A reply needs the "comment" extra, since m_unm is read from it here and its ids are
            // read again on submit.
            comment = (StockComment) intent.getSerializableExtra("comment");
            mEtComment.setHint("回复：" + comment.m_unm);
            mTvTitle.setText("回复");
        } else if (commentType == 2) { // 评论
            mEtComment.setHint("评论：");
            mTvTitle.setText("评论");
        }

        // Created after the views so it is ready before the user can press submit.
        mStockDiscussLogic = StockDiscussLogic.getInstance(this);
    }

    /**
     * 评论或回复
     */
    public void commentOrReply(int commentType) {
        // Only US_NON_ANONYMOUS counts as logged in; every other state, including the US_UNLOGIN
        // default when nothing is stored, goes to a login flow instead of sending.
        int loginState = mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN);
        if (loginState != JYB_AccountBase.US_NON_ANONYMOUS) { // 未登录（交易登录）
            // Picks the login route: WXEntryActivity when isTradeBook() is true, otherwise a trade
            // login for the broker key from resources.
            if (MyApplaction.isTradeBook()) {
                WXEntryActivity.intentMe(this, 0);
            } else {
                try {
                    String brokerCode = getResources().getString(
                            R.string.broker_key);
                    new TradeAgent().login(brokerCode, this, false, "");
                } catch (Exception e) {
                    // A failed trade login start is only printed, and the screen stays as it was.
                    e.printStackTrace();
                }
            }
        } else { // 登录了

            // The limit uses the untrimmed length while the empty check uses the trimmed text: "
            // " is rejected as empty, and 498 characters plus 3 trailing spaces (501) is rejected
            // as too long.
            int textSize = mEtComment.getText().toString().length();
            String commm = mEtComment.getText().toString().trim();
            if (TextUtils.isEmpty(commm)) { // 评论内容为空
                JToast.toast(this, "评论不能为空！");
            } else if ((totalNum - textSize) < 0) {
                JToast.toast(this, "评论字数超出限制！");
            } else {
                if (commentType == 1) { // 回复
                    RequestReplyComment reqComment = new RequestReplyComment();
                    reqComment.m_code = stockCode;
                    // Sends the untrimmed text, so the stored reply keeps its leading and trailing
                    // spaces.
                    reqComment.m_dstr = mEtComment.getText().toString();
                    // The target's message id, user id and user name come from the comment passed
                    // in by intentMe.
                    reqComment.m_mid2 = comment.m_mid;
                    reqComment.m_uid2 = comment.m_uid;
                    reqComment.m_unm2 = comment.m_unm;
                    // Each request goes through putSession before it is sent.
                    putSession(reqComment);
                    mStockDiscussLogic.replyComment(reqComment, new ReqCallBack<ResponseComment>() {
                        @Override
                        public void success(ResponseComment t) {
                            JToast.toast(StockFeedbackActivity.this, "回复成功");
                            finish();
                            overridePendingTransition(R.anim.left_in, R.anim.right_out);
                        }

                        @Override
                        public void fail(Response t) {
                            JToast.toast(StockFeedbackActivity.this, "回复失败");
                        }
                    });
                } else { // 评论
                    // This local shadows the field of the same name; the reply target stored in
                    // the field is not used on this path.
                    final RequestComment comment = new RequestComment();
                    comment.m_code = stockCode;
                    comment.m_dstr = mEtComment.getText().toString();
                    putSession(comment);
                    mStockDiscussLogic.comment(comment, new ReqCallBack<ResponseComment>() {
                        @Override
                        public void success(ResponseComment t) {
                            // Closes with the reverse of the slide used by intentMe.
                            JToast.toast(StockFeedbackActivity.this, "评论成功");
                            finish();
                            overridePendingTransition(R.anim.left_in, R.anim.right_out);
                        }

                        @Override
                        public void fail(Response t) {
                            // On failure the text stays in the box so the user can try again.
                            JToast.toast(StockFeedbackActivity.this, "评论失败");
                        }
                    });
                }
            }
        }
    }


    /**
     * item_comment matters only for replies (type 1); context must be a BaseActivity for the
     * transition cast.
     */
    public static void intentMe(Context context, StockComment item_comment, int commentType, String stockCode) {
        Intent intent = new Intent(context, StockFeedbackActivity.class);
        intent.putExtra("comment", item_comment);
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("commentType", commentType);
        context.startActivity(intent);
        ((BaseActivity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
