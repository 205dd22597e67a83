/*
 * A drop-down of currency names built once from the given list. Tapping a row dismisses the popup
 * and reports the row's position together with the matching CurrencyItem. Row positions equal list
 * indices because the names are added in list order. show applies a fixed width from resources
 * each time and drops the popup below the anchor.
 */
package com.velverio.iqdii.module.trade.comm.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.bean.CurrencyItem;

import java.util.ArrayList;

/**
 * 币种下拉列表，选中后报告位置与币种
 */
public class TradeCurrencyTypePopWindow {
	private Context context;
	private PopupWindow popWindow;

	public TradeCurrencyTypePopWindow(Context context, View parent, final ArrayList<CurrencyItem> currencyList,
			final OnClickOkListener listener) {
		this.context = context;
		View popupView = LayoutInflater.from(context).inflate(R.layout.trade_comm_popview, null);
		popWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Being focusable and having a background drawable lets an outside touch or the back key
		// dismiss the popup.
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		// The colour-0 drawable gives the popup the background it needs for outside-touch handling
		// while drawing nothing.
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_popwin_anim_style);

		ArrayList<String> names = new ArrayList<String>();
		for (CurrencyItem item : currencyList) {
			names.add(item.currencyName);
		}
		ListView lvCurrencyList = (ListView) popupView.findViewById(R.id.lv_comm_list);
		lvCurrencyList.setAdapter(new ArrayAdapter<String>(context, R.layout.trade_comm_popview_item, R.id.text1, names));
		lvCurrencyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popWindow.dismiss();
				if (listener != null) {
					// The names were copied at construction, while currencyList is held by
					// reference, so the position is looked up in that list at tap time.
					listener.onClickOk(position, currencyList.get(position));
				}
			}
		});
	}

	public void show(View anchor) {
		// The width is reapplied on every show, from a dimension resource cut to whole pixels.
		popWindow.setWidth((int) context.getResources().getDimension(R.dimen.trade_comm_popview_width));
		popWindow.showAsDropDown(anchor, 0, 0);
	}

	public interface OnClickOkListener {
		void onClickOk(int position, CurrencyItem currencyItem);
	}
}
