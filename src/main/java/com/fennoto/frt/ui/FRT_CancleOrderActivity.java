/*
 * Confirms the cancellation of one existing order. The screen reads a DelegationItem from the
 * intent extra "item" and shows its account, code, name, price and a quantity derived from it. On
 * the order button, execOrder builds a request map from the item and sends it through
 * FRT_TradeDataService on the AsyncTask thread pool. A result of "1" shows a success toast and
 * closes the screen; any other result shows a failure toast. intentMe is the launcher that
 * supplies the extra.
 */
package com.fennoto.frt.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.util.ButtonUtils;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.fennoto.frt.R;
import com.fennoto.frt.comm.bean.DelegationItem;
import com.fennoto.frt.comm.util.StringHelper;
import com.fennoto.frt.model.FRT_OrderResult;
import com.fennoto.frt.service.FRT_DataConverter;
import com.fennoto.frt.service.FRT_TradeDataService;
import com.fennoto.frt.service.FRT_TradeGlobal;

import java.util.HashMap;
import java.util.Map;

public class FRT_CancleOrderActivity extends FRT_TradeBaseActivity implements View.OnClickListener{
	private ImageButton mIbBack;
	private TextView mTvAccountId;
	private TextView mTvStockCode;
	private TextView mTvStockName;
	private TextView mTvPrice;
	private TextView mTvNumber;
	private Button mBtOrder;
	private FRT_TradeDataService mDataService;
	private DelegationItem mDelegationItem;
	private String mOrderTypeName;
	/** 价格类型map */
    private HashMap<String, String> mPriceTypeMap;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      // The order matters: setListeners needs the views from setViews, and initData fills those
      // views.
      super.onCreate(savedInstanceState);
      setContentView(R.layout.frt_activity_cancle_confirm);
      setViews();
      setListeners();
      initData();
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.bt_order == id){
			//防止重复点击
			if(!ButtonUtils.isFastDoubleClick(R.id.bt_order)){
				execOrder();
			}
		}else if(id == R.id.ib_back){
			// The reverse slide plays as the screen closes.
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}
	
	/**
	 * 执行撤单委托
	 */
	private void execOrder(){
		new AsyncTask<Void, Void, FRT_OrderResult>() {
			@Override
			protected void onPreExecute() {
				// The check avoids calling show on a dialog that is already visible.
				if(!loadingDialog.isShowing()){
					loadingDialog.show();
				}
			}
			@Override
			protected com.fennoto.frt.model.FRT_OrderResult doInBackground(Void... params) {
				String orderType="3";
				Map<String, Object> requestParam = new HashMap<String, Object>();//组装请求参数map
				Map<String, Object> resultMap = new HashMap<String, Object>();//组装返回结果map
				requestParam.put("OAT", orderType);//委托类型
				requestParam.put("OID",mDelegationItem.editOrderId);//委托Id
				requestParam.put("AID", FRT_TradeGlobal.tradeLoginId);//交易账号
				requestParam.put("SC", mDelegationItem.stockCode);//股票代码
				requestParam.put("OS", mDelegationItem.orderType);//委托类型
				requestParam.put("OP", mDelegationItem.delegationPrice);//委价格
				requestParam.put("OQ", mDelegationItem.mDelegationNumber);//委托数量
				requestParam.put("TPW", "");//交易密码
				requestParam.put("OTP", mDelegationItem.priceType);//价格类型
				requestParam.put("EC", FRT_DataConverter.marketCodeConvertForDownOrder(mDelegationItem.stockMarket));//市场编号
				
				resultMap=mDataService.handleOrder(requestParam);
				
				FRT_OrderResult orderResult=new FRT_OrderResult();
				// Appending "" turns a missing result into the text "null", which then counts as a
				// failure rather than throwing.
				orderResult.result=resultMap.get("result")+"";
				
				if(!orderResult.result.equals("1")){
					String errMsg=resultMap.get("system_errInfo").toString();
					// Keeps only the text after the first colon, so "code:message" becomes
					// "message"; text with no colon is kept whole.
					if(errMsg.contains(":")){
						errMsg=errMsg.substring(errMsg.indexOf(":")+1);
					}
					orderResult.errMsg=errMsg;
				}
				return orderResult;
			}
			
			@Override
			protected void onPostExecute(FRT_OrderResult orderResult) {
				// The loading dialog closes first. The duplicate-login check runs before the
				// success test, so a forced exit replaces any toast.
				loadingDialog.dismiss();
				if(orderResult!=null){
					if(handleDulplicateLogin(orderResult.result)){
						return;
					}
					if(orderResult.result.equals("1")){
						JToast.toast(FRT_CancleOrderActivity.this, "操作成功!");
						finish();
					}else{
						JToast.toast(FRT_CancleOrderActivity.this, "撤单失败");
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
	}

    @Override
    protected void onResume() {
      super.onResume();
    }
    
    private void setViews(){
    	mTvAccountId=(TextView)findViewById(R.id.tv_account_id);
    	mTvStockCode=(TextView)findViewById(R.id.tv_stock_code);
    	mTvStockName=(TextView)findViewById(R.id.tv_stock_name);
    	mTvPrice=(TextView)findViewById(R.id.tv_price);
    	mTvNumber=(TextView)findViewById(R.id.tv_number);
    	mBtOrder=(Button)findViewById(R.id.bt_order);
    	mIbBack=(ImageButton)findViewById(R.id.ib_back);
    	// Created here so that it exists before any click can reach execOrder.
    	loadingDialog=new LoadingDialog(this);
    }
    
    private void setListeners(){
    	mBtOrder.setOnClickListener(this);
    	mIbBack.setOnClickListener(this);
    }
    
    private void initData(){
    	// The screen must be started with extras that hold a DelegationItem under "item", as
    	// intentMe provides.
    	mDelegationItem=(DelegationItem)getIntent().getExtras().getSerializable("item");
    	mDataService=FRT_TradeDataService.getInstance();
    	
    	mTvAccountId.setText(FRT_TradeGlobal.tradeLoginId);
    	mTvStockCode.setText(mDelegationItem.stockCode);
    	mTvStockName.setText(mDelegationItem.stockName);
    	mTvPrice.setText(mDelegationItem.delegationPrice);
    	// The count comes from StringHelper working on both the ordered and the traded quantities,
    	// not from the ordered quantity alone.
    	mTvNumber.setText(StringHelper.cutInteger(StringHelper.sub(mDelegationItem.mDelegationNumber,mDelegationItem.mTradeNumber)));
    }
    
    /**
     * Puts the item under the same "item" key that initData reads, and plays a bottom-in
     * animation.
     */
    public static void intentMe(BaseActivity context,DelegationItem item){
		Intent intent=new Intent(context,FRT_CancleOrderActivity.class);
		intent.putExtra("item", item);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.bottom_in, R.anim.alpha_1_0);
	}
}
