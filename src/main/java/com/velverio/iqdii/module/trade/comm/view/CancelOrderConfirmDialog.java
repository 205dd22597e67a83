/*
 * Builds a cancel-order confirmation from one delegation item and passes the user's choice to a
 * listener. The constructor fills every field at once and colours the code, price and remaining
 * quantity by whether the order type equals the buy label. A click on either button first
 * dismisses the dialog and then calls one listener method.
 */
package com.velverio.iqdii.module.trade.comm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.bean.DelegationItem;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;

import java.util.HashMap;

/**
 * 撤单确认框，显示委托的账户、股票、价格类型、价格与未成交数量
 */
public class CancelOrderConfirmDialog extends Dialog implements View.OnClickListener {
	private OrderActionListener listener;

	public CancelOrderConfirmDialog(Context context, DelegationItem item, HashMap<String, String> priceTypeMap,
			String orderTypeBuy, String orderTypeSell, OrderActionListener listener) {
		super(context);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.ghs_delegation_cancel_order_dialog);
		// An outside touch does not close the dialog, but the back key still cancels it, and then
		// neither listener method is called.
		setCanceledOnTouchOutside(false);

		// Any order type other than the buy label, null included, takes the second colour.
		int color = context.getResources().getColor(orderTypeBuy.equals(item.orderType) ? R.color.c0015 : R.color.c0010);
		TextView tvStockCode = (TextView) findViewById(R.id.tv_stock_code);
		TextView tvPrice = (TextView) findViewById(R.id.tv_price);
		TextView tvNumber = (TextView) findViewById(R.id.tv_number);
		tvStockCode.setTextColor(color);
		tvPrice.setTextColor(color);
		tvNumber.setTextColor(color);
		((TextView) findViewById(R.id.tv_account_id)).setText(item.accountId);
		((TextView) findViewById(R.id.tv_stock_name)).setText(item.stockName);
		String priceType = priceTypeMap.get(item.priceType);
		((TextView) findViewById(R.id.tv_price_type)).setText(priceType != null ? priceType : "");
		tvStockCode.setText(item.stockCode);
		tvPrice.setText(StringHelper.formatPrice(item.delegationPrice));
		// The remaining quantity is whole shares ordered minus whole shares traded, each cut at
		// the decimal point. For example, "1000.00" ordered and "300" traded give 700, and
		// unparseable text counts as 0.
		long left = StringHelper.getLong(StringHelper.cutInteger(item.mDelegationNumber), 0, 10)
				- StringHelper.getLong(StringHelper.cutInteger(item.mTradeNumber), 0, 10);
		tvNumber.setText(String.valueOf(left));
		findViewById(R.id.ib_order).setOnClickListener(this);
		findViewById(R.id.ib_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before either callback runs.
		dismiss();
		if (v.getId() == R.id.ib_order) {
			listener.onClickOrder();
		} else {
			listener.onClickCancel();
		}
	}

	public interface OrderActionListener {
		void onClickOrder();

		void onClickCancel();
	}
}
