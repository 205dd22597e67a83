/*
 * Builds the personal screen: onCreate inflates the layout, setViews looks up the widgets and
 * decides which ones this build shows, and setListeners sends every tap to the single onClick
 * switch. That switch starts the target screen, hands broker actions to TradeAgent, or calls
 * shareAll. onResume runs each time the screen returns to the front. It refreshes the activity red
 * dot through initData, toggles the debug panel, and swaps the logged-in and logged-out panels
 * from the loginstate value in mUserContext. mActiveInfo is public and static; this class only
 * creates it when it is null and reads its m_pt.
 */
package com.velverio.iqdii.module.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.module.test.TestGradeActivity;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.service.JYB_Account.ActiveInfo;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.StringUtils;
import com.velverio.iqdii.view.image.CircleImageView;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的 personalctivity
 */
public class PersonalActivity extends BasePersonalActivity implements View.OnClickListener
{
	private static final String TAG = PersonalActivity.class.getSimpleName();
	/**
	 * 图像加载
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 状态栏
	 */
	private TextView mTvStatusBar;
	/**
	 * 活动入口
	 */
	private RelativeLayout rl_active;
	/**
	 * Red dot on the activity entry; initData shows it when the current activity prompt differs
	 * from the title stored for this user.
	 */
	private  ImageView iv_active_reddot;
	/**
	 * Holds the activity prompt text m_pt and is shown together with the red dot.
	 */
	private TextView tv_msg;
	/**
	 * Static, so it outlives this activity instance; initData creates an empty ActiveInfo while it
	 * is still null, so that m_pt can be read.
	 */
	public  static ActiveInfo mActiveInfo;

	/**
	 * 返回键
	 */
	private ImageButton mIbBack;
	/**
	 * 用户个人数据模块
	 */
	private RelativeLayout mRlUserData;
	/**
	 * 开户模块
	 */
	private TextView mTvOpenAccount;
	/**
	 * 我的收藏模块
	 */
	private TextView mTvCollection;
	/**
	 * 我的观点模块
	 */
	private TextView  mTvMyOpinion;
	/**
	 * 提醒消息模块
	 */
	private TextView mTvAlertNews;
	/**
	 * 设置模块
	 */
	private TextView mTvSetting;
	/**
	 * 用户头像
	 */
	private CircleImageView mCiFavicon;
	/**
	 * 用户昵称
	 */
	private TextView mTvNickName;

	//已登录界面
	private LinearLayout mLlll_isloginshow;
	/**
	 * 用户是否登陆界面
	 */
	private RelativeLayout mRlrl_isloginhide;

	/**
	 * 登录按钮
	 */
	private Button mBtLogin;
	/**
	 * 登录按钮描述
	 */
	private TextView mTvLoginDescribe;
	/**
	 * 注册按钮
	 */
	private Button mBtRegist;

	/**
	 * 券商开户按钮
	 */
	private Button mBtBrokerOpenAccount;

	/**
	 * 券商登录按钮
	 */
	private Button mBtBrokerLogin;

	/**
	 * debug 标签
	 */
	private TextView mTvDebug;

	//切换服务器按钮
	private TextView mTvTest;
	/**
	 * Share entry, hidden by setViews in non-TradeBook builds.
	 */
	private TextView mTvShare;
	/**
	 * Debug container; onResume shows it only when the build is not a product build and
	 * isTradeBook is true.
	 */
	private LinearLayout mLlTest;

	/**
	 * Shown only in non-product builds, and hidden again in non-TradeBook builds.
	 */
	private LinearLayout mLlDemo;
	private TextView mTvDemo;

