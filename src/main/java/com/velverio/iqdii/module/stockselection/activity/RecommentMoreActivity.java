/*
 * Shows the list of today's new subjects. It requests subjects of type SUBJECT_TYPE_RECOMMEND
 * through StockSelectionLogic, fills a pull-to-refresh list through RcommentHotAdapter, and sends
 * the same request again on each pull. onCreate runs setViews, setListeners and initData in that
 * order, so the adapter, the list and the loading image exist before the first callback uses them.
 * Tapping a row opens SubjectActivity with that subject, and the back button and back key both
 * finish with one slide animation. Analytics page tracking is bracketed by onResume and onPause.
 */
package com.velverio.iqdii.module.stockselection.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.stockselection.SubjectConstants;
import com.velverio.iqdii.module.stockselection.adapter.RcommentHotAdapter;
import com.velverio.iqdii.module.stockselection.logic.StockSelectionLogic;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.stockPickingService.RequestSubjectsList;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectsList;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;
import com.velverio.iqdii.util.JToast;
import com.umeng.analytics.MobclickAgent;

import java.util.Vector;

public class RecommentMoreActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshListView mPullRefreshListView;
	private ListView mLvRcommentHot;
	private ImageButton mIbBack;
	private RcommentHotAdapter mAdapter;
	/**
	 * Holds the list from the last successful response. It is null until initData runs, and each
	 * success swaps in the response's list rather than copying into it.
	 */
	private Vector<SubjectInList> mDatas;
    private ImageView mIvLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_recomment_more_activity);
		setViews();
		setListeners();
		initData();
	}

	private TextView mTvStatusBar;

	private void setViews() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// When the activity is translucent, the spacer takes the status bar height; otherwise it
		// is GONE and takes no space.
		if(mTranslucent){
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		}else{
			mTvStatusBar.setVisibility(View.GONE);
		}
		mIbBack = (ImageButton) findViewById(R.id.ib_recomment_hot_back);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_sbject_recoment);
		mLvRcommentHot = mPullRefreshListView.getRefreshableView();

		// mDatas is still null at this point because initData has not run yet; the adapter gets
		// the real list through setDatas when the first request succeeds.
		mAdapter = new RcommentHotAdapter(this, mDatas);
		mLvRcommentHot.setAdapter(mAdapter);
        // Turns off the divider drawn after header views in the refreshable list.
        mLvRcommentHot.setHeaderDividersEnabled(false);
        mLvRcommentHot.setOnItemClickListener(this);    //设置后产生点击序列

        // The drawable must be an AnimationDrawable for the cast below to work. It keeps
        // animating, and showLoading and endLoading only show or hide it.
        mIvLoading = (ImageView) findViewById(R.id.iv_loading);
        ((AnimationDrawable)mIvLoading.getDrawable()).start();
	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);

        // 设置下拉框动作
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Pulls from either end (Mode.BOTH) both reach here and resend the whole recommend
                // request.
                execReqRecommendList();
            }
        });
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While flinging, pulling is disabled so no refresh can start; every other scroll
                // state restores pulling at both ends.
                if(AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState){
                    if(mPullRefreshListView.getMode() != PullToRefreshBase.Mode.DISABLED){
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }else{
                    if(mPullRefreshListView.getMode() != PullToRefreshBase.Mode.BOTH){
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
	}

    private void initData(){
        mDatas = new Vector<SubjectInList>();
        execReqRecommendList();
    }

    private void execReqRecommendList(){
        showLoading();

        RequestSubjectsList req = new RequestSubjectsList();

        // putSession's result is cast back to RequestSubjectsList, so it must return an object of
        // that type.
        RequestSubjectsList dataSend = (RequestSubjectsList) putSession(req);
        dataSend.m_type = SubjectConstants.SUBJECT_TYPE_RECOMMEND;

        StockSelectionLogic.getInstance(this).querySubjectsList(dataSend, new ReqCallBack<ResponseSubjectsList>() {
            @Override
            public void success(ResponseSubjectsList t) {

                // The old vector is cleared, then the reference moves to the response's list. A
                // null m_subjects leaves mDatas null, and a later row tap then throws on size().
                if (mDatas != null){
                    mDatas.clear();
                }
                mDatas = t.m_subjects;

                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();

                // Runs on both outcomes, so the pull header never stays stuck in its refreshing
                // state.
                mPullRefreshListView.onRefreshComplete();
                
                endLoading();
            }

            @Override
            public void fail(Response t) {
                // The response message is appended to the fixed failure text; the rows shown
                // before the request stay as they were.
                JToast.toast(RecommentMoreActivity.this, "选股题材数据请求失败" + t.m_msg);
                mPullRefreshListView.onRefreshComplete();
                
                endLoading();
            }
        });
    }

    public void endLoading(){
        mIvLoading.setVisibility(View.INVISIBLE);
    }

    public void showLoading(){
        mIvLoading.setVisibility(View.VISIBLE);
    }
	@Override
	public void onClick(View v) {
		finish();
		RecommentMoreActivity.this.overridePendingTransition(R.anim.left_in,
                R.anim.right_out);
	}
	
	/**
	 *  添加返回监听  
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default handling is skipped and the exit
		// matches the back button's animation.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			finish();
			RecommentMoreActivity.this.overridePendingTransition(R.anim.left_in,
					R.anim.right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,SubjectActivity.class);
        // The row id is used directly as the index into mDatas. With an empty list,
        // SubjectActivity starts without the SUBJECT_IN_LIST extra.
        if(mDatas.size() != 0)
        {
        intent.putExtra(SubjectConstants.SUBJECT_IN_LIST, mDatas.get((int)id));
        }
        startActivity(intent);
        RecommentMoreActivity.this.overridePendingTransition(R.anim.right_in,
                R.anim.left_out);
        
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Start and end share the same isTradeBook guard and page name, so each onPageStart here
    	// has a matching onPageEnd in onPause.
    	if (MyApplaction.isTradeBook()) {
    		MobclickAgent.onPageStart("clickTodayRecommendMore");
		}
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	if (MyApplaction.isTradeBook()) {
    		MobclickAgent.onPageEnd("clickTodayRecommendMore");
		}
    }
}
