/*
 * Shows a drop-down list of trade accounts under an anchor view and reports the account the user
 * picks. The constructor inflates the list, attaches the item click handler and fills one row per
 * account in list order. A tap dismisses the popup and passes both the row position and the
 * matching FRT_TradeAccountInfo to OnClickOkListener. For that reason, the list given to the
 * constructor must still hold that index when a row is tapped.
 */
package com.fennoto.frt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennoto.frt.R;
import com.fennoto.frt.model.FRT_TradeAccountInfo;

import java.util.ArrayList;

public class TradeAccountPopWindow implements OnClickListener {
	private ListView mLvCurrencyList;

	private LayoutInflater inflater;

	private PopupWindow popWindow;
	private Context context;
	private View parent;

	private OnClickOkListener listener;

	/*
	 * 账号集合
	 */
	private ArrayList<FRT_TradeAccountInfo> mAccountList;

	/**
	 * parent is used only for its width in show; the popup itself is anchored to whatever view
	 * show receives.
	 */
	public TradeAccountPopWindow(Context context, TextView parent,
			ArrayList<FRT_TradeAccountInfo> tradeAccountList,
			OnClickOkListener listener) {
		this.context = context;
		this.parent = parent;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.mAccountList = tradeAccountList;
		this.listener = listener;

		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	public void setOnClickOkListener(OnClickOkListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) 
	{
		popWindow.setWidth((int) context.getResources().getDimension(R.dimen.trade_account_popview_width));
		// The width is set from a dimension resource first so that getWidth returns it. The x
		// offset is parent width minus half the popup width, e.g. a 300px popup and a 100px parent
		// give -50, shifting the popup 50px left of the anchor's left edge.
		popWindow.showAsDropDown(anchor, -(popWindow.getWidth()/ 2 - parent.getWidth()), 0);
	}

	/**
	 * 初始化View和弹出对话框
	 */
	@SuppressLint("InflateParams")
	private void setViews() {
		View popupView = inflater.inflate(R.layout.trade_comm_popview, null);
		popWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_popwin_anim_style);
		mLvCurrencyList = (ListView) popupView.findViewById(R.id.lv_comm_list);
	}

	/**
	 * 添加监听
	 */
	private void setListeners() {
		mLvCurrencyList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						popWindow.dismiss();
						if (listener != null) {
							// The position can index mAccountList directly because initData built
							// the rows from it, one per account in the same order.
							listener.onClickOk(position, mAccountList.get(position));
						}
					}
				});
	}

	public interface OnClickOkListener {
		/**
		 * 确认监听
		 * 
		 * @param position
		 * @param info
		 */
		public void onClickOk(int position, FRT_TradeAccountInfo info);
	}

	/**
	 * 初始化账号选择列表
	 */
	private void initData() {
		ArrayList<String> currencyTypes = new ArrayList<String>();
		for (int i = 0; i < mAccountList.size(); i++) 
		{
			// account_type "1" is labelled as a cash account and any other value as a margin
			// account; account_type must be non-null here. Each row reads code, dash, name, colon,
			// then the label.
			if (mAccountList.get(i).account_type.equals("1"))
			{
				currencyTypes.add(mAccountList.get(i).account_code + "—"
						+ mAccountList.get(i).account_name + ":" + "现金帐号");
			}
			else
			{
				currencyTypes.add(mAccountList.get(i).account_code + "—"
						+ mAccountList.get(i).account_name+ ":" + "保证金帐号");
			}
		}
		mLvCurrencyList.setAdapter(new ArrayAdapter<String>(context,
				R.layout.frt_trade_comm_popview_item,R.id.text1, currencyTypes));
	}
}
