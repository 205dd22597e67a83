package com.velverio.iqdii.module.trade.comm.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown behind one list item, in the order they were added.
 */
public class SwipeMenu {
    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
