/*
 * Shows a drop-down popup listing markets, with one tappable text row per BeanMarket and a thin
 * grey divider between rows, and passes the tapped market to a ClickMarkertListener. The
 * constructor builds everything once, and the order matters: setViews creates the PopupWindow and
 * its rows, and setListeners must come after it because it attaches the dismiss listener to that
 * window. show and hide then toggle the same window, and the public isShow flag tracks whether it
 * is on screen.
 */
package com.velverio.iqdii.module.portfolio.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.portfolio.bean.BeanMarket;

import java.util.ArrayList;

/**
 * Popwindow  市场Popwindow
 */
public class PortfolioPopWindow {
    private PopupWindow popWindow;//popupwindow
    private LayoutInflater inflater;//获取指定activity中的layout
    public boolean isShow = false;//记录Popwindow的显示状态
    private Context context;
    private ClickMarkertListener listener;
    /**
     * Replaced by the constructor argument before setViews runs; a null list makes setViews throw
     * on size().
     */
    private ArrayList<BeanMarket> beans = new ArrayList<BeanMarket>();//市场集合

    public PortfolioPopWindow(Context context, ArrayList<BeanMarket> beans, ClickMarkertListener listener) {
        this.beans = beans;
        this.context = context;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initBase();//初始化
        setViews();//设置页面View
        setListeners();//初始化监听器
        initData();//初始化数据
    }


    /**
     * 初始化
     */
    private void initBase() {
    }

    /**
     * 设置页面View
     */
    @SuppressWarnings("deprecation")
    private void setViews() {
        View view = inflater.inflate(R.layout.portfolio_popwindow, null);
        popWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
        // Read right after inflation, before any layout pass has run on ll; every row and divider
        // below is given this same width.
        int width = ll.getWidth();
        for (int i = 0; i < beans.size(); i++) {
            TextView tv = new TextView(context);
            tv.setText(beans.get(i).name);
            tv.setTextColor(Color.parseColor("#ffffff"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            tv.setGravity(Gravity.CENTER);
            int lineHight = tv.getLineHeight();
            // Row height is 2.2 line heights, truncated to an int: a 19 px line height gives (int)
            // 41.8 = 41 px.
            lineHight = (int) (lineHight * 2.2);
            tv.setHeight(lineHight);
            tv.setWidth(width);
            ll.addView(tv);
            // A fresh final copy on each pass of the loop, so each row's click listener reports
            // its own market and not the last one.
            final BeanMarket beanTag = beans.get(i);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.select(beanTag);
                }
            });
            // Adds a divider after every row except the last: for 3 markets, ll ends up holding
            // row, divider, row, divider, row.
            if (beans.size() - i != 1) {
                TextView tv2 = new TextView(context);
                tv2.setHeight(1);
                tv2.setWidth(width);
                tv2.setBackgroundColor(Color.parseColor("#7f7f7f"));
                ll.addView(tv2);
            }
        }
        // Touches outside the window are accepted, and the window itself stays touchable so its
        // rows still get clicks.
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        popWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.porfolio_ppwindow));
    }

    /**
     * 初始化监听器
     */
    private void setListeners() {
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShow = false;
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * 显示popWindow
     */
    public void show(View view) {
        // Replaces the FILL_PARENT width given at construction with a fixed dimension before each
        // showing; showAsDropDown then places the popup directly below view with zero offset.
        popWindow.setWidth((int) context.getResources().getDimension(R.dimen.market_stock_details_more_popview_width));
        popWindow.showAsDropDown(view, 0, 0);
        // isShow is set here and cleared whenever the popup is dismissed, including by an outside
        // tap.
        isShow = true;
    }

    /**
     * 关闭popWindow
     */
    public void hide() {
        // dismiss also fires the listener set in setListeners, which clears the same flag.
        popWindow.dismiss();
        isShow = false;
    }

    /**
     * Supplied by the caller; select receives the BeanMarket behind whichever row was tapped.
     */
    public interface ClickMarkertListener {
        void select(BeanMarket beanTag);
    }}
