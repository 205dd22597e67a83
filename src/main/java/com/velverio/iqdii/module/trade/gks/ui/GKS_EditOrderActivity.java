/*
 * Shows an existing order for modification and submits the edited price and quantity. onCreate
 * finds the views and wires their clicks to onClick. initData then reads the order, the price step
 * and the lot size from the extras that intentMe puts in. It fills the fields and decides whether
 * the price may be edited. The plus and minus controls move the price by mPriceDiff and the
 * quantity by mLot. The submit button runs modifyOrder in an AsyncTask on the thread pool and
 * closes the screen when the result code is "1".
 */
package com.velverio.iqdii.module.trade.gks.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.trade.comm.bean.DelegationItem;
import com.velverio.iqdii.module.trade.comm.util.ResConfigHelper;
import com.velverio.iqdii.module.trade.comm.util.StockCodeUtil;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.gks.model.GKS_OrderResult;
import com.velverio.iqdii.module.trade.gks.service.GKS_TradeDataService;
import com.velverio.iqdii.module.trade.gks.service.GKS_TradeDataServiceImpl;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 *改单确认界面
 * 
 */
public class GKS_EditOrderActivity extends GKS_TradeBaseActivity implements View.OnClickListener {
	private TextView mTvAccountId,mTvOrderId,mTvMarketType,mTvOrderType,mTvStockCode,mTvStockName,mTvPriceType,mTvSubPrice,mTvAddPrice,mTvAddNumber,mTvSubNumber;
	private EditText mEtNumber,mEtPrice;
	private Button mBtOrder;
	private DelegationItem mDelegationItem;
	private ImageButton mIbBack;
	/**
	 * 买入和卖出标志
	 */
	public String ORDER_TYPE_BUY;
	public String ORDER_TYPE_SELL;
	private LoadingDialog loadingDialog;
	private GKS_TradeDataServiceImpl mDataService;
	private HashMap<String, String> mPriceTypeMap;
	private String mOrderTypeName;

	/**
	 * Price step per tap. initData always overwrites this default with the "priceDiff" extra, and
	 * the add and subtract labels display it.
	 */
	private float mPriceDiff = 0.01f;
	/**
	 * Quantity step per tap. initData always replaces it with the "lot" extra.
	 */
	private int mLot = 1000;
	/**
	 * Price type whose price cannot be changed. initData sets it to the
	 * gks_trade_order_auction_type string, or to "M" when the order's market is "USA".
	 */
	private String actionPriceType = "";
	
