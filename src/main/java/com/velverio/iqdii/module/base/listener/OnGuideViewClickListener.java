/*
 * Single-method callback with no arguments and no return value.
 */
package com.velverio.iqdii.module.base.listener;

/**
 * GuideView的点击回调
 */
public interface OnGuideViewClickListener {
    void onGuideViewClick();
}
