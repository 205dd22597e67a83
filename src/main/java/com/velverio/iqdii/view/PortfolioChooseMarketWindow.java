/*
 * Shows a drop-down popup with four market choices and reports the tapped one to a listener. The
 * constructor inflates the layout and wires the click handlers through setViews, so show, hide and
 * isShowing all act on that one PopupWindow. Each item calls its matching listener method and then
 * dismisses the popup. show sets a fixed size in dp before dropping the popup below the anchor.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.R;

/**
 * 组合，切换市场SpinnerView
 */

public class PortfolioChooseMarketWindow {
    private LayoutInflater inflater;
    private Context context;
    private View popupView;// 一个弹出窗口的视图
    private PopupWindow popWindow;// 弹出窗口实体

    /**
     * Set once in the constructor and called from every item's click handler.
     */
    private OnChooseMarketListener mOnChooseMarketListener;

    /**
     * Each method matches one item in the popup layout: checkAll for tv_all, checkHS for tv_hs,
     * checkGG for tv_gg and checkMG for tv_mg.
     */
    public interface OnChooseMarketListener {
        void checkAll();

        void checkHS();

        void checkGG();

        void checkMG();
    }

    public PortfolioChooseMarketWindow(Context context, OnChooseMarketListener listener) {
        this.context = context;
        this.mOnChooseMarketListener = listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setViews();
    }

    /**
     * 显示主菜单窗口
     */
    public void show(View anchor) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        // Converts dp to pixels. At density 2.0 the popup is 220 by 370 px, and the int cast drops
        // any fraction.
        popWindow.setWidth((int) (110 * metric.density));
        popWindow.setHeight((int) (185 * metric.density));
        popWindow.showAsDropDown(anchor);
    }

    public void hide() {
        popWindow.dismiss();
    }


    public boolean isShowing() {
        return popWindow.isShowing();
    }

    private void setViews() {
        popupView = inflater.inflate(R.layout.portfolio_choosemarket_popwindow, null);
        // Created with WRAP_CONTENT, but show overwrites the width and height before each display.
        popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_all = (TextView) popupView.findViewById(R.id.tv_all);
        TextView tv_hs = (TextView) popupView.findViewById(R.id.tv_hs);
        TextView tv_gg = (TextView) popupView.findViewById(R.id.tv_gg);
        TextView tv_mg = (TextView) popupView.findViewById(R.id.tv_mg);
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the popup still showing.
                mOnChooseMarketListener.checkAll();
                popWindow.dismiss();
            }
        });
        tv_hs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnChooseMarketListener.checkHS();
                popWindow.dismiss();
            }
        });
        tv_gg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnChooseMarketListener.checkGG();
                popWindow.dismiss();
            }
        });
        tv_mg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnChooseMarketListener.checkMG();
                popWindow.dismiss();
            }
        });
        // Lets touches outside the popup close it. This works together with the background
        // drawable set below.
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        popWindow.setBackgroundDrawable(new PaintDrawable(0));//设置背景，不然返回的时候popwindow不会消失
    }
}
