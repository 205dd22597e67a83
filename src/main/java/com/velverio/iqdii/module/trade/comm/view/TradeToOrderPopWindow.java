/*
 * A full-width sheet of four actions for a selected holding, shown at the bottom of the parent's
 * window. Each button first dismisses the sheet and then calls one listener method; bt_cancel and
 * any other view go to cancel. The listener is called without a null check, so it must be
 * supplied.
 */
package com.velverio.iqdii.module.trade.comm.view;

import android.app.Activity;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.velverio.iqdii.R;

/**
 * 点击持仓后从底部弹出：行情、买入、卖出、取消
 */
public class TradeToOrderPopWindow implements View.OnClickListener {
	private PopupWindow popWindow;
	private View parent;
	private ToOrderListener listener;

	public TradeToOrderPopWindow(Activity activity, View parent, ToOrderListener listener) {
		this.parent = parent;
		this.listener = listener;
		View popupView = activity.getLayoutInflater().inflate(R.layout.trade_popview_to_order, null);
		popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);
		popupView.findViewById(R.id.bt_read).setOnClickListener(this);
		popupView.findViewById(R.id.bt_buy).setOnClickListener(this);
		popupView.findViewById(R.id.bt_sell).setOnClickListener(this);
		popupView.findViewById(R.id.bt_cancel).setOnClickListener(this);
	}

	public void show() {
		// parent is used only to find the window; Gravity.BOTTOM with zero offsets places the
		// sheet flush at the bottom.
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		popWindow.dismiss();
		switch (v.getId()) {
			case R.id.bt_read:
				listener.toRead();
				break;
			case R.id.bt_buy:
				listener.toBuy();
				break;
			case R.id.bt_sell:
				listener.toSell();
				break;
			default:
				// A back key press or an outside touch closes the sheet without reaching this
				// method, so cancel is not called in those cases.
				listener.cancel();
				break;
		}
	}

	public interface ToOrderListener {
		/** 查看行情 */
		void toRead();

		void toBuy();

		void toSell();

		void cancel();
	}
}
