/*
 * A mutable description of one swipe-menu button, read by SwipeMenuListView when it builds a row's
 * button views. The values are copied into the button when that row is built, so later changes do
 * not reach buttons that already exist.
 */
package com.velverio.iqdii.module.trade.comm.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: background, width in pixels, title, title size in sp and title colour.
 */
public class SwipeMenuItem {
    /**
     * Can stay null, which leaves the button with no background.
     */
    private Drawable background;
    /**
     * Used as the button's layout width in pixels; the default 0 makes the button zero-wide.
     */
    private int width;
    private String title;
    /**
     * Applied in sp; the default is 0.
     */
    private int titleSize;
    /**
     * An ARGB colour int; the default 0 is fully transparent, so an unset title is invisible.
     */
    private int titleColor;

    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
