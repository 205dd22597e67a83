/*
 * Shows a drop-down list of account options under an anchor view and reports the chosen one to a
 * listener. The constructor inflates the popup, then builds the adapter over the shared list. The
 * adapter receives this window and calls onItemClick, which dismisses the popup before notifying
 * the listener. updateData swaps the list reference and passes the new list on to the adapter.
 */
package com.velverio.iqdii.module.trade.ghs.ui.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velverio.iqdii.R;
import com.fennoto.frt.comm.util.DeviceInfoHelper;
import com.velverio.iqdii.module.trade.ghs.ui.adapter.GHS_AccountTypeAdapter;
import com.velverio.iqdii.module.trade.ghs.ui.bean.GHS_AccountTypeItem;

import java.util.ArrayList;

/**
 * 账户类型选择弹窗
 */
public class GHS_AccountTypePopWindow {
	private Context context;
	private PopupWindow popWindow;
	private LayoutInflater inflater;
	private GHS_AccountTypeAdapter adapter;
	private ListView mLvStock;
	private OnSelectAccountTypeListener listener;
	private ArrayList<GHS_AccountTypeItem> mDatas = new ArrayList<GHS_AccountTypeItem>();

	public GHS_AccountTypePopWindow(Context context) {
		this(context, null);
	}

	public GHS_AccountTypePopWindow(Context context, OnSelectAccountTypeListener listener) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
		setViews();
		setListeners();
		// initData has to run after setViews, because it attaches the adapter to the ListView that
		// setViews looks up.
		initData();
	}

	public void setOnSelectAccountTypeListener(OnSelectAccountTypeListener listener) {
		this.listener = listener;
	}

	public void updateData(ArrayList<GHS_AccountTypeItem> newDatas) {
		mDatas = newDatas;
		adapter.updateData(mDatas);
	}

	public void show(View view) {
		popWindow.setWidth(view.getWidth());
		// The width follows the anchor view, and the height scales 240 by
		// DeviceInfoHelper.screenDensity, so a density of 2.0 gives 480 pixels.
		popWindow.setHeight((int) (240 * DeviceInfoHelper.screenDensity));
		popWindow.showAsDropDown(view);
	}

	public void hide() {
		popWindow.dismiss();
	}

	public boolean isShowing() {
		return popWindow.isShowing();
	}

	private void setViews() {
		View layout = inflater.inflate(R.layout.trade_order_stock_serach_popview, null);
		popWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(false);
		popWindow.setTouchable(true);
		// PaintDrawable(0) gives the window a background with colour value 0, which is fully
		// transparent.
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.ghs_popwin_anim_style);
		mLvStock = (ListView) layout.findViewById(R.id.lv_stock);
		mLvStock.setScrollbarFadingEnabled(true);
	}

	public void onItemClick(GHS_AccountTypeItem item) {
		popWindow.dismiss();
		// The popup is dismissed first, so it closes even when no listener is set; with a null
		// listener the selection is simply dropped.
		if (listener != null)
			listener.selectAccountType(item);
	}

	private void setListeners() {

	}

	private void initData() {
		adapter = new GHS_AccountTypeAdapter(context, this, mDatas);
		mLvStock.setAdapter(adapter);
	}

	public interface OnSelectAccountTypeListener {
		void selectAccountType(GHS_AccountTypeItem item);
	}
}
