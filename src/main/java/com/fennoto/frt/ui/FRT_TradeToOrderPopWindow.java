/*
 * Shows a bottom-anchored popup with buy, sell and cancel buttons and turns a tap into a call on
 * ToOrderListener. The constructor stores the listener, inflates the layout and only then
 * registers this object as the click handler for the three buttons. Buy and sell close the popup
 * before notifying, while cancel only closes it.
 */
package com.fennoto.frt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.fennoto.frt.R;

public class FRT_TradeToOrderPopWindow implements OnClickListener
{
	private Button mBtBuy;
	private Button mBtSell;
	private Button mBtCancel;

	private LayoutInflater inflater;

	private PopupWindow popWindow;
	private Context context;
	private View parent;

	private ToOrderListener listener;

	/**
	 * listener may be null, in which case taps still dismiss the popup; setOnClickOkListener can
	 * supply or replace it later.
	 */
	public FRT_TradeToOrderPopWindow(Context context, View parent, ToOrderListener listener)
	{
		this.context = context;
		this.parent = parent;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.listener = listener;

		setViews();
		setListeners();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.bt_cancel)
		{
			popWindow.dismiss();
		}
		else if (id == R.id.bt_buy)
		{
			// Dismiss runs before the callback, so the popup is already closed whatever toBuy goes
			// on to do.
			popWindow.dismiss();
			if (listener != null)
			{
				listener.toBuy();
			}
		}
		else if (id == R.id.bt_sell)
		{
			popWindow.dismiss();
			if (listener != null)
			{
				listener.toSell();
			}
		}
	}

	public void setOnClickOkListener(ToOrderListener listener)
	{
		this.listener = listener;
	}

	public void show()
	{
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 初始化View和弹出对话框
	 */
	@SuppressLint("InflateParams")
	private void setViews()
	{
		View popupView = inflater.inflate(R.layout.frt_trade_popview_to_order, null);
		// Full width but only as tall as its content; showAtLocation with Gravity.BOTTOM places it
		// along the bottom edge of the window that holds parent.
		popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);
		mBtBuy = (Button) popupView.findViewById(R.id.bt_buy);
		mBtSell = (Button) popupView.findViewById(R.id.bt_sell);
		mBtCancel = (Button) popupView.findViewById(R.id.bt_cancel);
	}

	/**
	 * 添加监听
	 */
	private void setListeners()
	{
		mBtBuy.setOnClickListener(this);
		mBtSell.setOnClickListener(this);
		mBtCancel.setOnClickListener(this);
	}

	public interface ToOrderListener
	{
		/**
		 * 买入监听
		 */
		public void toBuy();

		/**
		 * 卖出监听
		 */
		public void toSell();

		/**
		 * 取消监听
		 */
		public void cancel();
	}
}