	/**
	 * setViews must run before setListeners, because setListeners calls setOnClickListener on the
	 * fields that setViews assigns; in the other order it would throw NullPointerException.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personal_activity);
		setViews();
		setListeners();
	}

	/**
	 * Rereads the login state on every resume, so a login done in another screen takes effect here
	 * without recreating the activity.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		//加载活动信息
		initData();

		//测试环境下显示调试信息
		if (!MyApplaction.isProduct && MyApplaction.isTradeBook())
		{
			mTvDebug.setVisibility(View.VISIBLE);
			mLlTest.setVisibility(View.VISIBLE);

			// Dumps the stored session values; when a key is absent the default shows instead
			// (empty text, 0, 2 for user_market_pt, US_UNLOGIN, -1 for logintype).
			String debug = "报价服务器: " + ServerManager.getInstance().getPriceServer() + "" +
				"\nuid = " + mUserContext.getString("uid", "") +
				"\nsession = " + mUserContext.getString("session", "") +
				"\n昵称 = " + mUserContext.getString("u_unn", "") +
				"\n头像 = " + mUserContext.getString("u_icon", "") +
				"\nph = " + mUserContext.getString("u_phone", "") +
				"\nph_verified = " + mUserContext.getInt("u_phone_verified", 0) +
				"\nmail = " + mUserContext.getString("u_email", "") +
				"\nmail_verified = " + mUserContext.getInt("u_email_verified", 0) +
				"\npt = " + mUserContext.getInt("user_market_pt", 2) +
				"\nhas_pass = " + mUserContext.getInt("u_has_pass", 0) +
				"\n登录状态：" + mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN) +
				"\n登录类型：" + mUserContext.getInt("logintype", -1) +
				"\n我的自选股代码" + PortfolioLogic.getInstance(this).myStock.toString() + "\n";

			mTvDebug.setText(debug);
		}
		else
		{
			mTvDebug.setVisibility(View.GONE);
			mLlTest.setVisibility(View.GONE);
		}

		// Only US_NON_ANONYMOUS counts as logged in; any other state, including the US_UNLOGIN
		// default when the key is missing, shows the login panel.
		int loginstate = mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN);		//获取用户登录状态

		if (loginstate == JYB_AccountBase.US_NON_ANONYMOUS)//判断用户是登录用户还是未登陆用户
		{
			//界面控件隐藏与显示设置
			mRlrl_isloginhide.setVisibility(View.GONE);		//登录界面隐藏
			mRlUserData.setVisibility(View.VISIBLE);		//用户数据显示
			mLlll_isloginshow.setVisibility(View.VISIBLE); //已登录界面显示
		}
		else
		{
			mRlUserData.setVisibility(View.GONE);
			mLlll_isloginshow.setVisibility(View.GONE);
			mRlrl_isloginhide.setVisibility(View.VISIBLE);		//登录界面显示
		}

		//加载用户昵称
		mTvNickName.setText(mUserContext.getString("u_unn", ""));

		//加载缓存的用户头像
		Bitmap newFaviconBitmap = ACache.get(PersonalActivity.this, "Favicon").getAsBitmap("haveFavicon");
		// Reads loginstate again through JYB_User rather than mUserContext. The cached
		// "haveFavicon" bitmap is applied only for a logged-in user, with the default picture when
		// the cache has none; in other states the avatar stays as setViews left it.
		int login_state = JYB_User.getInstance(this).getInt("loginstate",JYB_AccountBase.US_UNLOGIN);
		if (login_state == JYB_AccountBase.US_NON_ANONYMOUS)
			if (newFaviconBitmap != null)
				mCiFavicon.setImageBitmap(newFaviconBitmap);
			else
				mCiFavicon.setImageResource(R.drawable.personal_defualt_login_userpic);
	}

	/**
	 * Dispatches by view id. In TradeBook builds most branches first send a clickMeEvent analytics
	 * event with a clickWhich label, then start the target screen with the right-in/left-out
	 * slide.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ib_back:
			finish();
			// After finish, this gives the reverse slide (left in, right out) of the one used for
			// forward navigation.
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		case R.id.rl_user: //换头像
			Intent setIntent = new Intent();
			setIntent.setClass(PersonalActivity.this, FaviconAndNickActivity.class);
			startActivity(setIntent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.tv_open_account:	//我要开户
			if (MyApplaction.isTradeBook())
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("clickWhich", "我要开户");
				MobclickAgent.onEventValue(PersonalActivity.this, "clickMeEvent", map, 0);
			}
			Intent statementIntent = new Intent();
			statementIntent.setClass(PersonalActivity.this, OpenAccountAcitivty.class);
			startActivity(statementIntent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.tv_collection: //我的收藏
			if (MyApplaction.isTradeBook())
			{
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("clickWhich", "我的收藏");
				MobclickAgent.onEventValue(PersonalActivity.this, "clickMeEvent", map1, 0);
			}
			Intent collectionIntent = new Intent();
			collectionIntent.setClass(PersonalActivity.this, NewsAlertActivity.class);
			startActivity(collectionIntent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.tv_my_opinion: //我的观点
			if (MyApplaction.isTradeBook())
			{
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("clickWhich", "我的观点");
				MobclickAgent.onEventValue(PersonalActivity.this, "clickMeEvent", map2, 0);
			}
			Intent opinionIntent = new Intent();
			opinionIntent.setClass(PersonalActivity.this, MyPointActivity.class);
			startActivity(opinionIntent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.tv_alert_news: //提醒消息
			if (MyApplaction.isTradeBook())
			{
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("clickWhich", "提醒消息");
				MobclickAgent.onEventValue(PersonalActivity.this, "clickMeEvent", map1, 0);
			}
			Intent opinionIntent1 = new Intent();
			opinionIntent1.setClass(PersonalActivity.this, NoticActivity.class);
			startActivity(opinionIntent1);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.tv_setting: //设置
			if (MyApplaction.isTradeBook())
			{
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("clickWhich", "设置");
				MobclickAgent.onEventValue(PersonalActivity.this, "clickMeEvent", map2, 0);
			}
			Intent settingIntent = new Intent();
			settingIntent.setClass(PersonalActivity.this, SettingActivity.class);
			startActivity(settingIntent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
			// Unlike the other entries, the activity entry sends no analytics event.
			case R.id.rl_active: //点击活动界面
				Intent opinionIntent_active = new Intent();
				opinionIntent_active.setClass(PersonalActivity.this, ActiveActivity.class);
				startActivity(opinionIntent_active);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			case R.id.tv_share: //分享
				if (MyApplaction.isTradeBook())
				{
					Map<String, String> map2 = new HashMap<String, String>();
					map2.put("clickWhich", "把交易宝推荐给好友");
					MobclickAgent.onEventValue(PersonalActivity.this, "clickMeEvent", map2, 0);
				}
				// No screen is started here; sharing is passed to the inherited shareAll with 0,
				// empty strings and a null argument.
				shareAll(0,"", "", "", null, "");
				break;
		case R.id.bt_regist: //注册
			if (MyApplaction.isTradeBook())
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("clickWhich", "注册");
				MobclickAgent.onEventValue(PersonalActivity.this, "clickMeEvent", map, 0);
			}
			Intent registIntent = new Intent();
			registIntent.setClass(PersonalActivity.this, PhoneRegistActivity.class);
			startActivity(registIntent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.bt_login: //登录
			if (MyApplaction.isTradeBook())
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("clickWhich", "登录");
				MobclickAgent.onEventValue(PersonalActivity.this, "clickMeEvent", map, 0);
			}
			// Login is handed to WXEntryActivity.intentMe with 0, and no transition is set here.
			WXEntryActivity.intentMe(PersonalActivity.this, 0);
			break;
		// Broker flows read the broker_key string resource and pass it to a new TradeAgent. Any
		// exception is only printed, so on failure the user stays on this screen and sees no
		// message.
		case R.id.bt_broker_open_account:
			try
			{
				String broker_key = getResources().getString(R.string.broker_key);
				TradeAgent agent = new TradeAgent();
				agent.openAccountBroker(PersonalActivity.this, broker_key);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case R.id.bt_broker_login:
			try
			{
				String broker_key = getResources().getString(R.string.broker_key);
				TradeAgent agent = new TradeAgent();

				Class<?> tactivity = TradeAgent.getLoginActivityOfH(broker_key);
				agent.login(broker_key, PersonalActivity.this, false, "");

			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		// Opens the server-switch screen; it can only be reached when the test container is
		// visible.
		case R.id.tv_test:
			Intent testIntent = new Intent();
			testIntent.setClass(PersonalActivity.this, ChangeServiceActivity.class);
			startActivity(testIntent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.tv_demo:
			// The demo screen opens with no custom transition.
			startActivity(new Intent(this, TestGradeActivity.class));
			break;
		}
	}

	/**
	 * Must run after setContentView, since findViewById needs the inflated layout. After the
	 * lookups it sets visibility for the build: product builds hide the demo block, and
	 * non-TradeBook builds replace the app login and register buttons with the broker buttons and
	 * hide the TradeBook-only entries.
	 */
	private void setViews()
	{
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);

