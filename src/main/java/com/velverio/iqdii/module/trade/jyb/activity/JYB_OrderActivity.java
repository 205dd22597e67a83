/*
 * Hosts an order entry screen that shows one of two tagged fragments in ll_fragment: an order
 * fragment and a stock search fragment. intentMe launches it with order type, stock code, stock
 * name and source as extras. onCreate runs three steps in order: setViews reads the extras and
 * sets the title, setListeners wires the back button, and initData copies code and name into
 * codeNow and nameNow and then shows the order fragment through switchFragment. Fragments are
 * looked up by tag before being created, so an existing instance is reused rather than added a
 * second time. When BaseConfig.curTradeType is "DS", the title uses the current match name and new
 * fragments receive curMatchInfo.curMatchId. The back key first closes a custom keyboard tied to
 * the search field.
 */
package com.velverio.iqdii.module.trade.jyb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.home.GuideImageUtils;
import com.velverio.iqdii.module.trade.fragment.TradeSearchFragment;
import com.velverio.iqdii.module.trade.jyb.ui.JYB_OrderFragment;
import com.velverio.iqdii.util.JPreferences;

import java.lang.reflect.Method;

public class JYB_OrderActivity extends BaseActivity implements View.OnClickListener   {

	private String stockCode = "";
	private String stockName = "";
	private String orderType = "";
	private String from = "";
	private LinearLayout mLlFragment;

	public static final String FRAGMENT_BUY = "fragment_buy";
	private Fragment mFragmentBuy;

	private Fragment mFragmentSearch;

	public static final String FRAGMENT_SEARCH = "fragment_search";
	
	private FragmentManager mFm;
	public Fragment curFragment;
	private ImageButton ib_back;
	private TextView tv_title;
	private TextView mTvStatusBar;

