/*
 * Shows a small content-sized popup holding two tappable text views and forwards each tap to a
 * caller-supplied ActionListener, the left one to clickLeft and the right one to clickRight. The
 * constructor inflates the layout and wires the clicks, so show can be called at once, and
 * setListner can come before or after showing. The popup closes on an outside touch or through
 * hide.
 */
package com.velverio.iqdii.module.trade.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.R;

public class DelegationPopWindow implements View.OnClickListener{
	private Context context;
	
	private LayoutInflater inflater;
	private PopupWindow popWindow;
	
	private TextView mTvLeft;
	private TextView mTvRight;
	
    private ActionListener mListener;
    
	public DelegationPopWindow(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		setViews();
		initListener();
	}

	private void setViews() {
		View _view = inflater.inflate(R.layout.trade_delegation_pop, null);
		popWindow = new PopupWindow(_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		// The background is fully transparent, so the popup adds no fill of its own; older Android
		// releases also need a background set before outside touches will dismiss a PopupWindow.
		popWindow.setBackgroundDrawable(new PaintDrawable(0x00000000));
		popWindow.setAnimationStyle(R.style.ghs_popwin_anim_style);
		
		mTvLeft = (TextView) _view.findViewById(R.id.trade_delegation_left);
		mTvRight = (TextView) _view.findViewById(R.id.trade_delegation_right);
	}
	
	private void initListener() {
		mTvLeft.setOnClickListener(this);
		mTvRight.setOnClickListener(this);
	}
	
	public interface ActionListener {
		public void clickLeft();
		public void clickRight();
	}

	@Override
	public void onClick(View v) {
		// Taps that arrive before setListner has been called are dropped.
		if (mListener != null) {
			if (v.getId() == R.id.trade_delegation_left) {
				mListener.clickLeft();
			} else if (v.getId() == R.id.trade_delegation_right) {
				mListener.clickRight();
			}
		}
	}
	
	public void show(View mView) {
		popWindow.showAsDropDown(mView);
	}
	
	/**
	 * x and y shift the popup from the anchor's bottom-left corner, where the one-argument show
	 * places it.
	 */
	public void show(View mView, int x, int y) {
		popWindow.showAsDropDown(mView, x, y);
	}
	
	public void hide() {
		popWindow.dismiss();
	} 
	
	public void setListner(ActionListener mListener) {
		this.mListener = mListener;
	}
}
