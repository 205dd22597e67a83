/*
 * Shows a small drop-down popup with two price-alert actions: a clear item and a set item. The
 * constructor builds the popup through setViews, and show sizes it to 124 by 80 dp below the
 * anchor. The clear item only hands off to OnCleanListener and leaves the popup open. The set item
 * dismisses the popup first, then starts PriceAlertActivity2 with a slide transition.
 */
package com.velverio.iqdii.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.personal.activity.PriceAlertActivity2;

/**
 * 价格预警 进行清除和设置的弹窗
 */

public class PriceAlertPopWindow1 {
    private Context context;
    private LayoutInflater inflater;
    private View popupView;// 一个弹出窗口的视图
    private PopupWindow popWindow;// 弹出窗口实体

    private OnCleanListener mOnCleanListener;


    public PriceAlertPopWindow1(Context context, OnCleanListener mOnCleanListener) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mOnCleanListener = mOnCleanListener;
        setViews();
    }

    /**
     * 显示主菜单窗口
     */
    public void show(View anchor) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        popWindow.setWidth((int) (124 * metric.density));
        // At density 3.0 this gives 372 by 240 px.
        popWindow.setHeight((int) (80 * metric.density));
        popWindow.showAsDropDown(anchor);
    }

    public void hide() {
        popWindow.dismiss();
    }


    public boolean isShowing() {
        return popWindow.isShowing();
    }

    private void setViews() {
        popupView = inflater.inflate(R.layout.personal_pricealert_popwindow, null);
        popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_clean = (TextView) popupView.findViewById(R.id.tv_clean);
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is not dismissed here. The listener or the caller has to call hide if
                // the popup should close.
                mOnCleanListener.clean();
            }
        });
        TextView tv_set = (TextView) popupView.findViewById(R.id.tv_set);
        tv_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                Intent intent = new Intent();
                intent.setClass(context, PriceAlertActivity2.class);
                // The Activity cast below requires the constructor's context to be an Activity.
                // overridePendingTransition must follow startActivity to apply the right_in and
                // left_out animations.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.right_in,
                        R.anim.left_out);
            }
        });
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        popWindow.setBackgroundDrawable(new PaintDrawable(0));//设置背景，不然返回的时候popwindow不会消失
    }

    /**
     * Called when the tv_clean item is tapped.
     */
    public interface OnCleanListener {
        void clean();
    }
}
