/*
 * Shows the splash screen and, after a one-second delay, routes the user onward. In trade-book
 * builds a cached welcome.jpg can act as a clickable ad, and an ad refresh is requested; other
 * builds show a broker-specific loading drawable and load broker config. When the timer runs, a
 * trade-book first launch sets default refresh rates and opens IntroductionActivity; every other
 * case goes through login(). In login(), a stored non-anonymous user opens MainTabActivity at
 * once, firing background queries and a push-alias registration; otherwise an anonymous login runs
 * first. Tapping the ad cancels the timer and goes straight to MainTabActivity.
 */
package com.velverio.iqdii.module.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.BrokeConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.personal.activity.FaviconAndNickActivity;
import com.velverio.iqdii.module.personal.activity.PersonalActivity;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.module.trade.ashares.logic.AsharesLogic;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.JYB_Account.RequestAD;
import com.velverio.iqdii.service.JYB_Account.RequestActive;
import com.velverio.iqdii.service.JYB_Account.RequestUserServicePkgs;
import com.velverio.iqdii.service.JYB_Account.ResponseActive;
import com.velverio.iqdii.service.JYB_Account.ResponseUserServicePkgs;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Request;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.configService.RequestSignedList;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;

import java.io.File;
import java.util.Set;

/**
 * app启动图像1秒之后进入IntroductionActivity或MainTabActivity，点击启动图像进入MainTabActivity
 */
public class JYBActivity extends BaseActivity implements View.OnClickListener, Runnable
{
	/**
	 * Counts push-alias results so retries stop; onResume resets it to 0.
	 */
	private int setAliasNumber = 0;
	/**
	 * Sent as the "ADToAPP" extra from login() and set true when the ad is tapped.
	 */
	private Boolean aDToAPP = false;
	
