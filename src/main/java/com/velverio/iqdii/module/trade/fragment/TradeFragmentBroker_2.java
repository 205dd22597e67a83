/*
 * Hosts the trade tab of MainTabActivity and shows one of two child fragments, trade or login,
 * depending on whether TradeAgent reports a live session for the broker code in
 * R.string.broker_key. onCreateView binds the views, wires the clicks and gets the child
 * FragmentManager. After that, inThis runs on each resume while this tab is current and each time
 * the fragment is unhidden. It refreshes the avatar, buttons and title, then calls switchView to
 * show the matching child. The shown child is kept in curFragment and, if it implements
 * ITradeFragment, is told when this parent is shown or hidden.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.personal.activity.PersonalActivity;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.view.image.CircleImageView;

public class TradeFragmentBroker_2 extends BaseFragment  {
	private static final String TAG = TradeFragmentBroker_2.class.getSimpleName();
	/**
	 * Tags under which the child fragments are registered, so switchView and hideAllFragment can
	 * find an existing instance instead of adding a second one.
	 */
	private static final String FRAGMENT_LOGIN = "fragment_login";
	public static final String FRAGMENT_TRADE = "fragment_trade";
	
	private MainTabActivity mActivity;
	private TextView mTvStatusBar;
	private LinearLayout mLlContainer;
	private RelativeLayout mRlTitle;
	private TextView mTvTitle;
	private ImageButton mIbSetting;
	private ImageButton mIbOpenAccount;
	private FragmentManager mFm;
	private Fragment mFgLogin;
	private Fragment mFgTrade;

	private CircleImageView mIbUserCenter;

	/**
	 * Child last shown by switchView; it is null until inThis first runs, and the instanceof
	 * checks then skip the show and hide notifications.
	 */
	public Fragment curFragment;  
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException under any other activity; setViews and inThis rely on
		// MainTabActivity members such as mTranslucent and getCurFragment.
		mActivity = (MainTabActivity) activity;
		LogUtil.i(TAG, "onAttach");
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the detached activity is not held; onResume and the click handlers
		// dereference mActivity and must not run after this.
		mActivity = null;
		LogUtil.i(TAG, "onDetach");
	}
	
	public static TradeFragmentBroker_2 newInstance() {
		LogUtil.i(TAG, "newInstance");
		TradeFragmentBroker_2 f = new TradeFragmentBroker_2();
		f.setArguments(new Bundle());
		return f;
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.i(TAG, "savedInstanceState == null is " + (savedInstanceState == null));
		View rootView = inflater.inflate(R.layout.jtrade_fragment_broker_2, container, false);
		setViews(rootView);
		setListeners();
		// initData must run before any inThis call, because switchView uses mFm.
		initData();
		LogUtil.i(TAG, "onCreateView");
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only refreshes when this tab is the activity's current fragment, so a hidden tab that
		// resumes with its activity does not add or show children.
		if (mActivity.getCurFragment() instanceof TradeFragmentBroker_2) {
			inThis();
		}
		LogUtil.i(TAG, "onResume");
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// Only the currently shown child is told the whole tab went hidden.
			if (curFragment instanceof ITradeFragment) {
				((ITradeFragment)curFragment).onParentFragmentHidden();
			}
		} else {// 显示
			inThis();
		}
		
		LogUtil.i(TAG, "onHiddenChanged");
	}
	
	private void inThis() {
		if (curFragment instanceof ITradeFragment) {
			((ITradeFragment)curFragment).onParentFragmentShow();
		}
		Bitmap bitmap = ACache.get(mActivity, "Favicon").getAsBitmap("haveFavicon");

		// A stored "loginstate" equal to US_NON_ANONYMOUS shows the cached picture, or a default
		// logged-in image if none is cached; any other value, including the US_UNLOGIN default
		// when nothing is stored, shows the generic user-center icon.
		if (JYB_User.getInstance(mActivity).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {

			if (bitmap != null) {
				mIbUserCenter.setImageBitmap(bitmap);
			} else {
				mIbUserCenter.setImageResource(R.drawable.personal_defualt_login_userpic);
			}
		} else {
			mIbUserCenter.setImageResource(R.drawable.icon_user_center);
		}


		String brokerCode = getResources().getString(R.string.broker_key);
		TradeAgent agent = new TradeAgent();
		if(agent.isTradeAlive(brokerCode)){
			mIbSetting.setVisibility(View.VISIBLE);
			mIbOpenAccount.setVisibility(View.GONE);
			// The title is looked up by name, the broker key plus "_trade_title", so for key k the
			// resource k_trade_title must exist; if it is absent, getIdentifier returns 0 and
			// getString throws.
			mTvTitle.setText(getString(getResources().getIdentifier(getString(R.string.broker_key)+"_trade_title", "string",
                    getActivity().getPackageName())));
		}else{
			mIbSetting.setVisibility(View.GONE);
			mIbOpenAccount.setVisibility(View.VISIBLE);
			mTvTitle.setText(getString(getResources().getIdentifier(getString(R.string.broker_key)+"_trade_login_title", "string",
                    getActivity().getPackageName())));
		}

		try{
			// A "_show_open_account" resource equal to "0" hides the open-account button even
			// without a session; if the resource is missing, the exception is caught and the
			// visibility set above stays.
			if(getString(getResources().getIdentifier(getString(R.string.broker_key)+"_show_open_account", "string",
					getActivity().getPackageName())).equals("0")){
				mIbOpenAccount.setVisibility(View.GONE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}


		// The child swap happens last, after the title bar reflects the same isTradeAlive result.
		switchView();
	}

	private void setViews(View rootView) {
		mTvStatusBar = (TextView) rootView.findViewById(R.id.tv_status_bar);
		// With a translucent status bar, the placeholder is sized to the bar height so the title
		// bar sits below it; otherwise the placeholder is removed.
		if (mActivity.mTranslucent) {
			mTvStatusBar.getLayoutParams().height = mActivity.getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		
		mLlContainer = (LinearLayout) rootView.findViewById(R.id.ll_jtrade_container);
		mRlTitle = (RelativeLayout) rootView.findViewById(R.id.rl_title_bar);
		mIbSetting = (ImageButton) rootView.findViewById(R.id.ib_setting);
		mIbOpenAccount = (ImageButton) rootView.findViewById(R.id.ib_open_account);
		
		mTvTitle = (TextView) rootView.findViewById(R.id.trade_title);

		mIbUserCenter = (CircleImageView) rootView.findViewById(R.id.ib_center);
	}


	private void setListeners() {

		mIbSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String brokerCode = getResources().getString(R.string.broker_key);
				LogUtil.i(TAG, "brokerCode:  " + brokerCode);
				TradeAgent.getTradeAgent(brokerCode);
				
				try {
					Intent intent = new Intent();
					// The settings screen class comes from TradeAgent for this broker; any failure
					// to resolve or start it is only printed, and the user stays here.
					intent.setClass(mActivity, TradeAgent.getSettinActivity(brokerCode));
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mIbOpenAccount.setOnClickListener(new View.OnClickListener() {
			
		
			@Override
			public void onClick(View v) {
			    try {
			    		String brokerCode = getResources().getString(R.string.broker_key);
						TradeAgent agent =new TradeAgent();
						// Account opening is delegated to TradeAgent with the host activity;
						// exceptions are only printed.
						agent.openAccountBroker(mActivity, brokerCode);
			    } catch (Exception e) {
				    	e.printStackTrace();
			    }
			}
		});

		//用户中心
		mIbUserCenter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, PersonalActivity.class);
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});
	}
	
	private void initData() {
		mFm = getChildFragmentManager();
	}
	
	private void switchView() {
		LogUtil.i(TAG, "trade: 交易");
		mRlTitle.setBackgroundResource(R.drawable.base_title_bar_bg_trade);
		
		String brokerCode = getResources().getString(R.string.broker_key);
		LogUtil.i(TAG, "brokerCode:  " + brokerCode);
		TradeAgent agent = new TradeAgent();
		
		// Both branches first hide every existing child, so only the chosen one ends up visible. A
		// child already registered under its tag is reused; otherwise TradeAgent supplies a new
		// one, which is added. Repeated calls therefore never stack duplicates.
		if(agent.isTradeAlive(brokerCode)){
			FragmentTransaction ft = mFm.beginTransaction();
			hideAllFragment(ft);
			mFgTrade = mFm.findFragmentByTag(FRAGMENT_TRADE);
			if (mFgTrade == null) {
				
				mFgTrade =agent.getTradeFragment(brokerCode);
				ft.add(R.id.ll_jtrade_container, mFgTrade, FRAGMENT_TRADE);
			}
			curFragment = mFgTrade;
			ft.show(curFragment).commit();
		}else{
			
			FragmentTransaction ft = mFm.beginTransaction();
			hideAllFragment(ft);
			mFgLogin = mFm.findFragmentByTag(FRAGMENT_LOGIN);
			if (mFgLogin == null) {
				
				mFgLogin = agent.getTradeLoginFragment(brokerCode);
				ft.add(R.id.ll_jtrade_container, mFgLogin, FRAGMENT_LOGIN);
			}
			curFragment = mFgLogin;
			ft.show(curFragment).commit();
		}
		
	}
	
	/**
	 * Adds hide operations for whichever of the two tagged children exist; nothing is committed
	 * here, the caller commits the same transaction.
	 */
	private void hideAllFragment(FragmentTransaction ft) {
		Fragment fg = mFm.findFragmentByTag(FRAGMENT_LOGIN);
		if (fg != null) {
			ft.hide(fg);
		}
		 fg = mFm.findFragmentByTag(FRAGMENT_TRADE);
		if (fg != null) {
			ft.hide(fg);
		}
	}
}
