/*
 * Shows the list of classic subjects. It requests subjects of type SUBJECT_TYPE_CLASSIC through
 * StockSelectionLogic, fills a pull-to-refresh list through ClassicHotAdapter, and sends the same
 * request again on each pull. onCreate runs setViews, setListeners and initData in that order, so
 * the adapter, the list and the loading image all exist before the first request's callback
 * touches them. Tapping a row opens SubjectActivity with that subject. The back button and the
 * back key both close the screen with the same slide animation, and analytics page tracking runs
 * between onResume and onPause.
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
import com.velverio.iqdii.module.stockselection.adapter.ClassicHotAdapter;
import com.velverio.iqdii.module.stockselection.logic.StockSelectionLogic;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.stockPickingService.RequestSubjectsList;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectsList;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;
import com.velverio.iqdii.util.JToast;
import com.umeng.analytics.MobclickAgent;

import java.util.Vector;

public class ClassicMoreActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	
    private PullToRefreshListView mPullRefreshListView;
	private ListView mLvClassicHot;
	private ImageButton mIbBack;
	ClassicHotAdapter mAdapter;
	/**
	 * Holds the list from the last successful response. It is null until initData runs, and each
	 * success replaces it rather than refilling it.
	 */
	Vector<SubjectInList> mDatas;
	private ImageView mIvLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_classic_more_activity);
		setViews();
		setListeners();
		initData();
	}

	private TextView mTvStatusBar;

	private void setViews() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// With a translucent status bar, the spacer view is sized to the status bar height;
		// otherwise it is set to GONE and takes up no space.
		if(mTranslucent){
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		}else{
			mTvStatusBar.setVisibility(View.GONE);
		}
		mIbBack = (ImageButton) findViewById(R.id.ib_classic_hot_back);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_sbject_classic);
		mLvClassicHot = mPullRefreshListView.getRefreshableView();

		// mDatas is still null here, because initData runs after setViews; the real list reaches
		// the adapter later through setDatas in the success callback.
		mAdapter = new ClassicHotAdapter(this, mDatas);
		mLvClassicHot.setAdapter(mAdapter);
        mLvClassicHot.setOnItemClickListener(this);    //设置后产生点击序列

        // The image's drawable must be an AnimationDrawable, or the cast fails. The animation is
        // started once here, and showLoading and endLoading only switch its visibility.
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

                // A pull from either end (Mode.BOTH) lands here and sends the full classic request
                // again.
                execReqSubjectList();

		    }
		});
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // During a fling, pulling is disabled, so the list cannot go into a refresh; any
                // other scroll state switches back to pulling at both ends.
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
        execReqSubjectList();
    }

    private void execReqSubjectList(){
        showLoading();

        RequestSubjectsList req = new RequestSubjectsList();

        // The result of putSession is cast back to RequestSubjectsList, so it must return an
        // object of that type.
        RequestSubjectsList dataSend = (RequestSubjectsList) putSession(req);
        dataSend.m_type = SubjectConstants.SUBJECT_TYPE_CLASSIC;

        StockSelectionLogic.getInstance(this).querySubjectsList(dataSend, new ReqCallBack<ResponseSubjectsList>() {
            @Override
            public void success(ResponseSubjectsList t) {

                // The old vector is emptied before the reference moves to the response's list. If
                // m_subjects is null, mDatas becomes null and the next row tap throws on size().
                if (mDatas != null){
                    mDatas.clear();
                }
                mDatas = t.m_subjects;

                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();

                // Called on both the success and the failure path, so the pull header always
                // leaves its refreshing state.
                mPullRefreshListView.onRefreshComplete();
                
                endLoading();
            }

            @Override
            public void fail(Response t) {
                // The response message is appended to the fixed failure text; the list keeps
                // showing its previous contents.
                JToast.toast(ClassicMoreActivity.this, "选股题材数据请求失败" + t.m_msg);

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
		ClassicMoreActivity.this.overridePendingTransition(R.anim.left_in,
                R.anim.right_out);
	}
	
	/**
	 *  添加返回监听  
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key and returning true skips the default handling, so leaving by key
		// uses the same animation as the back button.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			finish();
			ClassicMoreActivity.this.overridePendingTransition(R.anim.left_in,
					R.anim.right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,SubjectActivity.class);
        // The row id is used as the index into mDatas. When the list is empty, SubjectActivity
        // starts without the SUBJECT_IN_LIST extra.
        if(mDatas.size() != 0)
        {
        intent.putExtra(SubjectConstants.SUBJECT_IN_LIST, mDatas.get((int)id));
        }
        startActivity(intent);
        ClassicMoreActivity.this.overridePendingTransition(R.anim.right_in,
                R.anim.left_out);
        
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Start and end use the same isTradeBook guard and the same page name, so the two calls
    	// pair up.
    	if (MyApplaction.isTradeBook()) {
    		MobclickAgent.onPageStart("clickClassicalRecommendMore");
		}
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	if (MyApplaction.isTradeBook()) {
    		MobclickAgent.onPageEnd("clickClassicalRecommendMore");
		}
    }
}
