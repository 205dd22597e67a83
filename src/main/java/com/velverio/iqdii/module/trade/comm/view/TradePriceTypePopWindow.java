/*
 * Shows a drop-down list of price type names under an anchor view and reports which entry was
 * picked. The constructor builds the popup, wires the row click handler and fills the list from
 * the given PriceTypeItem list. Picking a row dismisses the popup, then passes the row position
 * and the matching item to the listener.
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
import com.velverio.iqdii.module.trade.comm.bean.PriceTypeItem;

import java.util.ArrayList;

public class TradePriceTypePopWindow implements View.OnClickListener {
	private Context context;
	private View parent;
	private LayoutInflater inflater;
	private PopupWindow popWindow;
	private ListView mLvPriceTypeList;

	/**
	 * Source of the rows; a row position indexes straight into this list when a pick is reported.
	 */
	private ArrayList<PriceTypeItem> mPriceTypes;
	private OnClickOkListener listener;

	public TradePriceTypePopWindow(Context context, View parent, ArrayList<PriceTypeItem> priceTypes, TradePriceTypePopWindow.OnClickOkListener listener) {
		this.context = context;
		this.parent = parent;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mPriceTypes = priceTypes;
		this.listener = listener;
		
		// Order matters: setViews creates popWindow and the ListView that the next two calls use.
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_cancel:
				popWindow.dismiss();
				break;

			default:
				break;
		}
	}

	/**
	 * 设置监听
	 * 
	 * @param listener
	 */
	public void setOnClickOkListener(TradePriceTypePopWindow.OnClickOkListener listener) {
		this.listener = listener;
	}

	/**
	 * 显示
	 * 
	 * @param anchor
	 *            锚点
	 */
	@SuppressWarnings("deprecation")
	public void show(View anchor) {
		// The width is read from a dimension resource at each show, and the popup opens right
		// below the anchor with no offset.
		popWindow.setWidth((int) context.getResources().getDimension(R.dimen.trade_comm_popview_width));
		popWindow.showAsDropDown(anchor, 0, 0);
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		popWindow.dismiss();
	}

	/**
	 * 判断是否显示
	 * 
	 * @return true:显示的，否则false
	 */
	public boolean isShowing() {
		return popWindow.isShowing();
	}

	/**
	 * 设置视图
	 */
	private void setViews() {
		View popupView = inflater.inflate(R.layout.trade_comm_popview, null);
		// 宽高均为自适应，宽在显示时另行设置
		popWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable lets the popup take the back key and close on taps
		// outside it.
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_popwin_anim_style);

		mLvPriceTypeList = (ListView) popupView.findViewById(R.id.lv_comm_list);
	}

	/**
	 * 设置事件监听
	 */
	private void setListeners() {
		mLvPriceTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismisses first, then reports. The position maps straight to mPriceTypes because
				// initData adds the names in the same order.
				popWindow.dismiss();
				if (listener != null) {
					listener.onClickOk(position, mPriceTypes.get(position));
				}
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		ArrayList<String> priceTypes = new ArrayList<String>();
		for (int i = 0; i < mPriceTypes.size(); i++) {
			priceTypes.add(mPriceTypes.get(i).priceTypeName);
		}
		@SuppressWarnings({ "unchecked", "rawtypes" })
		ArrayAdapter<String> adter=new ArrayAdapter(context, R.layout.trade_comm_popview_item,R.id.text1,priceTypes);
		mLvPriceTypeList.setAdapter(adter);
	}

	public interface OnClickOkListener {
		/**
		 * 选中价格类型时的事件处理
		 */
		void onClickOk(int position, PriceTypeItem item);
	}
}
