/*
 * A drop-down of server names that reports only the tapped position, so callers look up the
 * ServerInfo in their own list by that index. The listener is set after construction and can be
 * absent, in which case a tap only closes the popup. show matches the popup's width to the anchor.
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
import com.velverio.iqdii.module.trade.comm.model.ServerInfo;

import java.util.ArrayList;

/**
 * 交易服务器下拉列表，选中后报告所在位置
 */
public class TradeServerListPopWindow {
	private PopupWindow popWindow;
	private OnClickOkListener listener;

	public TradeServerListPopWindow(Context context, View parent, ArrayList<ServerInfo> serverList) {
		View popupView = LayoutInflater.from(context).inflate(R.layout.trade_comm_popview, null);
		popWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_popwin_anim_style);

		ArrayList<String> names = new ArrayList<String>();
		for (ServerInfo serverInfo : serverList) {
			// Only names are displayed, and row n maps to index n of serverList.
			names.add(serverInfo.name);
		}
		ListView lvServerList = (ListView) popupView.findViewById(R.id.lv_comm_list);
		lvServerList.setAdapter(new ArrayAdapter<String>(context, R.layout.trade_comm_popview_item, R.id.text1, names));
		lvServerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popWindow.dismiss();
				// The field is read at tap time, so setOnClickOkListener works whether it is
				// called before or after show.
				if (listener != null) {
					listener.onClickOk(position);
				}
			}
		});
	}

	public void setOnClickOkListener(OnClickOkListener listener) {
		this.listener = listener;
	}

	/**
	 * 与锚点同宽，显示在锚点下方
	 */
	public void show(View anchor) {
		// The width is read at show time, so an anchor that has not yet been laid out gives a
		// width of 0.
		popWindow.setWidth(anchor.getWidth());
		popWindow.showAsDropDown(anchor, 0, 0);
	}

	public interface OnClickOkListener {
		void onClickOk(int position);
	}
}
