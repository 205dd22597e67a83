/*
 * Screen where the user writes a new comment on a subject, or a reply to someone else's comment
 * when the caller sets the reply flag. onCreate reads the intent extras before it binds views and
 * listeners, because the title and hint depend on the reply flag and the target user name. Tapping
 * send first checks for empty text, then the stored login state: anonymous users are routed to a
 * login flow instead of posting. For logged-in users the send button stays disabled until the
 * 500-character check or the request finishes. Success closes the screen; failure shows an inline
 * warning that the next edit hides.
 */
package com.velverio.iqdii.module.stockselection.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.stockselection.logic.StockSelectionLogic;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.stockPickingService.RequestPostReplyComment;
import com.velverio.iqdii.service.stockPickingService.RequestPostSubjectComment;
import com.velverio.iqdii.service.stockPickingService.ResponsePostSubjectComment;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.wxapi.WXEntryActivity;

/**
 * 主题评论回复界面
 */
public class SubjectCommentActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Extra keys read in handleIntent. UID2 is read with getStringExtra, so a caller must put it
     * as a String or the reply target id arrives as null.
     */
    public static final String IS_REPLY_OTHER = "isReplyOther";//是否是回复他人
    public static final String CODE = "code";//主题Code
    public static final String MID2 = "mid2";//评论ID，用于回复评论
    public static final String UID2 = "uid2";//用户ID，用于回复评论
    public static final String UNM2 = "unm2";//用户名称，用于回复评论

    private TextView mTvStatusBar;

    private ImageButton mIbBack;
    private TextView mTvTitle;
    private EditText mEtInput;
    private RelativeLayout mRlWarm;
    private TextView mTvWarm;
    private TextView mTvNum;
    private TextView mTvSend;

    private boolean isReplyOther = false;
    private String mStrSubjectCode = "";
    private String mStrMid2 = "";
    private String mIntUID2 = "";
    private String mStrUNM2 = "";

    private boolean isTextNumOver = false;// 评论字数是否超过500

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_comment_activity);
        JToast.toast(this, mStrSubjectCode);

        // The extras must be read before setView, which uses isReplyOther and mStrUNM2 for the
        // title and hint. Listeners are attached only after setView has looked the views up.
        handleIntent();
        setView();
        setListenner();
        initData();
    }

    /**
     * A missing string extra comes back as null and replaces the empty-string default. A missing
     * reply flag stays false, which selects new-comment mode.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        isReplyOther = intent.getBooleanExtra(IS_REPLY_OTHER, false);
        mStrSubjectCode = intent.getStringExtra(CODE);
        mStrMid2 = intent.getStringExtra(MID2);
        mIntUID2 = intent.getStringExtra(UID2);
        mStrUNM2 = intent.getStringExtra(UNM2);
    }

    private void setView() {
        //初始化状态栏
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // mTranslucent comes from BaseActivity. With a translucent status bar the spacer view
        // takes the status bar height so content starts below it; otherwise the spacer is removed
        // from layout.
        if (mTranslucent)
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        else
            mTvStatusBar.setVisibility(View.GONE);

        mIbBack = (ImageButton) findViewById(R.id.ib_subject_comment_back);
        mTvTitle = (TextView) findViewById(R.id.tv_subject_comment_title);
        if (isReplyOther) mTvTitle.setText("回复");
        mEtInput = (EditText) findViewById(R.id.et_subject_comment_input);
        mRlWarm = (RelativeLayout) findViewById(R.id.rl_subject_comment_warm);
        mTvWarm = (TextView) findViewById(R.id.tv_subject_comment_warm);
        mTvNum = (TextView) findViewById(R.id.tv_subject_comment_num);
        mTvSend = (TextView) findViewById(R.id.tv_subject_comment_send);
        if (isReplyOther) mEtInput.setHint("回复:" + mStrUNM2);
    }

    private void setListenner() {
        mIbBack.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        mEtInput.addTextChangedListener(this);
    }

    private void initData() {

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Back closes the screen with the same slide animation as the hardware back key in
        // onKeyDown. Send goes ahead only for non-empty text; empty text shows the warning banner,
        // which onTextChanged hides on the next edit.
        switch (v.getId()) {
            case R.id.ib_subject_comment_back:
                finish();
                this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
            case R.id.tv_subject_comment_send:
                comment = mEtInput.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    mRlWarm.setVisibility(View.VISIBLE);
                    mTvWarm.setText("评论不能为空,请输入您的评论");
                } else {
                    sendComment(comment);
                }
                break;
        }
    }

    /**
     * 发表评论
     *
     * @param comment 评论内容
     */
    private void sendComment(String comment) {
        // The login state defaults to anonymous when none is stored. An anonymous user is sent to
        // a login screen and nothing is posted, so they must tap send again afterwards.
        // MyApplaction.isTradeBook() decides which login path runs.
        if (JYB_AccountBase.US_ANONYMOUS == JYB_User.getInstance(this)
                .getInt("loginstate", JYB_AccountBase.US_ANONYMOUS)) {
            if (MyApplaction.isTradeBook()) {
                WXEntryActivity.intentMe(this, 0);
            } else {
                try {
                    String brokerCode = getResources().getString(R.string.broker_key);
                    TradeAgent mAgent = new TradeAgent();
                    TradeAgent.getLoginActivityOfH(brokerCode);
                    mAgent.login(brokerCode, this,false,"");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // 防止点击太快
            this.mTvSend.setClickable(false);
            // The button was disabled just above. Every exit of both exec methods makes it
            // clickable again, so a blocked or failed send can be retried.
            if (isReplyOther) execReplyComment(comment);
            else execPostComment(comment);
        }
    }

    /**
     * 请求回复评论
     *
     * @param comment 评论内容
     */
    private void execReplyComment(String comment) {

        // 判断是否超过500字，超过不让发表
        textNumIsOver(comment);

        //字数超过500
        if (isTextNumOver) {
            // Over-length text returns before any request is built. The button is re-enabled so
            // the user can shorten the text after closing the dialog.
            mTvSend.setClickable(true);
            return;
        }
        // A reply carries the subject code and the text, plus the target comment id, user id and
        // user name from the intent. execPostComment sends only the code and the text.
        RequestPostReplyComment req = new RequestPostReplyComment();
        req.m_code = mStrSubjectCode;
        req.m_dstr = comment;
        req.m_mid2 = mStrMid2;
        req.m_uid2 = mIntUID2;
        req.m_unm2 = mStrUNM2;
        putSession(req);

        StockSelectionLogic.getInstance(this).ReplyComment(req, new ReqCallBack<ResponsePostSubjectComment>() {
            @Override
            public void success(ResponsePostSubjectComment t) {
                mTvSend.setClickable(true);
                JToast.toast(SubjectCommentActivity.this, "评论已提交");
                finish();
            }

            @Override
            public void fail(Response t) {
                mTvSend.setClickable(true);
                mRlWarm.setVisibility(View.VISIBLE);
                mTvWarm.setText("评论提交失败, 请重新提交!");
            }
        });
    }

    /**
     * 请求发表评论
     *
     * @param comment 评论内容
     */
    private void execPostComment(String comment) {

        // 判断是否超过500字，超过不让发表
        textNumIsOver(comment);

        //字数超过500
        if (isTextNumOver) {
            mTvSend.setClickable(true);
            return;
        }

        RequestPostSubjectComment req = new RequestPostSubjectComment();
        req.m_code = mStrSubjectCode;
        req.m_dstr = comment;
        putSession(req);

        StockSelectionLogic.getInstance(this).postComment(req, new ReqCallBack<ResponsePostSubjectComment>() {
            @Override
            public void success(ResponsePostSubjectComment t) {
                JToast.toast(SubjectCommentActivity.this, "评论已提交");
                mTvSend.setClickable(true);
                finish();
            }

            @Override
            public void fail(Response t) {
                mTvSend.setClickable(true);
                mRlWarm.setVisibility(View.VISIBLE);
                mTvWarm.setText("评论提交失败, 请重新提交!");
            }
        });
    }

    /**
     * 评论的字数是否超过500
     *
     * @param comment 评论内容
     */
    private void textNumIsOver(String comment) {
        // Length counts UTF-16 chars, so 500 pass and 501 are blocked. The dialog cannot be
        // cancelled, so the flag returns to false only through its button; callers read the flag
        // as soon as this returns.
        if (comment.length() > 500) {

            isTextNumOver = true;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("评论字数应在500字以内");
            builder.setCancelable(false);
            builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    isTextNumOver = false;
                }
            });
            builder.show();
        }
    }

    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true to consume the back key, so default back handling is skipped. The slide
        // animation matches the toolbar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private String comment;

    //===============================以下是EditText监听事件================================
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit hides the warning banner. The counter shows 500 minus the current length: 480
        // typed shows 20, and 510 shows -10, since the limit is enforced only at send time.
        mRlWarm.setVisibility(View.INVISIBLE);
        int length = s.length();
        mTvNum.setText(500 - length + "");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
