/*
 * Shows a drop-down time picker under an anchor view and forwards each selected time string to
 * OnClickOkListener. The constructor inflates the layout, hooks the selector's select callback,
 * turns off its looping, then loads the given times and preselects the first. Unlike the list
 * popups, a selection does not dismiss the window.
 */
package com.fennoto.frt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennoto.frt.R;

import java.util.ArrayList;

public class TradeTimePopWindow implements OnClickListener
{
	private ListView mLvCurrencyList;
	FRT_MyTimeSelector timeSelector;

	private LayoutInflater inflater;

	private PopupWindow popWindow;
	private Context context;
	private View parent;

	private OnClickOkListener listener;

	private ArrayList<String> dataList;

	/**
	 * parent is read only for its width in show; times is kept by reference and handed to the
	 * selector in initData.
	 */
	public TradeTimePopWindow(Context context, TextView parent, ArrayList<String> times, OnClickOkListener listener)
	{
		this.context = context;
		this.parent = parent;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.dataList = times;

		this.listener = listener;

		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v)
	{
		v.getId();
	}

	public void setOnClickOkListener(OnClickOkListener listener)
	{
		this.listener = listener;
	}

	public void show(View anchor)
	{
		popWindow.setWidth((int) context.getResources().getDimension(R.dimen.trade_time_select_popview_width));
		// Same placement as the account popup: the width comes from a dimension resource and the x
		// offset is parent width minus half the popup width.
		popWindow.showAsDropDown(anchor, -(popWindow.getWidth() / 2 - parent.getWidth()), 0);
	}

	/**
	 * 初始化View和弹出对话框
	 */
	@SuppressLint("InflateParams")
	private void setViews()
	{
		View popupView = inflater.inflate(R.layout.trade_time_selector_popview, null);
		popWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_popwin_anim_style);
		timeSelector = (FRT_MyTimeSelector) popupView.findViewById(R.id.trade_orderfragment_time_select);
	}

	/**
	 * 添加监听
	 */
	private void setListeners()
	{
		timeSelector.setOnSelectListener(new FRT_MyTimeSelector.onSelectListener()
		{

			@Override
			public void onSelect(String text)
			{
				// The selected text is passed on unchanged, and the popup stays open after each
				// selection.
				if (listener != null)
				{
					listener.onClickOk(text);
				}
			}
		});
		timeSelector.setIsLoop(false);
	}

	public interface OnClickOkListener
	{
		/**
		 * 确认监听
		 * 
		 * @param text
		 */
		public void onClickOk(String text);
	}

	/**
	 * 初始化时间选择数据
	 */
	private void initData()
	{
		timeSelector.setData(dataList);
		// times must hold at least one entry, because get(0) throws on an empty list; its first
		// value becomes the initial selection.
		timeSelector.setSelected(dataList.get(0));
	}
}
