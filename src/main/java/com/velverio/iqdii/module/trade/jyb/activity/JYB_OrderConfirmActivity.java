/*
 * Shows a confirmation screen for a stock order and submits it. A caller starts it through
 * intentMe with the order fields as extras. Each onResume reads those extras, fills the views and
 * picks the title from orderType. Tapping the order button runs execOrder on the thread pool,
 * which calls JYB_SMXTraderImpl.handleOrder. A result of "1" sets the shared orderSuccess flag,
 * returns RESULT_OK to the caller, closes the page and adds the code to the portfolio. onCreate
 * must bind the views and set mDataService before any resume or click uses them.
 */
package com.velverio.iqdii.module.trade.jyb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.module.trade.comm.util.StockCodeUtil;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.comm.util.TextStyledHelper;
import com.velverio.iqdii.module.trade.jyb.model.JYB_OrderResult;
import com.velverio.iqdii.module.trade.jyb.service.JYB_SMXTraderImpl;
import com.velverio.iqdii.module.trade.jyb.service.JYB_Utils;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import java.util.ArrayList;

public class JYB_OrderConfirmActivity extends JYB_TradeBaseActivity implements View.OnClickListener {
	protected static final String TAG = JYB_OrderConfirmActivity.class.getSimpleName();
	
	private TextView mTvStatusBar;
	private TextView        mTvTitle;
	private TextView        mTvName;
	private TextView        mTvCode;
	private TextView        mTvPrice;
	private TextView        mTvNumber;
	private Button          mBtOrder;
	private TextView mTvCash;
	private ImageButton     mIbBack;
	private TextView        mTvCashUnit;
	private TextView 		mTvCashCapital;
	private TextView        mTvCashTitle;
	private LoadingDialog loadingDialog;
	
	/**
	 * Filled from the singleton in initData during onCreate, so execOrder can rely on it once the
	 * page is shown.
	 */
	private JYB_SMXTraderImpl mDataService;
	
	/**
	 * These raw string extras are re-read on every onResume and then used by both the display code
	 * and execOrder.
	 */
	private String orderType;
	private String priceType;
	private String name;
	private String code;
	private String price;
	private String number;
	private String cash;
	private String currency;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The order matters here: setListeners attaches to views that setViews looks up, and
		// initData must run before a click can reach execOrder.
		setContentView(R.layout.jyb_activity_order_confirm);
		
