/*
 * Builds views for page elements such as carousel ads.
 */
package com.velverio.iqdii.module.contest.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.util.ImageLoaderUtil;

/**
 * 创建轮播广告等页面元素
 */
public class ViewFactory {

    /**
     * 广告图片,加载失败时显示默认广告图
     */
    public static View getADImage(Context context, String url) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the whole slot and crops the overflow instead of leaving bars;
        // ImageLoaderUtil loads the picture, with ad_open_defualt as the fallback.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtil.loadImage(url, imageView, R.drawable.ad_open_defualt);
        return imageView;
    }
}
