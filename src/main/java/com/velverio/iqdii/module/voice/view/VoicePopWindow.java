/*
 * Drop-down popup that lets the user pick Cantonese or Mandarin and reports the choice to an
 * ActionListener through setAccent. The popup is inflated once in the constructor and reused for
 * every show. isShowing is set by show and cleared by the dismiss listener, so it also resets when
 * an outside touch closes the popup. Picking an option calls the listener but does not close the
 * popup itself.
 */
package com.velverio.iqdii.module.voice.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.R;

public class VoicePopWindow implements View.OnClickListener {
    public boolean isShowing = false;
    private PopupWindow popWindow;
    private LayoutInflater inflater;
    private TextView mTvCantonese;
    private TextView mTvMandarine;
    private ActionListener mListener;
    private Context context;

    public VoicePopWindow(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setViews();
        initListeners();
    }

    private void setViews() {
        View popupView = inflater.inflate(R.layout.main_voice_pop, null);
        // The MATCH_PARENT width given here is replaced by a fixed dimension each time show runs.
        popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        // Colour 0 gives the popup a fully transparent background.
        popWindow.setBackgroundDrawable(new PaintDrawable(0));
        popWindow.setAnimationStyle(R.style.ghs_popwin_anim_style);
        mTvCantonese = (TextView) popupView.findViewById(R.id.voice_pop_tv_cantonese);
        mTvMandarine = (TextView) popupView.findViewById(R.id.voice_pop_tv_mandarine);
    }

    private void initListeners() {
        mTvCantonese.setOnClickListener(this);
        mTvMandarine.setOnClickListener(this);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isShowing = false;
            }
        });
    }

    public void show(View anchor) {
        isShowing = true;
        // The offsets are in pixels, 14 to the right and 20 upward from the anchor's bottom-left
        // corner.
        popWindow.setWidth((int) context.getResources().getDimension(R.dimen.market_stock_details_more_popview_width));
        popWindow.showAsDropDown(anchor, 14, -20);
    }

    public void hide() {
        popWindow.dismiss();
    }

    public void setListner(ActionListener listner) {
        this.mListener = listner;
    }

    public interface ActionListener {
        void setAccent(boolean tag);    //true粤语，false普通话
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity; with no listener set, a choice does nothing.
        if (v == mTvCantonese) {
            if (mListener != null)
                mListener.setAccent(true);
        } else if (v == mTvMandarine)
            if (mListener != null)
                mListener.setAccent(false);
    }
}
