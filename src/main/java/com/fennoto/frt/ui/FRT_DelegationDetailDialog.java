/*
 * Shows a centered dialog with the details of one order, including a total amount when a
 * commission fee is supplied. Each constructor stores its inputs and then calls setViews, which
 * inflates the layout and looks up the views, and then setData, which fills them. That order
 * matters because setData writes into the views that setViews found. The two-argument constructor
 * leaves the fee null, so the total field keeps its layout text. Side, price type and status are
 * matched against tables loaded from resources.
 */
package com.fennoto.frt.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.frt.R;
import com.fennoto.frt.comm.util.ResConfigHelper;
import com.fennoto.frt.comm.util.StockCodeUtil;
import com.fennoto.frt.comm.util.StringHelper;
import com.fennoto.frt.model.FRT_OrderCommissionFee;
import com.fennoto.frt.model.FRT_OrderInfo;
import com.fennoto.frt.service.FRT_TradeGlobal;

import java.math.BigDecimal;
import java.util.HashMap;

public class FRT_DelegationDetailDialog extends Dialog{
	private Context context;
	private LayoutInflater inflater;
	
    /** 当前委托的详细数据 */
    private FRT_OrderInfo orderInfo;
    
    private ImageButton mIbClose;
    private TextView mTvAccount;
    private TextView mTvOrderId;
    private TextView mTvStockName;
    private TextView mTvStockCode;
    private TextView mTvTradeType;
    private TextView mTvOrderSide;
    private TextView mTvOrderPrice;
    private TextView mTvOrderNum;
    private TextView mTvCcy;
    private TextView mTvOrderStatus;
    private TextView mTvTotalFee;

    // 买入委托
    private String ORDER_TYPE_BUY;
    // 卖出委托
    private String ORDER_TYPE_SELL;
    
    /** 订单的贸易类型Map <EDI_CODE, LOCALE_NAME> */
    private HashMap<String, String> mPriceTypeMap;
    
	private View parent;
	
	private FRT_OrderCommissionFee orderCommissionFee;
	
    /**
     * Maps order status codes to display names and is filled in setData; a status without an entry
     * is shown as its raw code.
     */
    private HashMap<String, String> mDelegationStateMap;

