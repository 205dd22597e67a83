/*
 * Lets the user change the price and quantity of an existing order and send the edit. onCreate
 * finds the views and attaches listeners. initData then fills the form from the DelegationItem and
 * limit map passed by intentMe, and works out the buy and sell ceilings. The step buttons change
 * the fields on a tap or a hold: a worker thread posts repeat messages to mOrderHandler, which
 * calls execPriceChange or execNumChange on the main thread, and a TextWatcher clamps the
 * quantity. The order button runs CheckOrderCondition and, if it passes, execOrder sends the edit
 * on a background executor, while getMaxBuy and getCommision read cash, exchange and fee data from
 * the JYB_SMXTraderImpl singleton.
 */
package com.velverio.iqdii.module.trade.jyb.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.trade.comm.bean.DelegationItem;
import com.velverio.iqdii.module.trade.util.NumberUtil;
import com.velverio.iqdii.module.trade.comm.util.ResConfigHelper;
import com.velverio.iqdii.module.trade.comm.util.StockCodeUtil;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.jyb.model.JYB_Commission;
import com.velverio.iqdii.module.trade.jyb.model.JYB_ExangeInfo;
import com.velverio.iqdii.module.trade.jyb.model.JYB_OrderResult;
import com.velverio.iqdii.module.trade.jyb.model.JYB_StockPriceLimit;
import com.velverio.iqdii.module.trade.jyb.service.JYB_SMXTraderImpl;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Acts as both click and touch listener for its own views; for the four step buttons onTouch
 * consumes every event, so their steps come from the repeat threads.
 */
public class JYB_EditOrderActivity extends JYB_TradeBaseActivity implements View.OnClickListener, View.OnTouchListener {
	private TextView				mTvStatusBar;
	private TextView				mTvAccountId;
	private TextView				mTvOrderId;
	private TextView				mTvMarketType;
	private TextView				mTvOrderType;
	private TextView				mTvStockCode;
	private TextView				mTvStockName;
	private TextView				mTvPriceType;
	private EditText				mEtPrice;
	private EditText				mEtNumber;
	private TextView				mTvAddPrice;
	private TextView				mTvSubPrice;
	private TextView				mTvAddNumber;
	private TextView				mTvSubNumber;
	private Button					mBtOrder;
	private ImageButton				mIbBack;

	/**
	 * Tick size shown on both price step buttons; initData sets it from the order's price, and
	 * each price step replaces it with the tick for the current price.
	 */
	private double					mPriceDiff		= 0d;
	private String					mOrderTypeName;
	/**
	 * Quantity step and lot size taken from the intent; each quantity step adds or removes one
	 * lot, and getMaxBuy rounds down to a multiple of it, returning 0 outright when it is 0.
	 */
	private int						mLot			= 1000;
	/**
	 * Price-type code for auction orders, loaded from resources; orders of that type keep the
	 * price field disabled and ignore price steps.
	 */
	private String					actionPriceType	= "";
	private String					mPriceType		= "";

	private DelegationItem			mDelegationItem;
	private HashMap<String, String>	mPriceTypeMap;
	private JYB_SMXTraderImpl			mDataService	= JYB_SMXTraderImpl.getInstance();
	private LoadingDialog			loadingDialog;
	private PlusNumThread			plusNumThread;
	private MiusNumThread			miusNumThread;
	private PlusPriceThread			plusPriceThread;
	private MiusPriceThread			miusPriceThread;

	/**
	 * Shared by all four repeat threads. 0 stops any running loop and any value above 0 keeps it
	 * running; each thread tracks its own slow and fast phase. Releasing any button stops
	 * whichever loop is running.
	 */
	private volatile int			isOnLongClick	= 0;
	public String					ORDER_TYPE_BUY;
	public String					ORDER_TYPE_SELL;

	/**
	 * Filled by getMaxBuy once the price field is set; while it is 0 the watcher does no buy-side
	 * clamping.
	 */
	private long					mMaxBuyNum		= 0;									// 最大可买数量
	/**
	 * Sell ceiling: the order's own quantity plus the available holding from getMaxSell; sell
	 * steps in execNumChange clamp to it.
	 */
	private long					CurrentSellQty	= 0;
	/**
	 * Counts buy-side watcher calls; the first two come from the setText calls in initData, so
	 * getMaxBuy is only re-run from the third change on.
	 */
	private int						first			= 0;
	private int						first2			= 0;									// 卖出文本框变化是次数设定值
	/**
	 * Text form of CurrentSellQty, used by the watcher as the upper bound for sell quantities.
	 */
	private String					number1			= "";

