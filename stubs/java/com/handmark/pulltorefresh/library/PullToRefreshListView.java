// Stands in for PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshListView: a pull-to-refresh ListView
// whose refresh header is the list's first header row.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        moveHeaderIntoList(getRefreshableView());
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }
}
