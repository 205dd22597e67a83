/*
 * Lets the user adjust a delegation's price and quantity before resubmitting it. The fields start
 * from the item's price and from its quantity with decimals cut. Each plus or minus button asks
 * the listener for a step based on the current field text, applies that step through step and
 * writes the result back. Confirm dismisses the dialog and passes both field texts as they stand
 * to onClickOrder; the cancel button dismisses it and calls onClickCancel.
 */
package com.velverio.iqdii.module.trade.comm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.bean.DelegationItem;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 改单框：修改委托价格与数量。加减按钮向监听取步长（价位或每手股数），
 * 确认时把新价格与新数量交给监听
 */
public class EditOrderConfirmDialog extends Dialog implements View.OnClickListener {
	private OrderActionListener listener;
	private EditText mEtPrice;
	private EditText mEtNumber;

	public EditOrderConfirmDialog(Context context, DelegationItem item, HashMap<String, String> priceTypeMap,
			String orderTypeBuy, String orderTypeSell, OrderActionListener listener) {
		super(context);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.trade_delegation_edit_order_dialog);

		// Anything other than the buy label, null included, is shown with the sell label and
		// colour.
		boolean isBuy = orderTypeBuy.equals(item.orderType);
		TextView tvOrderType = (TextView) findViewById(R.id.tv_order_type);
		tvOrderType.setText(isBuy ? orderTypeBuy : orderTypeSell);
		tvOrderType.setTextColor(context.getResources().getColor(isBuy ? R.color.c0015 : R.color.c0010));
		((TextView) findViewById(R.id.tv_stock_name)).setText(item.stockName);
		((TextView) findViewById(R.id.tv_stock_code)).setText(item.stockCode);
		String priceType = priceTypeMap.get(item.priceType);
		((TextView) findViewById(R.id.tv_price_type)).setText(priceType != null ? priceType : "");
		mEtPrice = (EditText) findViewById(R.id.et_price);
		mEtNumber = (EditText) findViewById(R.id.et_number);
		// The price goes in as raw text without the three-decimal formatting used by the cancel
		// dialog, while the quantity drops its decimal part.
		mEtPrice.setText(item.delegationPrice);
		mEtNumber.setText(StringHelper.cutInteger(item.mDelegationNumber));

		findViewById(R.id.tv_add_price).setOnClickListener(this);
		findViewById(R.id.tv_sub_price).setOnClickListener(this);
		findViewById(R.id.tv_add_number).setOnClickListener(this);
		findViewById(R.id.tv_sub_number).setOnClickListener(this);
		findViewById(R.id.bt_confirm).setOnClickListener(this);
		findViewById(R.id.bt_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both fields are read before the switch, so confirm submits exactly what is on screen at
		// click time.
		String price = mEtPrice.getText().toString();
		String number = mEtNumber.getText().toString();
		switch (v.getId()) {
			case R.id.tv_add_price:
				// The listener supplies the increment for the current price as a string, and step
				// parses that string.
				mEtPrice.setText(step(price, listener.OnClickPriceAdd(price), true));
				break;
			case R.id.tv_sub_price:
				mEtPrice.setText(step(price, listener.OnClickPriceSub(price), false));
				break;
			case R.id.tv_add_number:
				mEtNumber.setText(step(number, listener.OnClickNumAdd(number), true));
				break;
			case R.id.tv_sub_number:
				mEtNumber.setText(step(number, listener.OnClickNumSub(number), false));
				break;
			case R.id.bt_confirm:
				dismiss();
				listener.onClickOrder(this, price, number);
				break;
			// The cancel button lands here, as would any other view given this listener.
			default:
				dismiss();
				listener.onClickCancel();
				break;
		}
	}

	/**
	 * 按步长加减，结果不小于0
	 */
	private String step(String value, String step, boolean add) {
		// The text is parsed to a double and printed back, so "1.10" becomes 1.1 and unparseable
		// text or an unparseable step becomes 0.
		BigDecimal v = new BigDecimal(String.valueOf(StringHelper.getDouble(value, 0)));
		BigDecimal s = new BigDecimal(String.valueOf(StringHelper.getDouble(step, 0)));
		BigDecimal result = add ? v.add(s) : v.subtract(s);
		// A negative result is clamped to "0". Other results lose trailing zeros, so 10.5 minus
		// 0.5 shows 10, and 0.3 plus 0.01 shows 0.31.
		return result.signum() < 0 ? "0" : result.stripTrailingZeros().toPlainString();
	}

	public interface OrderActionListener {
		/**
		 * newPrice and newNumber are the raw field strings, and the dialog has already been
		 * dismissed when this is called.
		 */
		void onClickOrder(Dialog dialog, String newPrice, String newNumber);

		void onClickCancel();

		/** 返回加价的价位 */
		String OnClickPriceAdd(String price);

		/** 返回减价的价位 */
		String OnClickPriceSub(String price);

		/** 返回加量的步长 */
		String OnClickNumAdd(String num);

		/** 返回减量的步长 */
		String OnClickNumSub(String num);
	}
}
