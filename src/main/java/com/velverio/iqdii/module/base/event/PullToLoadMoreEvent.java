/*
 * An event that carries the index of the page shown when the user pulled up to load more; it is
 * set only in the constructor.
 */
package com.velverio.iqdii.module.base.event;

/**
 * 上拉加载更多, currentItem 为当前显示的页
 */
public class PullToLoadMoreEvent extends BaseEvent {
    private int currentItem;

    public PullToLoadMoreEvent(int currentItem) {
        this.currentItem = currentItem;
    }

    public int getCurrentItem() {
        return currentItem;
    }
}
