/*
 * Dropdown popup that lists currency names. Tapping a row closes the popup and reports the row
 * position and its CurrencyItem to OnClickOkListener. The constructor inflates the popup and list
 * view, attaches the row handler, and then fills an adapter with each item's currencyName. That
 * order matters, because the later steps use the list view. The same list is read for names at
 * build time and again on click, so a position always indexes the list passed in.
 */
package com.fennoto.frt.comm.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fennoto.frt.R;
import com.velverio.iqdii.module.trade.comm.bean.CurrencyItem;

import java.util.ArrayList;

public class TradeCurrencyTypePopWindow implements View.OnClickListener {
	private ArrayList<CurrencyItem> mCurrencyList;
	private ListView mLvCurrencyList;

	private LayoutInflater inflater;
	private PopupWindow popWindow;

	private OnClickOkListener listener;
	private Context context;
	private View parent;

	/**
	 * Called with the tapped row position and the matching CurrencyItem from the list given to the
	 * constructor.
	 */
	public interface OnClickOkListener {
		public void onClickOk(int which, CurrencyItem currencyItem);
	}

	public TradeCurrencyTypePopWindow(Context context, View parent,
			ArrayList<CurrencyItem> currencyList, OnClickOkListener listener) {

		this.context = context;
		this.parent = parent;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mCurrencyList = currencyList;
		this.listener = listener;
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	public void setOnClickOkListener(OnClickOkListener listener) {
		this.listener = listener;
	}

	/**
	 * The width is read from a dimension resource on every show; the popup opens directly below
	 * the anchor with no offset.
	 */
	public void show(View anchor) {

		popWindow.setWidth((int) context.getResources()
				.getDimension(R.dimen.trade_comm_popview_width));
		popWindow.showAsDropDown(anchor, 0, 0);
	}

	private void setViews() {

		View popupView = inflater.inflate(R.layout.trade_comm_popview, null);

		popWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, together with a transparent PaintDrawable background,
		// let a touch outside the window close it.
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_popwin_anim_style);

		mLvCurrencyList = (ListView) popupView.findViewById(R.id.lv_comm_list);
	}

	private void setListeners() {

		mLvCurrencyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup closes first, then the listener is told; with no listener the tap only
				// closes it.
				popWindow.dismiss();
				if (listener != null) {
					listener.onClickOk(position, mCurrencyList.get(position));
				}
			}
		});
	}

	private void initData() {		
		ArrayList<String> currencyTypes = new ArrayList<String>();
		// Names are added in list order, so adapter position i shows mCurrencyList.get(i).
		for (int i = 0; i < mCurrencyList.size(); i++) {
			currencyTypes.add(mCurrencyList.get(i).currencyName);
		}
		mLvCurrencyList.setAdapter(new ArrayAdapter<String>(context,
				R.layout.trade_comm_popview_item, R.id.text1, currencyTypes));
	}
}
