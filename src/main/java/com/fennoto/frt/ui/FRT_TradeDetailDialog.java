/*
 * Centered dialog that shows the details of one trade: login account, order id, stock, side,
 * price, filled quantity, currency and a total amount. The three-argument constructor builds the
 * views and then fills them from FRT_TradeInfo and FRT_OrderCommissionFee. The order side is
 * compared with localized string resources, and that choice sets the text colours, the side label
 * and whether the commission is added to or taken from the trade value. The amount math works on
 * strings through StringHelper and ends in a BigDecimal rounded to three decimals.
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
import com.fennoto.frt.model.FRT_TradeInfo;
import com.fennoto.frt.service.FRT_TradeGlobal;

import java.math.BigDecimal;
import java.util.HashMap;

public class FRT_TradeDetailDialog extends Dialog {

	private Context context;
	private LayoutInflater inflater;
	private View parent;

	private TextView mTvAccount, mTvOrderId;
	private TextView mTvStockName, mTvStockCode, mTvOrderSide, mTvOrderPrice,
			mTvOrderNum, mTvCcy;
	private TextView mTvTotalFee;
	private ImageButton mIbClose;

	private FRT_TradeInfo tradeInfo;
	private FRT_OrderCommissionFee orderCommissionFee;

	private HashMap<String, String> mDelegationStateMap;// 委托状态Map
	private HashMap<String, String> mPriceTypeMap;// 委托价格类型Map

	private String ORDER_TYPE_BUY, ORDER_TYPE_SELL;// 委托类型

	/**
	 * Only the superclass is set up: no content view is inflated and no data is bound.
	 */
	public FRT_TradeDetailDialog(Context context) {
		super(context);
	}

	/**
	 * setViews must run before setData, because setData writes into the TextViews that setViews
	 * looks up.
	 */
	public FRT_TradeDetailDialog(Context context, FRT_TradeInfo tradeInfo,FRT_OrderCommissionFee orderCommissionFee) {
		super(context, R.style.mydialog);
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.tradeInfo = tradeInfo;
		this.orderCommissionFee = orderCommissionFee;
		setViews();
		setData();
	}

	private void setViews() {
		// 设置content view
		View contentView = View.inflate(context,
				R.layout.frt_trade_detail_dialog, null);
		// The dialog wraps its content, and the window gravity below centres it on screen.
		setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		final Window window = getWindow();
		final WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		// 设置动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置不能通过点击外部，取消dialog
		setCanceledOnTouchOutside(false);
		// findViewById only works here because setContentView has already run.
		mTvAccount = (TextView) findViewById(R.id.tv_account_num);
		mTvOrderId = (TextView) findViewById(R.id.tv_order_id);
		mTvStockName = (TextView) findViewById(R.id.tv_stock_name);
		mTvStockCode = (TextView) findViewById(R.id.tv_stock_code);
		mTvOrderSide = (TextView) findViewById(R.id.tv_order_side);
		mTvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
		mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
		mTvCcy = (TextView) findViewById(R.id.tv_ccy);
		mTvTotalFee = (TextView) findViewById(R.id.tv_total_fee);
		mIbClose = (ImageButton) findViewById(R.id.ib_close);
		mIbClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void setData() {
		ORDER_TYPE_BUY = context.getResources().getString(
				R.string.frt_trade_order_type_buy);
		ORDER_TYPE_SELL = context.getResources().getString(
				R.string.frt_trade_order_type_sell);
		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(context,
				R.array.frt_trade_order_price_type_for_check);
		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(context,
				R.array.frt_trade_delegation_state);

		if (ORDER_TYPE_BUY.equals(tradeInfo.orderSide)) {
		} else if (ORDER_TYPE_SELL.equals(tradeInfo.orderSide)) {

		}
		// The account shown is the global trade login id, not a field of the trade record.
		mTvAccount.setText(FRT_TradeGlobal.tradeLoginId);
		mTvOrderId.setText(tradeInfo.orderId);
		mTvStockName.setText(tradeInfo.stockName);
		mTvStockCode.setText(tradeInfo.stockCode);
		// Buy uses colour c0015 and sell uses c0010 for the side, price and quantity. Any other
		// side value leaves the default colours and an empty side label.
		if (ORDER_TYPE_BUY.equals(tradeInfo.orderSide)) {
			mTvOrderSide.setTextColor(context.getResources().getColor(
					R.color.c0015));
			mTvOrderPrice.setTextColor(context.getResources().getColor(
					R.color.c0015));
			mTvOrderNum.setTextColor(context.getResources().getColor(
					R.color.c0015));
			mTvOrderSide.setText("买入");
		} else if (ORDER_TYPE_SELL.equals(tradeInfo.orderSide)) {
			mTvOrderSide.setTextColor(context.getResources().getColor(
					R.color.c0010));
			mTvOrderPrice.setTextColor(context.getResources().getColor(
					R.color.c0010));
			mTvOrderNum.setTextColor(context.getResources().getColor(
					R.color.c0010));
			mTvOrderSide.setText("卖出");
		}
		
		//1，价格处理
		int decimal = StockCodeUtil.getDecimalByMarketCode(tradeInfo.marketCode, tradeInfo.tradePrice);
		mTvOrderPrice.setText(StringHelper.keepDecimal(tradeInfo.tradePrice, decimal));
		
		//2，数量处理
		mTvOrderNum.setText(StringHelper.cutInteger(tradeInfo.filledQty));
		
		//3，货币处理
		if(tradeInfo.ccyCode.equals("HKD"))
			mTvCcy.setText("港币");
		else if(tradeInfo.ccyCode.equals("CNY"))
			mTvCcy.setText("人民币");
		else if(tradeInfo.ccyCode.equals("USD"))
			mTvCcy.setText("美元");
		
		//4，费用处理
		if (ORDER_TYPE_BUY.equals(tradeInfo.orderSide)) {
			//买入
			String total_fee_temp = StringHelper.keepDecimal(StringHelper.add(StringHelper.multiply(tradeInfo.tradePrice, tradeInfo.filledQty), orderCommissionFee.total_fee), 3);
			// Re-scaling fixes exactly three decimals with half-up rounding, e.g. "2103.2505"
			// becomes "2103.251" and "2103.25" becomes "2103.250". A non-numeric string here
			// throws NumberFormatException.
			total_fee_temp = new BigDecimal(total_fee_temp).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
			mTvTotalFee.setText(total_fee_temp);
			
		} else if (ORDER_TYPE_SELL.equals(tradeInfo.orderSide)) {
			//卖出
			String total_fee_temp = StringHelper.keepDecimal(StringHelper.sub(StringHelper.multiply(tradeInfo.tradePrice, tradeInfo.filledQty), orderCommissionFee.total_fee), 3);
			// Same three-decimal half-up rounding as the buy branch, applied to the trade value
			// less the commission.
			total_fee_temp = new BigDecimal(total_fee_temp).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
			mTvTotalFee.setText(total_fee_temp);
		}
	}
}