	/** 白色背景层 */
	private RelativeLayout rl_ad_background ;
	//标识广告图片是否已被点击
	private boolean isADClick ;
	/**
	 * Used only to schedule this activity's own run(); handleMessage adds nothing.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
		}
	};
	
	private double deleyTime = 2000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_activity_jyb);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		rl_ad_background = (RelativeLayout) findViewById(R.id.rl_ad_background);
		// Trade-book builds read the locally stored ad image, while other builds use a drawable
		// chosen by broker key.
		if (MyApplaction.isTradeBook()){
			initPictrue();
		}
		else {
			requestAllPicture();
			BrokeConfig.execGetConfig();
		}
		//延迟一秒后自动进入相关的页面
		delay();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setAliasNumber = 0;
	}
	
	
	//	API 16以前用setBackgroundDrawable，API 16开始用setBackground
	@SuppressLint("NewApi")
	private void initPictrue() {
		String path = "";
		try {
			if (BaseConfig.IsHas_Launch_AD) {
				File file;
				path = Environment.getExternalStorageDirectory().getAbsolutePath() + FaviconAndNickActivity.adress +"welcome.jpg";
				File file0 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + FaviconAndNickActivity.adress);
				if (!file0.exists()) {
					file0.mkdirs();
				}
				file = new File(path);
				
				// The background becomes visible and clickable only when the cached image file
				// exists; otherwise the layout is left unchanged.
				if (file.exists()) {
					rl_ad_background.setOnClickListener(this);
					rl_ad_background.setVisibility(View.VISIBLE);
					int currentapiVersion = android.os.Build.VERSION.SDK_INT;
					if(currentapiVersion >= 16)
						rl_ad_background.setBackground(new BitmapDrawable(getResources(), path));
					else
						rl_ad_background.setBackgroundDrawable(new BitmapDrawable(getResources(), path));
				}

			}else {
				rl_ad_background.setVisibility(View.VISIBLE);
				rl_ad_background.setBackgroundResource(R.drawable.base_ad_bg);
			}
			// Whichever image is shown, an ad update for 720p is requested; this method does not
			// use its result.
			final RequestAD req = new RequestAD();
			RequestAD req1 = (RequestAD) putSession(req);
			req1.datatype = "";
			req1.resolution = "720p";
			PersonalLogic.getInstance(this).updataADPost(req1);
		} catch (Exception e) {
			// Any exception while loading falls back to the bundled default background.
			rl_ad_background.setVisibility(View.VISIBLE);
			rl_ad_background.setBackgroundResource(R.drawable.base_ad_bg);
		}
	}
	
	private void delay() {
		// Posts this activity as the Runnable, so run() executes after 1000 ms unless removed by
		// the ad tap or the back key.
		handler.postDelayed(this, 1000);
	}

	private void login() {
				
		// Only US_NON_ANONYMOUS counts as logged in; a missing value defaults to US_UNLOGIN, and
		// it and any other state take the anonymous branch.
		int loginState =  JYB_User.getInstance(this).getInt("loginstate", JYB_AccountBase.US_UNLOGIN);
		if (loginState==JYB_AccountBase.US_NON_ANONYMOUS) {
			// These requests do not hold up navigation; the activity finishes right after starting
			// MainTabActivity.
			querySignedList();
       		queryNewActive();
       		//已登录，则向极光推送设置用户别名
			setPushAlias(JYB_User.getInstance(this).getString("uid", ""));
			//请求权限列表
			queryPermission();
			
			Intent intent = new Intent();
			intent.putExtra("ADToAPP", aDToAPP);
       	 	intent.setClass(JYBActivity.this, MainTabActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			finish();
		}
		else
		{
			queryNewActive();
			// Both callbacks open MainTabActivity, so a failed anonymous login still lets the app
			// start.
			PersonalLogic.getInstance(this).AnonymousLogin(putSession(new Request()), new SuccessCallBack() {
				
				@Override
				public void success(Response t) {
					Intent intent = new Intent();
					intent.setClass(JYBActivity.this, MainTabActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
					finish();
				}
			}, new FailedCallBack() {
				
				@Override
				public void failed(Response t) {
					Intent intent = new Intent();
					intent.setClass(JYBActivity.this, MainTabActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
					finish();
				}
			});
		}
	}
	
	private void welcome() {
		Intent intent = new Intent();
		intent.setClass(JYBActivity.this, IntroductionActivity.class);
		// false makes IntroductionActivity log in and open the main tabs when the user leaves it.
		intent.putExtra("isAboutJYB", false);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
		finish();
	}
	
	private void setDefaultRefreshRate() {
		//默认设置 2g  5S  wifi 5S
		JPreferences.getInstance(this).setInt("refresh_2g", 5);
		JPreferences.getInstance(this).setInt("refresh_wifi", 5);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_ad_background:
			// Removing the pending callback stops run(), and isADClick also makes run() return
			// without acting.
			handler.removeCallbacks(this);
			aDToAPP = true;	
			isADClick = true;
			Intent intent2 = new Intent();
			// Unlike the timed paths, this one adds the "ad_itent" extra and skips the slide
			// transition.
			intent2.putExtra("ad_itent", true);
       	 	intent2.setClass(JYBActivity.this, MainTabActivity.class);
			startActivity(intent2);
			finish();
			break;

		default:
			break;
		}
	}

	private void queryPermission() {
		final RequestUserServicePkgs req = new RequestUserServicePkgs();
		RequestUserServicePkgs req1 = (RequestUserServicePkgs) putSession(req);
		// Both callbacks are empty, so nothing in this class reacts to the result.
		PersonalLogic.getInstance(this).queryUserServicePkgs(req1, new ReqCallBack<ResponseUserServicePkgs>(){

			@Override
			public void success(ResponseUserServicePkgs t) {

			}

			@Override
			public void fail(Response t) {

			}
		});
	}

	// 向极光推送设置用户别名，失败时最多重试到第5次
	private void setPushAlias(final String uid) {
		JPushInterface.setAlias(getApplicationContext(), uid, new TagAliasCallback() {
			@Override
			public void gotResult(int arg0, String arg1, Set<String> arg2) {
				// Each result increments the counter, and only a nonzero code retries. The counter
				// goes 1, 2, 3, 4 with a retry after each; at 5 it stops, so there are at most
				// five attempts.
				++setAliasNumber;
				LogUtil.e("极光推送", arg1);
				if (arg0 != 0) {
					if (setAliasNumber < 5) {
						setPushAlias(uid);
					}

				}
			}
		});
	}

	// 查询已签约过的券商列表
		private void querySignedList(){
			final RequestSignedList req = new RequestSignedList();
			RequestSignedList req1 = (RequestSignedList) putSession(req);
			// Both outcomes only write a log line.
			AsharesLogic.getInstance(this).querySignedListGet(req1, new SuccessCallBack() {

				@Override
				public void success(com.velverio.iqdii.service.base.Response t) {
					LogUtil.e("获取已签约的券商列表", "成功");
				}
			}, new FailedCallBack() {

				@Override
				public void failed(com.velverio.iqdii.service.base.Response t) {
					LogUtil.e("获取已签约的券商列表", "失败");
				}
			});
		}
		
	// 获取最新的活动
		private void queryNewActive() {
			final RequestActive req = new RequestActive();
			RequestActive req1 = (RequestActive) putSession(req);
			// Same single-newest-activity query as in IntroductionActivity, storing the first
			// result on PersonalActivity.
			req1.page = String.valueOf("1");
			req1.num = "1";
			req1.type = "all";
			PersonalLogic.getInstance(this).queryActivePost(req1, new SuccessCallBack() {

				@Override
				public void success(com.velverio.iqdii.service.base.Response t) {
					ResponseActive res = (ResponseActive) t;
					if (res.actives.size() > 0) {
						PersonalActivity.mActiveInfo = res.actives.get(0);
					}
					
				}
			}, new FailedCallBack() {

				@Override
				public void failed(com.velverio.iqdii.service.base.Response t) {
					JToast.toast(MyApplaction.baseContext, "获取最新活动失败");
				}
			});
		}

	@Override
	public void run() 
	{
		// Guards against the ad tap having already navigated away.
		if (!isADClick) {
			if (MyApplaction.isTradeBook()){
				// The "islogined" preference marks whether the first launch has happened. The
				// first launch sets it, seeds refresh rates and shows the guide; later launches
				// log in directly.
				if (JPreferences.getInstance(this).getBoolean("islogined",false)) {
					login();
				}
				else {
					setDefaultRefreshRate();
					JPreferences.getInstance(this).setBoolean("islogined",true);
					welcome();
				}	
			}
			else {
				// Non-trade-book builds never show the guide.
				login();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Cancels the pending run() so the timed navigation does not start after the user backs
		// out.
		handler.removeCallbacks(this);
	}
	
	private void initPictrueBroker() {
		rl_ad_background.setVisibility(View.VISIBLE);
		// The drawable name is the broker_key string plus "_loading"; for example, a key of "abc"
		// resolves "abc_loading". getIdentifier returns 0 when no such drawable exists.
		String idName = getString(R.string.broker_key) + "_loading";
		int resId = getResources().getIdentifier(idName, "drawable", getPackageName());
		rl_ad_background.setBackgroundResource(resId);
	}
	
	private void requestAllPicture() {
		initPictrueBroker();
	}
	
}
