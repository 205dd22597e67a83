/*
 * Login screen for the GKS trade account. onCreate resets the shared GKS_TradeGlobal state, which
 * also loads the server list the views need, then builds the views and fills in the last
 * remembered account. onResume can then log in automatically with the credentials captured when
 * the activity object was built. execLogin validates input on the main thread, runs the login on a
 * worker thread and posts the result back through mHandler. There, success is read from
 * GKS_TradeGlobal.flag_trade_logined before the account is remembered and MainTabActivity is
 * opened.
 */
package com.velverio.iqdii.module.trade.gks.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.trade.comm.TradeBaseActivity;
import com.fennoto.frt.comm.util.DeviceInfoHelper;
import com.fennoto.frt.comm.util.NetWorekHelp;
import com.velverio.iqdii.module.trade.comm.view.TradeServerListPopWindow;
import com.velverio.iqdii.module.trade.gks.model.GKS_UserInfo;
import com.velverio.iqdii.module.trade.gks.service.GKS_TradeDataService;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import java.util.HashSet;

public class GKS_TradeLoginActivity extends TradeBaseActivity implements View.OnClickListener {

	/**
	 * 返回按钮，退出此页面
	 */
	private ImageButton mIbBack;
	
	/**
	 * 输入交易账号的输入框
	 */
	private EditText mEtAccount;
	
	/**
	 * 输入交易密码的输入框
	 */
	private EditText mEtPwd;
	
	/**
	 * 匿名登录
	 */
	private TextView mTvAnnoymous;
	
	/**
	 * 显示服务器，点击弹出PopuWindow
	 */
	private TextView mTvServerList;
	
	/**
	 * 登录按钮
	 */
	private Button mBtLogin;
	
	/**
	 * 勾选"模拟交易责任" 复选框
	 */
	private CheckBox mCbDuty;
	
	/**
	 * 弹出PopuWindow
	 */
	private TradeServerListPopWindow mPopWindow;
	
