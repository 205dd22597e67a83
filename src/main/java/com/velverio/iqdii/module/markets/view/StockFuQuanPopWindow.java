/*
 * Shows a popup of three price-adjustment choices below an anchor, 5/4 as wide as the anchor. A
 * tap on tv_bfq, tv_qfq or tv_hfq reports a label and a type code of -1, 1 or 2 through
 * ActionListener.fuquan, then always hides the popup. setBackGround swaps the background of the
 * ll_bg container. The constructor builds views first and then wires listeners, so both are ready
 * before any show call.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.R;

public class StockFuQuanPopWindow implements View.OnClickListener {

	private Context context;

	private PopupWindow popWindow;

	private LayoutInflater inflater;

	private TextView mTvBFQ;

	private TextView mTvHFQ;

	private TextView mTvQFQ;

	private ActionListener mListener;

	private LinearLayout mLlBg;

	public StockFuQuanPopWindow(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setViews();
		setListeners();
		initData();
	}

	public void show(View view) {
		// Width is recomputed from the anchor on each call with integer arithmetic; for example,
		// an anchor 201 px wide gives 1005 / 4 = 251 px. The anchor must already be laid out, or
		// its width is 0.
		popWindow.setWidth(view.getWidth() * 5 / 4);
		popWindow.showAsDropDown(view, 0, 0);
	}

	public void hide() {
		popWindow.dismiss();
	}

	public boolean isShowing() {
		return popWindow.isShowing();
	}

	public interface ActionListener {
		public void fuquan(String fuquan, int type);
	}

	public void setListener(ActionListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each branch passes a fixed label and code: tv_bfq gives -1, tv_qfq gives 1 and tv_hfq
		// gives 2. The popup hides even when no listener is set.
		if (R.id.tv_bfq == id) {
			if(null != mListener){
				mListener.fuquan("不复权", -1);
			}
			hide();
		} else if (R.id.tv_qfq == id) {
			if(null != mListener){
				mListener.fuquan("前复权", 1);
			}
			hide();
		}else if (R.id.tv_hfq == id) {
			if(null != mListener){
				mListener.fuquan("后复权", 2);
			}
			hide();
		}
	}

	private void setViews() {
		View popupView = inflater.inflate(R.layout.market_view_fuquan_pop_window, null);
		// ll_bg is kept so setBackGround can later replace the background resource of the popup's
		// content.
		mLlBg = (LinearLayout) popupView.findViewById(R.id.ll_bg);
		popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		// PaintDrawable(0) gives a transparent colour background.
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		// 设置PopupWindow的动画
		popWindow.setAnimationStyle(R.style.ghs_popwin_anim_style);

		mTvBFQ = (TextView) popupView.findViewById(R.id.tv_bfq);
		mTvQFQ = (TextView) popupView.findViewById(R.id.tv_qfq);
		mTvHFQ = (TextView) popupView.findViewById(R.id.tv_hfq);
	}

	public void setBackGround(int rsId){
		mLlBg.setBackgroundResource(rsId);
	}
	
	/**
	 * Must follow setViews, which assigns the three TextViews.
	 */
	private void setListeners() {
		mTvBFQ.setOnClickListener(this);
		mTvQFQ.setOnClickListener(this);
		mTvHFQ.setOnClickListener(this);
	}

	private void initData() {

	}
}
