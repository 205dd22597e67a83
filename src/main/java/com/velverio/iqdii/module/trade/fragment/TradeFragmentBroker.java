/*
 * Hosts the trading tab: a title bar with an avatar and a settings button above a radio-button
 * strip (simulation, A-share, Hong Kong) and a container into which child fragments are swapped.
 * setViews drops tabs disabled by broker config and checks the first remaining one. setListeners
 * routes later checks to switchTab, and on first creation selectTabByIntent picks a tab from the
 * "who" argument. switchTab queues hides for every known child through hideAllFragment, then
 * reuses the child found by tag or adds a new one, and records it in curFragment. Whenever this
 * fragment becomes visible, inThis passes show and hide to curFragment if it implements
 * ITradeFragment, refreshes the avatar and gear, and reapplies the checked tab.
 */
package com.velverio.iqdii.module.trade.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.personal.activity.PersonalActivity;
import com.velverio.iqdii.module.trade.gks.ui.GKS_MainTradeFragment;
import com.velverio.iqdii.module.trade.jyb.ui.JYB_MainTradeFragment;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.view.image.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易Tab页Fragment。
 */
public class TradeFragmentBroker extends BaseFragment {
	
	private static final String TAG = TradeFragmentBroker.class.getSimpleName();

	/**
	 * Tag of the Hong Kong child used while the broker's trade session is alive; switchTab and
	 * hideAllFragment look it up by this tag.
	 */
	public static final String FRAGMENT_H = "fragment_trade_h";
	/**
	 * 指令进入：交易标签
	 */
	public static final int WHAT_TO_ENTER_TRADE = 0;
	/**
	 * 交易：模拟
	 */
	public static final int WHO_TO_SIMULATION = 1;
	/**
	 * 交易：A股
	 */
	public static final int WHO＿TO_A = 2;
	/**
	 * 交易：港股
	 */
	public static final int WHO_TO_H = 3;
	/**
	 * 当前选中RadioButton的id
	 */
	public static int curCheckedId = R.id.rb_jtrade_s;
	/**
	 * Static, so every instance shares it; hideAllFragment hides whatever child carries this tag,
	 * and by default that is the open-account child.
	 */
	public static String curFragmentHTag = TradeFragmentBroker.FRAGMENT_OPEN_ACCOUNT;

	/**
	 * Set in onAttach and cleared in onDetach; setViews, inThis and the click listeners
	 * dereference it, so they depend on the fragment being attached.
	 */
	private MainTabActivity mActivity;
	/**
	 * 状态栏占位控件
	 */
	private TextView mTvStatusBar;
	/**
	 * Tab标签栏RadioGroup
	 */
	private RadioGroup mRgTab;
	/**
	 * 模拟Tab
	 */
	private RadioButton mRbS;
	/**
	 * A股Tab
	 */
	private RadioButton mRbA;
	/**
	 * 港股Tab
	 */
	private RadioButton mRbH;
	/**
	 * 容器LinearLayout
	 */
	private LinearLayout mLlContainer;
	
	/**
	 * 顶部标题栏,主要是改变背景图
	 */
	private RelativeLayout mRlTitle;
	/**
	 * 设置
	 */
	private ImageButton mIbSetting;
	/**
	 * 用户中心
	 */
	private CircleImageView mIbUserCenter;
    /**
     * 当前交易显示的Fragment
     */
    public Fragment curFragment;
    /**
     * 模拟交易
     */
    private Fragment mFgS;
    /**
     * A股交易
     */
    private Fragment mFgA;
    /**
     * 港股开户
     */
    private Fragment mFgOpenAccount;
    /**
     * 港股交易
     */
    private Fragment mFgTrade;
    /**
     * Hong Kong child shown when no trade session is alive, registered under
     * FRAGMENT_OPEN_ACCOUNT.
     */
    private Fragment mFgH;

    private static final String FRAGMENT_POSITION = "fragment_trade_position";
    /**
     * 模拟交易Fragment的tag
     */
    private static final String FRAGMENT_S = "fragment_trade_s";
    private static final String FRAGMENT_A = "fragment_trade_a";
    private static final String FRAGMENT_BROKER_LIST_A = "fragment_broker_list_a";
    private static final String FRAGMENT_BROKER_LIST_H = "fragment_broker_list_h";
    /**
     * Also the initial value of curFragmentHTag; as a compile-time constant it can be used above
     * its declaration.
     */
    private static final String FRAGMENT_OPEN_ACCOUNT = "fragment_open_account";