	/**
	 * 文本显示"模拟交易免责声明", 点击进入GKS_DisclaimerActivity
	 */
	private TextView mTvDisclaimer;
	
	
	/**
	 * Handler
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * 数据获取服务
	 */
	private GKS_TradeDataService mDataService = null;
	private GKS_UserInfo userInfo = null;
	private boolean needLoginMarket = true;
	/**
	 * Stored id and password, read before onCreate's GKS_TradeGlobal.init clears them, for the
	 * reconnect login in onResume.
	 */
	private String reconnectId = GKS_TradeGlobal.tradeLoginId, reconnectPwd = GKS_TradeGlobal.tradeLoginPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Runs before setViews and initData because both read GKS_TradeGlobal.serverList, which
		// init loads.
		GKS_TradeGlobal.init(this);
		DeviceInfoHelper.initDeviceInfo(this);
		setContentView(R.layout.gks_login_activity);
		setViews();
		setListeners();
		initData();
	}

	/*
	 * 带有重连标记进入时，用保存的账号密码自动登录
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the label on every resume, since serverIndex is shared static state; this
		// needs the list to have an entry at the current index.
		mTvServerList.setText(GKS_TradeGlobal.serverList.get(GKS_TradeGlobal.serverIndex).name);
		if(getIntent().hasExtra("RECONNECT")){
			// Removing the extra keeps the automatic login from running again when the activity
			// resumes with the same intent.
			getIntent().removeExtra("RECONNECT");
			mEtAccount.setText(reconnectId);
			mEtPwd.setText(reconnectPwd);
			execLogin();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			execLogin();
			break;
		case R.id.tv_annoymous_login:
			execAnnoymousLogin();
			break;
		case R.id.tv_server_list:
			execSelectServer();
			break;
		case R.id.tv_disclaimer:
			execDisclaimer();
			break;
		case R.id.ib_back:
			back();
			break;
		default:
			break;
		}
	}

	/**
	 * 实例化界面的对象
	 */
	private void setViews() {
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mEtAccount = (EditText) findViewById(R.id.et_account);
		mEtPwd = (EditText) findViewById(R.id.et_pwd);
		mTvAnnoymous = (TextView) findViewById(R.id.tv_annoymous_login);
		
		mTvServerList = (TextView) findViewById(R.id.tv_server_list);
		mBtLogin = (Button) findViewById(R.id.bt_login);
		mCbDuty = (CheckBox) findViewById(R.id.cb_duty);
		
		mTvDisclaimer = (TextView) findViewById(R.id.tv_disclaimer);
		
		mPopWindow = new TradeServerListPopWindow(this, mTvServerList, GKS_TradeGlobal.serverList);
		hideOrShowBack();
	}

	
	/**
	 * 根据force参数显示或隐藏返回按钮
	 */
	private void hideOrShowBack() {
		// Back is visible only when the intent has extras and force is false; with no extras, or
		// with force set, the button is hidden. intentMe always puts force, so extras are present
		// on that path.
		if(getIntent().getExtras()!=null){
			boolean force = getIntent().getExtras().getBoolean("force");
			if (force) {
				mIbBack.setVisibility(View.INVISIBLE);
			} else {
				mIbBack.setVisibility(View.VISIBLE);
			}
		}else{
			
			mIbBack.setVisibility(View.INVISIBLE);
		}
	}
	

	/**
	 * 设置界面组建的监听
	 */
	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mTvAnnoymous.setOnClickListener(this);
		mBtLogin.setOnClickListener(this);
		mTvServerList.setOnClickListener(this);
		mTvDisclaimer.setOnClickListener(this);
	}
	
	/**
	 * 填充数据
	 */
	private void initData() {
		String prefer_last_login_name = mPrefer.getString("prefer_login_name", "");
		mEtAccount.setText(prefer_last_login_name);
		mEtAccount.setSelection(mEtAccount.getText().length());
		// Each creation starts on the first server, whatever was chosen before.
		GKS_TradeGlobal.serverIndex = 0;
		mTvServerList.setText(GKS_TradeGlobal.serverList.get(GKS_TradeGlobal.serverIndex).name);
		// The disclaimer box starts checked, so execLogin's first check passes unless the user
		// unticks it.
		mCbDuty.setChecked(true);
	}

	/**
	 * 执行登录
	 */
	private void execLogin() {
		// The data service is initialized before any validation, so it is set up even when the
		// checks below reject the attempt.
		GKS_TradeDataService.init();
		mDataService = GKS_TradeDataService.getInstance();
		// Checks run in a fixed order (disclaimer, empty fields, network). The first failure shows
		// its toast and returns without showing the dialog or starting a thread.
		if (!mCbDuty.isChecked()) {
			Toast.makeText(this, R.string.trade_login_read_duty, Toast.LENGTH_SHORT).show();
			return;
		}

		final String account = mEtAccount.getText().toString();
		final String pwd = mEtPwd.getText().toString();
		if ("".equals(account) || "".equals(pwd)) {
			Toast toast = Toast.makeText(this, R.string.trade_login_login_warning, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		if(!NetWorekHelp.checkNetWorkStatus(this)){
			Toast toast = Toast.makeText(this, R.string.trade_order_result_conn_error, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		/**
		 * 显示等待的dialog
		 */
		final LoadingDialog loadingDialog = new LoadingDialog(GKS_TradeLoginActivity.this);
		loadingDialog.show();
		
		// The login call blocks, so it runs off the main thread; UI work is posted back through
		// mHandler, which was created on the main thread with the activity.
		new Thread() {
			@Override
			public void run() {
				userInfo = mDataService.login(account, pwd);
				/**
				 * 非交易书方式时登录行情
				 */
				if(!MyApplaction.isTradeBook()){
					try{
					    loginToMarket();
					}catch(Exception e){
					    e.printStackTrace();
					}
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						// Success is taken from the shared flag, not from userInfo; on failure the
						// dialog is already dismissed and the message in userInfo.errMsg is shown.
						if (!GKS_TradeGlobal.flag_trade_logined) {
							Toast.makeText(GKS_TradeLoginActivity.this, userInfo.errMsg,
									Toast.LENGTH_SHORT).show();
							return;
						}
						// The password field is cleared only after success, and
						// execRememberAccount saves only the account.
						mEtPwd.setText("");

						execRememberAccount();
						if(MyApplaction.isTradeBook()) {
							addBrokerToHis();
						}
						/**
						 * 以券商为单位储存以前登录过的id
						 */
						mPrefer.setString("my_last_broker_h", mUid, "GKS");
						/**
						 * 进入交易页面
						 */
						Intent intent = new Intent(GKS_TradeLoginActivity.this, MainTabActivity.class);
						// CLEAR_TOP removes activities above an existing MainTabActivity instead
						// of stacking a new one on top.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("what", 8);
						intent.putExtra("arg1", "gks");
						startActivity(intent);
						overridePendingTransition(R.anim.right_in, R.anim.left_out);
					}
				});
			};
		}.start();
	}
	
	/**
	 * 执行行情的登录
	 */
	private boolean loginToMarket() {
		return true;
	}

	private void execAnnoymousLogin() {
		
	}

	/**
	 * 将此券商加入到书架中
	 * 
	 */
	private void addBrokerToHis(){
		HashSet<String> mBrokerH = (HashSet<String>) mPrefer.getStringSet("my_broker_h", mUid,
				new HashSet<String>());
		// Adding to a HashSet ignores duplicates, so after this block the set contains GKS
		// whichever way the condition goes; the set is then written back under my_broker_h for
		// mUid.
		if (!mBrokerH.contains("GKS") || !mBrokerH.contains("gks")) {
			mBrokerH.add("GKS");
		}
		mPrefer.setStringSet("my_broker_h", mUid, mBrokerH);
	}
	
	private void execSelectServer() {
		mPopWindow.setOnClickOkListener(new TradeServerListPopWindow.OnClickOkListener() {
			@Override
			public void onClickOk(int position) {
				// A position outside the list, such as -1 or size(), falls back to the first
				// server instead of throwing.
				if (position >= 0 && position < GKS_TradeGlobal.serverList.size()) {
					GKS_TradeGlobal.serverIndex = position;
				} else {
					GKS_TradeGlobal.serverIndex = 0;
				}

				mTvServerList.setText(GKS_TradeGlobal.serverList.get(GKS_TradeGlobal.serverIndex).name);
			}
		});
		mPopWindow.show(mTvServerList);
	}
	
	/**
	 * 记住账户
	 */
	private void execRememberAccount() {
		mPrefer.setString("prefer_login_name", mEtAccount.getText().toString());
	}
	
	private void execDisclaimer() {
		Intent intent = new Intent(this, GKS_DisclaimerActivity.class);
		startActivity(intent);
	}
	
	public static void intentMe(Context context, boolean force, String from) {
		Intent intent = new Intent(context, GKS_TradeLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Starting an activity from a non-Activity context such as an Application needs
		// FLAG_ACTIVITY_NEW_TASK; the slide animation is applied only when the caller is an
		// Activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("force", force);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}
	
}
