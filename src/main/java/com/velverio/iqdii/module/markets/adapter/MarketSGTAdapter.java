/*
 * Row view for a layout with title, A-share and H-share price and change columns, now marked
 * deprecated. onViewInflated looks up its title, content, name, code, price and change views, but
 * bind writes nothing to them, so each row shows the layout's own content whatever string it gets.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.adapter.BaseAdapterView;

@Deprecated
public class MarketSGTAdapter extends BaseAdapterView<String> {

    private TextView tvDivideH2, tvPriceA, tvZdfA, tvPriceH, tvZdfH, tvStockNameAh, tvStockCodeAh, tvZdf, tvTitle1, tvTitle2, tvTitle3, tvTitle4;
    private RelativeLayout rlAhContent, rlContent, rlAhTitle;

    public MarketSGTAdapter(Context ctx) {
        super(ctx);

    }

    @Override
    public int getLayoutId() {
        // Layout whose children are looked up in onViewInflated; the ids used there must exist in
        // it.
        return R.layout.market_item_ah_rank;
    }

    @Override
    public void onViewInflated() {
        // The parent's inflation handling runs first, then each child is found by id.
        super.onViewInflated();
        rlAhTitle = (RelativeLayout) findViewById(R.id.rl_ah_title);
        tvTitle1 = (TextView) findViewById(R.id.tv_title_1);
        tvTitle4 = (TextView) findViewById(R.id.tv_title_4);
        tvTitle3 = (TextView) findViewById(R.id.tv_title_3);
        tvTitle2 = (TextView) findViewById(R.id.tv_title_2);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        tvStockNameAh = (TextView) findViewById(R.id.tv_stock_name_ah);
        tvStockCodeAh = (TextView) findViewById(R.id.tv_stock_code_ah);
        tvZdf = (TextView) findViewById(R.id.tv_zdf);
        rlAhContent = (RelativeLayout) findViewById(R.id.rl_ah_content);
        tvPriceA = (TextView) findViewById(R.id.tv_price_a);
        tvPriceH = (TextView) findViewById(R.id.tv_price_h);
        tvDivideH2 = (TextView) findViewById(R.id.tv_divide_h2);
        tvZdfA = (TextView) findViewById(R.id.tv_zdf_a);
        tvZdfH = (TextView) findViewById(R.id.tv_zdf_h);
    }

    /**
     * Empty body: the string item is ignored and no view changes between rows.
     */
    @Override
    public void bind(String s) {


    }
}
