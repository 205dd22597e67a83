/*
 * Shows a drop-down popup with two text actions (share and notice) and passes each tap to a
 * caller-supplied ActionListener, then closes the popup. The constructor inflates the layout,
 * builds the PopupWindow and points both text views at this object's onClick, so show, hide and
 * isShowing work right after construction. setListener can be called at any time. Without a
 * listener, a tap only dismisses the popup.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.R;

/**
 * Description：StockMore弹窗
 */
public class StockMorePopWindow implements View.OnClickListener{

    private Context mContext;

    private LayoutInflater mInflater;

    private PopupWindow popWindow;

    private TextView mTvShare;
    private TextView mTvNotice;

    /**
     * setViews must run before setListeners, because setListeners uses the two text views that
     * setViews looks up. Swapping the calls would throw a NullPointerException.
     */
    public StockMorePopWindow(Context mContext) {
        this.mContext = mContext;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setViews();
        setListeners();

        initData();
    }

    public void show(View v) {
        // The width is read from the dimension resource on every show, replacing the MATCH_PARENT
        // width given when the window was built.
        popWindow.setWidth((int)mContext.getResources().getDimension(R.dimen.market_stock_details_more_popview_width));
        // Anchored below v and shifted 14 pixels to the right, since showAsDropDown offsets are in
        // pixels.
        popWindow.showAsDropDown(v, 14, 0);
    }

    public void hide() {
        popWindow.dismiss();
    }

    public boolean isShowing() {
        return popWindow.isShowing();
    }

    public void setListener(ActionListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored, and the popup stays open.
        int id = v.getId();
        if (R.id.tv_share == id) {
            if (null != mListener) mListener.share();
            this.hide();
        } else if (R.id.tv_notice == id) {
            if (null != mListener) mListener.notice();
            this.hide();
        }
    }

    private void setViews() {
        View popupView = mInflater.inflate(R.layout.market_view_more_pop_window, null);
        popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 设置允许在外点击消失
        popWindow.setOutsideTouchable(true);
        // 设置可触摸
        popWindow.setTouchable(true);
        // 设置背景, 抵住Back事件
        popWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));

        popWindow.setAnimationStyle(R.style.ghs_popwin_anim_style);

        mTvShare = (TextView) popupView.findViewById(R.id.tv_share);
        mTvNotice = (TextView) popupView.findViewById(R.id.tv_notice);
    }

    private void setListeners() {
        mTvShare.setOnClickListener(this);
        mTvNotice.setOnClickListener(this);
    }

    private void initData() {

    }

    /**
     * Stays null until setListener is called, so onClick checks it before each callback.
     */
    private ActionListener mListener;

    public interface ActionListener {

        void share();

        void notice();
    }

}
