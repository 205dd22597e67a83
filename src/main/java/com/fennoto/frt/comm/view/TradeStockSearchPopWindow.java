/*
 * Shows a stock list in a PopupWindow beneath the code input field. The adapter receives this
 * object, so a tapped row comes back through onItemClick, which closes the popup and passes the
 * item to the listener. updateData refills the list in place.
 */
package com.fennoto.frt.comm.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fennoto.frt.R;
import com.fennoto.frt.comm.adapter.StockSearchAdapter;
import com.fennoto.frt.comm.bean.StockSearchItem;

import java.util.ArrayList;

/**
 * 股票代码输入框下方的搜索结果列表；选中一项后关闭并通知监听
 */
public class TradeStockSearchPopWindow {
	private EditText anchor;
	private PopupWindow popWindow;
	private StockSearchAdapter adapter;
	private OnSelectedStockListener listener;

	public TradeStockSearchPopWindow(Activity activity, EditText anchor) {
		this.anchor = anchor;
		View popupView = activity.getLayoutInflater().inflate(R.layout.trade_order_stock_serach_popview, null);
		popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		// Outside touches close the popup, and the transparent background keeps the inflated
		// layout's own look.
		popWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
		ListView lvStock = (ListView) popupView.findViewById(R.id.lv_stock);
		adapter = new StockSearchAdapter(activity, this, new ArrayList<StockSearchItem>());
		lvStock.setAdapter(adapter);
	}

	public void setOnSelectedStockListener(OnSelectedStockListener listener) {
		this.listener = listener;
	}

	public void updateData(ArrayList<StockSearchItem> datas) {
		adapter.updateData(datas);
	}

	/**
	 * 与输入框同宽，显示在 view 下方
	 */
	public void show(View view) {
		// The width is read at show time because the field has no width until it has been laid
		// out.
		popWindow.setWidth(anchor.getWidth());
		popWindow.showAsDropDown(view);
	}

	public void hide() {
		popWindow.dismiss();
	}

	public boolean isShowing() {
		return popWindow.isShowing();
	}

	public void onItemClick(StockSearchItem item) {
		// The popup is dismissed before the listener runs, so the listener sees it already closed.
		popWindow.dismiss();
		if (listener != null) {
			listener.selectStock(item);
		}
	}

	public interface OnSelectedStockListener {
		void selectStock(StockSearchItem item);
	}
}
