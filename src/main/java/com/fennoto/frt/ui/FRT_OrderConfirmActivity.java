/*
 * Shows a buy or sell order for confirmation and sends it to the trade service when the order
 * button is tapped. onResume reads the order from the launching intent's extras, works out the
 * total cash including commission, and fills the views. onCreate must run setViews and initData
 * first, because onResume uses the views, the loading dialog and the lookup lists. On a tap,
 * orderThread sends one order, or for the HKG market splits the quantity into chunks of lot times
 * 3000 shares, each sent by its own execOrder task. The shared isOrdering flag makes those tasks
 * submit one at a time; the first or normal task shows the loading dialog, and the last or normal
 * one hides it, reports success and closes the screen with a result.
 */
package com.fennoto.frt.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.util.ButtonUtils;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.fennoto.frt.R;
import com.velverio.iqdii.module.trade.comm.bean.MarketTypeItem;
import com.velverio.iqdii.module.trade.comm.bean.PriceTypeItem;
import com.fennoto.frt.comm.util.ResConfigHelper;
import com.fennoto.frt.comm.util.StringHelper;
import com.fennoto.frt.comm.util.TextStyledHelper;
import com.fennoto.frt.model.FRT_OrderCommissionFee;
import com.fennoto.frt.model.FRT_OrderResult;
import com.fennoto.frt.service.FRT_DataConverter;
import com.fennoto.frt.service.FRT_TradeDataService;
import com.fennoto.frt.service.FRT_TradeGlobal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FRT_OrderConfirmActivity extends FRT_TradeBaseActivity implements View.OnClickListener {
	private TextView mTvTitle;
	private TextView mTvAccount;
	private TextView mTvTradeType;
	private TextView mTvMarket;
	private TextView mTvOrderSide;
	private TextView mTvName;
	private TextView mTvCode;
	private TextView mTvPrice;
	private TextView mTvNumber;
	private TextView mTvCash;
	private TextView mTvCashCapital;
	private Button mBtOrder;
	private TextView mTvCashUnit;
	private TextView mTvCashTitle;
	private TextView mTvCashUntiSymbol;
	private ImageButton mIbBack;//标题栏返回

	private String orderType;
	private String name;
	private String code;
	private String price;
	private String number;
	private String priceType;
	private String cash;
	private String marketCode;
	private String stockCurrency;
	private String lot;
	
	private String validDate;//gtd-validDate

	FRT_OrderCommissionFee orderCommissionFee;

	//获取数据相关
	private FRT_TradeDataService mDataService;
	private ArrayList<PriceTypeItem> mPriceTypeList;
	private ArrayList<MarketTypeItem> mMarketList;
	private LoadingDialog loadingDialog;
	/**
	 * Tags for a split order's position: "first" only shows the loading dialog, "last" hides it,
	 * toasts success and finishes, and "normal" is a lone order that does both.
	 */
	private final String ORDER_INDEX_FIRST = "first";
	private final String ORDER_INDEX_LAST = "last";
	private final String ORDER_INDEX_NORMAL = "normal";
	/**
	 * Volatile because a background task sets it and spins on it in execWait, while onPostExecute
	 * clears it on the main thread.
	 */
	private volatile boolean isOrdering = false;
	private FRT_TradeConfirmOrderPopWindow comfirmOrderPopWindow;
	/**
	 * Set by the first result that handleDulplicateLogin flags; later chunks then skip all
	 * reporting. orderThread resets it for each new submission.
	 */
	private boolean isDulplicateLogin = false;//是否是重复登录
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frt_activity_order_confirm);
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_order) {
			// The fast-double-click guard stops a quick second tap from starting a second set of
			// orders.
			if(!ButtonUtils.isFastDoubleClick(R.id.bt_order)){
				orderThread();
			}
		} else if (id == R.id.ib_back) {
			back();
		}
	}
	
	/**
	 * amount is the share quantity for this one request, and orderIndex decides whether this task
	 * opens or closes the dialog and the screen.
	 */
	private void execOrder(String amount,final String orderIndex){
		new AsyncTask<Void, Void, FRT_OrderResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(orderIndex!=null && (orderIndex.equals(ORDER_INDEX_FIRST)||orderIndex.equals(ORDER_INDEX_NORMAL)))
					loadingDialog.show();
			}

			@Override
			protected FRT_OrderResult doInBackground(Void... params) {
				// Tasks run one at a time on the serial executor, and each one also spins here until
				// the previous order's onPostExecute clears isOrdering. This keeps the split orders
				// going to the server one after another.
				execWait();
				isOrdering = true;
				String FT = "1";

				Map<String, Object> requestParam = new HashMap<String, Object>();
				Map<String, Object> resultMap = new HashMap<String, Object>();
				requestParam.put("OAT", FT);
				requestParam.put("OID", "");
				requestParam.put("AID", FRT_TradeGlobal.tradeLoginId);
				// Drops the first character of code, which onResume treats as the market letter,
				// so only the bare symbol is sent.
				requestParam.put("SC", code.substring(1, code.length()));
				requestParam.put("OS", orderType);
				requestParam.put("OP", price);
				requestParam.put("OQ", amount);
				requestParam.put("TPW", "");
				requestParam.put("OTP", priceType);
				requestParam.put("EC", FRT_DataConverter.marketCodeConvertForDownOrder(marketCode));
				
				resultMap = mDataService.handleOrder(requestParam);
				FRT_OrderResult orderResult = new FRT_OrderResult();
				// Concatenating with "" turns a missing "result" key into the string "null", which
				// is not "1" and so takes the failure path.
				orderResult.result = resultMap.get("result") + "";
				String errorInfo = "";
				if (!orderResult.result.equals("1")) {
					// A time-out (-64) or a lost connection (-99) comes without system_errInfo.
					errorInfo = resultMap.containsKey("system_errInfo") ? resultMap.get("system_errInfo").toString() : "";
					//只保留第一个冒号之后的错误信息
					if (errorInfo.contains(":")) {
						// For example "abc:def:g" becomes "def:g", because only the text before
						// the first colon is removed.
						errorInfo = errorInfo.substring(errorInfo.indexOf(":") + 1);
					}
					
					orderResult.errMsg = errorInfo;
				}
				
				return orderResult;
			}

			@Override
			protected void onPostExecute(FRT_OrderResult result) {
				super.onPostExecute(result);
				if(orderIndex!=null && (orderIndex.equals(ORDER_INDEX_LAST)||orderIndex.equals(ORDER_INDEX_NORMAL)))
					loadingDialog.cancel();
				// After a duplicate login, results are ignored, but isOrdering is still cleared so
				// the queued chunks can get past execWait and finish.
				if(isDulplicateLogin){
					isOrdering = false;
					return;
				}
				if(handleDulplicateLogin(result.result)){
					isDulplicateLogin = true;
				}else{
					if ("1".equals(result.result)) {
						if(orderIndex!=null && (orderIndex.equals(ORDER_INDEX_LAST)||orderIndex.equals(ORDER_INDEX_NORMAL)))
							JToast.toastCenter(FRT_OrderConfirmActivity.this, "下单成功");
					} else {
						// A failure is toasted for every chunk, whatever its position, while
						// success is toasted only once.
						JToast.toastCenter(FRT_OrderConfirmActivity.this, "下单失败：" + result.errMsg);
					}
					
					if(orderIndex!=null && (orderIndex.equals(ORDER_INDEX_LAST)||orderIndex.equals(ORDER_INDEX_NORMAL)))
					{
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putBoolean("isOrder", true);
						intent.putExtras(bundle);
						// The launching fragment, which started this with request code 1, receives
						// result code 1 with "isOrder" set to true.
						setResult(1, intent);
						back();
					}
				}
				// Clearing the flag last releases the next chunk, which is spinning in execWait.
				isOrdering = false;
			}
		}.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}
	
	
	private void orderThread(){
		String orderIndex = "";
		long tmpNum = StringHelper.getLong(number, 0, 10);
		long tmpLot = StringHelper.getLong(lot, 0, 10);
		long share = 3000;
		//分割次数
		long allocateCount = tmpNum / (tmpLot * share);
		long residue = StringHelper.getLong(number, 0, 10);
		// Both flags are reset so that the state left by an earlier submission cannot block or
		// silence this one.
		isOrdering = false;
		isDulplicateLogin = false;
		
		//如果非港交所则直接下单,否则按规则拆分成多单
		if(allocateCount != 0 && marketCode.equals("HKG")){
			//若有余数,则再下一单
			if(0 != (tmpNum % (tmpLot * share))){
				// In the example the remainder of 50000 adds a third order, giving 300000, 300000
				// and 50000.
				allocateCount = allocateCount + 1;
			}
			
			for(int i=0; i<allocateCount; i++){
				// A quantity of exactly one chunk gives allocateCount 1, so that single order is
				// tagged normal.
				if(allocateCount == 1){
					orderIndex = ORDER_INDEX_NORMAL;
				}else if(i == 0){
					orderIndex = ORDER_INDEX_FIRST;
				}else if(i == (allocateCount-1)){
					orderIndex = ORDER_INDEX_LAST;
				}
				long orderNumber = share * tmpLot;
				
				//最后一单
				if(residue <= (orderNumber)){
					orderNumber = residue;
				}
				execOrder(""+orderNumber, orderIndex);
				residue = residue - orderNumber;

				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
				}
			}	
		}else{
			orderIndex = ORDER_INDEX_NORMAL;
			execOrder(number, orderIndex);
		}
	}

	private void execWait(){
		try{
			while (isOrdering)
			{
				Thread.sleep(1);
			}
		}catch(InterruptedException ex) { }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reads the order again from the intent extras, so the figures shown always
		// match what the launching screen passed in.
		Bundle bundle = getIntent().getExtras();
		orderType = bundle.getString("orderType");
		priceType = bundle.getString("priceType");
		name = bundle.getString("name");
		code = bundle.getString("code");
		price = bundle.getString("price");
		number = bundle.getString("number");
		// cash starts as StringHelper.multiply of price and number. The commission total is then
		// added for a buy and subtracted otherwise; for example 10500 with a fee of 50 gives 10550
		// for a buy and 10450 for a sell.
		cash = StringHelper.multiply(price, number);
		marketCode = bundle.getString("marketCode");
		stockCurrency =  bundle.getString("stockCurrency");
		lot = bundle.getString("lot");//每文下单的股数
		validDate = bundle.getString("validDate");//gtd-validDate
		
		orderCommissionFee = (FRT_OrderCommissionFee) bundle.getSerializable("orderCommissionFee");
		if (orderType.equals(getString(R.string.frt_trade_order_type_buy))) {
			cash = StringHelper.add(cash, orderCommissionFee.total_fee);
		} else {
			cash = StringHelper.sub(cash, orderCommissionFee.total_fee);
		}

		mTvAccount.setText(FRT_TradeGlobal.tradeLoginId);
		// Looks up the display name for the price type and the market in the lists that initData
		// loaded; with no match, the view keeps its layout text.
		for (PriceTypeItem priceTypeItem : mPriceTypeList) {
			if (priceType.equals(priceTypeItem.priceTypeCode)) {
				mTvTradeType.setText(priceTypeItem.priceTypeName);
			}
		}
		for (MarketTypeItem marketTypeItem : mMarketList) {
			if (marketCode.equals(marketTypeItem.marketCode)) {
				mTvMarket.setText(marketTypeItem.marketName);
			}
		}

		// Any orderType other than the buy or sell resource string leaves the side, button
		// background and title unchanged.
		if (orderType.equals(getString(R.string.frt_trade_order_type_buy))) {
			mTvOrderSide.setText("买入");
			mBtOrder.setBackgroundResource(R.drawable.trade_account_buy_bt);
			mTvTitle.setText("买单确认");
		} else if (orderType.equals(getString(R.string.frt_trade_order_type_sell))) {
			mTvOrderSide.setText("卖出");
			mBtOrder.setBackgroundResource(R.drawable.trade_account_sell_bt);
			mTvTitle.setText("卖单确认");
		}

		// Currencies other than HKD, CNY and USD leave the unit texts unchanged.
		if(stockCurrency.equals("HKD")){
			mTvCashUnit.setText("本页信息以港币计价");
			mTvCashUntiSymbol.setText("HK$");
		}else if(stockCurrency.equals("CNY")){
			mTvCashUnit.setText("本页信息以人民币计价");
			mTvCashUntiSymbol.setText("￥");
		}else if(stockCurrency.equals("USD")){
			mTvCashUnit.setText("本页信息以美元计价美元");
			mTvCashUntiSymbol.setText("$");
		}

		String marketISOCode = "";
		// The leading letter of code picks the suffix, so "E00700" is shown as "00700.HK". An
		// unknown letter leaves an empty suffix after the dot.
		if (code.substring(0, 1).equals("E")) {
			marketISOCode = "HK";
		} else if (code.substring(0, 1).equals("B")) {
			marketISOCode = "SH";
		} else if (code.substring(0, 1).equals("A")) {
			marketISOCode = "SZ";
		} else if (code.substring(0, 1).equals("N")) {
			marketISOCode = "US";
		}

		mTvCode.setText(code.substring(1, code.length()) + "." + marketISOCode);
		mTvName.setText(name);
		mTvPrice.setText(price);
		mTvNumber.setText(number);

		// 保留2位小数，四舍五入
		cash = new BigDecimal(cash).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		if (orderType.equals(getString(R.string.frt_trade_order_type_buy))) {
			mTvCash.setText(TextStyledHelper.formatFundsWithCustomStyle(
					FRT_OrderConfirmActivity.this, TextStyledHelper.formatFundsWithComma(cash), R.style.trade_560007_text_style,
					R.style.trade_280006_text_style));
		} else {
			mTvCash.setText(TextStyledHelper.formatFundsWithCustomStyle(
					FRT_OrderConfirmActivity.this, TextStyledHelper.formatFundsWithComma(cash), R.style.trade_560007_text_style,
					R.style.trade_280006_text_style));
		}

		try {
			// The Chinese capital-letter form is written only when cash passes
			// StringHelper.isAllNum, otherwise "--" is shown. An exception is printed and leaves
			// the view as it was.
			if(StringHelper.isAllNum(cash)){
				mTvCashCapital.setText(TextStyledHelper.formatFundsToCHN(String.valueOf(cash)));
			}else{
				mTvCashCapital.setText("--");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setViews() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvAccount = (TextView) findViewById(R.id.tv_account);
		mTvTradeType = (TextView) findViewById(R.id.tv_trade_type);
		mTvMarket = (TextView) findViewById(R.id.tv_market);
		mTvOrderSide = (TextView) findViewById(R.id.tv_order_side);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvCode = (TextView) findViewById(R.id.tv_code);
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mTvNumber = (TextView) findViewById(R.id.tv_number);
		mBtOrder = (Button) findViewById(R.id.bt_order);
		mTvCash = (TextView) findViewById(R.id.tv_preference_cash_1);
		mTvCashUnit = (TextView) findViewById(R.id.tv_account_unit);
		mTvCashCapital = (TextView) findViewById(R.id.tv_preference_cash_capital);

		mTvCashTitle = (TextView) findViewById(R.id.tv_cash_title);

		mTvCashUntiSymbol = (TextView) findViewById(R.id.tv_cash_unit_symbol);
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		// The dialog is created here because execOrder's onPreExecute and onPostExecute use it
		// without checking for null.
		loadingDialog = new LoadingDialog(this);
	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mBtOrder.setOnClickListener(this);
	}

	private void initData() {
		mDataService = FRT_TradeDataService.getInstance();
		// These lists are what onResume searches to turn the price type code and market code into
		// display names.
		mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(this, R.array.frt_trade_order_price_type_for_check);
		mMarketList = ResConfigHelper.getOrderMarketTypeList(this, R.array.frt_trade_order_market_type);
	}

	@Override
	public void back() {
		finish();
		// The left-in and right-out animation runs on close, the reverse of the bottom-in
		// animation that intentMe uses to open.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * Launches this screen from a fragment for a result with request code 1, so the fragment can
	 * act on the "isOrder" result set after a final order.
	 */
	public static void intentMe(Fragment context, String orderType, String priceType, String name, String code, String price,
			String number, String cash, String marketCode, String stockCurrency, String lot, FRT_OrderCommissionFee orderCommissionFee){
		Intent intent = new Intent(context.getActivity(), FRT_OrderConfirmActivity.class);
		intent.putExtra("orderType", orderType);
		intent.putExtra("priceType", priceType);
		intent.putExtra("name", name);
		intent.putExtra("code", code);
		intent.putExtra("price", price);
		intent.putExtra("number", number);
		intent.putExtra("cash", cash);
		intent.putExtra("marketCode", marketCode);
		intent.putExtra("stockCurrency",stockCurrency);
		intent.putExtra("lot",lot);
		intent.putExtra("orderCommissionFee", orderCommissionFee);
		context.startActivityForResult(intent, 1);
		context.getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.alpha_1_0);
	}

}