	/** 涨跌停价格信息 */
	private HashMap<String, JYB_StockPriceLimit>	stock_A_limit_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyb_activity_delegation_confirm);
		setViews();
		// Listeners are attached before initData, so the two quantity setText calls there already
		// run the watcher; the first and first2 counters allow for this.
		setListeners();
		initData();
	}

	/** 跳转到当前页 */
	public static void intentMe(BaseActivity context, DelegationItem item, double priceDiff, int lot, HashMap<String, JYB_StockPriceLimit> stock_A_limit_data) {
		Intent intent = new Intent(context, JYB_EditOrderActivity.class);
		intent.putExtra("item", item);
		intent.putExtra("priceDiff", priceDiff);
		intent.putExtra("lot", lot);
		intent.putExtra("stock_A_limit_data", stock_A_limit_data);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.bottom_in, R.anim.alpha_1_0);
	}

	private void setViews() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// With a translucent status bar the spacer view is sized to the bar's height; otherwise it
		// is hidden.
		if (mTranslucent == true) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}

		mTvAccountId = (TextView) findViewById(R.id.tv_account_id);
		mTvOrderId = (TextView) findViewById(R.id.tv_order_id);
		mTvMarketType = (TextView) findViewById(R.id.tv_market_type);
		mTvOrderType = (TextView) findViewById(R.id.tv_order_type);
		mTvStockCode = (TextView) findViewById(R.id.tv_stock_code);
		mTvStockName = (TextView) findViewById(R.id.tv_stock_name);
		mTvPriceType = (TextView) findViewById(R.id.tv_price_type);
		mEtNumber = (EditText) findViewById(R.id.et_number);
		mEtPrice = (EditText) findViewById(R.id.et_price);
		mTvAddPrice = (TextView) findViewById(R.id.tv_add_price);
		mTvAddNumber = (TextView) findViewById(R.id.tv_add_number);
		mTvSubPrice = (TextView) findViewById(R.id.tv_sub_price);
		mTvSubNumber = (TextView) findViewById(R.id.tv_sub_number);
		mBtOrder = (Button) findViewById(R.id.bt_order);
		mIbBack = (ImageButton) findViewById(R.id.ib_back);

		loadingDialog = new LoadingDialog(this);
	}

	private void initData() {
		// Expects the extras set by intentMe; the item and limit map come back as Serializable
		// values.
		mDelegationItem = (DelegationItem) getIntent().getExtras().getSerializable("item");
		mPriceDiff = getIntent().getExtras().getDouble("priceDiff");
		// Overwrites the priceDiff just read with a tick derived from the order's original price
		// and market, so the step labels show the downward tick at that price.
		mPriceDiff = StockCodeUtil.getPriceDownDiffForMarket(NumberUtil.getDouble(mDelegationItem.delegationPrice, 0), mDelegationItem.stockMarket);
		mLot = getIntent().getExtras().getInt("lot");
		this.stock_A_limit_data = (HashMap<String, JYB_StockPriceLimit>) getIntent().getExtras().getSerializable("stock_A_limit_data");

		mTvAddPrice.setText(String.valueOf(mPriceDiff));
		mTvSubPrice.setText(String.valueOf(mPriceDiff));
		mTvAddNumber.setText(String.valueOf(mLot));
		mTvSubNumber.setText(String.valueOf(mLot));

		// This setText and the one below both fire the quantity watcher before mMaxBuyNum is
		// known, and the watcher returns early for both.
		mEtNumber.setText(String.valueOf(mLot));

		ORDER_TYPE_BUY = getResources().getString(R.string.gks_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.gks_trade_order_type_sell);

		mDataService = JYB_SMXTraderImpl.getInstance();
		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(this, R.array.jyb_trade_order_price_type);
		// Any order type other than the buy string is shown as a sell.
		if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {
			getResources().getColor(R.color.c0015);
			mOrderTypeName = "买入";
		} else {
			getResources().getColor(R.color.c0010);
			mOrderTypeName = "卖出";
		}
		// 竞价交易方式
		actionPriceType = getResources().getString(R.string.jyb_trade_order_auction_type);

		mTvAccountId.setText(mDataService.ACCOUNTID);

		mPriceType = mDelegationItem.priceType;
		// Non-auction orders show the old price cut to three decimals with the cursor at the end;
		// auction orders get a disabled field showing N/A.
		if (mDelegationItem.priceType.equals(actionPriceType) == false) {
			mEtPrice.setText(StringHelper.cutDecimal(mDelegationItem.delegationPrice, 3));
			mEtPrice.setSelection(mEtPrice.getText().toString().length());
		} else {
			if (mPriceType.equals(actionPriceType)) {
				mEtPrice.setEnabled(false);
				mEtPrice.setText("N/A");
			} else {
				mEtPrice.setEnabled(true);
			}
		}
		// Falls back to the raw code when the resource map has no display name for it.
		String priceTypeName = mPriceTypeMap.get(mDelegationItem.priceType);
		mTvPriceType.setText(priceTypeName != null ? priceTypeName : mDelegationItem.priceType);
		mTvMarketType.setText(StockCodeUtil.getMarketNameByCode(mDelegationItem.stockMarket));
		mTvOrderId.setText(mDelegationItem.editOrderId);
		mTvOrderType.setText(mOrderTypeName);
		// The shown code is the stock code plus a market suffix; CheckOrderCondition later reads
		// this text back as its stock code.
		mTvStockCode.setText(mDelegationItem.stockCode + StockCodeUtil.getMarketCode(mDelegationItem.stockMarket));
		mTvStockName.setText(mDelegationItem.stockName);

		mEtNumber.setText(mDelegationItem.mDelegationNumber);
		// Long.valueOf throws if the order quantity is not a plain integer.
		CurrentSellQty = Long.valueOf(mDelegationItem.mDelegationNumber);

		// Must run after the price field is filled, because getMaxBuy and getCommision read the
		// price from that field.
		mMaxBuyNum = getMaxBuy();

		// Example: an order for 500 shares with 1200 more available gives a sell ceiling of 1700.
		CurrentSellQty += getMaxSell();
		number1 = String.valueOf(CurrentSellQty);
	}

	/**
	 * OnClick回调方法。
	 * 
	 * @param v 点击的view。
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Because onTouch returns true for the four step buttons, their steps normally come from
		// the repeat threads; the order and back buttons have no touch listener and arrive here.
		if (R.id.bt_order == id) {
			// 执行委托
			if (CheckOrderCondition()) {
				String price = mEtPrice.getText().toString();
				String amount = mEtNumber.getText().toString();
				execOrder(price, amount);
			}
		} else if (R.id.tv_add_price == id || R.id.tv_sub_price == id) {
			execPriceChange(id);
		} else if (R.id.tv_add_number == id || R.id.tv_sub_number == id) {
			execNumChange(id);
		} else if (id == R.id.ib_back) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}

	/**
	 * Sends the edit on AsyncTask's thread pool so the network call stays off the main thread,
	 * with the loading dialog shown during the wait.
	 */
	private void execOrder(String price, String amount) {
		new AsyncTask<Void, Void, JYB_OrderResult>() {

			@Override
			protected void onPreExecute() {// 耗时之前
				if (loadingDialog.isShowing() == false) {
					loadingDialog.show();
				}
			}

			@Override
			protected JYB_OrderResult doInBackground(Void... params) {// 耗时，后台线程
				// Passes the order's edit id, type, code and market with the typed price and
				// amount; the fixed arguments are passed as they stand.
				JYB_OrderResult orderResult = mDataService.handleOrder(mDelegationItem.editOrderId, "2", mDelegationItem.orderType, mDelegationItem.stockCode, price, "", amount, "0",
						mDelegationItem.stockMarket);
				return orderResult;
			}

			@Override
			protected void onPostExecute(JYB_OrderResult orderResult) {// 耗时之后
				// The dialog is dismissed on every outcome, but a null result or a page that is no
				// longer resumed shows nothing and keeps the screen open.
				loadingDialog.dismiss();
				if (orderResult != null && isPageResumed()) {
					// A result of "1" counts as success and closes the screen; otherwise the
					// server's message is shown if it is non-empty, else a generic failure toast.
					if ("1".equals(orderResult.result)) {
						JToast.toast(JYB_EditOrderActivity.this, "改单成功");
						finish();
						overridePendingTransition(R.anim.left_in, R.anim.right_out);
					} else {
						if (orderResult.errMsg != null && !orderResult.errMsg.equals("")) {
							JToast.toast(JYB_EditOrderActivity.this, orderResult.errMsg);
						} else {
							JToast.toast(JYB_EditOrderActivity.this, "改单失败");
						}
					}
				}

			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Steps the price by one tick of the current price. An empty field becomes 0 with no step, and
	 * auction orders are left unchanged.
	 */
	private void execPriceChange(int id) {
		String number = mEtPrice.getText().toString();
		if ("".equals(number)) {
			mEtPrice.setText("0");
			mEtPrice.setSelection(1);
		} else {
			if (mDelegationItem.priceType.equals(actionPriceType) == false) {
				float price = 0;
				try {
					// Unparseable text leaves price at 0, so the step starts from zero.
					price = Float.parseFloat(mEtPrice.getText().toString());
				} catch (Exception e) {
				}
				double price_temp = NumberUtil.getDouble(mEtPrice.getText().toString(), 0);
				if (id == R.id.tv_add_price) {
					// Up and down ticks are fetched separately for the current price, so each step
					// uses the tick for the band it starts in. Example: at 10.50 with a tick of
					// 0.01, adding gives 10.51.
					mPriceDiff = StockCodeUtil.getPriceUpDiffForMarket(price_temp, mDelegationItem.stockMarket);
					price += mPriceDiff;
				} else {
					mPriceDiff = StockCodeUtil.getPriceDownDiffForMarket(price_temp, mDelegationItem.stockMarket);
					price -= mPriceDiff;
					// Down steps stop at 0 rather than going negative.
					if (price < 0) {
						price = 0;
					}
				}
				// Formats with at most four decimals and no trailing zeros, e.g. 10.5 rather than
				// 10.5000, then moves the cursor to the end.
				mEtPrice.setText(new DecimalFormat("#.####").format(price));
				mEtPrice.setSelection(mEtPrice.getText().toString().length());
			}
		}
	}

	/**
	 * Adds or removes one lot from the quantity; unparseable text counts as 0.
	 */
	private void execNumChange(int id) {
		int num = 0;
		try {
			num = Integer.parseInt(mEtNumber.getText().toString());
		} catch (Exception e) {
		}
		if (id == R.id.tv_add_number) {
			if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {
				mMaxBuyNum = getMaxBuy();
				// Example with a lot of 100 and a max of 250: 200 steps to 300, which the watcher
				// then cuts back to 250; at 250 or above the field is set to the max directly.
				if (num < mMaxBuyNum) {
					num += mLot;
					mEtNumber.setText(String.valueOf(num));
				} else {
					mEtNumber.setText(String.valueOf(mMaxBuyNum));
				}
			} else {// 卖出
				// Clamps only once the current value reaches CurrentSellQty, so one step may go
				// past it; the watcher then caps the field at number1.
				if (num < CurrentSellQty) {
					num += mLot;
				} else {
					num = (int) CurrentSellQty;
				}
				mEtNumber.setText(String.valueOf(num));
			}
		} else {
			// Subtraction is the same for buys and sells and floors at 0.
			num -= mLot;
			if (num < 0) {
				num = 0;
			}
			mEtNumber.setText(String.valueOf(num));
		}
		mEtNumber.setSelection(mEtNumber.getText().toString().length());
	}

	private void setListeners() {
		mTvAddPrice.setOnClickListener(this);
		mTvSubPrice.setOnClickListener(this);
		mTvAddNumber.setOnClickListener(this);
		mTvSubNumber.setOnClickListener(this);
		mBtOrder.setOnClickListener(this);
		mIbBack.setOnClickListener(this);

		mTvAddPrice.setOnTouchListener(this);
		mTvSubPrice.setOnTouchListener(this);
		mTvAddNumber.setOnTouchListener(this);
		mTvSubNumber.setOnTouchListener(this);

		// Clamps typed or stepped quantities to the buy or sell ceiling and strips leading zeros.
		mEtNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@SuppressWarnings("deprecation")
			@Override
			public void afterTextChanged(Editable text) {
				if (!text.toString().trim().equals("")) {
					String number = text.toString().trim();
					number = number.replace(",", "");
					// Each setText here runs this watcher again, so "007" becomes "07" and then
					// "7" over successive calls.
					if (number.startsWith("0")) {
						mEtNumber.setText(number.substring(1));
					} else {
						if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {
							// From the third call on, mMaxBuyNum is re-read from getMaxBuy because
							// the price may have changed; while it is 0 no clamp applies.
							if (first > 1) {
								mMaxBuyNum = getMaxBuy();
							}
							first++;
							if (mMaxBuyNum == 0) {
								return;
							}
							// Integer.valueOf throws on text that is not a plain integer once
							// commas are removed.
							if (Integer.valueOf(number) > mMaxBuyNum) {
								mEtNumber.setText(String.valueOf(mMaxBuyNum));
							}
						} else {
							// From the third call on, values above number1 are replaced by it.
							if (first2 > 1) {
								if (mEtNumber != null) {
									String number3 = text.toString().trim();
									if (Long.valueOf(number3) > Long.valueOf(number1)) {
										mEtNumber.setText(number1);
									}
								}
							}
							first2++;
						}
					}
				}
			}
		});

	}

	/**
	 * Checks the edit before it is sent, showing a toast for each failure and returning false. In
	 * order: something must have changed, fields must be non-empty and non-zero, buy quantities
	 * must not pass the ceiling, quantities within the ceiling must be a lot multiple, and for SH
	 * or SZ stocks the price must lie within the day's limits.
	 */
	@SuppressWarnings("deprecation")
	private boolean CheckOrderCondition() {
		boolean result = true;
		String stockCode = mTvStockCode.getText().toString().replace(",", "");
		String price = mEtPrice.getText().toString().toString().replace(",", "");
		String amount = mEtNumber.getText().toString().toString().replace(",", "");

		// Allows one lot above getMaxBuy. Example: with a max of 2000 and a lot of 1000, buy
		// quantities up to 3000 pass.
		long mMaxAmount = getMaxBuy() + mLot;

		// 是否有改动了
		double oldPrice = NumberUtil.getDouble(mDelegationItem.delegationPrice, 0);
		double oldNumber = NumberUtil.getDouble(mDelegationItem.mDelegationNumber, 0);

		// Compared as numbers, so 10.5 and 10.50 count as the same price.
		if (oldPrice == NumberUtil.getDouble(mEtPrice.getText().toString(), 0) && oldNumber == NumberUtil.getDouble(mEtNumber.getText().toString(), 0)) {
			Toast.makeText(this, "订单数据没有改动", 0).show();
			result = false;
		} else {

			// 检查计数是否正确
			if (stockCode.equals("") || price.equals("") || StringHelper.getDouble(price, 0.0) == 0 || amount.equals("") || StringHelper.getLong(amount, 0, 10) == 0) {
				Toast.makeText(this, getResources().getString(R.string.trade_order_error_warning_1), 0).show();
				result = false;
			} else {
				// Sell orders above this bound pass, and they also skip the lot-multiple check
				// below.
				if (mMaxAmount == 0 || StringHelper.getLong(amount, 0, 10) > mMaxAmount) {
					if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {
						Toast.makeText(this, getResources().getString(R.string.trade_order_error_warning_buy), 0).show();
						result = false;
					} else {
						result = true;
					}
				} else {
					// Example with a lot of 100: 250 is rejected, 300 passes.
					if (StringHelper.getLong(amount, 0, 10) % mLot != 0) {
						Toast.makeText(this, getResources().getString(R.string.trade_order_error_warning_3), 0).show();
						result = false;
					}
				}
			}

			// 检查是否在涨跌停价内
			if (("SH".equals(mDelegationItem.stockMarket) || "SZ".equals(mDelegationItem.stockMarket)) && this.stock_A_limit_data != null && this.stock_A_limit_data.size() > 0) {
				// The key joins the market's prefix with the displayed code text; a missing entry
				// rejects the order.
				JYB_StockPriceLimit stockPriceLimit = this.stock_A_limit_data.get(StockUtil.marketCodeToPrefix(mDelegationItem.stockMarket) + stockCode);
				if (stockPriceLimit != null) {
					// 判断是否在涨跌停区间
					if (!isInPriceLimit(price, stockPriceLimit.zt, stockPriceLimit.dt)) {
						Toast.makeText(this, "价格超限，无法提交", 0).show();
						result = false;
					}
				} else {
					Toast.makeText(this, "价格超限", 0).show();
					result = false;
				}
			}
		}
		return result;
	}

	/*
	 * 判断价格是否在涨跌停区间
	 * 
	 * @param cur 当前输入价格
	 * 
	 * @param zt 涨停
	 * 
	 * @param dt 跌停
	 * 
	 * @return 在区间返回true
	 */
	private boolean isInPriceLimit(String cur, String zt, String dt) {
		// A default of -1 marks unparseable input, so a real value of -1 is handled the same way.
		double d_zt = StringHelper.getDouble(zt, -1);
		double d_dt = StringHelper.getDouble(dt, -1);
		double d_cur = StringHelper.getDouble(cur, -1);

		// 涨跌停数据有问题直接判断true
		if (d_zt == -1 || d_dt == -1)
			return true;

		// 输入价格无法解析则不在区间内
		if (d_cur == -1)
			return false;

		// Both limits are inclusive. Example: with zt 11.00 and dt 9.00, 11.00 passes and 11.01
		// fails.
		if (d_cur < d_dt || d_cur > d_zt) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns the available quantity of the holding whose code matches the order's code without
	 * its prefix, truncated to a whole number; it is 0 when holdings are absent or no row matches.
	 */
	private long getMaxSell() {
		long mMaxAmount = 0;
		if (mDataService != null & mDataService.mHoldingStock != null) {
			for (int i = 0; i < mDataService.mHoldingStock.rows.size(); i++) {
				if (StockUtil.getStockCodeNoPrefix(mDelegationItem.stockCode).equals(mDataService.mHoldingStock.rows.get(i).stock_code)) {
					mMaxAmount = (long) StringHelper.getDouble(mDataService.mHoldingStock.rows.get(i).availableQty, 0);
					return mMaxAmount;
				}
			}
		}
		return mMaxAmount;
	}

	/**
	 * Estimates how many shares the cash could buy at the price in the field, counting the funds
	 * held by this order as free. The balance is converted from CNY for HK or US stocks, the
	 * order's unfilled value and its fees are added back, and fees for the new quantity are taken
	 * off before dividing by the price and rounding down to a lot.
	 */
	private long getMaxBuy() {
		long canBuy = 0;
		String exchange1 = "";
		double oldPrice = NumberUtil.getDouble(mDelegationItem.delegationPrice, 0);
		double oldNumber = NumberUtil.getDouble(mDelegationItem.mDelegationNumber, 0);
		double balance = NumberUtil.getDouble(mDataService.mCashInfo.account_balance, 0);
		double price = NumberUtil.getDouble(mEtPrice.getText().toString().replace(",", "").trim(), 0);
		// A lot of 0 returns 0 before any division by the lot.
		if (mLot == 0) {
			return 0;
		}
		if (ReportBase.isHK(StockCodeUtil.marketCodeToPrefix(mDelegationItem.stockMarket))) {// 港股采用港币结算,获取可买要转成港币
			for (JYB_ExangeInfo info : JYB_SMXTraderImpl.getInstance().exangeList.exangeInfos) {
				if (info.basic_currency.equals("CNY") && info.trade_currency.equals("HKD")) {
					if (info.buy_exchange != null) {
						exchange1 = info.buy_exchange;
						// Divides the CNY balance by the buy rate of the CNY to HKD pair. Example:
						// 1000 at a rate of 0.9 gives about 1111.1.
						balance = balance / Float.valueOf(exchange1);
					}

				}
			}
		} else if (ReportBase.isUS(StockCodeUtil.marketCodeToPrefix(mDelegationItem.stockMarket))) {// 美股采用美元结算,获取可买要转成美元

			for (JYB_ExangeInfo info : JYB_SMXTraderImpl.getInstance().exangeList.exangeInfos) {
				if (info.basic_currency.equals("CNY") && info.trade_currency.equals("USD")) {
					if (info.buy_exchange != null) {
						exchange1 = info.buy_exchange;
						balance = balance / Float.valueOf(exchange1);
					}
				}
			}

		}
		// With partial fills only the unfilled part and its fee are added back. Example: 1000
		// ordered at 5.00 with 400 filled adds 600 × 5.00 = 3000 plus the fee on 600.
		if (mDelegationItem.mTradeNumber.equals("") == false && mDelegationItem.mTradeNumber.equals("0") == false) {// 有成交的状态下，可买+原先委托单-已成交,+该单手续费
			balance = balance + (oldNumber - Double.valueOf(mDelegationItem.mTradeNumber)) * oldPrice + getCommision(oldNumber - Double.valueOf(mDelegationItem.mTradeNumber));
		} else {
			String aa = getCommision(oldNumber) + "";
			balance = balance + oldPrice * oldNumber + getCommision(oldNumber);
		}
		// Fees are estimated for balance / price shares and taken off first. Example with zero
		// fees: 15000 at 5.20 gives 2884.6, floored to 2884, then 2000 with a lot of 1000.
		int a = (int) Math.floor((balance - getCommision(balance / price)) / price);// 向下取整数部分保底
		if (mLot == 1) {
			canBuy = a;
		} else {
			canBuy = a / mLot * mLot;
		}
		return canBuy;
	}

	/** 計算手續費 */
	private double getCommision(double num) {
		// Sums the fees for a trade of num shares at the price in the field, where a num of 0
		// means use the quantity field. Rates are read as strings and multiplied by the trade
		// value.
		double price = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(mEtPrice.getText().toString().replace(",", ""), 0.0);
		double number;
		if (num == 0) {
			number = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(mEtNumber.getText().toString().replace(",", ""), 0.0);
		} else {
			number = num;
		}
		double total_cash = price * number;
		JYB_Commission commission_CN = new JYB_Commission();
		JYB_Commission commission_US = new JYB_Commission();
		JYB_Commission commission_HK = new JYB_Commission();
		// Without loaded commission data, fresh JYB_Commission objects are used, so each fee comes
		// from the defaults given to getDouble.
		if (mDataService != null && mDataService.comissionList != null && mDataService.comissionList.commissions.size() > 0) {
			commission_CN = mDataService.comissionList.commissions.get("CN");
			commission_US = mDataService.comissionList.commissions.get("US");
			commission_HK = mDataService.comissionList.commissions.get("HK");
		}
		double commission = 0;
		double stamp = 0;
		double levy = 0;
		double tariff = 0;
		double stockSettlementCosts = 0;

		if ("SZ".equals(mDelegationItem.stockMarket) || "SH".equals(mDelegationItem.stockMarket)) {
			// Commission is a percentage rate with a floor. Example: a rate of 0.03 on 10000 gives
			// 3, raised to 5 if the minimum is 5.
			commission = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_CN.commissionRate, 0.0) * total_cash / 100.0;
			if (commission < com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_CN.minCommission, 0)) {
				commission = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_CN.minCommission, 0);
			}
			// Stamp is per thousand of trade value and is charged only for SH and SZ; levy is a
			// percentage and tariff a flat amount.
			stamp = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_CN.stamp, 0.0) * total_cash / 1000.0;
			levy = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_CN.leve, 0.0) * total_cash / 100.0;
			tariff = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_CN.tariff, 0.0) ;
			// Settlement cost applies only when its rate is non-zero, and is clamped between its
			// minimum and maximum.
			if (com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_CN.stockSettlementCosts, 0) != 0) {
				stockSettlementCosts = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_CN.stockSettlementCosts, 0.0) * total_cash / 100.0;
				if (stockSettlementCosts < com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_CN.minStockSettlementCosts, 0)) {
					stockSettlementCosts = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_CN.minStockSettlementCosts, 0);
				} else if (stockSettlementCosts > com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_CN.maxStockSettlementCosts, 0)) {
					stockSettlementCosts = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_CN.maxStockSettlementCosts, 0);
				}
			}
		} else if ("US".equals(mDelegationItem.stockMarket)) {
			commission = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_US.commissionRate, 0.0) * total_cash / 100.0;
			if (commission < com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_US.minCommission, 0)) {
				commission = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_US.minCommission, 0);
			}
			levy = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_US.leve, 0.0) * total_cash / 100.0;
			tariff = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_US.tariff, 0.0);
			if (com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_US.stockSettlementCosts, 0) != 0) {
				stockSettlementCosts = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_US.stockSettlementCosts, 0.0) * total_cash / 100.0;
				if (stockSettlementCosts < com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_US.minStockSettlementCosts, 0)) {
					stockSettlementCosts = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_US.minStockSettlementCosts, 0);
				} else if (stockSettlementCosts > com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_US.maxStockSettlementCosts, 0)) {
					stockSettlementCosts = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_US.maxStockSettlementCosts, 0);
				}
			}
		} else if ("HK".equals(mDelegationItem.stockMarket)) {
			commission = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_HK.commissionRate, 0.0) * total_cash / 100.0;
			if (commission < com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_HK.minCommission, 0)) {
				commission = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_HK.minCommission, 0);
			}
			levy = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_HK.leve, 0) * total_cash / 100.0;
			tariff = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_HK.tariff, 0) ;
			// For HK the settlement cost applies only when its rate is above 0, not merely
			// non-zero.
			if (com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_HK.stockSettlementCosts, 0.0) > 0) {
				stockSettlementCosts = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_HK.stockSettlementCosts, 0.0) * total_cash / 100.0;
				if (stockSettlementCosts < com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_HK.minStockSettlementCosts, 0.0)) {
					stockSettlementCosts = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_HK.minStockSettlementCosts, 0.0);
				} else if (stockSettlementCosts > com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_HK.maxStockSettlementCosts, 0.0)) {
					stockSettlementCosts = com.velverio.iqdii.module.trade.util.NumberUtil.getDouble(commission_HK.maxStockSettlementCosts, 0.0);
				}
			}
		}
		LogUtil.e("", "AAAAAAAA" + "  stamp=" + stamp);
		// Markets other than SH, SZ, US and HK return 0.
		return commission + stamp + levy + tariff + stockSettlementCosts;
	}

	/**
	 * Created on the main thread while the activity is built, so it runs on the main looper; the
	 * repeat threads post here so views change only on the main thread. Codes 2 to 5 map to price
	 * down, price up, quantity down and quantity up.
	 */
	private Handler	mOrderHandler	= new Handler() {
										@Override
										public void handleMessage(Message msg) {

											switch (msg.what) {
											case 2:
												execPriceChange(R.id.tv_sub_price);
												break;
											case 3:
												execPriceChange(R.id.tv_add_price);
												break;
											case 4:
												execNumChange(R.id.tv_sub_number);
												break;
											case 5:
												execNumChange(R.id.tv_add_number);
												break;
											}
										};
									};

	/**
	 * Returns true for every event on every view, consuming it; the step buttons therefore get no
	 * click events, and a single tap relies on the thread's immediate first message.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		if (view.getId() == R.id.tv_sub_price) {
			onTouchChange("miusprice", motionEvent.getAction());
			return true;
		} else if (view.getId() == R.id.tv_add_price) {
			onTouchChange("plusprice", motionEvent.getAction());
			return true;
		} else if (view.getId() == R.id.tv_sub_number) {
			onTouchChange("miusnum", motionEvent.getAction());
			return true;
		} else if (view.getId() == R.id.tv_add_number) {
			onTouchChange("plusnum", motionEvent.getAction());
			return true;
		}
		return true;
	}

	/**
	 * ACTION_DOWN starts a new repeat thread and sets the shared flag to 1; ACTION_UP or
	 * ACTION_CANCEL sets it to 0, ending the loop after its current sleep. Only the price-down
	 * button also handles ACTION_MOVE, setting the flag back to 1.
	 */
	private void onTouchChange(String methodName, int eventAction) {
		if ("miusprice".equals(methodName)) {
			if (eventAction == MotionEvent.ACTION_DOWN) {
				miusPriceThread = new MiusPriceThread();
				isOnLongClick = 1;
				miusPriceThread.start();
			} else if (eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_CANCEL) {
				if (miusPriceThread != null) {
					isOnLongClick = 0;
				}
			} else if (eventAction == MotionEvent.ACTION_MOVE) {
				if (miusPriceThread != null) {
					isOnLongClick = 1;
				}
			}
		} else if ("plusprice".equals(methodName)) {
			if (eventAction == MotionEvent.ACTION_DOWN) {
				plusPriceThread = new PlusPriceThread();
				isOnLongClick = 1;
				plusPriceThread.start();
			} else if (eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_CANCEL) {
				if (plusPriceThread != null) {
					isOnLongClick = 0;
				}
			}
		} else if ("miusnum".equals(methodName)) {
			if (eventAction == MotionEvent.ACTION_DOWN) {
				miusNumThread = new MiusNumThread();
				isOnLongClick = 1;
				miusNumThread.start();
			} else if (eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_CANCEL) {
				if (miusNumThread != null) {
					isOnLongClick = 0;
				}
			}
		} else if ("plusnum".equals(methodName)) {
			if (eventAction == MotionEvent.ACTION_DOWN) {
				plusNumThread = new PlusNumThread();
				isOnLongClick = 1;
				plusNumThread.start();
			} else if (eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_CANCEL) {
				if (plusNumThread != null) {
					isOnLongClick = 0;
				}
			}
		}
	}

	/**
	 * Posts one step, then sleeps 400 ms while its step count goes from 1 up to 5, and 100 ms
	 * after that. A hold gives steps at 0, 400, 800, 1200 and 1600 ms, then one every 100 ms.
	 * Views are changed only through mOrderHandler.
	 */
	class PlusNumThread extends Thread {

		@Override
		public void run() {
			int step = 1;
			while (isOnLongClick > 0) {

				try {
					mOrderHandler.sendEmptyMessage(5);
					if (step > 4) {
						Thread.sleep(100);
					} else {
						step++;
						Thread.sleep(400);
					}

				} catch (InterruptedException e) {
					// An interrupt is only logged; the loop keeps going while the flag is above 0.
					e.printStackTrace();
				}
				// Thread.run with no Runnable does nothing, so this call leaves the loop
				// unchanged.
				super.run();
			}
		}
	}

	/**
	 * Same timing as PlusNumThread, posting code 4 to step the quantity down.
	 */
	class MiusNumThread extends Thread {

		@Override
		public void run() {
			int step = 1;
			while (isOnLongClick > 0) {

				try {
					mOrderHandler.sendEmptyMessage(4);
					if (step > 4) {
						Thread.sleep(100);
					} else {
						step++;
						Thread.sleep(400);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				super.run();
			}
		}
	}

	/**
	 * Posts code 3 to raise the price; its slow phase sleeps 250 ms, giving steps at 0, 250, 500,
	 * 750 and 1000 ms, then one every 100 ms.
	 */
	class PlusPriceThread extends Thread {

		@Override
		public void run() {
			int step = 1;
			while (isOnLongClick > 0) {

				try {
					mOrderHandler.sendEmptyMessage(3);
					if (step > 4) {
						Thread.sleep(100);
					} else {
						step++;
						Thread.sleep(250);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				super.run();
			}
		}
	}

	/**
	 * Posts code 2 to lower the price, with the same 400 ms then 100 ms timing as PlusNumThread.
	 */
	class MiusPriceThread extends Thread {

		@Override
		public void run() {
			int step = 1;
			while (isOnLongClick > 0) {

				try {
					mOrderHandler.sendEmptyMessage(2);
					if (step > 4) {
						Thread.sleep(100);
					} else {
						step++;
						Thread.sleep(400);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				super.run();
			}
		}
	}

}
