package com.velverio.iqdii.module.trade.comm.view.swipemenulistview;

/**
 * Construct Menu buttons which are shown when swipe item in a ListView, such way is more elegancy
 *
 */
public interface SwipeMenuCreator {

    /**
     * Called with the menu of one list item; implementations add the buttons that appear when that
     * item is swiped.
     */
    void create(SwipeMenu menu);
}
