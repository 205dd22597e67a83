/*
 * Backs a list of hot sector blocks that is filled page by page. updateData keeps the adapter's
 * own ResponseBlockSortInfo at the server's reported total by padding it with empty rows and
 * descriptors, then writes each incoming page in at the given offset. getView draws one block per
 * row. The first row also carries a header, and tapping its second column asks the
 * HotBlockActivity for the opposite sort order. Tapping a row opens StockRankActivity for that
 * block's code in the market given at construction, and the response object handed to the
 * constructor is itself mutated.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.activity.HotBlockActivity;
import com.velverio.iqdii.module.markets.activity.StockRankActivity;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.service.base.CommonRow;
import com.velverio.iqdii.service.reportService.ColDescript;
import com.velverio.iqdii.service.reportService.HotBlockRow;
import com.velverio.iqdii.service.reportService.RequestBlockSortInfo;
import com.velverio.iqdii.service.reportService.ResponseBlockSortInfo;
import com.velverio.iqdii.util.JNumber;

import java.util.Vector;

public class MarketHotPlateMoreAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private HotBlockActivity context;
    private ResponseBlockSortInfo data;
    private StockChgStyle style;
    private String marketParams;
    /**
     * Size the backing lists are kept at; it starts at 0 and is reset only when a response reports
     * a different m_total.
     */
    int total;
    public static final String TAG = MarketHotPlateMoreAdapter.class.getSimpleName();

    public MarketHotPlateMoreAdapter(HotBlockActivity context, ResponseBlockSortInfo data, String marketParams) {
        this.context = context;
        this.data = data;
        this.style = new StockChgStyle(context);
        this.marketParams = marketParams;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Merges one page into the stored response; pageSize is the index where this page's first row
     * and first descriptor are placed.
     */
    public void updateData(Context context, ResponseBlockSortInfo data, int pageSize) {
        // When the reported total changes, both stored lists are rebuilt as total blank
        // placeholders so pages can be written by index; with an unchanged total, rows from
        // earlier pages stay in place.
        if(total != Integer.valueOf(data.m_total)){
            this.data.m_rows.clear();
            total = Integer.valueOf(data.m_total);
            this.data.m_colsDrscript.clear();
            for (int i = 0; i < total; i++) {
                HotBlockRow commonHotBlockRow = new HotBlockRow();
                ColDescript colDescript = new ColDescript();
                this.data.m_rows.add(commonHotBlockRow);
                this.data.m_colsDrscript.add(colDescript);
            }
        }
        // Each incoming descriptor replaces the placeholder at pageSize+i, and entries that would
        // land at or past total are dropped. For example, with total 50, pageSize 40 and 20
        // incoming, only indices 40 to 49 are written.
        int i=0;
        // Iterating a copy keeps the loop apart from the remove/add calls below, which act on
        // this.data's lists.
        Vector<ColDescript> mcols = new Vector<>();
        mcols.addAll(data.m_colsDrscript);
        for(ColDescript m_coldesc:mcols){
            if(pageSize+i<total) {
                this.data.m_colsDrscript.remove(pageSize+i);
                this.data.m_colsDrscript.add(pageSize+i,m_coldesc);
                i++;
            }
        }
        // Rows are merged the same way, so a row and its descriptor end up at the same index
        // pageSize+i.
        i = 0;
        Vector<CommonRow> mrows = new Vector<>();
        mrows.addAll(data.m_rows);
        for(CommonRow m_rows:mrows){
            if(pageSize+i<total) {
                this.data.m_rows.remove(pageSize+i);
                this.data.m_rows.add(pageSize+i,m_rows);
                i++;
            }
        }
        // The style is rebuilt from the newly passed context before the list is redrawn.
        this.style = new StockChgStyle(context);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Placeholders are counted too, so the list shows total rows before all pages have
        // arrived.
        return data.m_rows.size();
    }

    @Override
    public Object getItem(int position) {
        return data.m_rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder caches its children
        // and the stock name's original pixel text size.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.market_item_hot_plate_more, null);
            holder.mTvBlockName = (TextView) convertView.findViewById(R.id.tv_block_name);
            holder.mTvBlockZDF = (TextView) convertView.findViewById(R.id.tv_block_zdf);
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            // Kept so a recycled row can get its normal size back after a long name shrank it.
            holder.mStockNameSize = holder.mTvStockName.getTextSize();
            holder.mRlTitle = (RelativeLayout) convertView.findViewById(R.id.rl_title);
            holder.mTvTitle1 = (TextView) convertView.findViewById(R.id.tv_title_1);
            holder.mTvTitle2 = (TextView) convertView.findViewById(R.id.tv_title_2);
            holder.mTvTitle3 = (TextView) convertView.findViewById(R.id.tv_title_3);
            holder.mRlContent = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HotBlockRow row = (HotBlockRow) data.m_rows.get(position);

        // Only the first row shows the column header, filled from the first three descriptors when
        // at least three exist.
        if (position == 0) {
            holder.mRlTitle.setVisibility(View.VISIBLE);
            if (data.m_colsDrscript.size() >= 3) {
                holder.mTvTitle1.setText(data.m_colsDrscript.get(0).m_name);
                holder.mTvTitle2.setText(data.m_colsDrscript.get(1).m_name);
                holder.mTvTitle3.setText(data.m_colsDrscript.get(2).m_name);
                // m_sort == 1 marks the second column as the active sort. It is then highlighted
                // and shows a down arrow for asc 0, an up arrow otherwise. A tap requests the
                // other order, since (asc + 1) % 2 turns 0 into 1 and 1 into 0.
                if (data.m_colsDrscript.get(1).m_sort == 1) {
                    holder.mTvTitle2.setTextColor(0xFF308FFF);
                    final int asc = data.m_colsDrscript.get(1).m_asc;
                    if (asc == 0) {
                        holder.mTvTitle2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
                    } else {
                        holder.mTvTitle2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
                    }
                    holder.mTvTitle2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.execReqHotBlock((asc + 1) % 2);
                        }
                    });
                } else {
                    holder.mTvTitle2.setTextColor(0xFF414141);
                    holder.mTvTitle2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        } else {
            holder.mRlTitle.setVisibility(View.GONE);
        }

        holder.mTvBlockName.setText(row.m_name);
        // The change ratio is formatted to two decimals and styled by setTextBP.
        style.setTextBP(holder.mTvBlockZDF, JNumber.formatFloat(row.m_zdf,"0.00"));
        String m_ld_name = row.m_ld_name;
        // Names of seven or more characters drop to size 14, and setTextSize with no unit means
        // scaled pixels. Shorter names get the cached original pixel size back.
        if(m_ld_name.length()>=7){
            holder.mTvStockName.setTextSize(14);
        } else {
            holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.mStockNameSize);
        }
        holder.mTvStockName.setText(m_ld_name);
        holder.mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request for the block's detail ranking: block type 1, this row's code and the
                // market passed to the constructor, with TAG naming the caller.
                RequestBlockSortInfo sortInfo = new RequestBlockSortInfo();
                sortInfo.m_blockType = 1;
                sortInfo.m_code = row.m_code;
                sortInfo.m_market = marketParams;
                StockRankActivity.intentMe(context, row.m_name, sortInfo, TAG);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView mTvBlockName;
        TextView mTvBlockZDF;
        TextView mTvStockName;
        float mStockNameSize;
        RelativeLayout mRlTitle;
        TextView mTvTitle1;
        TextView mTvTitle2;
        TextView mTvTitle3;
        RelativeLayout mRlContent;
    }
}
