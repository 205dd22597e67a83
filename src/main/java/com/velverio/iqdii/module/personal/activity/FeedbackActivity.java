/*
 * Collects feedback text, checks it, and sends it through mPersonalLogic while a loading dialog is
 * shown. Three status rows share the screen, and each show helper makes exactly one of them
 * visible: empty input, failed send, or success. Input is checked both while typing and on the
 * submit click, but only the click sends, and only for text of 1 to 200 characters. onStop
 * dismisses the dialog and clears the pending post.
 */
package com.velverio.iqdii.module.personal.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.configService.RequestFeedback;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BasePersonalActivity implements
        View.OnClickListener, TextWatcher {

    // views
    private TextView mTvStatusBar;
    private ImageButton mIbBack;
    private RelativeLayout mRlrl_n1;
    private RelativeLayout mRlrl_n2;
    private RelativeLayout mRlrl_y3;

    private EditText mEtInput;
    private Button mBtNext;

    // variables
    private String txt;
    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personal_activity_feedback);

        initBase();

        setViews();

        setListeners();

        init();
    }

    private void initBase() {
        // Created first in onCreate, so the submit path and onStop always find a dialog.
        loading = new LoadingDialog(this);
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);

        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mRlrl_n1 = (RelativeLayout) findViewById(R.id.rl_n1);
        mRlrl_n2 = (RelativeLayout) findViewById(R.id.rl_n2);
        mRlrl_y3 = (RelativeLayout) findViewById(R.id.rl_y3);
        mEtInput = (EditText) findViewById(R.id.et_input);
        mBtNext = (Button) findViewById(R.id.bt_next);
    }

    private void setListeners() {
        mIbBack.setOnClickListener(this);
        mBtNext.setOnClickListener(this);
        mEtInput.addTextChangedListener(this);
    }

    private void init() {
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.ib_back) {// 点击返回
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);

        } else if (vId == R.id.bt_next) {// 点击 提交
            txt = mEtInput.getText().toString();
            // Empty text shows the empty row. More than 200 characters (for example 201) only
            // shows a toast and sends nothing. Anything from 1 to 200 is submitted.
            if (txt.equals("")) {
                showEmptyState();
            } else if (txt.length() > 200) {
                JToast.toast(this, "字数不能超过200");
            } else {
                requestFeedback(txt);
            }
        }
    }

    private void requestFeedback(String txt2) {
        RequestFeedback req = new RequestFeedback();
        req = (RequestFeedback) putSession(req);
        req.m_text = txt2;
        // Session fields come from putSession, and the type is sent as an empty string.
        req.m_type = "";
        loading.show();
        mPersonalLogic.feedbackPost(req,
                new SuccessCallBack() {
                    @Override
                    public void success(Response t) {
                        // On success the loading dialog closes, the server's message is shown
                        // along with the success row, and the activity finishes.
                        loading.dismiss();

                        JToast.toast(FeedbackActivity.this, t.m_msg);
                        showSuccessState();
                        finish();
                    }
                }, new FailedCallBack() {
                    @Override
                    public void failed(Response t) {
                        // On failure the screen stays open with the failed row, so the user can
                        // edit and submit again.
                        loading.dismiss();
                        JToast.toast(FeedbackActivity.this, t.m_msg);
                        showFailedState();
                    }
                });

    }

    private void resetStates() {
        // Hides all three rows. n1 uses INVISIBLE so it keeps its space, while the other two
        // collapse with GONE.
        mRlrl_n1.setVisibility(View.INVISIBLE);
        mRlrl_n2.setVisibility(View.GONE);
        mRlrl_y3.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        mRlrl_n2.setVisibility(View.GONE);
        mRlrl_y3.setVisibility(View.GONE);
        mRlrl_n1.setVisibility(View.VISIBLE);
    }

    private void showFailedState() {
        mRlrl_n1.setVisibility(View.GONE);
        mRlrl_y3.setVisibility(View.GONE);
        mRlrl_n2.setVisibility(View.VISIBLE);
    }

    private void showSuccessState() {
        mRlrl_n1.setVisibility(View.GONE);
        mRlrl_n2.setVisibility(View.GONE);
        mRlrl_y3.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        // Runs on every stop, including after finish on success, so the dialog and the pending
        // feedback post are cleared whenever the screen leaves view.
        loading.dismiss();
        mPersonalLogic.feedbackPostClear();
        super.onStop();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit. Clearing the text switches to the empty row at once, and every
        // edit that leaves more than 200 characters shows the toast again. Neither check stops
        // typing.
        if (s.toString().equals("")) {
            showEmptyState();
        }
        if (s.toString().length() > 200) {
            JToast.toast(this, "字数不能超过200");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
