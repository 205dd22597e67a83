/*
 * Wraps a PopupWindow that lists the given strings and reports the chosen one. The constructor
 * inflates and binds everything at once, so show, hide and isShowing all act on that single
 * window. A caller registers an ActionListener, and a row event passes the item to it and closes
 * the window.
 */
package com.velverio.iqdii.module.contest.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.contest.adapter.SelectWeekAdapter;
import com.velverio.iqdii.util.DensityUtil;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;

public class SelectWeekPopWindow  {


    private Context context;
    private PopupWindow popWindow;

    private LayoutInflater inflater;


    private ActionListener mListener;

    /**
     * Builds the popup and binds the list right away, so every other method can rely on popWindow
     * existing.
     */
    public SelectWeekPopWindow(final Context context, ArrayList<String> list) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setViews(list);
    }

    /**
     * Toggles: a call while the window is showing dismisses it instead. Placement is from the top
     * centre, shifted by x - 50 px and offy + 22dp.
     */
    public void show(View anchor, int x, int offy) {

        // Width is reset from a dimension resource on each show, replacing the MATCH_PARENT given
        // at construction.
        popWindow.setWidth((int) context.getResources().getDimension(R.dimen.baojiapopwindow_width));

        if (!popWindow.isShowing()) {
            popWindow.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, x - 50, offy + DensityUtil.dip2px(context, 22f) );
        } else {
            popWindow.dismiss();
        }
    }

    /**
     * Same toggle as above, but opens directly below the anchor.
     */
    public void show(View anchor) {

        popWindow.setWidth((int) context.getResources().getDimension(R.dimen.baojiapopwindow_width));

        if (!popWindow.isShowing()) {
            popWindow.showAsDropDown(anchor);
        } else {
            popWindow.dismiss();
        }
    }

    public void hide() {
        popWindow.dismiss();
    }

    public boolean isShowing(){
        return popWindow.isShowing();
    }


    /**
     * Must be called before the user picks a row, because the row handler calls mListener without
     * a null check.
     */
    public void setListener(ActionListener listener) {
        mListener = listener;
    }

    public interface ActionListener {
        void onLevelSelect(String item);
    }

    private void setViews(ArrayList<String> list) {
        View popupView = inflater.inflate(R.layout.pop_select_week_view, null);
        popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        popWindow.setBackgroundDrawable(new PaintDrawable(0));
        popWindow.setAnimationStyle(R.style.ghs_popwin_anim_style);
        popupView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.in_to_bottom));
        ListView listview = (ListView) popupView.findViewById(R.id.listview);
        SmartAdapter.items(list)
                .map(String.class,SelectWeekAdapter.class)
                .into(listview)
                .setViewEventListener(new ViewEventListener<String>() {
                    @Override
                    public void onViewEvent(int action, String item, int position, View view) {
                        mListener.onLevelSelect(item);
                        popWindow.dismiss();
                    }
                });

    }



}