		// With a translucent status bar, the placeholder takes the status bar height so the
		// content starts below it; otherwise it is removed.
		if(mTranslucent)
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		else
			mTvStatusBar.setVisibility(View.GONE);

		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mRlUserData = (RelativeLayout) findViewById(R.id.rl_user);
		mTvOpenAccount = (TextView) findViewById(R.id.tv_open_account);
		mTvCollection = (TextView) findViewById(R.id.tv_collection);
		mTvMyOpinion = (TextView) findViewById(R.id.tv_my_opinion);
		mTvAlertNews = (TextView) findViewById(R.id.tv_alert_news);
		mTvSetting = (TextView) findViewById(R.id.tv_setting);
		mCiFavicon = (CircleImageView) findViewById(R.id.iv_userpic);
		mTvNickName = (TextView) findViewById(R.id.tv_nickname);

		// 控制登录页面显隐
		mLlll_isloginshow = (LinearLayout) findViewById(R.id.ll_isloginshow);
		mRlrl_isloginhide = (RelativeLayout) findViewById(R.id.rl_isloginhide);
		mBtLogin = (Button) findViewById(R.id.bt_login);
		mBtRegist = (Button) findViewById(R.id.bt_regist);
		mBtBrokerOpenAccount = (Button) findViewById(R.id.bt_broker_open_account);
		mBtBrokerLogin = (Button) findViewById(R.id.bt_broker_login);

