/*
 * Untitled confirmation dialog that shows one of today's orders and forwards the user's choice to
 * confirm or cancel. The constructor styles the window, inflates the layout, looks up the views,
 * wires both buttons to onClick and fills the fields from the item. The steps run in that order
 * because each one needs the views from the step before it. Each button dismisses the dialog
 * before calling the matching listener method.
 */
package com.velverio.iqdii.module.trade.ghs.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.ghs.model.GHS_TodayOrder_Item;

public class GHS_CancelOrderConfirmDialog extends Dialog implements
		View.OnClickListener {
	public String ORDER_TYPE_BUY;
	public String ORDER_TYPE_SELL;

	private TextView mTvAccountId;
	private TextView mTvStockCode;
	private TextView mTvStockName;
	private TextView mTvNumber;
	private TextView mTvPrice;
	private ImageButton mIbOrder;
	private ImageButton mIbCancel;
	private GHS_TodayOrder_Item mDelegationItem;
	private OrderActionListener listener;

	public GHS_CancelOrderConfirmDialog(Context context,
			GHS_TodayOrder_Item delegationItem, String orderTypeBuy,
			String orderTypeSell, OrderActionListener listener) {
		super(context);
		mDelegationItem = delegationItem;
		this.listener = listener;
		ORDER_TYPE_BUY = orderTypeBuy;
		ORDER_TYPE_SELL = orderTypeSell;
		// requestWindowFeature must come before setContentView, or Android throws an exception
		// when the feature is requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		setContentView(R.layout.ghs_delegation_cancel_order_dialog);
		setViews();
		setListeners();
		initData();
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (R.id.ib_order == id) {
			execOrder();
		} else if (R.id.ib_cancel == id) {
			execCancel();
		}
	}

	private void setViews() {
		mTvAccountId = (TextView) findViewById(R.id.tv_account_id);
		mTvStockCode = (TextView) findViewById(R.id.tv_stock_code);
		mTvStockName = (TextView) findViewById(R.id.tv_stock_name);
		mTvNumber = (TextView) findViewById(R.id.tv_number);
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mIbOrder = (ImageButton) findViewById(R.id.ib_order);
		mIbCancel = (ImageButton) findViewById(R.id.ib_cancel);
	}

	private void setListeners() {
		mIbOrder.setOnClickListener(this);
		mIbCancel.setOnClickListener(this);
	}

	private void initData() {
		int color;
		// Any trd_id that differs from the buy code, including the sell code, gets the second
		// colour. trd_id must not be null, because equals is called on it.
		if (mDelegationItem.trd_id.equals(ORDER_TYPE_BUY)) {
			color = getContext().getResources().getColor(R.color.c0015);
		} else {
			color = getContext().getResources().getColor(R.color.c0010);
		}
		// The code, price and quantity share the chosen colour, while the account id and name keep
		// their layout colours.
		mTvStockCode.setTextColor(color);
		mTvPrice.setTextColor(color);
		mTvNumber.setTextColor(color);

		mTvAccountId.setText(mDelegationItem.user_name);
		mTvStockCode.setText(mDelegationItem.secu_code);
		mTvStockName.setText(mDelegationItem.secu_name);
		mTvPrice.setText(mDelegationItem.price);
		mTvNumber.setText(StringHelper.cutInteger(mDelegationItem.qty));
	}

	private void execOrder() {
		// The dialog closes before the listener runs. The listener must be non-null, since it is
		// called without a check.
		dismiss();
		listener.onClickOrder();
	};

	private void execCancel() {
		dismiss();
		listener.onClickCancel();
	};

	public interface OrderActionListener {
		void onClickOrder();

		void onClickCancel();
	}
}