	/**
	 * Child manager assigned in initData; switchTab and hideAllFragment need it, so initData must
	 * run before any check reaches switchTab.
	 */
	private FragmentManager mFm;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException under any host other than MainTabActivity, whose translucency
		// flag, status bar height and current fragment this class reads.
		mActivity = (MainTabActivity) activity;
		LogUtil.i(TAG, "onAttach");
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		mActivity = null;
		LogUtil.i(TAG, "onDetach");
	}
	
	/**
	 * 根据参数中的指令选中Tab
	 * 
	 */
	private void selectTabByIntent() {
		// newInstance sets an empty bundle, so arg is non-null and getInt("who") returns 0; 0
		// matches no case and lands in the default, which checks simulation.
		Bundle arg = getArguments();
		if (arg != null) {
			int who = arg.getInt("who");
			switch (who) {
			case WHO_TO_SIMULATION:// 模拟
				mRbS.setChecked(true);
				break;

			case WHO＿TO_A:// A股
				mRbA.setChecked(true);
				break;

			case WHO_TO_H:// 港股
				mRbH.setChecked(true);
				break;

			default:// 默认模拟
				mRbS.setChecked(true);
				break;
			}
		} else {
			// 模拟
			mRbS.setChecked(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order below matters: setViews fills the fields and checks a tab before any listener
        // exists, setListeners then wires switchTab, and initData supplies mFm before initUIState
        // checks a tab.
        LogUtil.i(TAG, "savedInstanceState == null is "+(savedInstanceState == null));
        // 第一次创建时，初始化Fragment
        View view = inflater.inflate(R.layout.jtrade_fragment_broker, container, false);
        // 设置布局控件
        setViews(view);
        // 设置监听器
        setListeners();
        // 初始化数据
        initData();
        // 初始化界面状态
        if(savedInstanceState == null) {
            // After a state restore the tab is not chosen again from the arguments; inThis
            // reapplies the group's restored checked id instead.
            initUIState();
        }
        LogUtil.i(TAG, "onCreateView");
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes only when the host reports this broker as its current tab, so a resume while
		// another tab is in front sends no show callback to the child.
		if(mActivity.getCurFragment() instanceof TradeFragmentBroker) {
			inThis();
		}
		LogUtil.i(TAG, "onResume");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden) {
			// A child that does not implement ITradeFragment simply gets no callback.
			if(curFragment instanceof ITradeFragment) {
				((ITradeFragment) curFragment).onParentFragmentHidden();
			}
		} else {
			// Shown again: same refresh as a resume while this tab is current.
			inThis();
		}
		
		LogUtil.i(TAG, "onHiddenChanged");
	}
	
	private void inThis() {
		if(curFragment instanceof ITradeFragment) {
			((ITradeFragment) curFragment).onParentFragmentShow();
		}
		//显示头像
		Bitmap bitmap  = ACache.get(mActivity, "Favicon").getAsBitmap("haveFavicon");
		// A missing loginstate defaults to US_UNLOGIN and gets the generic user-center icon. Only
		// US_NON_ANONYMOUS uses the cached avatar, and falls back to the default login picture
		// when none is cached.
		if(JYB_User.getInstance(mActivity).getInt("loginstate",JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
			if(bitmap!=null){
				mIbUserCenter.setImageBitmap(bitmap);
			}else{
				mIbUserCenter.setImageResource(R.drawable.personal_defualt_login_userpic);
			}
		}else{
			mIbUserCenter.setImageResource(R.drawable.icon_user_center);
		}
		//是否存在客户端，判断是否显示齿轮
		String brokerCode = getResources().getString(R.string.broker_key);
		TradeAgent tradeAgent = TradeAgent.getTradeAgent(brokerCode);
		// The settings gear is shown only while the broker's trade session is alive.
		if(tradeAgent.isTradeAlive(brokerCode)) {
			mIbSetting.setVisibility(View.VISIBLE);
		} else {
			mIbSetting.setVisibility(View.GONE);
		}

		// Re-running switchTab with the still-checked id lets the Hong Kong tab move from the
		// open-account child to the trade child once a session becomes alive; with nothing checked
		// the id is -1 and the final else branch runs.
		switchTab(mRgTab.getCheckedRadioButtonId());
	}
	
	/**
	 * 控件置换
	 * 
	 * @param view
	 */
	private void setViews(View view) {
		mTvStatusBar = (TextView) view.findViewById(R.id.tv_status_bar);
		//判断是否需要申请透明状态栏，并相应的置换
		if (mActivity.mTranslucent) {
			// When translucent, the placeholder takes the status bar's height so the title bar
			// sits below it; otherwise it is hidden.
			mTvStatusBar.getLayoutParams().height = mActivity.getStatusBarHeight();
		}else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		
		mRgTab = (RadioGroup) view.findViewById(R.id.rg_jtrade_tab);
		mRbA = (RadioButton) view.findViewById(R.id.rb_jtrade_a);
		mRbH = (RadioButton) view.findViewById(R.id.rb_jtrade_h);
		mRbS = (RadioButton) view.findViewById(R.id.rb_jtrade_s);
		mLlContainer = (LinearLayout) view.findViewById(R.id.ll_jtrade_container);
		mRlTitle = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
		mIbSetting = (ImageButton) view.findViewById(R.id.ib_setting);
		mIbUserCenter = (CircleImageView) view.findViewById(R.id.ib_center);
		
		//根据有无A股与模拟，干掉没有的
		if(JPreferences.getInstance(MyApplaction.baseContext).getString("flag_brokerconfig_a", getString(getResources().getIdentifier( getString(R.string.broker_key) + "_need_trade_a", "string", getActivity().getPackageName())) ).equals("0")){
			mRgTab.removeView(mRbA);
		}
		if(JPreferences.getInstance(MyApplaction.baseContext).getString("flag_brokerconfig_mn", getString(getResources().getIdentifier( getString(R.string.broker_key) + "_need_trade_sim", "string", getActivity().getPackageName())) ).equals("0")){
			mRgTab.removeView(mRbS);
		}
		if(JPreferences.getInstance(MyApplaction.baseContext).getString("flag_brokerconfig_hk", getString(getResources().getIdentifier( getString(R.string.broker_key) + "_need_trade_hk", "string", getActivity().getPackageName())) ).equals("0")){
			mRgTab.removeView(mRbH);
		}
		// 默认选中第一个剩余的Tab
		RadioButton rb = (RadioButton) mRgTab.getChildAt(0);
		if (rb != null) {
			rb.setChecked(true);
		}
	}
	
	/**
	 * 监听赋值
	 */
	private void setListeners() {
		mIbSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The settings activity class is resolved per broker; any failure, including a
				// missing class, is only printed and no screen opens.
				String brokerCode = getResources().getString(R.string.broker_key);
				LogUtil.i(TAG, "brokerCode:  "+brokerCode);
				TradeAgent.getTradeAgent(brokerCode);
				try {
					Intent intent = new Intent();
					intent.setClass(mActivity, TradeAgent.getSettinActivity(brokerCode));
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mIbUserCenter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击我的页面埋点start
				if(MyApplaction.isTradeBook()){
					Map<String, String> map = new HashMap<String, String>();
					MobclickAgent.onEventValue(mActivity, "clickMe", map, 0);
				}
				//点击我的页面埋点end
				Intent intent = new Intent(mActivity,PersonalActivity.class);
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});
		// Tab切换监听
		mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every change of checked tab, including the one made in initUIState, swaps the
				// child through switchTab.
				switchTab(checkedId);
			}
		});
	}
	
	/**
	 * 公共数据的初始化
	 */
	private void initData() {

		// The child manager is used because the children live in a container inside this
		// fragment's own view.
		mFm = getChildFragmentManager();
		
		// For broker key "blu", in any letter case, the Hong Kong tab is relabelled as plain
		// trading.
		if(getString(R.string.broker_key).equalsIgnoreCase("blu")) {
			mRbH.setText("交易");
		}
	}

	/**
	 * 界面初始化
	 */
	private void initUIState() {
		selectTabByIntent();
	}

	/**
	 * 选中切换Tab
	 * 
	 * @param checkedId
	 */
	private void switchTab(int checkedId) {
		// 保存当前选中的Id
		curCheckedId = checkedId;
		// 更换标题背景和显示Fragment
		if (checkedId == R.id.rb_jtrade_s) {
			// Simulation: a child already registered under FRAGMENT_S is reused, so repeated
			// switches or a restored state add no duplicate. Only a miss creates and adds a new
			// one.
			LogUtil.i(TAG, "switchTab: 模拟交易");

			mRlTitle.setBackgroundResource(R.drawable.base_title_bar_bg);
			FragmentTransaction ft = mFm.beginTransaction();
			hideAllFragment(ft);
			
			mFgS = mFm.findFragmentByTag(FRAGMENT_S);
			if (mFgS == null) {
				mFgS = JYB_MainTradeFragment.newInstance();
				ft.add(R.id.ll_jtrade_container, mFgS, FRAGMENT_S);
			}
            curFragment = mFgS;
			ft.show(curFragment).commit();
		}else if (checkedId == R.id.rb_jtrade_a) {
			LogUtil.i(TAG, "switchTab: A股交易");
			mRlTitle.setBackgroundResource(R.drawable.base_title_bar_bg);
			FragmentTransaction ft = mFm.beginTransaction();
			hideAllFragment(ft);
		}else if(checkedId == R.id.rb_jtrade_h){
			LogUtil.i(TAG, "switchTab: 港股交易");
			mRlTitle.setBackgroundResource(R.drawable.base_title_bar_bg_trade);//设置交易Tab背景
			
			String brokerCode = getResources().getString(R.string.broker_key);
			LogUtil.i(TAG, "brokerCode:  "+brokerCode);
			TradeAgent tradeAgent = new TradeAgent();
			
			// Alive session: the trade child under FRAGMENT_H is shown. Otherwise the open-account
			// child is shown. Both paths hide every child first, so only one is visible in the
			// container.
			if(tradeAgent.isTradeAlive(brokerCode)) {
				FragmentTransaction ft = mFm.beginTransaction();
				hideAllFragment(ft);
				mFgTrade = mFm.findFragmentByTag(FRAGMENT_H);
				if(mFgTrade == null) {
					mFgTrade = tradeAgent.getTradeFragment(brokerCode);
					ft.add(R.id.ll_jtrade_container, mFgTrade, FRAGMENT_H);
				}
                curFragment = mFgTrade;
				ft.show(curFragment).commit();
            } else {
				FragmentTransaction ft = mFm.beginTransaction();
				hideAllFragment(ft);
				mFgH = mFm.findFragmentByTag(FRAGMENT_OPEN_ACCOUNT);
				if(mFgH == null) {
					mFgH = tradeAgent.getTradeOpenAccountFragment(brokerCode);
					ft.add(R.id.ll_jtrade_container, mFgH, FRAGMENT_OPEN_ACCOUNT);
				}
				curFragment = mFgH;
				ft.show(curFragment).commit();
			}

		} else {
			// Reached with any other id, such as -1 when no tab is checked.
			LogUtil.i(TAG, "switchTab: 默认为：模拟交易");
			FragmentTransaction ft = mFm.beginTransaction();
			hideAllFragment(ft);
		}
	}
	
	/**
	 * 隐藏显示的Fragment
	 * 
	 * @param ft
	 */
	private void hideAllFragment(FragmentTransaction ft) {
		// 隐藏模拟
		Fragment hideFragment = mFm.findFragmentByTag(FRAGMENT_S);
        // Children are added lazily on first selection, so each lookup may miss and only found
        // ones are hidden; nothing is applied until the caller commits ft.
        if (hideFragment != null) {
			ft.hide(hideFragment);
		}
		// 隐藏A股
		hideFragment = mFm.findFragmentByTag(FRAGMENT_A);
        if (hideFragment != null) {
			ft.hide(hideFragment);
		}
        // 隐藏港股
		hideFragment = mFm.findFragmentByTag(curFragmentHTag);
        if (hideFragment != null) {
			ft.hide(hideFragment);
		}
        // 隐藏港股开户fragment
		hideFragment = mFm.findFragmentByTag(FRAGMENT_OPEN_ACCOUNT);
		if (hideFragment != null) {
			ft.hide(hideFragment);
		}
		// 隐藏港股交易页
		hideFragment = mFm.findFragmentByTag(FRAGMENT_H);
		if(hideFragment != null) {
			ft.hide(hideFragment);
		}	
	}
	
	public static TradeFragmentBroker newInstance() {
		LogUtil.i(TAG, "newInstance");
		// Arguments are always set, with an empty bundle, so selectTabByIntent defaults to
		// simulation unless "who" is put into them before the view is created.
		TradeFragmentBroker f = new TradeFragmentBroker();
		Bundle bundle = new Bundle();
		f.setArguments(bundle);
		return f;
	}
	
	/**
	 * 处理跳转至下单页登录后再返回交易
	 */
	private void checkBrokerLoginState() {
        // With an alive session, the child under FRAGMENT_S is reused, or a new
        // GKS_MainTradeFragment is added under that tag, and it is shown as curFragment. Otherwise
        // the broker login is started from the host activity. Any exception is only printed.
        try {
			String brokerCode = getResources().getString(R.string.broker_key);
			TradeAgent tradeAgent = new TradeAgent();
			if(tradeAgent.isTradeAlive(brokerCode)) {
				FragmentTransaction ft = mFm.beginTransaction();
				mFgTrade = mFm.findFragmentByTag(FRAGMENT_S);
				if(mFgTrade == null) {
					mFgTrade = GKS_MainTradeFragment.newInstance();
					ft.add(R.id.ll_jtrade_container, mFgTrade, FRAGMENT_S);
				}
                curFragment = mFgTrade;
				ft.show(curFragment).commit();
            } else {
				TradeAgent.getLoginActivityOfH(brokerCode);
				tradeAgent.login(brokerCode, mActivity, false, "");
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
