/*
 * Feeds a list of at most three market index rows showing name, price, change and change ratio,
 * with the price coloured by the sign of the change. reviseIndex pads every incoming vector to
 * three entries, and getView blanks the padded rows. Tapping a filled row opens the stock detail
 * screen at that position, with a list built from every stored entry.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.StockInList;

import java.text.DecimalFormat;
import java.util.Vector;

public class MarketIndexAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * This is the same Vector the caller passed in, after padding, because reviseIndex adds to it
     * in place rather than copying.
     */
    private Vector<StockInList> m_index;
    private Context context;
    private StockChgStyle style;

    public MarketIndexAdapter(Context context) {
        // Starts with an empty list, which reviseIndex leaves empty, so getCount is 0 until
        // updateData supplies entries.
        this(context, new Vector<StockInList>());
    }

    public MarketIndexAdapter(Context context, Vector<StockInList> index) {
        this.context = context;
        this.m_index = reviseIndex(index);
        this.style = new StockChgStyle(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list, rebuilds the style from the stored context and redraws.
     */
    public void updateData(Vector<StockInList> data) {
        this.m_index = reviseIndex(data);
        this.style = new StockChgStyle(context);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the display at three rows; longer inputs keep their extra entries in m_index, but
        // those are not shown.
        return m_index.size() < 3 ? m_index.size() : 3;
    }

    @Override
    public StockInList getItem(int position) {
        return m_index.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against parent without attaching, so the item layout's own layout params
            // apply.
            convertView = inflater.inflate(R.layout.market_item_index, parent, false);
            holder.mTvIndexName = (TextView) convertView.findViewById(R.id.tv_index_name);
            holder.mTvIndexValue = (TextView) convertView.findViewById(R.id.tv_index_value);
            holder.mTvIndexZD = (TextView) convertView.findViewById(R.id.tv_index_zd);
            holder.mTvIndexZDF = (TextView) convertView.findViewById(R.id.tv_index_zdf);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final StockInList row = m_index.get(position);
        // Placeholder rows with an empty name get blank text and no click
        // listener.
        if (!"".equals(row.m_name)) {
            holder.mTvIndexName.setText(row.m_name);
            // m_chg > 0 picks the up style, < 0 the down style and 0 the neutral one. For example,
            // m_chg -1.25 with price 3050.5 shows "3050.50" in the down style.
            if (row.m_chg > 0) {
                style.setTextUp(holder.mTvIndexValue, new DecimalFormat("0.00").format(row.m_price));
            } else if (row.m_chg < 0) {
                style.setTextDown(holder.mTvIndexValue, new DecimalFormat("0.00").format(row.m_price));
            } else {
                style.setTextNormal(holder.mTvIndexValue, new DecimalFormat("0.00").format(row.m_price));
            }


            // The change and its ratio go through the style's own setters, both at two decimals.
            style.setTextS(holder.mTvIndexZD, new DecimalFormat("0.00").format(row.m_chg));
            style.setTextP(holder.mTvIndexZDF, new DecimalFormat("0.00").format(row.m_chgRatio));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list for the detail screen is built at tap time from the current
                    // m_index, so it reflects the latest updateData, and position indexes into it.
                    Vector<ItemBaseInfo> m_codes = new Vector<>();

                    for (int i = 0; i < m_index.size(); i++) {
                        StockInList data = m_index.get(i);
                        m_codes.add(new ItemBaseInfo(data.m_code, data.m_name, data.m_type, data.m_chgRatio));
                    }
                    StockUtil.startStockDetailActivity(context, position, m_codes);
                }
            });
        } else {
            holder.mTvIndexName.setText("");
            holder.mTvIndexValue.setText("");
            holder.mTvIndexZD.setText("");
            holder.mTvIndexZDF.setText("");
            // Drops any listener left on a recycled view that last showed a real index.
            convertView.setOnClickListener(null);
        }
        return convertView;

    }

    // Pads a non-empty list with empty placeholder entries up to 3 items.
    public Vector<StockInList> reviseIndex(Vector<StockInList> vList) {
        // Only non-empty lists are padded: sizes 1 and 2 gain 2 and 1 blanks, 3 or more stay as
        // they are, and 0 stays empty.
        if (vList.size() > 0) {
            for (int i = vList.size(); i < 3; i++) {
                vList.add(new StockInList());
            }
        }
        return vList;
    }

    class ViewHolder {
        private TextView mTvIndexName;
        private TextView mTvIndexValue;
        private TextView mTvIndexZD;
        private TextView mTvIndexZDF;
    }
}
