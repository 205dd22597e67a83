/*
 * Collects the text of a new comment on a news item, or of a reply to an existing comment, and
 * submits it through NewsLogic. A caller opens the screen with intentMe, which packs the news id,
 * the target comment id, the target user id and name, and a reply flag into the Intent. onCreate
 * reads those extras into fields, binds the views and attaches the click and text listeners.
 * Tapping send checks for empty text, then login state, then the 500-character limit, and only
 * then builds a request. On success a bean describing the new comment goes back to the caller
 * through setResult and the screen closes; on failure a warning line is shown and the send button
 * works again.
 */
package com.velverio.iqdii.module.news.activity;

import android.app.Activity;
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
import com.velverio.iqdii.module.news.bean.CommentNewsBean;
import com.velverio.iqdii.module.news.bean.CommentNewsReplyBean;
import com.velverio.iqdii.module.news.logic.NewsLogic;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.newsService.RequestPostComment;
import com.velverio.iqdii.service.newsService.RequestReplyComment;
import com.velverio.iqdii.service.newsService.ResponsePostComment;
import com.velverio.iqdii.service.newsService.ResponseReplyComment;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.velverio.iqdii.wxapi.WXEntryActivity;

/**
 * <p>
 * Title: 发表评论
 * </p>
 * <p>
 * Desciption: 主要处理用户评论或者回复某条资讯的评论
 * </p>
 */
