/*
 * Bottom-anchored popup that shows an order summary text with confirm and cancel buttons. The
 * constructor inflates the views, attaches click handling, then fills the text, in that order,
 * because the later steps use the views the first one finds. show must be called by the owner to
 * display it. Either button dismisses the popup, and only confirm reaches the listener.
 */
package com.fennoto.frt.ui;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennoto.frt.R;

public class FRT_TradeConfirmOrderPopWindow implements View.OnClickListener {

	private Context context;
	private ComfirmOrderListener listener;

	private LayoutInflater inflater;
	private PopupWindow popWindow;

	private TextView mTvInfo;
	private View parent;
	private Button mBtComfirmOrder, mBtCancel;

	private String info;

	public interface ComfirmOrderListener {
		void comfirmOrder();

		void cancel();
	}

	/**
	 * parent is only used as the anchor for showAtLocation, so its window must be attached by the
	 * time show is called.
	 */
	public FRT_TradeConfirmOrderPopWindow(Context context, View parent,
			String info, ComfirmOrderListener listener) {
		super();
		this.context = context;
		this.parent = parent;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
		this.info = info;
		setViews();
		setListeners();
		setData();
	}

	/**
	 * Both buttons dismiss first, then confirm calls comfirmOrder; a null listener makes confirm
	 * only close the popup.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_cancel) {
			popWindow.dismiss();
		} else if (id == R.id.bt_comfirm_order) {
			popWindow.dismiss();
			if (listener != null) {
				listener.comfirmOrder();
			}
		}
	}

	/**
	 * Replaces the listener passed to the constructor.
	 */
	public void setOnClickOkListener(ComfirmOrderListener listener) {
		this.listener = listener;
	}

	public void show() {
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void dismiss() {
		if (popWindow != null) {
			popWindow.dismiss();
		}
	}

	/**
	 * Focusable plus outside-touchable with a background drawable lets a touch outside dismiss the
	 * popup. PaintDrawable(0) is a fully transparent background, and the width matches the screen.
	 */
	private void setViews() {
		View popupView = inflater.inflate(
				R.layout.frt_trade_popview_confirm_order, null);
		popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);

		mTvInfo = (TextView) popupView.findViewById(R.id.tv_info);
		mBtComfirmOrder = (Button) popupView
				.findViewById(R.id.bt_comfirm_order);
		mBtCancel = (Button) popupView.findViewById(R.id.bt_cancel);
	}

	private void setData() {
		mTvInfo.setText(info);
	}

	private void setListeners() {
		mBtComfirmOrder.setOnClickListener(this);
		mBtCancel.setOnClickListener(this);
	}

}
