/*
 * Menu screen for the user's collections. Each of two rows opens its own list screen,
 * SubjectCollectionActivity or NewsAlertActivity, with a right_in/left_out transition. When
 * MyApplaction.isTradeBook() is true, each tap first logs a "clickMeEventCollection" event through
 * MobclickAgent, tagged with the chosen row. Both the back button and the hardware back key finish
 * with the left_in/right_out transition.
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 【概述】个人中心相关：我的收藏
 * 题材收藏,资讯收藏
 *
 */
public class CollectionActivity extends BasePersonalActivity implements View.OnClickListener{


	private ImageButton mIbBack;

	private RelativeLayout mRlTC;
	private RelativeLayout mRlZX;

	private TextView mTvStatusBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.personal_activity_collection);
		this.setViews();
		this.setListeners();
		this.init();
	}

	private void setViews(){
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		if (mTranslucent) {
			mTvStatusBar.getLayoutParams().height = this.getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		this.mIbBack = (ImageButton) this.findViewById(R.id.ib_back);

		this.mRlTC = (RelativeLayout) this.findViewById(R.id.rl_tc);
		this.mRlZX = (RelativeLayout) this.findViewById(R.id.rl_zx);

		// 默认隐藏题材收藏
		mRlTC.setVisibility(View.GONE);
	}

	private void setListeners(){
		this.mIbBack.setOnClickListener(this);
		this.mRlTC.setOnClickListener(this);
		this.mRlZX.setOnClickListener(this);
	}

	private void init(){


	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if(id == R.id.ib_back){

			this.finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}else if(id == R.id.rl_tc){

			if(MyApplaction.isTradeBook()){
				Map<String, String> values = new HashMap<String, String>();
				values.put("clickWhich" , "题材收藏");
				// The event value is 0. Only the "clickWhich" entry tells the two rows' events
				// apart.
				MobclickAgent.onEventValue(this, "clickMeEventCollection", values, 0);
			}

			Intent i = new Intent();
			i.setClass(this, SubjectCollectionActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}else if(id == R.id.rl_zx){


			if(MyApplaction.isTradeBook()){
				Map<String, String> values = new HashMap<String, String>();
				values.put("clickWhich" , "资讯收藏");
				MobclickAgent.onEventValue(this, "clickMeEventCollection", values, 0);
			}

			Intent i = new Intent();
			i.setClass(this, NewsAlertActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Gives the hardware back key the same exit transition as ib_back. Returning true consumes
		// the key, so the default back handling does not run a second time; other keys go to the
		// superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}


}
