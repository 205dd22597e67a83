/*
 * Shows the stocks listed under one subject tag, paged and with pull-to-refresh in both
 * directions. intentMe starts it with the tag's serial number and a title. onCreate reads those
 * extras, builds the views and listeners, and loads page 1. Every refresh goes through execTag:
 * pulling down resets to page 1 and replaces the list, pulling up asks for the next page and
 * appends it. If a page comes back empty or the request fails, the page counter is stepped back,
 * so the next pull-up asks for that same page again.
 */
package com.velverio.iqdii.module.stockselection.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.stockselection.adapter.StockslabelAdapter;
import com.velverio.iqdii.module.stockselection.logic.StockSelectionLogic;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.stockPickingService.RequestTag;
import com.velverio.iqdii.service.stockPickingService.ResponseTag;
import com.velverio.iqdii.service.stockPickingService.StockInTag;
import com.velverio.iqdii.service.stockPickingService.StockTag;
import com.velverio.iqdii.util.JToast;

import java.util.Vector;

/*题材下个股列表*/
public class StockslabelActivity extends BaseActivity
        implements View.OnClickListener {

    private TextView mTvIntroduction;
    private TextView mTvTitle;
    /**
     * Intent extra key for the title shown before the tag's own name arrives.
     */
    private static final String TITILE = "titile";
    private String mTitile = "";
    private TextView mTvMainTitle, mTvStatusBar;
    private ListView mLvStocks;
    private PullToRefreshListView mPullRefreshListView;
    private ImageButton mIbBack;
    private ImageButton mIBShare;
    /**
     * Stocks accumulated across the pages loaded so far; the adapter renders this vector.
     */
    private Vector<StockInTag> mDatas = new Vector<StockInTag>();
    private StockslabelAdapter mStockslabelAdapter;
    /**
     * Tag metadata (name, description) from the first successful response; it is kept for later
     * pages and used by the share button.
     */
    private StockTag mTag;
    private String mSerialno = "";
    /**
     * 1-based page number of the last page requested; execTag sends it, and the callbacks roll it
     * back after empty or failed pages.
     */
    private int mStockPageIndex = 1;

    private ImageView mIvLoading;
    private FrameLayout mMainContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_stocks_label_activity);
        mSerialno = getIntent().getStringExtra("serialno");
        mTitile = getIntent().getStringExtra(TITILE);
        if (mTitile == null) {
            // A missing title falls back to a single space so the title bar is never set from
            // null.
            mTitile = " ";
        }
        setView();
        setListenner();
        initData();
    }

    private void setView() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // On translucent layouts the spacer view is sized to the status bar height; otherwise it
        // is removed.
        if(mTranslucent){
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        }else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        mTvMainTitle = ((TextView) findViewById(R.id.tv_subject_stocks_label));
        if(TextUtils.isEmpty(mTitile)){
            mTvMainTitle.setText(" ");
        }
        mTvMainTitle.setText("" + mTitile);
        View mHeaderView = View.inflate(this, R.layout.subject_stocks_label_header_view, null);
        mIbBack = (ImageButton) findViewById(R.id.ib_subject_stocks_label_back);
        mIBShare = (ImageButton) findViewById(R.id.ib_subject_stocks__label_share);
        if(!MyApplaction.isTradeBook()){
            mIBShare.setVisibility(View.GONE);
        }
        mTvIntroduction = ((TextView) mHeaderView.findViewById(R.id.tv_subject_stocks_label_introduction));
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listView_subject_stocks_label);
        // The header with the tag description is added to the inner ListView, so it scrolls with
        // the stocks.
        mLvStocks = mPullRefreshListView.getRefreshableView();
        mStockslabelAdapter = new StockslabelAdapter(this, mDatas);
        mLvStocks.addHeaderView(mHeaderView);
        mLvStocks.setAdapter(mStockslabelAdapter);
        mIvLoading = (ImageView) findViewById(R.id.iv_loading);
        ((AnimationDrawable) mIvLoading.getDrawable()).start();
        mMainContainer = (FrameLayout) findViewById(R.id.subject_stocks_label_main);
    }

    private void setListenner() {
        mIbBack.setOnClickListener(this);
        mIBShare.setOnClickListener(this);
        // Both pull directions are enabled: down reloads page 1, up fetches the next page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mStockPageIndex = 1;
                execTag();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mStockPageIndex += 1;
                execTag();
            }
        });
    }

    private void initData() {
        showLoading();
        execTag();
    }

    private void execTag() {
        RequestTag req = new RequestTag();
        RequestTag req1 = (RequestTag) putSession(req);
        req1.m_serialno = mSerialno;
        req1.m_pageindex = mStockPageIndex;
        StockSelectionLogic.getInstance(this).queryTag(req1, new ReqCallBack<ResponseTag>() {
            @Override
            public void success(ResponseTag response) {
                // An empty page ends the refresh and restores the previous page index. For
                // example, pulling up from page 3 requests page 4, gets nothing, and drops back to
                // 3.
                if (response.m_tag.m_stocks == null || response.m_tag.m_stocks.size() <= 0) {
                    JToast.toast(StockslabelActivity.this, "已经没有更多数据");
                    mPullRefreshListView.onRefreshComplete();
                    endLoading();
                    if (mStockPageIndex > 1) {
                        mStockPageIndex--;
                    }
                    return;
                }
                // Only the first response's tag is kept; later pages add stocks but do not change
                // the title or description.
                if (mTag == null) {
                    mTag = response.m_tag;
                }
                // Page 1 replaces the list, and any other page appends to it.
                if (mStockPageIndex == 1) {
                    mDatas.clear();
                }
                mDatas.addAll(response.m_tag.m_stocks);
                refreshUI();
            }

            @Override
            public void fail(Response response) {
                JToast.toast(StockslabelActivity.this, "网络错误");
                // Like an empty page, a failed request undoes the page increment; page 1 stays 1.
                if (mStockPageIndex > 1) {
                    mStockPageIndex--;
                }
                mPullRefreshListView.onRefreshComplete();
                endLoading();
            }
        });
    }

    /**
     * Called only after a response has set mTag, which it reads for the title and introduction.
     */
    private void refreshUI() {
        cleanUI();
        if (!TextUtils.isEmpty(mTag.m_name)) {
            mTvMainTitle.setText(mTag.m_name);
        }
        mTvIntroduction.setText(mTag.m_desc);
        mStockslabelAdapter.setDatas(mDatas);
        mStockslabelAdapter.notifyDataSetChanged();
        mPullRefreshListView.onRefreshComplete();
        endLoading();
    }

    private void cleanUI() {
        mTvIntroduction.setText("");
    }

    @Override
    public void onClick(View v) {
        if (R.id.ib_subject_stocks_label_back == v.getId()) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (R.id.ib_subject_stocks__label_share == v.getId()) {
            // Sharing needs the tag name, so the button does nothing until a page with a named tag
            // has loaded.
            if(mTag==null||TextUtils.isEmpty(mTag.m_name)){
                return;
            }
            shareAll(1, "", "" + mTag.m_name, "", null, "");
        }
    }

    //拦截返回按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReturn = true;
        // Back finishes with the same slide-out animation as the back button; other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else {
            isReturn = super.onKeyDown(keyCode, event);
        }
        return isReturn;
    }

    public void endLoading() {
        mIvLoading.setVisibility(View.INVISIBLE);
        mMainContainer.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        mIvLoading.setVisibility(View.VISIBLE);
        mMainContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts this screen with the tag serial number and a placeholder title.
     */
    public static void intentMe(Context context, String mSerialno, String title) {
        Intent intent = new Intent(context, StockslabelActivity.class);
        intent.putExtra(StockslabelActivity.TITILE, title);
        intent.putExtra("serialno", mSerialno);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The slide-in transition is applied only when the caller is a BaseActivity.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }
}
