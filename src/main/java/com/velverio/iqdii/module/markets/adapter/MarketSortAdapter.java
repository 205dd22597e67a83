/*
 * Row view for reordering market tabs: onViewInflated finds the name, row container and drag
 * handle in market_sort_item, and bind writes the tab's marketName into the name view.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.adapter.BaseAdapterView;
import com.velverio.iqdii.module.markets.bean.MarketTab;

public class MarketSortAdapter extends BaseAdapterView<MarketTab> {


    TextView tv_name;
    private RelativeLayout sort_rl;
    private ImageView drag_handle;

    public MarketSortAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public void onViewInflated() {
        // Unlike the other adapters here, super.onViewInflated is not called before the lookups.
        tv_name = (TextView) findViewById(R.id.tv_name);
        sort_rl = (RelativeLayout) findViewById(R.id.sort_rl);
        drag_handle = (ImageView) findViewById(R.id.drag_handle);

    }

    @Override
    public int getLayoutId() {
        return R.layout.market_sort_item;

    }

    @Override
    public void bind(final MarketTab bean) {
        getPosition();
        // Only the name text changes per row; the container and drag handle keep their layout
        // state.
        tv_name.setText(bean.marketName);

    }


}