	public FRT_DelegationDetailDialog(Context context,FRT_OrderInfo orderInfo,FRT_OrderCommissionFee orderCommissionFee) {
		// Both constructors use the same dialog style; only this one takes the fee, which enables
		// the total line in setData.
		super(context, R.style.mydialog);
		this.context = context;
		this.inflater=(LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.orderInfo = orderInfo;
		this.orderCommissionFee = orderCommissionFee;
		setViews();
		setData();
	}
	public FRT_DelegationDetailDialog(Context context,FRT_OrderInfo orderInfo) {
		super(context, R.style.mydialog);
		this.context = context;
		this.inflater=(LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.orderInfo = orderInfo;
		setViews();
		setData();
	}
	
	private void setViews(){
		View contentView = View.inflate(context, R.layout.frt_delegation_detail_dialog,
				null);
		// 设置中心位置显示
		setContentView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = getWindow();
		WindowManager.LayoutParams params = window
				.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置Touch以外不消失
		setCanceledOnTouchOutside(false);

		mTvAccount = (TextView) findViewById(R.id.tv_account_num);
		mTvOrderId = (TextView) findViewById(R.id.tv_order_id);
		mTvStockName = (TextView) findViewById(R.id.tv_stock_name);
		mTvStockCode = (TextView) findViewById(R.id.tv_stock_code);
		mTvTradeType = (TextView) findViewById(R.id.tv_trade_type);
		mTvOrderSide = (TextView) findViewById(R.id.tv_order_side);
		mTvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
		mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
		mTvCcy = (TextView) findViewById(R.id.tv_ccy);
		mTvOrderStatus = (TextView) findViewById(R.id.tv_order_type);
		mTvTotalFee = (TextView) findViewById(R.id.tv_total_fee);
		// Touches outside are ignored, so this close button and the dialog's default back-key
		// cancel are the ways to dismiss it.
		mIbClose = (ImageButton)findViewById(R.id.ib_close);
		mIbClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FRT_DelegationDetailDialog.this.dismiss();
			}
		});
	}
	
	private void setData(){
		ORDER_TYPE_BUY = context.getResources().getString(R.string.frt_trade_order_type_buy);
		ORDER_TYPE_SELL = context.getResources().getString(R.string.frt_trade_order_type_sell);
		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(context,
				R.array.frt_trade_order_price_type_for_check);
		// 获得委托状态的MAP
		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(context,
                R.array.frt_trade_delegation_state);
		if (ORDER_TYPE_BUY.equals(orderInfo.orderSide)) {
		} else if (ORDER_TYPE_SELL.equals(orderInfo.orderSide)) {
		}
		mTvAccount.setText(FRT_TradeGlobal.tradeLoginId);
		mTvOrderId.setText(orderInfo.orderId);
		mTvStockName.setText(orderInfo.stockName);
		mTvStockCode.setText(orderInfo.stockCode);
		// Side text, price and quantity share one colour per side; a side matching neither label
		// keeps the layout's colours and side text.
		if (ORDER_TYPE_BUY.equals(orderInfo.orderSide)) {
			mTvOrderSide.setTextColor(context.getResources().getColor(R.color.c0015));
			mTvOrderPrice.setTextColor(context.getResources().getColor(R.color.c0015));
			mTvOrderNum.setTextColor(context.getResources().getColor(R.color.c0015));
			mTvOrderSide.setText("\u4e70\u5165");
		} else if (ORDER_TYPE_SELL.equals(orderInfo.orderSide)) {
			mTvOrderSide.setTextColor(context.getResources().getColor(R.color.c0010));
			mTvOrderPrice.setTextColor(context.getResources().getColor(R.color.c0010));
			mTvOrderNum.setTextColor(context.getResources().getColor(R.color.c0010));
			mTvOrderSide.setText("\u5356\u51fa");
		}
		// A price type missing from the map shows as an empty string rather than the text "null".
		String delegationPriceType = mPriceTypeMap.get(orderInfo.priceType);
		mTvTradeType.setText(delegationPriceType==null?"":delegationPriceType);
		// The number of decimals comes from StockCodeUtil.getDecimalByMarketCode, which is given
		// both the market code and the price itself.
		mTvOrderPrice.setText(StringHelper.keepDecimal(orderInfo.orderPrice, StockCodeUtil.getDecimalByMarketCode(orderInfo.marketCode, orderInfo.orderPrice)));
		mTvOrderNum.setText(StringHelper.cutInteger(orderInfo.orderQuantity));
		// Only these three currency codes set the currency label; any other code leaves the
		// layout's text.
		if (orderInfo.ccyCode.equals("HKD")) {
			mTvCcy.setText("\u6e2f\u5e01");
		} else if (orderInfo.ccyCode.equals("CNY")) {
			mTvCcy.setText("\u4eba\u6c11\u5e01");
		} else if (orderInfo.ccyCode.equals("USD")) {
			mTvCcy.setText("\u7f8e\u5143");
		}
		String delegationStateName = mDelegationStateMap
                .get(orderInfo.orderStatus);
        mTvOrderStatus.setText(delegationStateName==null?orderInfo.orderStatus:delegationStateName);
        if(orderCommissionFee != null && ORDER_TYPE_BUY.equals(orderInfo.orderSide)){//买入总金额是委托价格乘以委托数量加佣金
        	// For a buy with price 10.5, quantity 1000 and fee 52.35 the amount is 10500 + 52.35 =
        	// 10552.35, printed as 10552.350. The keepDecimal output is re-parsed, and setScale(3,
        	// ROUND_HALF_UP) fixes the printed value at three decimals.
        	String total_fee_temp = StringHelper.keepDecimal(StringHelper.add(StringHelper.multiply(orderInfo.orderPrice, orderInfo.orderQuantity), orderCommissionFee.total_fee),3);
        	total_fee_temp = new BigDecimal(total_fee_temp).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
        	mTvTotalFee.setText(total_fee_temp);
        }else if(orderCommissionFee != null){
        	// Every non-buy side with a known fee lands here: price × quantity − fee. With the same numbers that
        	// gives 10447.650.
        	String total_fee_temp = StringHelper.keepDecimal(StringHelper.sub(StringHelper.multiply(orderInfo.orderPrice, orderInfo.orderQuantity), orderCommissionFee.total_fee),3);
        	total_fee_temp = new BigDecimal(total_fee_temp).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
        	mTvTotalFee.setText(total_fee_temp);
        }
	}
}
