/*
 * Shows a summary of an order and submits it when the order button is pressed. intentMe packs the
 * order fields into extras, and onResume reads them back into fields and text views each time the
 * screen resumes. The order button calls execOrder, which sends the order through the trade data
 * service on a pool thread while loadingDialog is shown, then toasts the outcome. setViews must
 * run before setListeners because the listeners attach to the views it finds, and initData sets
 * mDataService before any click can reach execOrder.
 */
package com.velverio.iqdii.module.trade.gks.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.gks.model.GKS_OrderResult;
import com.velverio.iqdii.module.trade.gks.service.GKS_TradeDataService;
import com.velverio.iqdii.module.trade.gks.service.GKS_TradeDataServiceImpl;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;

/**
 * 下单确认页面
 */
public class GKS_OrderConfirmActivity extends GKS_TradeBaseActivity implements View.OnClickListener {
	private TextView mTvName;
	private TextView mTvCode;
	private TextView mTvPrice;
	private TextView mTvNumber;
	private Button mBtOrder;
	private TextView mTvCash;
	private TextView mTvCashUnit;
	private TextView mTvCashCapital;
	private TextView mTvCashTitle;

	private ImageButton mIbBack;

	private String orderType;
	private String priceType;
	private String name;
	private String code;
	private String price;
	private String number;
	private String cash;
	private String currency;

	private LoadingDialog loadingDialog;

	/**
	 * Set once in initData from GKS_TradeDataService.getInstance and used by every order
	 * submission.
	 */
	private GKS_TradeDataServiceImpl mDataService ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_activity_order_confirm);

		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_order:
				execOrder();
				break;
			case R.id.ib_back:
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				break;
		}
	}

	/**
	 * Reads the fields filled in onResume, so it depends on onResume having run, which it has by
	 * the time a button can be clicked.
	 */
	private void execOrder() {
		// THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead of queuing
		// it behind them on the default serial executor.
		new AsyncTask<Void, Void, GKS_OrderResult>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loadingDialog.show();
			}

			@Override
			protected GKS_OrderResult doInBackground(Void... params) {
				// Only the code is changed before sending: its prefix is removed by
				// StockUtil.getStockCodeNoPrefix. Price, number, orderType and priceType go
				// through as the strings received.
				GKS_OrderResult result = mDataService.placeOrder(StockUtil.getStockCodeNoPrefix(code), price, number, orderType, priceType);
				return result;
			}

			@Override
			protected void onPostExecute(GKS_OrderResult result) {
				super.onPostExecute(result);
				// The dialog is cancelled before the result is checked, so it closes on success
				// and on failure alike.
				loadingDialog.cancel();
				// When handleDulplicateLogin returns true for the result code, no toast is shown
				// here; otherwise "1" means success and any other code shows errMsg.
				if(!handleDulplicateLogin(result.result)) {
					if ("1".equals(result.result)) {
						JToast.toastCenter(GKS_OrderConfirmActivity.this, "下单成功");
					} else {
						JToast.toastCenter(GKS_OrderConfirmActivity.this, "下单失败：" + result.errMsg);
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Extras are read here rather than in onCreate, so the fields and views are refilled from
		// the same intent on every resume. getExtras is not null-checked; intentMe always puts
		// extras.
		Bundle extra = getIntent().getExtras();
		orderType = extra.getString("orderType");
		priceType = extra.getString("priceType");
		name = extra.getString("name");
		code = extra.getString("code");
		price = extra.getString("price");
		number = extra.getString("number");
		cash = extra.getString("cash");
		currency = extra.getString("currency");
		mTvName.setText(name);
		mTvCode.setText(code);
		mTvPrice.setText(price);
		mTvNumber.setText(number);
		mTvCash.setText(cash);
	}

	private void setViews() {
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
		// One dialog is created per activity and shared by every execOrder run.
		loadingDialog = new LoadingDialog(this);


	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mBtOrder.setOnClickListener(this);
	}

	private void initData() {
    	mDataService = GKS_TradeDataService.getInstance();
	}

	/**
	 * Takes an Activity rather than a Context because it calls overridePendingTransition, which
	 * plays the bottom_in animation for this screen.
	 */
	public static void intentMe(Activity context, String orderType, String priceType, String name,
								String code, String price, String number, String cash) {
		Intent intent = new Intent(context, GKS_OrderConfirmActivity.class);
		intent.putExtra("orderType", orderType);
		intent.putExtra("priceType", priceType);
		intent.putExtra("name", name);
		intent.putExtra("code", code);
		intent.putExtra("price", price);
		intent.putExtra("number", number);
		intent.putExtra("cash", cash);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.bottom_in, R.anim.alpha_1_0);
	}
}
