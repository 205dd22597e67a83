/*
 * Displays one string per row in the tv text view and reports SELECT_WEEK_ID through
 * notifyItemAction when the row is tapped.
 */
package com.velverio.iqdii.module.contest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.adapter.BaseAdapterView;

public class SelectWeekAdapter extends BaseAdapterView<String>{

    /**
     * Public so the listener can match the reported action code.
     */
    public static final int SELECT_WEEK_ID = 30;

    private TextView tv;

    public SelectWeekAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_selectweek;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        tv = (TextView) findViewById(R.id.tv);
    }

    @Override
    public void bind(String s) {
        tv.setText(s);

        // Set on every bind, replacing any earlier listener on this view.
        this.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                notifyItemAction(SELECT_WEEK_ID);
            }
        });
    }
}