	public String codeNow = "";
	public String nameNow = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyb_activity_order);
		setViews();
		setListeners();
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passes the fragment container's window token to hideInputMethod on every pause.
		hideInputMethod(this,mLlFragment.getWindowToken());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	
	private void setViews() {
		// Without extras, the four fields keep their "" defaults; with extras, a missing key gives
		// null, which the orderType check below allows for.
		if (getIntent().getExtras() != null) {
			stockCode = getIntent().getExtras().getString("stockCode");
			stockName = getIntent().getExtras().getString("stockName");
			orderType = getIntent().getExtras().getString("orderType");
			from = getIntent().getExtras().getString("from");
		}
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // When translucent, the spacer view is set to the status bar height; otherwise it is
        // removed from the layout.
        if(mTranslucent){
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        }else{
            mTvStatusBar.setVisibility(View.GONE);
        }
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		
		mLlFragment = (LinearLayout) findViewById(R.id.ll_fragment);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// "1" gives the simulated-buy title, any other non-empty value gives simulated sell, and
		// null or empty falls back to buy.
		if(orderType!=null&&!"".equals(orderType)){
			if(orderType.equals("1")){
				tv_title.setText("模拟买入");
			}else{
				tv_title.setText("模拟卖出");
			}
		}else{
			tv_title.setText("模拟买入");
		}
		// In "DS" mode this overrides the title above with the match short name plus a buy or sell
		// suffix; here a null or empty orderType gets the sell suffix, because only "1" counts as
		// buy.
		if("DS".equals(BaseConfig.curTradeType)){
			if("1".equals(orderType)){
				tv_title.setText(BaseConfig.curMatchInfo.curMatchNameSimp+"买入");
			}else{
				tv_title.setText(BaseConfig.curMatchInfo.curMatchNameSimp+"卖出");
			}
		}
	}

	private void setListeners() {
		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				JYB_OrderActivity.this.finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
	}

	private void initData() {
		// codeNow and nameNow are public and start out as the values from the intent.
		codeNow = stockCode;
		nameNow = stockName;
		mFm = getSupportFragmentManager();
		// mFm must be assigned before this call, because switchFragment reads it at once.
		switchFragment(FRAGMENT_BUY);
	}
	
	public static void intentMe(Context context, String orderType, String stockCode, String stockName, String from){
		
		Intent intent = new Intent(context, JYB_OrderActivity.class);
		intent.putExtra("orderType", orderType);
		intent.putExtra("stockCode", stockCode);
		intent.putExtra("stockName", stockName);
		intent.putExtra("from", from);
		context.startActivity(intent);
		
		// overridePendingTransition exists only on Activity, so other contexts start the screen
		// without the slide animation.
		if(context instanceof Activity){
			((Activity)context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	public static void intentMe(Context context, String orderType, String stockCode, String stockName, String from,
								String matchNo){

		Intent intent = new Intent(context, JYB_OrderActivity.class);
		intent.putExtra("orderType", orderType);
		intent.putExtra("stockCode", stockCode);
		intent.putExtra("stockName", stockName);
		intent.putExtra("from", from);
		// Identical to the overload above except that it also puts the "matchNo" extra.
		intent.putExtra("matchNo", matchNo);
		context.startActivity(intent);

		if(context instanceof Activity){
			((Activity)context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}


	public static int flag=-1;
	public Fragment getCurFragment() {
		return curFragment;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to whichever fragment is currently shown; switchFragment sets
		// curFragment during onCreate.
		Fragment f = getCurFragment();
		
		f.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		FragmentTransaction ft = mFm.beginTransaction();

		// The search fragment is added hidden and the order fragment is made current, so only the
		// order fragment is visible after commit.
		mFragmentSearch = mFm.findFragmentByTag(FRAGMENT_SEARCH);
		if (mFragmentSearch == null) {
			mFragmentSearch = TradeSearchFragment.newInstance();
			ft.add(R.id.ll_fragment, mFragmentSearch, FRAGMENT_SEARCH);
			ft.hide(mFragmentSearch);
		}
		
		mFragmentBuy = mFm.findFragmentByTag(FRAGMENT_BUY);
		if (mFragmentBuy == null) {
			mFragmentBuy = JYB_OrderFragment.newInstance(orderType, stockCode, stockName, from);
			ft.add(R.id.ll_fragment, mFragmentBuy, FRAGMENT_BUY);
		}

		curFragment = mFragmentBuy;
		Log.e("oooooooooo","sdas == "+codeNow);
		ft.show(curFragment).commit();
	}

	/**
	 * 根据type 切换Fragment
	 */
	public void switchFragment(String type) {
		FragmentTransaction ft = mFm.beginTransaction();

		// Hides both tagged fragments first, so only the one shown at the end is visible.
		hideAllFragment(ft);

		if (type.equals(FRAGMENT_BUY)) {
			// Looking up by tag also finds a fragment the FragmentManager restored after the
			// activity was recreated, which keeps a second copy from being added.
			mFragmentBuy = mFm.findFragmentByTag(FRAGMENT_BUY);
			if (mFragmentBuy == null) {
                Log.e("oooooooooo","这里是交易页Activity  ===  看看得到的 类型 是 ===== "+BaseConfig.curTradeType);
                if("DS".equals(BaseConfig.curTradeType)){
                    // In "DS" mode the order fragment also receives the current match id.
                    mFragmentBuy = JYB_OrderFragment.newInstance(orderType, stockCode, stockName, from,BaseConfig.curMatchInfo.curMatchId);
                    // Shows the target pool guide only while the IS_SHOW_TARGET_POOL preference is
                    // false.
                    if(!JPreferences.getInstance(context).getBoolean(GuideImageUtils.IS_SHOW_TARGET_POOL,false)){
                        GuideImageUtils.showTargetPool(this);
                    }
                }else{
                    mFragmentBuy = JYB_OrderFragment.newInstance(orderType, stockCode, stockName, from);
                }
				ft.add(R.id.ll_fragment, mFragmentBuy, FRAGMENT_BUY);
			}
			if(flag==0){
				
			}
			curFragment = mFragmentBuy;
		} else if(type.equals(FRAGMENT_SEARCH)){
			mFragmentSearch = mFm.findFragmentByTag(FRAGMENT_SEARCH);
			if (mFragmentSearch == null) {
				if("DS".equals(BaseConfig.curTradeType)){
					mFragmentSearch = TradeSearchFragment.newInstance(BaseConfig.curMatchInfo.curMatchId);
				}else{
					mFragmentSearch = TradeSearchFragment.newInstance();
				}
				ft.add(R.id.ll_fragment, mFragmentSearch, FRAGMENT_SEARCH);
			}
			curFragment = mFragmentSearch;
		}
		// For a type other than the two tags, curFragment keeps its previous value, and that
		// fragment is shown again after everything was hidden.
		ft.show(curFragment).commit();
	}

	/**
	 * 隐藏所有fragment
	 */
	private void hideAllFragment(FragmentTransaction ft) {
		Fragment fragment = mFm.findFragmentByTag(FRAGMENT_BUY);
		if (fragment != null) {
			ft.hide(fragment);
		}
		fragment = mFm.findFragmentByTag(FRAGMENT_SEARCH);
		if (fragment != null) {
			ft.hide(fragment);
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// If the custom keyboard's qwerty or stock view is visible, back only hides the keyboard
		// and consumes the event; otherwise default back handling runs.
		if(getJYBkeyboard()!=null){
			if(getJYBkeyboard().getKeyboardqwertyView().getVisibility()==View.VISIBLE){
				// The keyboard is bound to the search fragment's mEtSearch field, so the hide call
				// goes through that field.
				hideJYBkeyboard(JYB_OrderActivity.this, JYB_OrderActivity.this, ((TradeSearchFragment)mFragmentSearch).mEtSearch,
	        			 R.id.keyboard_symbol_view2, R.id.keyboard_stock_view2, R.id.keyboard_qwerty_view2, R.id.keyboard_line12, R.id.keyboard_line22);
				 return true;
			}else if(getJYBkeyboard().getKeyboardstockView().getVisibility()==View.VISIBLE){
				hideJYBkeyboard(JYB_OrderActivity.this, JYB_OrderActivity.this, ((TradeSearchFragment)mFragmentSearch).mEtSearch,
	        			 R.id.keyboard_symbol_view2, R.id.keyboard_stock_view2, R.id.keyboard_qwerty_view2, R.id.keyboard_line12, R.id.keyboard_line22);
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	public void disableSysKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any keyboard that is already open before input is blocked.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 强制隐藏键盘

        // On API 10 and below, clearing the input type is enough to stop the system keyboard from
        // appearing.
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            // On newer APIs the window keeps the soft keyboard hidden, and
            // setSoftInputShownOnFocus(false) is called by reflection so that focusing the field
            // does not open it; any failure is printed and otherwise ignored.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                @SuppressWarnings("rawtypes")
				Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}
}