		setViews();
		setListeners();
		initData();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_order) {
			execOrder();
		} else if (id == R.id.ib_back) {
			finish();
			overridePendingTransition(R.anim.left_in , R.anim.right_out);
		}
	}
	
	private void execOrder() {
		new AsyncTask<Void , Void , JYB_OrderResult>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The loading dialog is shown on the UI thread before the request starts, and
				// onPostExecute closes it whatever the result.
				loadingDialog.show();
			}

			@Override
			protected JYB_OrderResult doInBackground(Void... params) {
				// Only the order type, price, amount and the two parts of the code come from the
				// extras; every other argument is a fixed value passed as it stands.
				String handleOrderJSON = "";
				String excuteType = "1";
				String handleOrderType = orderType;
				// One prefixed code is split in two: the bare stock code and, separately, the
				// market prefix passed as market_symbol.
				String stockCode = StockUtil.getStockCodeNoPrefix(code);
				String quote_source = "0";
				String orderPrice = price;
				String marketCode = "";
				String amount = number;
				String market_symbol = StockUtil.getPreMatketCode(code);
				
				JYB_OrderResult orderResult = mDataService.handleOrder(handleOrderJSON, excuteType,
						handleOrderType, stockCode, orderPrice, marketCode, amount, quote_source,market_symbol);
				
				return orderResult;
			}

			@Override
			protected void onPostExecute(JYB_OrderResult result) {
				super.onPostExecute(result);
				loadingDialog.dismiss();
				loadingDialog.cancel();
				// The dialog is closed before this check so it never stays on screen. If the page
				// is no longer resumed, a failed result is dropped with no toast.
				if(!isPageResumed() && !"1".equals(result.result)) return;
				
				// On success the singleton flag is set and the caller gets RESULT_OK with isOrder
				// true. The page finishes before add posts the code to the portfolio.
				if("1".equals(result.result)) {
					JToast.toast(JYB_OrderConfirmActivity.this, "下单成功");
					JYB_SMXTraderImpl.getInstance().orderSuccess = true;
					Intent data = new Intent();
					Bundle bud = new Bundle();
					bud.putBoolean("isOrder", true);
					data.putExtras(bud);
					setResult(RESULT_OK, data);
					finish();
					add(code);
					overridePendingTransition(R.anim.left_in, R.anim.right_out);
				} else {
					// A null or empty errMsg falls back to the generic failure toast, so the user
					// sees a message on every failure while the page is resumed.
					if(result.errMsg != null && !result.errMsg.equals("")) {
						JToast.toast(JYB_OrderConfirmActivity.this, result.errMsg);
					} else {
						JToast.toast(JYB_OrderConfirmActivity.this, "下单失败");
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
	}
	
	private void execCancelOrder() {
		new AsyncTask<Void , Void , Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
	}
	
	private void execUpdataOrder() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reading the extras here rather than in onCreate means the views are refilled from the
		// launching intent each time the page comes back to the front.
		Bundle bundle = getIntent().getExtras();
		orderType = bundle.getString("orderType");
		priceType = bundle.getString("priceType");
		name = bundle.getString("name");
		code = bundle.getString("code");
		price = bundle.getString("price");
		number = bundle.getString("number");
		cash = bundle.getString("cash");
		currency = bundle.getString("currency");
		mTvName.setText(name);
		mTvCode.setText(StockUtil.getStockCodeNoPrefix(code));
		// The number of decimals shown depends on both the market prefix of the code and the price
		// string itself, as worked out by JYB_Utils.getDecimal.
		mTvPrice.setText(StringHelper.keepDecimal(price, JYB_Utils.getDecimal(StockUtil.getPreMatketCode(code), price)));
		mTvNumber.setText(StringHelper.deleteStartChar(number, "0".charAt(0)));
		// This plain text is replaced by the styled amount that updatePreferenceCash sets at the
		// end of this method.
		mTvCash.setText(cash);
		mTvCashUnit.setText(StockCodeUtil.getCurrencyNameByCode(currency));
		
		// An orderType of "2" also swaps the order button background; any value other than "1" or
		// "2" gets the generic title.
		if(orderType.equals("1")) {
			mTvTitle.setText("买入确认");
		} else if(orderType.equals("2")) {
			mTvTitle.setText("卖出确认");
			mBtOrder.setBackgroundResource(com.velverio.iqdii.R.drawable.trade_account_sell_bt);
		} else {
			mTvTitle.setText("下单确认");
		}
		updatePreferenceCash();
	}

	private void setViews() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// With a translucent status bar, the spacer view is sized to the bar height so the content
		// starts below it. Otherwise the spacer is removed from the layout.
		if(mTranslucent){
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvCode = (TextView) findViewById(R.id.tv_code);
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mTvNumber = (TextView) findViewById(R.id.tv_number);
		mBtOrder = (Button) findViewById(R.id.bt_order);
		mTvCash = (TextView) findViewById(R.id.tv_preference_cash_1);
		mTvCashUnit = (TextView) findViewById(R.id.tv_account_unit);
		mTvCashCapital = (TextView) findViewById(R.id.tv_preference_cash_capital);
		mTvCashTitle = (TextView) findViewById(R.id.tv_cash_title);
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		loadingDialog = new LoadingDialog(this);
	}
	
	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mBtOrder.setOnClickListener(this);
	}

	private void initData(){
		mDataService = JYB_SMXTraderImpl.getInstance();
	}
	
	/**
	 * Formats the cash amount with commas and styles it, using one text style for orderType "1"
	 * and another for every other type. The amount is shown in Chinese capital form only when it
	 * is all digits; otherwise "--" is shown. Any exception is printed, and whatever text was
	 * already set stays on screen.
	 */
	private void updatePreferenceCash(){
		try {
			String preFerenceCash = cash;
				
			if(orderType.equals("1")) {
				mTvCash.setText(TextStyledHelper.formatFundsWithCustomStyle(this,
						TextStyledHelper.formatFundsWithComma(preFerenceCash), R.style.trade_560015_text_style, R.style.trade_280006_text_style));
			} else {
				mTvCash.setText(TextStyledHelper.formatFundsWithCustomStyle(this,
						TextStyledHelper.formatFundsWithComma(preFerenceCash), R.style.trade_560010_text_style, R.style.trade_280006_text_style));
			}
			if (StringHelper.isAllNum(preFerenceCash)) {
				mTvCashCapital.setText(TextStyledHelper.formatFundsToCHN(String.valueOf(preFerenceCash)));
			} else {
				mTvCashCapital.setText("--");
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts the page for a result with request code 100. After a successful order, the caller's
	 * onActivityResult receives RESULT_OK and the isOrder extra.
	 */
	public static void intentMe(Activity context , String orderType , 
			String priceType , String name , String code , String price , String number , String cash , String currency) {
		Intent intent = new Intent(context, JYB_OrderConfirmActivity.class);
		intent.putExtra("orderType", orderType);
		intent.putExtra("priceType", priceType);
		intent.putExtra("name", name);
		intent.putExtra("code", code);
		intent.putExtra("price", price);
		intent.putExtra("number", number);
		intent.putExtra("cash", cash);
		intent.putExtra("currency", currency);
		context.startActivityForResult(intent, 100);
		context.overridePendingTransition(R.anim.bottom_in, R.anim.alpha_1_0);
	}
	
	/**
	 * Posts a single add with an empty remove list. Both callbacks are empty, so the outcome of
	 * the portfolio request is ignored.
	 */
	private void add(String code) {
		ArrayList<String> addList = new ArrayList<>();
		addList.add(code);
		ArrayList<String> removeList = new ArrayList<>();
		PortfolioLogic.getInstance(this).modifyMyStocksPost("a", addList, "", removeList, new SuccessCallBack() {
			
			@Override
			public void success(Response response) {

			}
		}, new FailedCallBack() {
			
			@Override
			public void failed(Response response) {

			}
		});
	}

}