	private String mPriceType="";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_activity_delegation_confirm);
		// setViews must run first, because setListeners and initData use the views it finds and
		// execOrder uses the loading dialog it creates.
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.bt_order == id) {
			// 提交订单
			execOrder();
		} else if (R.id.tv_add_price == id || R.id.tv_sub_price == id) {
			//价格加减
			execPriceChange(id);
		} else if (R.id.tv_add_number == id || R.id.tv_sub_number == id) {
			//数量加减
			execNumChange(id);
		}else if(id==R.id.ib_back){
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}
	/**
	 * 提交单子
	 */
	private void execOrder(){
		// executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run in parallel with other
		// AsyncTasks instead of queueing on the default serial executor.
		new AsyncTask<Void, Void, GKS_OrderResult>() {

			@Override
			protected void onPreExecute() {
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}

			@Override
			protected GKS_OrderResult doInBackground(Void... params) {
				// Sends the order's editOrderId, stockCode and original priceType, together with
				// whatever text the price and number fields hold when the task runs.
				GKS_OrderResult result = mDataService.
						modifyOrder(mDelegationItem.editOrderId,
									mDelegationItem.stockCode,
									mEtPrice.getText().toString(),
									mEtNumber.getText().toString(),
									mDelegationItem.priceType);
				return result;
			}

			@Override
			protected void onPostExecute(GKS_OrderResult result) {
				loadingDialog.dismiss();
				// A null result only closes the dialog, with no message. When
				// handleDulplicateLogin returns true for the code, no toast is shown either. Only
				// code "1" finishes the screen; any other code shows a toast with errMsg appended.
				if (null != result) {
					if(!handleDulplicateLogin(result.result)){
						if (result.result.equals("1")) {
							JToast.toast(GKS_EditOrderActivity.this, "\u64cd\u4f5c\u6210\u529f!");
							finish();
						} else {
							JToast.toast(GKS_EditOrderActivity.this, "\u6539\u5355\u5931\u8d25:"+ result.errMsg);
						}
					}
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在前台
	}

	/**
	 * 处理价格加减
	 * @param id
	 */
	private void execPriceChange(int id) {
		// Taps do nothing when the order's price type equals actionPriceType; in that case
		// initData has disabled the field and set it to "N/A".
		if (!mDelegationItem.priceType.equals(actionPriceType)) {
			float price = 0;
			try {
				// Empty or unparseable text leaves price at 0, so an add tap yields exactly
				// mPriceDiff.
				price = Float.parseFloat(mEtPrice.getText().toString());
			} catch (Exception e) {
			}

			if (R.id.tv_add_price == id) {
				// Example: 10.5 plus a step of 0.01 gives about 10.51. Any stray float digits are
				// rounded to four decimals by the "#.####" format applied below.
				price = price + mPriceDiff;
				mEtPrice.setText(String.valueOf(price));
			} else {
				price = price - mPriceDiff;
				// Subtraction is clamped at zero; for example 0.005 - 0.01 becomes 0.
				if (price < 0) {
					price = 0;
				}
			}
			mEtPrice.setText(new DecimalFormat("#.####").format(price));
			mEtPrice.setSelection(mEtPrice.getText().toString().length());
		}
	}

	/**
	 * 处理数量加减
	 * @param id
	 */
	private void execNumChange(int id) {
		int num = 0;
		try {
			// Non-integer text falls back to 0.
			num = Integer.parseInt(mEtNumber.getText().toString());
		} catch (Exception e) {
		}
		
		if (R.id.tv_add_number == id) {
			// Example with a lot of 1000: 1500 becomes 2500 on add and 500 on subtract, while 300
			// on subtract gives -700, which is clamped to 0.
			num = num + mLot;
		} else {
			num = num - mLot;
			if (num < 0) {
				num = 0;
			}
		}
		
		mEtNumber.setText(String.valueOf(num));
		mEtNumber.setSelection(mEtNumber.getText().toString().length());
	}

	/**
	 * 初始化控件对象
	 */
	private void setViews() {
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

	/**
	 * 设置监听事件
	 */
	private void setListeners() {
		mTvAddPrice.setOnClickListener(this);
		mTvSubPrice.setOnClickListener(this);
		mTvAddNumber.setOnClickListener(this);
		mTvSubNumber.setOnClickListener(this);
		mBtOrder.setOnClickListener(this);
		mIbBack.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Expects the "item", "priceDiff" and "lot" extras that intentMe supplies. If the intent
		// carries no extras, getExtras() returns null and this line throws.
		mDelegationItem = (DelegationItem) getIntent().getExtras().getSerializable("item");
		
		mPriceDiff = getIntent().getExtras().getFloat("priceDiff");
		mLot = getIntent().getExtras().getInt("lot");
		
		mTvAddPrice.setText(String.valueOf(mPriceDiff));
		mTvSubPrice.setText(String.valueOf(mPriceDiff));
		mTvAddNumber.setText(String.valueOf(mLot));
		mTvSubNumber.setText(String.valueOf(mLot));
		
		ORDER_TYPE_BUY = getResources().getString(R.string.gks_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.gks_trade_order_type_sell);
		mDataService = GKS_TradeDataService.getInstance();
		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(this, R.array.gks_trade_order_price_type);
		
		
		int color;
		
		// Any orderType other than the buy string is shown as a sell, with the second colour.
		if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {
			color = getResources().getColor(R.color.c0015);
			mOrderTypeName = "\u4e70\u5165";
		} else {
			color = getResources().getColor(R.color.c0010);
			mOrderTypeName = "\u5356\u51fa";
		}
		
		actionPriceType = getResources().getString(R.string.gks_trade_order_auction_type);

		// 美股的不可改价类型为市价单
		if(mDelegationItem.stockMarket.equals("USA")){
			actionPriceType = "M";
		}
		
		mTvOrderType.setTextColor(color);
		mTvStockCode.setTextColor(color);
		mEtPrice.setTextColor(color);
		
		mTvAccountId.setText(GKS_TradeGlobal.tradeUserInfo.defaultAccount);
		
		
		mPriceType = mDelegationItem.priceType;
		// For editable price types, the order price is shown cut to 3 decimals. For the locked
		// type, the field is disabled and holds "N/A", which is the text execOrder then sends as
		// the price.
		if(!mDelegationItem.priceType.equals(actionPriceType))
		{
			mEtPrice.setText(StringHelper.cutDecimal(mDelegationItem.delegationPrice, 3));
			mEtPrice.setSelection(mEtPrice.getText().toString().length());
		} else {
			if(mPriceType.equals(actionPriceType)){
				mEtPrice.setEnabled(false);
				mEtPrice.setText("N/A");
			} else {
				mEtPrice.setEnabled(true);
			}
		}
		
		
		
		// Shows the display name from the configured price-type map, or falls back to the raw code
		// when the map has no entry for it.
		String priceType = mPriceTypeMap.get(mDelegationItem.priceType);
		mTvPriceType.setText(priceType==null?mDelegationItem.priceType:priceType);
		mTvMarketType.setText(StockCodeUtil.getMarketNameByCode(mDelegationItem.stockMarket));
		
		mTvOrderId.setText(mDelegationItem.editOrderId);
		mTvOrderType.setText(mOrderTypeName);
		mTvStockCode.setText(mDelegationItem.stockCode);
		mTvStockName.setText(mDelegationItem.stockName);
		mEtNumber.setText(StringHelper.cutInteger(mDelegationItem.mDelegationNumber));
		mEtNumber.setSelection(mEtNumber.getText().toString().length());
	}

	/**
	 * Starts this screen with the three extras initData reads, then makes the caller animate the
	 * screen in from the bottom.
	 */
	public static void intentMe(BaseActivity context,DelegationItem item,float priceDiff,int lot){
		Intent intent = new Intent(context, GKS_EditOrderActivity.class);
		intent.putExtra("item", item);
		intent.putExtra("priceDiff", priceDiff);
		intent.putExtra("lot", lot);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.bottom_in, R.anim.alpha_1_0);
	}
}
