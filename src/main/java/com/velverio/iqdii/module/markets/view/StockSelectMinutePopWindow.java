/*
 * Shows a popup of five minute intervals (1, 5, 15, 30, 60) as radio buttons. Picking one reports
 * the interval and the button text to an ActionListener, stores the interval through MarketsUtils,
 * and closes the popup. The constructor inflates the layout and pre-checks the button that matches
 * the stored interval. The choice is handled by the RadioGroup's check-change listener, while each
 * button's click listener and the popup root's click listener only dismiss the window.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.utils.MarketsUtils;

/**
 * 分时K线切换弹窗
 */
public class StockSelectMinutePopWindow implements View.OnClickListener {
    private final Context context;
    private PopupWindow popWindow;
    private RadioButton tvMinute01;
    private RadioButton tvMinute05;
    private RadioButton tvMinute15;
    private RadioButton tvMinute30;
    private RadioButton tvMinute60;
    private final LayoutInflater layoutInflater;
    private RadioGroup minuteRg;


    /**
     * The whole popup is built once, here. Later changes to the stored interval are not reflected
     * in the checked button of an existing instance.
     */
    public StockSelectMinutePopWindow(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setViews();
    }

    public void show(View parent) {
        // Calls made while the popup is already showing are ignored, so the window is not
        // re-anchored or resized.
        if (!popWindow.isShowing()) {
            int yOffset = (int) context.getResources().getDimension(R.dimen.minute_popoffset);
            popWindow.setWidth((int) context.getResources().getDimension(R.dimen.market_stock_details_more_popview_width));
            // Placed at the bottom-right of the parent's window, raised from the bottom edge by
            // minute_popoffset.
            popWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.BOTTOM, 0, yOffset);
        }
    }

    private void setViews() {
        View popupView = layoutInflater.inflate(R.layout.market_view_stock_select_minute_pop_window, null);
        popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 设置允许在外点击消失
        popWindow.setOutsideTouchable(true);
        // 设置可触摸
        popWindow.setTouchable(true);

        minuteRg = (RadioGroup) popupView.findViewById(R.id.minute_rg);
        // 设置背景, 抵住Back事件
        popWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        popWindow.setAnimationStyle(R.style.ghs_popwin_anim_style);
        tvMinute01 = (RadioButton) popupView.findViewById(R.id.tv_minute01);
        tvMinute05 = (RadioButton) popupView.findViewById(R.id.tv_minute05);
        tvMinute15 = (RadioButton) popupView.findViewById(R.id.tv_minute15);
        tvMinute30 = (RadioButton) popupView.findViewById(R.id.tv_minute30);
        tvMinute60 = (RadioButton) popupView.findViewById(R.id.tv_minute60);
        tvMinute01.setOnClickListener(this);
        tvMinute05.setOnClickListener(this);
        tvMinute15.setOnClickListener(this);
        tvMinute30.setOnClickListener(this);
        tvMinute60.setOnClickListener(this);

        // 0 is the default when nothing is stored. It, or any value outside the five intervals,
        // leaves no button checked.
        int typelocal = MarketsUtils.getSelectedKlineMinute(context, 0);
        if (typelocal != 0) {
            switch (typelocal) {
                case 1:
                    tvMinute01.setChecked(true);
                    break;
                case 5:
                    tvMinute05.setChecked(true);
                    break;
                case 15:
                    tvMinute15.setChecked(true);
                    break;
                case 30:
                    tvMinute30.setChecked(true);
                    break;
                case 60:
                    tvMinute60.setChecked(true);
                    break;
            }
        }
        // Registered after the stored interval is pre-checked, so restoring that state neither
        // fires a select callback nor saves or dismisses.
        minuteRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                // The title passed to the listener is the tapped button's visible text, not a
                // fixed string.
                String title = radioButton.getText().toString();
                if (checkedId == R.id.tv_minute01) {
                    setSelectMinuteListener(1, title);
                } else if (checkedId == R.id.tv_minute05) {
                    setSelectMinuteListener(5, title);
                } else if (checkedId == R.id.tv_minute15) {
                    setSelectMinuteListener(15, title);
                } else if (checkedId == R.id.tv_minute30) {
                    setSelectMinuteListener(30, title);
                } else if (checkedId == R.id.tv_minute60) {
                    setSelectMinuteListener(60, title);
                }
                // Dismissal happens after the callback, whatever id was checked.
                popWindow.dismiss();
            }
        });
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    public void setListener(ActionListener listener) {
        this.actionListener = listener;
    }

    private ActionListener actionListener;

    /**
     * Without a listener the choice is neither reported nor saved. A new popup would then
     * pre-check the previously stored interval.
     */
    private void setSelectMinuteListener(int m, String title) {
        if (actionListener != null) {
            actionListener.select(m, title);
            MarketsUtils.saveSelectedKlineMinute(context, m);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping a button that is already checked fires no check change, so this click handler is
        // what closes the popup in that case.
        popWindow.dismiss();
    }

    public interface ActionListener {
        void select(int m, String title);
    }

}