public class NewsCommentActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /** 事件跳转代号 */
    public final static String COMMENT_NEWS = "COMMENT_NEWS";
    /**
     * Extra key under which a successful reply hands its CommentNewsReplyBean back to the caller;
     * COMMENT_NEWS plays the same role for a top-level CommentNewsBean.
     */
    protected final static String REPLY_COMMENT_NEWS = "REPLY_COMMENT_NEWS";
    /** 标识 */
    private static final String TAG = "NewsCommentActivity";

    /** 评论后返回 */
    public static int RETURN_REPLY = 1;
    /**
     * Result codes passed to setResult: 1 after a reply, 2 after a top-level comment, so the
     * caller knows which extra key to read.
     */
    public static int RETURN_COMMENT = 2;

    /** Intent参数键 */
    private static final String COMMENT_ID = "comment_id";
    /**
     * Keys shared by intentMe, which writes the extras, and handleIntent, which reads them back;
     * both sides must use these same constants.
     */
    private static final String USER_ID_1 = "user_id_1";
    private static final String USER_UNM_1 = "user_unm_1";
    private static final String NEWS_ID = "news_id";
    public final static String IS_REPLY_OTHER = "isReplyOther";
    /**
     * Path of the avatar endpoint, used to build the thumbnail URL placed in each returned bean.
     */
    private static String ICON_URL = "/jybapp/user-settings/headimg";

    /** 状态栏 */
    private TextView mTvStatusBar;
    /** 标题 */
    private TextView mTvTitle;
    /** 返回 */
    private ImageButton mIbBack;
    /** 输入框 */
    private EditText mEtInput;
    /** 警告栏 */
    private RelativeLayout mRlWarm;
    /** 警告文字 */
    private TextView mTvWarm;
    /** 文字个数 */
    private TextView mTvNum;
    /** 发布Button */
    private TextView mTvSend;

    /** 是否是回复别人的评论 */
    private boolean isReplyOther = false;

    /**评论的Id,isReplyOther == true 时此id代表被回复人的评论id*/
    public String mid = "";
    /**被回复评论的人的id*/
    public String mUid1 = "";
    /**被回复评论的人的名字*/
    public String mUnm1 = "";

    private String mStrUNM2 = "";

    /** 资讯Id */
    private String mNewsId = "";

    /** 评论 */
    private String comment;

    /** 限制评论字数 */
    private boolean isTextNumOver = false;

    /**
     * handleIntent must run before setView, because setView reads isReplyOther and mUnm1 to choose
     * the title and the hint.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_comment_activity);

        handleIntent();
        setView();
        setListenner();
        initData();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // For a plain comment, intentMe(context, newsId) passes empty strings for the comment and
        // user extras and false for the flag, so only mNewsId carries meaning.
        mNewsId = intent.getStringExtra(NEWS_ID);
        mid = intent.getStringExtra(COMMENT_ID);
        mUid1 = intent.getStringExtra(USER_ID_1);
        mUnm1 = intent.getStringExtra(USER_UNM_1);
        isReplyOther = intent.getBooleanExtra(IS_REPLY_OTHER, false);
    }

    private void setView() {

        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // When the window is translucent, the placeholder view is sized to the status bar height;
        // otherwise it is removed from the layout.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        mIbBack = (ImageButton) findViewById(R.id.ib_subject_comment_back);
        mEtInput = (EditText) findViewById(R.id.et_subject_comment_input);
        mRlWarm = (RelativeLayout) findViewById(R.id.rl_subject_comment_warm);
        mTvWarm = (TextView) findViewById(R.id.tv_subject_comment_warm);
        mTvNum = (TextView) findViewById(R.id.tv_subject_comment_num);
        mTvSend = (TextView) findViewById(R.id.tv_subject_comment_send);
        mTvTitle = (TextView) findViewById(R.id.tv_subject_comment_title);


        // In reply mode the title becomes "回复" and the hint names the person being replied to; in
        // comment mode the layout's own texts stay.
        if (isReplyOther) {
            mTvTitle.setText("回复");
        }


        if (isReplyOther) {
            mEtInput.setHint("回复:" + mUnm1);
        }

    }

    private void setListenner() {

        mIbBack.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        // The activity is its own TextWatcher, so every edit refreshes the remaining-character
        // counter and hides the warning line.
        mEtInput.addTextChangedListener(this);

    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The on-screen back button and the hardware back key in onKeyDown both close with the
            // same slide-out animation.
            case R.id.ib_subject_comment_back:
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
            case R.id.tv_subject_comment_send:
                comment = mEtInput.getText().toString();
                // Only a truly empty string is rejected here; text made only of spaces passes this
                // check and goes on to sendComment.
                if (TextUtils.isEmpty(comment)) {
                    mRlWarm.setVisibility(View.VISIBLE);
                    mTvWarm.setText("评论不能为空,请输入您的评论");
                } else {
                    sendComment(comment);
                }
                break;
            default:
                break;

        }
    }

    /**
     * 发送评论
     *
     */
    private void sendComment(String comment) {
        //如果未登录,先登录. 接口需要用户session
        if (JYB_AccountBase.US_ANONYMOUS
                == JYB_User.getInstance(this).getInt("loginstate", JYB_AccountBase.US_ANONYMOUS)) {
            // The user counts as anonymous when loginstate equals US_ANONYMOUS, which is also the
            // default when no value is stored. A login screen is then opened, through
            // WXEntryActivity when MyApplaction.isTradeBook() is true or TradeAgent.login with the
            // broker key otherwise, and nothing is sent in this pass; the user must tap send again
            // afterwards.
            if (MyApplaction.isTradeBook()) {
                WXEntryActivity.intentMe(this, 0);
            } else {
                try {
                    // Any exception from reading the broker key or starting the TradeAgent login
                    // is only printed, and the screen stays as it is.
                    String brokerCode = getResources().getString(R.string.broker_key);
                    new TradeAgent().login(brokerCode, NewsCommentActivity.this, false, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Disabling send blocks a second submission while a request is pending; each path that
            // ends the attempt (length rejection, success, failure) makes it clickable again.
            mTvSend.setClickable(false);

            if (isReplyOther) {
                execReplyComment(comment);
            } else {
                execPostComment(comment);
            }

        }

    }

    /** 执行回复评论 */
    private void execReplyComment(String comment) {
        // textNumIsOver sets isTextNumOver as a side effect, and the flag is read right after the
        // call.
        textNumIsOver(comment);
        if (isTextNumOver) {
            mTvSend.setClickable(true);
            return;
        }
        RequestReplyComment req = new RequestReplyComment();
        req.m_code = mNewsId;
        req.m_dstr = comment;
        // The reply request carries the target's comment id, user id and name in the m_mid2,
        // m_uid2 and m_unm2 fields.
        req.m_mid2 = mid;
        req.m_uid2 = mUid1;
        req.m_unm2 = mUnm1;
        // Copy captured by the anonymous callback so the returned bean can hold the submitted
        // text.
        final String tmpStr = comment;
        NewsLogic.getInstance(this).ReplyComment((RequestReplyComment) putSession(req),
                            new ReqCallBack<ResponseReplyComment>() {

                                @Override
                                public void success(ResponseReplyComment response) {
                                    mTvSend.setClickable(true);
                                    Intent intent = new Intent();
                                    // The bean is filled locally from the submitted text, the ids
                                    // this screen was opened with, and the server's new comment id
                                    // and time from the response, so the caller can show the reply
                                    // without reloading; likes starts at 0.
                                    CommentNewsReplyBean commentNewsReplyBean = new CommentNewsReplyBean();
                                    commentNewsReplyBean.dstr = tmpStr;
                                    commentNewsReplyBean.likes = 0;
                                    commentNewsReplyBean.mid = mid;
                                    commentNewsReplyBean.mid2 = response.m_cid;
                                    commentNewsReplyBean.time = response.m_time;
                                    commentNewsReplyBean.uid = mUid;
                                    commentNewsReplyBean.uid2 = mUid1;
                                    commentNewsReplyBean.unm2 = mUnm1;
                                    commentNewsReplyBean.unm =JYB_User.getInstance(NewsCommentActivity.this).getString("u_unn", "");
                                    commentNewsReplyBean.likes = 0;

                                    // Avatar URL: subject server host, ICON_URL path, then query
                                    // parameters uid, w=108, h=108 and the stored session string.
                                    commentNewsReplyBean.dinfo.thum_url = new UrlBuilder().
                                            setHost(ServerManager.getInstance().getSubjectServer()).
                                            setPath(ICON_URL).
                                            append("uid", String.valueOf(commentNewsReplyBean.uid)).
                                            append("w",String.valueOf(108)).
                                            append("h", String.valueOf(108)).
                                            append("session", JYB_User.getInstance(NewsCommentActivity.this).
                                            getString("session", "")).build();

                                    intent.putExtra(REPLY_COMMENT_NEWS, commentNewsReplyBean);
                                    setResult(RETURN_REPLY, intent);
                                    JToast.toast(NewsCommentActivity.this, "评论已提交");
                                    finish();
                                }

                                @Override
                                public void fail(Response response) {
                                    mTvSend.setClickable(true);
                                    mRlWarm.setVisibility(View.VISIBLE);
                                    mTvWarm.setText("评论提交失败, 请重新提交!");
                                }
                            });
    }

    /** 执行发表评论 */
    private void execPostComment(String comment) {
        textNumIsOver(comment);
        if (isTextNumOver) {
            mTvSend.setClickable(true);
            return;
        }
        RequestPostComment req = new RequestPostComment();
        req.m_nid = mNewsId;
        LogUtil.e(TAG, mNewsId + "mNewsId");
        req.m_cstr = comment;
        final String tmpStr = comment;
        // Unlike the reply path, the return value of putSession is not used here; the same req
        // object is passed on to postComment.
        putSession(req);
        NewsLogic.getInstance(this).postComment(req, new ReqCallBack<ResponsePostComment>() {

            @Override
            public void success(ResponsePostComment response) {
                mTvSend.setClickable(true);
                Intent intent = new Intent();
                CommentNewsBean item = new CommentNewsBean();
                // Author uid and name come from the stored JYB_User values "uid" and "u_unn",
                // while the new comment's id and time come from the response.
                item.uid = JYB_User.getInstance(NewsCommentActivity.this).getString("uid", "");
                item.unm = JYB_User.getInstance(NewsCommentActivity.this).getString("u_unn", "");
                item.dstr = tmpStr;
                item.mid = response.m_cid;
                item.time = response.m_time;
                item.dinfo.thum_url = new UrlBuilder().
                        setHost(ServerManager.getInstance().getSubjectServer()).
                        setPath(ICON_URL).
                        append("uid", String.valueOf(item.uid)).
                        append("w",String.valueOf(108)).
                        append("h", String.valueOf(108)).
                        append("session", JYB_User.getInstance(NewsCommentActivity.this).
                                getString("session", "")).build();


                intent.putExtra(COMMENT_NEWS, item);
                setResult(RETURN_COMMENT, intent);
                JToast.toast(NewsCommentActivity.this, "评论已提交");
                finish();
            }

            @Override
            public void fail(Response responese) {
                mTvSend.setClickable(true);
                mRlWarm.setVisibility(View.VISIBLE);
                mTvWarm.setText("评论提交失败, 请重新提交!");
            }
        });

    }

    /** 设置文字最大限制 */
    private void textNumIsOver(String comment) {
        // The limit counts Java chars: 500 passes, 501 opens the dialog. The flag stays true until
        // the dialog's only button is pressed, and since the dialog is not cancelable, that button
        // is the way to close it.
        if (comment.length() > 500) {
            isTextNumOver = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("评论字数应在500字以内");
            builder.setCancelable(false);
            builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    isTextNumOver = false;
                }
            });
            builder.show();
        }
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the exit uses the same animation as the on-screen back
        // button; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mRlWarm.setVisibility(View.INVISIBLE);
        int length = s.length();
        // Shows remaining characters: 480 typed shows 20, while 510 typed shows -10, and a send
        // attempt is then refused by textNumIsOver.
        mTvNum.setText(500 - length + "");
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Starts this screen for a result with request code 1, then applies the slide-in animation for
     * the transition.
     */
    public static void intentMe(BaseActivity context, String newsId, String mid, String uid, String unm, boolean isReplyOther){
        Intent intent = new Intent(context, NewsCommentActivity.class);
        intent.putExtra(NEWS_ID, newsId);
        intent.putExtra(COMMENT_ID, mid);
        intent.putExtra(USER_ID_1, uid);
        intent.putExtra(USER_UNM_1, unm);
        intent.putExtra(IS_REPLY_OTHER, isReplyOther);
        if(!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivityForResult(intent, 1);
        if(context instanceof BaseActivity) {
            context.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * Shortcut for a top-level comment: empty comment id, user id and name, with the reply flag
     * false.
     */
    public static void intentMe(BaseActivity context, String newsId){
        intentMe(context, newsId, "", "", "", false);
    }
}
