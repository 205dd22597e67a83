/*
 * Shows a menu of notification categories: price alerts and stock announcements stay visible,
 * while the reply, roadshow and subject rows are hidden. A tap on a row opens that category's
 * activity with a right-to-left slide. If MyApplaction.isTradeBook() is true, it first logs a
 * clickMeEventRemind event through MobclickAgent, with the row's label under clickWhich and value
 * 0. The back button and the hardware back key both finish the screen with the reverse slide.
 */
package com.velverio.iqdii.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class NoticActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton mIbBack;
	/**
	 * Each RelativeLayout field holds one tappable menu row, matched by id in onClick.
	 */
	private RelativeLayout mRlgjtx;
	private RelativeLayout mRlhfwd;
	private RelativeLayout mRlgggg;
	private RelativeLayout mRllytx;
	private RelativeLayout mRltctx;
	private TextView mTvStatusBar;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_notic);
		setViews();
		setListeners();
		init();
	}

	private void setViews() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// The status bar spacer takes the status bar height when the window is translucent;
		// otherwise it is hidden so the layout starts at the top.
		if(mTranslucent){
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		}else{
			mTvStatusBar.setVisibility(View.GONE);
		}
		mIbBack = (ImageButton)findViewById(R.id.ib_back);
		mRlhfwd = (RelativeLayout)findViewById(R.id.rl_hfwd);
		mRlgjtx = (RelativeLayout)findViewById(R.id.rl_gjtx);
		mRlgggg = (RelativeLayout)findViewById(R.id.rl_gggg);
		mRllytx = (RelativeLayout)findViewById(R.id.rl_lytx);
		mRltctx = (RelativeLayout)findViewById(R.id.rl_tctx);
		//不需要就隐藏
		mRlhfwd.setVisibility(View.GONE);
		// These rows keep their click listeners, but a GONE view takes up no space and gets no
		// touches, so their branches in onClick are not reached while they stay hidden.
		mRllytx.setVisibility(View.GONE);
		mRltctx.setVisibility(View.GONE);
	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mRlhfwd.setOnClickListener(this);
		mRlgjtx.setOnClickListener(this);
		mRlgggg.setOnClickListener(this);
		mRllytx.setOnClickListener(this);
		mRltctx.setOnClickListener(this);
	}

	private void init() {
	}


	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == R.id.ib_back){
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}else if(viewId == R.id.rl_hfwd){
			// The event is logged only when isTradeBook() returns true; the screen opens either
			// way.
			if(MyApplaction.isTradeBook()){
				Map<String, String> map = new HashMap<String, String>();
				map.put("clickWhich", "回复我的"); 
				MobclickAgent.onEventValue(this, "clickMeEventRemind", map, 0);
			}
			Intent intent = new Intent();
			intent.setClass(this, WriteBackActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}else if(viewId == R.id.rl_gjtx){
			if(MyApplaction.isTradeBook()){
				Map<String, String> map = new HashMap<String, String>();
				map.put("clickWhich", "股价提醒"); 
				MobclickAgent.onEventValue(this, "clickMeEventRemind", map, 0);
			}
			Intent intent = new Intent();
			intent.setClass(this, PriceAlertActivity1.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}else if(viewId == R.id.rl_gggg){
			if(MyApplaction.isTradeBook()){
				Map<String, String> map = new HashMap<String, String>();
				map.put("clickWhich", "个股公告"); 
				MobclickAgent.onEventValue(this, "clickMeEventRemind", map, 0);
			}
			Intent intent = new Intent();
			intent.setClass(this, StockAnnouncementActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}else if(viewId == R.id.rl_lytx){
			if(MyApplaction.isTradeBook()){
				Map<String, String> map = new HashMap<String, String>();
				map.put("clickWhich", "路演提醒"); 
				MobclickAgent.onEventValue(this, "clickMeEventRemind", map, 0);
			}
			Intent intent = new Intent();
			intent.setClass(this, RoadShowAlertActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}else if(viewId == R.id.rl_tctx){
			if(MyApplaction.isTradeBook()){
				Map<String, String> map = new HashMap<String, String>();
				map.put("clickWhich", "题材提醒"); 
				MobclickAgent.onEventValue(this, "clickMeEventRemind", map, 0);
			}
			Intent intent = new Intent();
			intent.setClass(this, SubjectAlertActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	 @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        // The back key is consumed here so that leaving plays the same left-in/right-out
	        // animation as the on-screen back button; every other key goes to the superclass.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {  
	            finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
	            return true;  
	        }  
	        return super.onKeyDown(keyCode, event);  
	    }
}
