/*
 * Main trade screen built around a tab RadioGroup; each checked tab is passed to execTransaction
 * through the listener set in setListeners. parseIntent runs after that listener exists, so
 * checking the first tab at start goes through the same path. execSellStock and execTradeStock
 * store the order type, stock code and market code before checking the second tab. Header buttons
 * open GKS_MoreActivity or the exit confirmation inherited from GKS_TradeBaseActivity.
 */
package com.velverio.iqdii.module.trade.gks.ui;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velverio.iqdii.R;

public class GKS_TradeActivity extends GKS_TradeBaseActivity implements View.OnClickListener {
	
	private RadioGroup mRgTab;
	private ImageButton mIbMore;
	private ImageButton mIbRefresh;
	private TextView mBtMarket;
	private TextView mBtExit;
	
	private FragmentManager mFgManager;
	private GKS_BaseFragment orderFragment,tradeFragment,accountFragment,delegationFragment;
	private GKS_BaseFragment mCurrentFragment = null;
	
	/**
	 * Order parameters held for the second tab; initData resets them to a buy order with no stock.
	 */
	private String mSellStockCode = "";
	private String mOrderType = "";
	private String mMarketCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_main_activity);
		
		setViews();
		setListeners();
		initData();

		parseIntent();
	}
	
	private void parseIntent(){
		Intent intent=this.getIntent();
		// The first tab is checked whether or not extras exist.
		if (intent.getExtras()==null) {
			((RadioButton) mRgTab.getChildAt(0)).setChecked(true);
		}else{
			int what= intent.getExtras().getInt("what");
			((RadioButton) mRgTab.getChildAt(0)).setChecked(true);
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if(R.id.ib_refresh == id){
		}else if(R.id.ib_more == id){
			Intent intent = new Intent(this, GKS_MoreActivity.class);
			startActivity(intent);
			// Slides the new screen in from the right.
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}else if(R.id.bt_exit == id){
			comfirmExit();
		}
	}
	
	private void setListeners() {
		mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				execTransaction(checkedId);
			}
		});
		mIbMore.setOnClickListener(this);
		mIbRefresh.setOnClickListener(this);
		mBtMarket.setOnClickListener(this);
		mBtExit.setOnClickListener(this);
	}

	private void setViews() {
		mRgTab = (RadioGroup) findViewById(R.id.rg_trade_tab);
		mIbMore = (ImageButton) findViewById(R.id.ib_more);
		mIbRefresh = (ImageButton) findViewById(R.id.ib_refresh);
		mBtExit = (TextView) findViewById(R.id.bt_exit);
		mBtExit.setVisibility(View.VISIBLE);
		mBtMarket = (TextView) findViewById(R.id.bt_market);
	}

	private void initData() {
		mOrderType = getResources().getString(R.string.gks_trade_order_type_buy);
		mSellStockCode = "";
		mFgManager = this.getFragmentManager();
	}

	public void execSellStock(String StockCode) {
		// Switches to a sell order for the given code and moves to the second tab, which fires the
		// tab listener.
		mSellStockCode = StockCode;
		mOrderType = getResources().getString(R.string.gks_trade_order_type_sell);
		((RadioButton) mRgTab.getChildAt(1)).setChecked(true);
	}
	
	public void execTradeStock(String mOrderType, String stockCode, String marketCode) {
		this.mOrderType = mOrderType;
		this.mSellStockCode = stockCode;
		this.mMarketCode = marketCode;
		((RadioButton) mRgTab.getChildAt(1)).setChecked(true);
	}
	
	private void execTransaction(int checkedId) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the back key is swallowed here
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
	}
	
	public String getMarketCodeByPrefix(String marketCodePrefix) {
		// Maps a one-letter prefix to a market code: "E" gives "HKG", "N" gives "USA" and "B"
		// gives "CNY". Null, an empty string or any other prefix gives "".
		String marketCode = marketCodePrefix != null ? (!marketCodePrefix.equals("") ? (marketCodePrefix.equals("E") ? "HKG" : (marketCodePrefix.equals("N") ? "USA": (marketCodePrefix.equals("B") ? "CNY" : ""))): "") : "";
		return marketCode;
	}
	
}
