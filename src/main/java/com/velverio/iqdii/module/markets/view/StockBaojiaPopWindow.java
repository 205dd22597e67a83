/*
 * Shows a popup offering three level choices and reports the picked one as 1, 5 or 10 through
 * ActionListener.onLevelSelect. The constructor takes which options are visible and which one is
 * highlighted, and builds the view once, so these stay fixed for the instance. Both show overloads
 * act as toggles: a call while the popup is showing dismisses it. A tap on an option reports the
 * level if a listener is set and then always hides the popup.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.util.DensityUtil;

public class StockBaojiaPopWindow implements View.OnClickListener {

	private Context context;

	private PopupWindow popWindow;

	private LayoutInflater inflater;

	private TextView textOne;

	private TextView textTwo;

	private TextView textThree;

	private TextView line_one;

	private TextView line_two;

	/**
	 * These flags and selectedNum are read only by setViews during construction, so later values
	 * could not change the view.
	 */
	private boolean isShowOne = false;

	private boolean isShowFive = false;

	private boolean isShowTen = false;

	/**
	 * Only 1, 5 or 10 highlight an option; any other value leaves all three in their layout
	 * colour.
	 */
	private int selectedNum = 0;

	private ActionListener mListener;

	public StockBaojiaPopWindow(Context context, boolean isShowOne, boolean isShowFive, boolean isShowTen, int selectedNum) {
		super();
		this.context = context;
		this.isShowOne = isShowOne;
		this.isShowFive = isShowFive;
		this.isShowTen = isShowTen;
		this.selectedNum = selectedNum;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setViews();
	}

	/**
	 * The popup is centred horizontally at the top of the anchor's window. xOff is shifted by 50
	 * px, and yOff by 22 dp converted to px; for example, xOff 100 becomes 50.
	 */
	public void show(View view, int xOff, int yOff){
		// The width is reapplied on each call from a dimension resource, and the float is
		// truncated by the cast.
		popWindow.setWidth((int) context.getResources().getDimension(R.dimen.baojiapopwindow_width));
		if (!popWindow.isShowing()) {
			popWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, xOff - 50, DensityUtil.dip2px(context, 22) + yOff);
		}else {
			popWindow.dismiss();			
		}
	}
	
	/**
	 * Same toggle as the other overload, but placed directly below the anchor view.
	 */
	public void show(View view) {
		popWindow.setWidth((int) context.getResources().getDimension(R.dimen.baojiapopwindow_width));
		if (!popWindow.isShowing()) {

			popWindow.showAsDropDown(view);

		}else {
			popWindow.dismiss();
			
		}
	}

	public void hide() {
		popWindow.dismiss();
	}

	public boolean isShowing() {
		return popWindow.isShowing();
	}

	public interface ActionListener {
		public void onLevelSelect(int level);
	}

	public void setListener(ActionListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The level reported depends only on the tapped view's id: text_one gives 1, text_two
		// gives 5, text_three gives 10.
		if (R.id.text_one == id) {
			if(null != mListener){
				mListener.onLevelSelect(1);
			}
			hide();
		} else if (R.id.text_two == id) {
			if(null != mListener){
				mListener.onLevelSelect(5);
			}
			hide();
		} else if (R.id.text_three == id) {
			if(null != mListener){
				mListener.onLevelSelect(10);
			}
			hide();
		}
	}

	private void setViews() {
		View popupView = inflater.inflate(R.layout.market_view_baojia_pop_window, null);
		// The MATCH_PARENT width given here is replaced by the dimension width in show.
		popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		// PaintDrawable(0) gives a transparent colour background.
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		// 设置PopupWindow的动画
		popWindow.setAnimationStyle(R.style.ghs_popwin_anim_style);
		Animation translateAnimation = AnimationUtils.loadAnimation(context, R.anim.in_to_bottom);
		popupView.setAnimation(translateAnimation);
		textOne = (TextView) popupView.findViewById(R.id.text_one);
		textTwo = (TextView) popupView.findViewById(R.id.text_two);
		textThree = (TextView) popupView.findViewById(R.id.text_three);
		line_one = (TextView) popupView.findViewById(R.id.line_one);
		line_two = (TextView) popupView.findViewById(R.id.line_two);

		textOne.setOnClickListener(this);
		textTwo.setOnClickListener(this);
		textThree.setOnClickListener(this);

		// This only ever makes options visible; options whose flag is false keep the visibility
		// the layout gives them. line_one goes with the first option and line_two with the second,
		// and the third has no separator.
		if (isShowOne) {
			textOne.setVisibility(View.VISIBLE);
			line_one.setVisibility(View.VISIBLE);
		}

		if (isShowFive) {
			textTwo.setVisibility(View.VISIBLE);
			line_two.setVisibility(View.VISIBLE);
		}

		if (isShowTen) {
			textThree.setVisibility(View.VISIBLE);
		}
		
		if(selectedNum == 1){
			textOne.setTextColor(context.getResources().getColor(R.color.market_tab_text_checked));
		}else if(selectedNum == 5){
			textTwo.setTextColor(context.getResources().getColor(R.color.market_tab_text_checked));
		}else if(selectedNum == 10){
			textThree.setTextColor(context.getResources().getColor(R.color.market_tab_text_checked));
		}

	}

}
