/*
 * Lets the user change the price and quantity of an existing order, check the new values, and send
 * a modify request in the background. onCreate binds the views, then attaches listeners, then
 * calls initData, which reads the order and lot size from the Intent and fills the form. Every
 * change to the price text recomputes mMaxAmount through getCanSaleOrBuyQTY or getMaxBuyForUS. The
 * quantity buttons and CheckOrderCondition then test against mMaxAmount, mMinAmount and mLot.
 * execOrder posts the form values and closes the screen once the service reports result "1".
 */
package com.fennoto.frt.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.util.ButtonUtils;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.fennoto.frt.R;
import com.fennoto.frt.comm.bean.DelegationItem;
import com.fennoto.frt.comm.util.NumberUtil;
import com.fennoto.frt.comm.util.ResConfigHelper;
import com.fennoto.frt.comm.util.StockCodeUtil;
import com.fennoto.frt.comm.util.StringHelper;
import com.fennoto.frt.model.FRT_FundsCurrencyInfo;
import com.fennoto.frt.model.FRT_OrderResult;
import com.fennoto.frt.model.FRT_PowerInfo;
import com.fennoto.frt.model.FRT_TradeStockInfo;
import com.fennoto.frt.service.FRT_DataConverter;
import com.fennoto.frt.service.FRT_TradeDataService;
import com.fennoto.frt.service.FRT_TradeGlobal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 改单界面
 */
public class FRT_EditOrderActivity extends FRT_TradeBaseActivity implements View.OnClickListener {

    /**
     * The order being edited, deserialized from the "item" extra in initData. Almost every method
     * dereferences it, so nothing may run before initData.
     */
    private DelegationItem mDelegationItem;
    /**
     * Maps price-type codes to display labels loaded from a resource array. A code with no entry
     * is shown as is.
     */
    private HashMap<String, String> mPriceTypeMap;

    /**
     * Replaced in initData by the market's price step for the original order price.
     */
    private double mPriceDiff = 0.01f;// 默认加减单位为0.01
    /**
     * Replaced by the "lot" extra in initData. It is the quantity step and the multiple a quantity
     * must meet. It must be nonzero when an order is checked, because CheckOrderCondition takes a
     * remainder by it with no guard.
     */
    private int mLot = 1000;// 默认的lot Size

    private TextView mTvAccountId;
    private TextView mTvOrderId;
    private TextView mTvMarketType;
    private TextView mTvOrderType;
    private TextView mTvStockCode;
    private TextView mTvStockName;
    private TextView mTvPriceType;
    private EditText mEtNumber;
    private EditText mEtPrice;
    private TextView mTvAddPrice;
    private TextView mTvAddNumber;
    private TextView mTvSubPrice;
    private TextView mTvSubNumber;
    private Button mBtOrder;

    /**
     * Singleton set in initData. It builds the modify request and computes commission for the
     * buy-limit search.
     */
    private FRT_TradeDataService mDataService;
    /**
     * Upper bound for the quantity. It is recomputed on every non-blank price change. Zero sends
     * validation to the "beyond max" branch and stops the plus button.
     */
    private long mMaxAmount;
    /**
     * Lower bound for the minus button. getCanSaleOrBuyQTY and getMaxSellQty set it to the order's
     * traded quantity.
     */
    private long mMinAmount;

    private String mOrderTypeName;
    /**
     * Localized buy and sell labels, set in initData and compared with the order's orderType.
     */
    public String ORDER_TYPE_BUY;
    public String ORDER_TYPE_SELL;
    private ImageButton mIbBack;

    private LoadingDialog loadingDialog;

    /**
     * Code that marks an auction order. It comes from a resource string, except for the USA
     * market, where it is "M". Auction orders keep their price fixed.
     */
    private String actionPriceType = "";

    private String mPriceType = "";
    
    private FRT_PowerInfo buyMaxInfo = new FRT_PowerInfo();
    