		//Debug 显示日志
		mTvDebug = (TextView) findViewById(R.id.tv_debug);
		rl_active = (RelativeLayout) findViewById(R.id.rl_active);
		mTvShare = (TextView) findViewById(R.id.tv_share);
		mLlTest = (LinearLayout) findViewById(R.id.ll_test);
		mTvTest = (TextView) findViewById(R.id.tv_test);
		iv_active_reddot = (ImageView) findViewById(R.id.iv_active_reddot);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		mTvLoginDescribe = (TextView) findViewById(R.id.tv_personalactivity_unlogin);
		//加载用户头像
		try
		{
			// The stored u_icon value is passed to StringUtils.getLoacalBitmap. A null result
			// keeps the layout's picture and errors are only printed; for logged-in users onResume
			// may later replace it with the cached bitmap.
			Bitmap bimap = StringUtils.getLoacalBitmap(JYB_User.getInstance(this).getString("u_icon", ""));
			if (bimap != null)
				mCiFavicon.setImageBitmap(bimap);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		mLlDemo = (LinearLayout) findViewById(R.id.ll_demo);
		mTvDemo = (TextView) findViewById(R.id.tv_demo);

		if (MyApplaction.isProduct)
		{
			mLlDemo.setVisibility(View.GONE);
		}
		else
		{
			mLlDemo.setVisibility(View.VISIBLE);
		}

		// This runs only once, in onCreate, so unlike the login panels it is not re-evaluated on
		// resume.
		if (MyApplaction.isTradeBook())
		{
			mBtLogin.setVisibility(View.VISIBLE);
			mBtRegist.setVisibility(View.VISIBLE);
			mBtBrokerOpenAccount.setVisibility(View.GONE);
			mBtBrokerLogin.setVisibility(View.GONE);
		}
		else
		{
			mBtLogin.setVisibility(View.GONE);
			mBtRegist.setVisibility(View.GONE);
			mBtBrokerOpenAccount.setVisibility(View.VISIBLE);
			mBtBrokerLogin.setVisibility(View.VISIBLE);
			mTvOpenAccount.setVisibility(View.GONE);
			mTvShare.setVisibility(View.GONE);
			rl_active.setVisibility(View.GONE);
			mLlTest.setVisibility(View.GONE);
			mTvTest.setVisibility(View.GONE);
			mLlDemo.setVisibility(View.GONE);
			mTvDebug.setVisibility(View.GONE);
			mTvMyOpinion.setVisibility(View.GONE);

			// In broker builds, a user who is not logged in to the app but whose broker trade
			// session is alive loses the broker login button and sees "无行情账号" instead.
			int loginstate = mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN);		//获取用户登录状态
			TradeAgent tradeAgent = new TradeAgent();
			boolean flag=tradeAgent.isTradeAlive(getResources().getString(R.string.broker_key));
			if (loginstate != JYB_AccountBase.US_NON_ANONYMOUS && flag)
			{
				mBtBrokerLogin.setVisibility(View.GONE);
				mTvLoginDescribe.setText("无行情账号");
			}
		}

