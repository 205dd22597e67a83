/*
 * Supplies one home banner page for the slider library: getView inflates home_ad_banner, finds its
 * slider_image ImageView and hands both to the base class's bindEventAndShow before returning the
 * inflated view.
 */
package com.velverio.iqdii.module.home.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.util.DensityUtil;

/**
 * 自定义轮播样式
 */
public class SliderView extends BaseSliderView {

    public SliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View v = View.inflate(getContext(), R.layout.home_ad_banner, null);
        ImageView target = (ImageView) v.findViewById(R.id.slider_image);
        int windowsWidth = DensityUtil.getWindowsWidth(getContext());
        float width = windowsWidth;
        // bindEventAndShow gets both the root view and the image target, so both ids must exist in
        // home_ad_banner.
        bindEventAndShow(v, target);
        return v;
    }
}
