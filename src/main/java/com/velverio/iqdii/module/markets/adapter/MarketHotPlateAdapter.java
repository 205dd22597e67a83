/*
 * Shows at most three hot blocks, each with its change ratio and its leading stock, and opens the
 * block's ranking screen on tap. reviseIndex pads a non-empty list to three entries and getCount
 * caps the shown rows at three, so the list shows either zero or exactly three rows. Rows whose
 * name is an empty string are drawn empty and ignore clicks.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.activity.StockRankActivity;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.service.reportService.BlockProfile;
import com.velverio.iqdii.service.reportService.RequestBlockSortInfo;

import java.text.DecimalFormat;
import java.util.Vector;

@Deprecated
public class MarketHotPlateAdapter extends BaseAdapter {

    private StockChgStyle style;
    private Vector<BlockProfile> m_hotBlocks;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Market string passed unchanged into each ranking request.
     */
    private String marketParams;

    public MarketHotPlateAdapter(Context context, String marketParams) {
        // Starts with an empty list, so nothing is shown until updateData supplies blocks.
        this(context, new Vector<BlockProfile>(), marketParams);
    }

    public MarketHotPlateAdapter(Context context, Vector<BlockProfile> hotBlocks, String mParams) {
        this.context = context;
        this.m_hotBlocks = reviseIndex(hotBlocks);
        this.marketParams = mParams;
        style = new StockChgStyle(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Pads the new list before notifying; the passed vector itself is changed.
     */
    public void updateData(Vector<BlockProfile> m_index) {
        style = new StockChgStyle(context);
        this.m_hotBlocks = reviseIndex(m_index);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;

        // Rows past the third are never shown.
        if (m_hotBlocks.size() < 3) {
            count = m_hotBlocks.size();
        } else {
            count = 3;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return m_hotBlocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BlockProfile item;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.market_item_hot_plate, parent, false);
            holder.mTvBlockNmae = (TextView) convertView.findViewById(R.id.tv_block_name);
            holder.mTvBlockValue = (TextView) convertView.findViewById(R.id.tv_block_value);
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.mTvStockValue = (TextView) convertView.findViewById(R.id.tv_stock_zdf);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        item = m_hotBlocks.get(position);
        if (!"".equals(item.m_name)) {
            holder.mTvBlockNmae.setText(item.m_name);
            // The block's own ratio is shown as is, while the leading stock's ratio is formatted
            // to two decimals.
            style.setTextP(holder.mTvBlockValue, String.valueOf(item.m_chgRatio));
            holder.mTvStockName.setText(item.m_headItem.m_name);
            DecimalFormat df = new DecimalFormat("0.00");
            style.setTextP(holder.mTvStockValue, df.format(item.m_headItem.m_chgRatio));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Block type 1 with this block's code and the market string opens
                    // StockRankActivity titled with the block name.
                    int m_blockType = 1;
                    RequestBlockSortInfo bsiParam = new RequestBlockSortInfo();
                    bsiParam.m_blockType = m_blockType;
                    bsiParam.m_code = item.m_code;
                    bsiParam.m_market = marketParams;

                    StockRankActivity.intentMe(context, item.m_name, bsiParam, "MarketHotPlateAdapter");

                }
            });
        } else {
            // Blank rows clear all four texts and drop the click listener, because a recycled view
            // may still hold a listener from a filled row.
            holder.mTvBlockNmae.setText("");
            holder.mTvBlockValue.setText("");
            holder.mTvStockName.setText("");
            holder.mTvStockValue.setText("");
            convertView.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Changes the passed vector in place and returns the same instance. An empty vector stays
     * empty, and one holding two blocks gets one blank BlockProfile appended.
     */
    public Vector<BlockProfile> reviseIndex(Vector<BlockProfile> hotBlock) {

        // pad a non-empty list with blank entries up to three items
        if (hotBlock.size() > 0) {
            for (int i = hotBlock.size(); i < 3; i++) {
                hotBlock.add(new BlockProfile());
            }
        }

        return hotBlock;
    }

    class ViewHolder {
        private TextView mTvBlockNmae;
        private TextView mTvBlockValue;
        private TextView mTvStockName;
        private TextView mTvStockValue;
    }

}