    /**
     * Values captured after the form is filled, used to reject a modification that changes
     * nothing. For auction orders the price stays 0.
     */
    private double origenalPrice = 0;//原价格
    private long origenalNum = 0;//原数量
    private long delegationMax = 0;
    private long delegationMin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frt_activity_delegation_confirm);

        // Views must exist before listeners attach to them. Listeners must be attached before
        // initData, because its price setText fires the watcher that first computes mMaxAmount.
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_order) {// 下单按钮
            // The fast-double-click guard comes first, so a rapid second tap neither re-validates
            // nor submits a duplicate request.
            if (!ButtonUtils.isFastDoubleClick(R.id.bt_order) && CheckOrderCondition()) {
                execOrder();
            }
        } else if (id == R.id.tv_add_price || id == R.id.tv_sub_price) {
            execPriceChange(id);
        } else if (id == R.id.tv_add_number || id == R.id.tv_sub_number) {
            execNumChange(id);
        } else if (id == R.id.ib_back) {// 返回
            finish();
            // Slide-out animation for the back button.
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

 // 有效期选择
    private void execSelectTradeTime() {
        // Builds the expiry choices: a no-expiry entry followed by seven dates. The calendar is
        // advanced before formatting, so the first date is tomorrow and the last is seven days
        // ahead.
        ArrayList<String> timeData = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        timeData.add("无有效期");
        for (int i = 1; i <= 7; i++) {
            calendar.add(Calendar.DATE, 1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = sdf.format(calendar.getTime());
            timeData.add(dateStr);
        }
    }

    private boolean CheckOrderCondition() {
        // 价格
        boolean result = true;
        // Returns false after showing a toast for the first rule that fails. Auction orders are
        // checked only for the lot multiple. Other orders are checked for empty or zero values,
        // then for no change, then for the quantity cap and lot multiple.
        String price = mEtPrice.getText().toString();
        // 数量
        String amount = mEtNumber.getText().toString();

        if (mDelegationItem.priceType.equals(actionPriceType)) {
            // Example: with mLot 500, an amount of 1200 leaves remainder 200 and is rejected.
            if (StringHelper.getLong(amount, 0L, 10) % mLot != 0) {
                Toast.makeText(FRT_EditOrderActivity.this, getResources().getString(R.string.trade_order_error_warning_3),
                        Toast.LENGTH_SHORT).show();
                result = false;
            }

        } else {
            // Either field empty or parsing to zero is rejected before any other rule runs.
            if (price.equals("") || StringHelper.getDouble(price, 0.0) == 0 || amount.equals("")
                    || StringHelper.getLong(amount, 0L, 10) == 0) {
                Toast.makeText(FRT_EditOrderActivity.this, getResources().getString(R.string.trade_order_error_warning_1),
                        Toast.LENGTH_SHORT).show();
                result = false;

            } else if(StringHelper.getDouble(price, 0.0) == origenalPrice && StringHelper.getLong(amount, 0L, 10) == origenalNum){
                Toast.makeText(FRT_EditOrderActivity.this, getResources().getString(R.string.frt_order_error_warning),Toast.LENGTH_SHORT).show();
                result = false;
                
            } else if (mMaxAmount != 0 && StringHelper.getInt(amount, 0) <= mMaxAmount){
                    if (StringHelper.getLong(amount, 0L, 10) % mLot != 0) {
                        // A sell in the CHY market may use an odd lot, so the lot-multiple rule is
                        // waived for it.
                        if(mDelegationItem.stockMarket.equals("CHY") && mDelegationItem.orderType.equals(ORDER_TYPE_SELL)){
                            result = true;
                        }else {
                        Toast.makeText(FRT_EditOrderActivity.this,
                                getResources().getString(R.string.trade_order_error_warning_3),Toast.LENGTH_SHORT).show();
                        result = false;
                        }
                    }

            } else {// 验证数量上限
                // The wording of the limit message depends on the order side.
                if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {
                    Toast.makeText(FRT_EditOrderActivity.this, getResources().getString(R.string.trade_order_beyond_max_buy_num),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FRT_EditOrderActivity.this, getResources().getString(R.string.trade_order_beyond_max_sell_num),
                            Toast.LENGTH_SHORT).show();
                }
                result = false;

            }
        }
        return result;
    }

     private void execOrder() {
         // The field texts are read here on the main thread and captured, so the background task
         // never touches the views.
         String stockAmount = mEtNumber.getText().toString();
         String stockPrice = mEtPrice.getText().toString();
    new AsyncTask<Void, Void, FRT_OrderResult>() {

        @Override
        protected void onPreExecute() {
            // The dialog created in setViews is shown only if it is not already visible.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        protected FRT_OrderResult doInBackground(Void... params) {
            // Fixed action code sent under the "OAT" key of the request.
            String orderType = "2";
            Map<String, Object> requestParam = new HashMap<String, Object>();
            Map<String, Object> resultMap = new HashMap<String, Object>();
            String orderMode = mDelegationItem.orderType;
            String stockCode = mDelegationItem.stockCode;
            String priceType = mDelegationItem.priceType;

            // The service expects short keys. Price and quantity are sent as typed strings, and
            // the order id identifies the order to modify.
            requestParam.put("OAT", orderType);
            requestParam.put("OID", mDelegationItem.editOrderId);
            requestParam.put("AID", FRT_TradeGlobal.tradeLoginId);
            requestParam.put("SC", stockCode);
            requestParam.put("OS", orderMode);
            requestParam.put("OP", stockPrice);
            requestParam.put("OQ", stockAmount);
            requestParam.put("TPW", "");
            requestParam.put("OTP", priceType);
            // The market code is converted to the form used when placing orders.
            requestParam.put("EC", FRT_DataConverter.marketCodeConvertForDownOrder(mDelegationItem.stockMarket));

            resultMap = mDataService.handleOrder(requestParam);

            FRT_OrderResult orderResult = new FRT_OrderResult();
            // Concatenating with "" turns a missing result into the text "null" rather than a null
            // reference.
            orderResult.result = "" + resultMap.get("result");

            if (!orderResult.result.equals("1")) {
                // Any result other than "1" is a failure, and the service's error text is kept for
                // the toast.
                orderResult.errMsg = (resultMap.get("system_errInfo")).toString();
            }

            return orderResult;
        }

        @Override
        protected void onPostExecute(FRT_OrderResult orderResult) {
            loadingDialog.dismiss();
            // If handleDulplicateLogin returns true for the result code, no toast is shown.
            // Success closes the screen.
            if (orderResult != null && !FRT_EditOrderActivity.this.handleDulplicateLogin(orderResult.result)) {
                if (orderResult.result.equals("1")) {
                    JToast.toast(FRT_EditOrderActivity.this, "操作成功!");
                    FRT_EditOrderActivity.this.finish();
                } else if (TextUtils.isEmpty(orderResult.errMsg)) {
                    JToast.toast(FRT_EditOrderActivity.this, "改单失败");
                } else {
                    JToast.toast(FRT_EditOrderActivity.this, orderResult.errMsg);
                }
            }
        }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
}
     /**
      * 获取最大数量
      */

     private String getCanSaleOrBuyQTY(String stockCode) {//
         // Returns the maximum quantity as text. For auction orders it returns an empty string.
         // Buys use a search over purchasing power. Sells use getMaxSellQty. A buy limit also gets
         // the order's untraded remainder added back.
         String MaxQTY = "";
         // 判断最大买入卖出量
         if (mPriceType.equals(actionPriceType)) {// 竞价盘
        	 
             

         } else {
             // 买入
             if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {// 买入
                 // Reads the price currently typed, not the original order price.
                 double currPrice = NumberUtil.getDouble(mEtPrice.getText().toString(), 0);
                 int mbuyLotSize = mLot == 0 ? 1 : mLot;
                 
                 // A price that is effectively zero gives 0, so there is no division by zero.
                 if (Math.abs(currPrice) <= 0.0000000000000001) {
                     MaxQTY = "0";
                 }
                 else {
                     // Purchasing power comes from the first funds entry.
                     FRT_FundsCurrencyInfo fundsCurrencyInfo = FRT_TradeGlobal.fundsAndStockHolding.mFunds.fundsList.get(0);
                     double power = NumberUtil.getDouble(fundsCurrencyInfo.purchase, 0);
                     
                     // Purchasing power below 100 gives a limit of 0 without searching.
                     if(power >= 100){
                         
                         long finalMaxNum = 0;
                         // The tiny addend keeps the divisor above zero. The estimate is floored
                         // to a lot multiple, then one lot is added so the search starts above it.
                         // Example: power 10000, price 3.2, lot 500 gives about 3124.99, floored
                         // to 3000, and the search starts at 3500.
                         double maxNumBuy = power / (currPrice + 0.00001);

                         maxNumBuy = ((long) (maxNumBuy / mbuyLotSize)) * mbuyLotSize + mbuyLotSize;
                         long tempMaxBuyItem = (long) maxNumBuy;
                         
                         int count = 0;
                         // Steps down one lot at a time, for at most 100000 steps or until below
                         // one lot. If nothing fits, finalMaxNum stays 0.
                         while (count < 100000 && tempMaxBuyItem >= mbuyLotSize) {
       
                             // A quantity is accepted only when its cost plus commission is
                             // strictly below power. Continuing the example, 3500 costs 11200 and
                             // fails, so 3000 is tried next at 9600 plus commission.
                             if (power > (tempMaxBuyItem * currPrice + mDataService.calcCommission(currPrice, tempMaxBuyItem, NumberUtil.getDouble(FRT_TradeGlobal.getCurrencyRate(mDelegationItem.ccyCode), 1)))) {
                            
                                 finalMaxNum = tempMaxBuyItem;
                                 break;
                             }

                             tempMaxBuyItem -=  mbuyLotSize;
                             count++;
                         }
     
                         MaxQTY = String.valueOf(finalMaxNum);
                     }
                     else{
                         MaxQTY = "0";
                     }
                 }
                 
             } else {
                 
                 MaxQTY = getMaxSellQty();

             }
             // The minus button may not go below the quantity already traded.
             mMinAmount = NumberUtil.getLong(mDelegationItem.mTradeNumber, 0, 10);

             // Drops any fractional part before the value is used.
             int index = MaxQTY.indexOf(".");
             if (index > 0) {// 避免卖出量小虚数出现问题
                 MaxQTY = MaxQTY.substring(0, index);
             }
             
         
             if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {// 买入
              // Adds delegated minus traded quantity to the buy limit, so the part of this order
              // still open counts toward the new quantity.
              MaxQTY  = NumberUtil
                     .formatDouble(NumberUtil.getDouble(MaxQTY, 0) + (NumberUtil.getDouble(mDelegationItem.mDelegationNumber, 0) - NumberUtil.getDouble(mDelegationItem.mTradeNumber, 0)));
             
             }
         }

         return MaxQTY;
     }

     /**
  	 * 计算可买股数
  	 */
  	public long getMaxBuyForUS(double price, double rate) {
  		// Returns 0 for a buy unless the computed count is positive. Power is converted by the
  		// given rate. When 0.3% of that power is under 20, a flat 20 is deducted before dividing
  		// by the price. The result is floored to a lot multiple. Example: power 7800 at rate 7.8
  		// gives 1000. 1000 × 0.003 = 3, so (1000 − 20) / 10 = 98 at lot 1. Sells use
  		// getMaxSellQty.
  		long mMaxNumBuy = 0;
  		if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {

  			FRT_FundsCurrencyInfo fundsCurrencyInfo = FRT_TradeGlobal.fundsAndStockHolding.mFunds.fundsList.get(0);
  			double mPower = NumberUtil.getDouble(fundsCurrencyInfo.purchase, 0);

  			// 调整以美金显示余额
  			double dbPower = mPower / rate;
  			// 计算最大可买数量（扣除手续费）
  			double dbMaxNumBuy;

  			if (dbPower * 0.003 < 20) {

  				dbMaxNumBuy = (dbPower - 20) / price;

  			} else {
  				dbMaxNumBuy = dbPower / price;
  			}

  			mMaxNumBuy = (long) (dbMaxNumBuy / mLot) * mLot;
  			if (mMaxNumBuy < 0) {
  				mMaxNumBuy = 0;
  			}
  		}else {
			mMaxNumBuy = NumberUtil.getLong(getMaxSellQty(), 0L, 10);
		}

  		return mMaxNumBuy;
  	}

  	public String getMaxSellQty() {
  		// Starts from the order's delegated quantity and adds the available quantity of each
  		// holding with the same stock code.
  		String MaxQTY = mDelegationItem.mDelegationNumber;
          if (FRT_TradeGlobal.fundsAndStockHolding != null) {
              for (FRT_TradeStockInfo mHolding : FRT_TradeGlobal.fundsAndStockHolding.mHolding.stockList) {
                  if (mDelegationItem.stockCode.equals(mHolding.stock_code)) {

                  	// Example: delegated 2000 plus available 1300 gives 3300, which is then
                  	// rounded down to 3000 with a lot of 500.
                  	MaxQTY = String.valueOf(NumberUtil.getLong(MaxQTY, 0, 10) + mHolding.getAvailableQty());
                  }
              }
          }
          // A lot of 0 is treated as 1 so the rounding below never divides by zero.
          int saleLotSize2 = mLot == 0 ? 1 : mLot;// 防止除0
  		int maxQTY = 0;
          int index = MaxQTY.indexOf(".");
          if (index > 0) {// 避免卖出量小虚数出现问题
              MaxQTY = MaxQTY.substring(0, index);
          }
          // 取整到单位倍数
  		maxQTY = NumberUtil.getInt(MaxQTY, 0, 10);
  		if (maxQTY != 0)
  			maxQTY = saleLotSize2 * (maxQTY / saleLotSize2);
  		MaxQTY = String.valueOf(maxQTY);
  		// As in getCanSaleOrBuyQTY, the traded quantity becomes the floor for the minus button.
  		mMinAmount = NumberUtil.getLong(mDelegationItem.mTradeNumber, 0, 10);
          int index2 = MaxQTY.indexOf(".");
          if (index2 > 0) {// 避免卖出量小虚数出现问题
              MaxQTY = MaxQTY.substring(0, index2);
          }
  		
  		return MaxQTY;
  	}
      @Override
      protected void onResume() {
          super.onResume();
      }
    private void execPriceChange(int viewId) {
        // 竞价盘不可调整价格
        if (!mDelegationItem.priceType.equals(actionPriceType)) {
            double price = 0;
            try {
                // If the current text cannot be parsed, the price starts from 0.
                price = NumberUtil.getDouble(mEtPrice.getText().toString(), 0);
            } catch (Exception e) {

            }

            if (viewId == R.id.tv_add_price) {

                // The step is taken from the market rule for the price before the change.
                price = NumberUtil.getDouble(
                        StringHelper.add(String.valueOf(price), String.valueOf(StockCodeUtil.getPriceDownDiffForMarket(price, mDelegationItem.stockMarket))), 0);
            } else {

                price = NumberUtil.getDouble(
                        StringHelper.sub(String.valueOf(price), String.valueOf(StockCodeUtil.getPriceDownDiffForMarket(price, mDelegationItem.stockMarket))), 0);
                // Stepping down never produces a negative price.
                if (price < 0) {
                    price = 0;
                }

            }
            // Decimals are cut to the market's precision. Setting the text fires the watcher,
            // which recomputes mMaxAmount for the new price.
            mEtPrice.setText(StringHelper.cutDecimal(price + "", StockCodeUtil.getDecimalByMarketCode(mDelegationItem.stockMarket, price + "")));
            mEtPrice.setSelection(mEtPrice.getText().toString().length());
            // The step labels are refreshed, because the market step can depend on the price level
            // just reached.
            mTvAddPrice.setText(String.valueOf(StockCodeUtil.getPriceDownDiffForMarket(price, mDelegationItem.stockMarket)));
            mTvSubPrice.setText(String.valueOf(StockCodeUtil.getPriceDownDiffForMarket(price, mDelegationItem.stockMarket)));
        }
    }

    private void execNumChange(int viewId) {
        long num = 0;
        try {
            // If the text cannot be parsed, num stays 0.
            num = Long.valueOf(mEtNumber.getText().toString());
        } catch (Exception e) {
        }

        if (viewId == R.id.tv_add_number) {
            // An increase past mMaxAmount is dropped silently. Example: lot 500, value 2500, cap
            // 2800 gives 3000, so nothing changes.
            num = num + mLot;
            if (num > mMaxAmount) {
                return;
            }
        } else {
            // A decrease below mMinAmount is dropped. Example: min 500, value 500 gives 0, which
            // is rejected.
            num = num - mLot;
            if (num < mMinAmount) {
                return;
            }
        }
        mEtNumber.setText(String.valueOf(num));
        mEtNumber.setSelection(mEtNumber.getText().toString().length());
    }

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

        // execOrder depends on this dialog existing before any submission.
        loadingDialog = new LoadingDialog(this);
    }

    private void setListeners() {

        mTvAddPrice.setOnClickListener(this);
        mTvSubPrice.setOnClickListener(this);
        mTvAddNumber.setOnClickListener(this);
        mTvSubNumber.setOnClickListener(this);
        mBtOrder.setOnClickListener(this);
        mIbBack.setOnClickListener(this);
        // 价格变化时重新计算最大数量
        
        mEtPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // Blank text is ignored. HKD and CNY orders use getCanSaleOrBuyQTY. USD orders use
                // getMaxBuyForUS with the original order price and the USD rate. Other currencies
                // leave mMaxAmount unchanged.
                if (!text.toString().trim().equals("")) {
                    if (mDelegationItem.ccyCode.equals("HKD") || mDelegationItem.ccyCode.equals("CNY")) {
                        mMaxAmount = NumberUtil.getLong(getCanSaleOrBuyQTY(mDelegationItem.stockCode), 0L, 10);
                    } else if (mDelegationItem.ccyCode.equals("USD")) {
                        mMaxAmount = getMaxBuyForUS(NumberUtil.getDouble(mDelegationItem.delegationPrice, 0), NumberUtil.getDouble(FRT_TradeGlobal.getCurrencyRate("USD"), 0));
                    }
                }

            }
        });

        }

    private void initData() {
        // Both extras are written by intentMe. If "lot" is absent, getInt returns 0.
        mDelegationItem = (DelegationItem) getIntent().getExtras().getSerializable("item");
        mLot = getIntent().getExtras().getInt("lot");

        // 加减 单位根据市场确定
        mPriceDiff = StockCodeUtil.getPriceDownDiffForMarket(NumberUtil.getDouble(mDelegationItem.delegationPrice, 0), mDelegationItem.stockMarket);
        mTvAddPrice.setText(String.valueOf(mPriceDiff));
        mTvSubPrice.setText(String.valueOf(mPriceDiff));
        mTvAddNumber.setText(String.valueOf(mLot));
        mTvSubNumber.setText(String.valueOf(mLot));
        // These labels and the data service must be set before the price text is filled below,
        // because that setText runs the watcher, which uses them.
        ORDER_TYPE_BUY = getResources().getString(R.string.frt_trade_order_type_buy);
        ORDER_TYPE_SELL = getResources().getString(R.string.frt_trade_order_type_sell);
        mDataService = FRT_TradeDataService.getInstance();
        mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(this, R.array.frt_trade_order_price_type_for_check);

        int colorType = 0;
        // 判断委托类型（买入、卖出）
        if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {
            colorType = getResources().getColor(R.color.c0015);
            mOrderTypeName = "买入";
        } else {
            colorType = getResources().getColor(R.color.c0010);
            mOrderTypeName = "卖出";
        }

        // The auction code must be known before the price field is either filled or disabled.
        actionPriceType = getResources().getString(R.string.frt_trade_order_auction_type);
        if (mDelegationItem.stockMarket.equals("USA"))
            actionPriceType = "M";

        mTvOrderType.setTextColor(colorType);
        mTvStockCode.setTextColor(colorType);
        mEtPrice.setTextColor(colorType);
        mTvAccountId.setText(FRT_TradeGlobal.tradeLoginId);
        mPriceType = mDelegationItem.priceType;
        // 非竞价盘填充原委托价格
        if (!mDelegationItem.priceType.equals(actionPriceType)) {
        	// For non-auction orders, the original price is shown trimmed to market precision. The
        	// value parsed back becomes the baseline for the no-change check.
        	mEtPrice.setText(StringHelper.cutDecimal(mDelegationItem.delegationPrice, StockCodeUtil.getDecimalByMarketCode(mDelegationItem.stockMarket, mDelegationItem.delegationPrice)));
        	mEtPrice.setSelection(mEtPrice.getText().toString().length());
			origenalPrice  = NumberUtil.getDouble(mEtPrice.getText().toString(), 0);
        } else {// 竞价盘
            if (mPriceType.equals(actionPriceType)) {
                // Auction orders get a disabled field showing N/A. The watcher still runs for that
                // text, and getCanSaleOrBuyQTY returns an empty limit for auction orders.
                mEtPrice.setEnabled(false);// 屏蔽价格输入
                mEtPrice.setText("N/A");// 显示N/A
            } else {
                mEtPrice.setEnabled(true);
            }

        }

        // Shows the mapped label, or the raw code when there is no mapping.
        mTvPriceType.setText(mPriceTypeMap.get(mDelegationItem.priceType) == null ? mDelegationItem.priceType : mPriceTypeMap.get(mDelegationItem.priceType));

        mTvMarketType.setText(StockCodeUtil.getMarketNameByCode(mDelegationItem.stockMarket));
        mTvOrderId.setText(mDelegationItem.editOrderId);
        mTvOrderType.setText(mOrderTypeName);
        mTvStockCode.setText(mDelegationItem.stockCode);
        mTvStockName.setText(mDelegationItem.stockName);
        // The quantity field gets the integer part of the delegated quantity, and the parsed value
        // becomes the baseline for the no-change check.
        mEtNumber.setText(StringHelper.cutInteger(mDelegationItem.mDelegationNumber));
        mEtNumber.setSelection(mEtNumber.getText().toString().length());
        origenalNum = NumberUtil.getLong(mEtNumber.getText().toString(), 0, 10);
        // Integer parts of the delegated and traded quantities.
        delegationMax = NumberUtil.getLong(StringHelper.cutInteger(mDelegationItem.mDelegationNumber), 0, 10);
        delegationMin = NumberUtil.getLong(StringHelper.cutInteger(mDelegationItem.mTradeNumber), 0, 10);
    }

    /*******
     * 打开改单界面
     */
    public static void intentMe(BaseActivity context, DelegationItem item, int lot) {
        // The extra keys must match the ones initData reads. The item travels as a Serializable.
        Intent intent = new Intent(context, FRT_EditOrderActivity.class);
        intent.putExtra("item", item);
        intent.putExtra("lot", lot);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.bottom_in, R.anim.alpha_1_0);
    }
}