		try
		{
			// The flag is looked up by name as broker_key plus "_show_open_account" (for a key
			// "abc": "abc_show_open_account"), and "0" hides the broker open-account button. If no
			// such string exists, getIdentifier returns 0 and getString throws; the catch prints
			// this and leaves the button as set above.
			String show_open_account = getString(getResources().getIdentifier(getString(R.string.broker_key) + "_show_open_account", "string", getPackageName()));
			if (show_open_account.equals("0"))
			{
				mBtBrokerOpenAccount.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Each view with a case in onClick is registered here, including views hidden in this build. A
	 * new case in onClick also needs a line here, or it never fires.
	 */
	private void setListeners()
	{
		mIbBack.setOnClickListener(this);
		mRlUserData.setOnClickListener(this);
		mTvOpenAccount.setOnClickListener(this);
		mTvCollection.setOnClickListener(this);
		mTvMyOpinion.setOnClickListener(this);
		mTvAlertNews.setOnClickListener(this);
		mTvSetting.setOnClickListener(this);

		mBtLogin.setOnClickListener(this);
		mBtRegist.setOnClickListener(this);
		mBtBrokerOpenAccount.setOnClickListener(this);
		mBtBrokerLogin.setOnClickListener(this);

		mTvShare.setOnClickListener(this);
		mTvTest.setOnClickListener(this);
		mTvDemo.setOnClickListener(this);

		rl_active.setOnClickListener(this);
	}

	/**
	 * When m_pt is empty, the dot and message are left as they were. Otherwise m_pt is compared
	 * with the title stored under uid + "active_title": a stored "A" against a current "B" shows
	 * the dot and prompt, and an equal value hides both. This method never writes that key, so the
	 * dot shows again on each resume until the key matches.
	 */
	private void initData(){
		if (mActiveInfo == null) {
			mActiveInfo = new ActiveInfo();
		}

		if (!mActiveInfo.m_pt.equals("")) {
			// Prefixing the key with uid keeps the seen title separate for each user on the same
			// device.
			String ac_title = JPreferences.getInstance(this).getString(JYB_User.getInstance(this).getString("uid", "") + "active_title", "");
			if (!mActiveInfo.m_pt.equals(ac_title)) {
				iv_active_reddot.setVisibility(View.VISIBLE);
				tv_msg.setText(mActiveInfo.m_pt);
				tv_msg.setVisibility(View.VISIBLE);
			} else {
				iv_active_reddot.setVisibility(View.GONE);
				tv_msg.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
