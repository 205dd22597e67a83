/*
 * Drives a stock ranking list. Result pages arrive through updateData, which writes them into a
 * fixed-size model of rows and column descriptors; getView then draws every slot of that model.
 * The model is sized by the server-reported total, so the list has its full length before every
 * page has arrived, and rows whose code is empty are drawn as dashes. Row 0 also shows the header,
 * whose third column can ask the activity to re-request with the sort order flipped. Tapping a
 * filled row opens the detail screen with a window of nearby stocks.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.activity.StockRankActivity;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.service.base.CommonRow;
import com.velverio.iqdii.service.reportService.ColDescript;
import com.velverio.iqdii.service.reportService.CommonRankRowUnit;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.ResponseBlockSortInfo;

import java.text.DecimalFormat;
import java.util.Vector;

public class StockRankAdapter extends BaseAdapter {

    private LayoutInflater          inflater;
    /**
     * The owning activity, used to re-request the ranking when the header is tapped, to start
     * detail screens, and to read resources.
     */
    private StockRankActivity           context;
    /**
     * The adapter's model. Its rows and descriptor vectors are mutated in place by updateData and
     * read by getCount and getView.
     */
    private ResponseBlockSortInfo   data;
    /**
     * Number of slots the model was last padded to. It starts at 0, so the first update with a
     * nonzero total always rebuilds the model.
     */
    private int                     total = 0;
    /**
     * Colors and formats change values. It is rebuilt on every update from the context passed in.
     */
    private StockChgStyle style;


    /**
     * Keeps a reference to data, not a copy, so later updateData calls change the object the
     * caller passed here.
     */
    public StockRankAdapter(StockRankActivity context,
                          ResponseBlockSortInfo data) {
        this.context = context;
        this.data = data;
        style = new StockChgStyle(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Merges a page into the model at slot pos, replacing one slot per incoming item until slot
     * total - 1 is reached. For example, with total 20, pos 10 and 15 incoming rows, rows 0 to 9
     * land in slots 10 to 19, and the last 5 are skipped once pos + i reaches 20. A non-numeric
     * m_total makes Integer.valueOf throw NumberFormatException.
     */
    public void updateData(Context context,
                           ResponseBlockSortInfo data, int pos) {
        // A missing total defaults to 20, and that default is written back into the incoming
        // object.
        if (data.m_total == null || data.m_total.equals(""))
            data.m_total = "20";
        // The model is rebuilt only when the total changes. Otherwise slots filled by earlier
        // pages stay, and this page is laid over them.
        if (total != Integer.valueOf(data.m_total)) {
            this.data.m_rows.clear();
            this.data.m_colsDrscript.clear();
            total = Integer.valueOf(data.m_total);
            for (int i = 0;i < total; i++) {
                CommonRankRowUnit commonRankRowUnit = new CommonRankRowUnit();
                ColDescript colDescript = new ColDescript();
                
                this.data.m_rows.add(commonRankRowUnit);
                this.data.m_colsDrscript.add(colDescript);
            }
        }
        int i = 0;
        // Iterating a snapshot keeps the loop off the vector being modified, even if the incoming
        // object is the model itself.
        Vector<ColDescript> mcols = new Vector<ColDescript>();
        mcols.addAll(data.m_colsDrscript);
        
        for (ColDescript colDescript:mcols){
        	// Remove followed by add at the same index replaces the slot. That slot exists because
        	// padding left exactly total entries after a rebuild.
        	if(pos + i < total){
        		this.data.m_colsDrscript.remove(pos + i);
        		this.data.m_colsDrscript.add(pos + i, colDescript);
        		i++;
        	}
        }
        
        i = 0;
        // Rows are placed the same way as descriptors, so row k of the page ends up in slot pos +
        // k.
        Vector<CommonRow> mrows= new Vector<CommonRow>();
        mrows.addAll(data.m_rows);
        for (CommonRow commonRow:mrows){
        	if(pos + i < total){
        		this.data.m_rows.remove(pos + i);
        		this.data.m_rows.add(pos + i, commonRow);
        		i++;
        	}
        }
        
        style = new StockChgStyle(context);
        // Makes the list re-query getCount and getView, so new pages appear in place.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts placeholder slots too, so after a rebuild the list is exactly total rows long.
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
        final ViewHolder holder;
        // ViewHolder pattern: lookups happen once per inflated view, and recycled views reuse the
        // holder stored as their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.market_item_stock_rank, null);
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
            holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.mTvZDF = (TextView) convertView.findViewById(R.id.tv_zdf);
            
            holder.mRlTitle = (RelativeLayout) convertView.findViewById(R.id.rl_title);
            holder.mTvTitle1 = (TextView) convertView.findViewById(R.id.tv_title_1);
            holder.mTvTitle2 = (TextView) convertView.findViewById(R.id.tv_title_2);
            holder.mTvTitle3 = (TextView) convertView.findViewById(R.id.tv_title_3);
            
            holder.mIvMarketIcon = (ImageView) convertView.findViewById(R.id.iv_market_icon);
            holder.mRlContent = (RelativeLayout) convertView
                    .findViewById(R.id.rl_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This local shadows the field, so the model is reached as this.data from here on.
        final CommonRankRowUnit data = (CommonRankRowUnit) this.data.m_rows.get(position);

        // Only row 0 shows the header bar. Its titles come from the first three descriptors, and
        // nothing is set when fewer than three exist.
        if (position == 0){
            holder.mRlTitle.setVisibility(View.VISIBLE);
            if(this.data.m_colsDrscript.size() >= 3){
                holder.mTvTitle1.setText(this.data.m_colsDrscript.get(0).m_name);
                holder.mTvTitle2.setText(this.data.m_colsDrscript.get(1).m_name);
                holder.mTvTitle3.setText(this.data.m_colsDrscript.get(2).m_name);

                // A sortable third column gets a distinct text color and an arrow: down when m_asc
                // is 0, up otherwise.
                if(this.data.m_colsDrscript.get(2).m_sort == 1){
                    holder.mTvTitle3.setTextColor(0xFF308FFF);
                    final int asc = this.data.m_colsDrscript.get(2).m_asc;
                    if(asc == 0){
                        holder.mTvTitle3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
                    }else{
                        holder.mTvTitle3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
                    }
                    holder.mTvTitle3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Requests the opposite order: asc 0 gives 1, and asc 1 gives 0.
                            context.execReqHotBlock((asc + 1)%2);
                        }
                    });
                }else{
                    holder.mTvTitle3.setTextColor(0xFF414141);
                    holder.mTvTitle3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }else{
            holder.mRlTitle.setVisibility(View.GONE);
        }

        // Empty-code rows are drawn as dashes, with the header hidden even at row 0. Sizes,
        // gravity and the click listener are all reset so a recycled view carries nothing over
        // from the row it showed before.
        if (data.m_code.length() == 0) {
            holder.mRlTitle.setVisibility(View.GONE);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 14dp.
            holder.mTvStockName.setTextSize(1, 14);
            holder.mTvStockName.setText("--");
            holder.mTvStockCode.setText("--");
            holder.mTvZDF.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            holder.mTvZDF.setTextSize(1, 16);
            holder.mTvZDF.setText("--");
            holder.mTvPrice.setText("--");
            holder.mIvMarketIcon.setVisibility(View.GONE);
            holder.mRlContent.setOnClickListener(null);
        } else {
            // Names longer than 15 characters drop to 12dp so they fit.
            if(data.m_name.length() > 15){
                holder.mTvStockName.setTextSize(1, 12);
            }else{
                holder.mTvStockName.setTextSize(1, 14);
            }
            holder.mTvStockName.setText(data.m_name);
            holder.mTvStockCode.setText(StockUtil.getStockCode(data.m_code));

            // When the third column's code is "ze", the value column shows m_cje with a unit in
            // plain main-text color. Otherwise it shows m_zdf to two decimals through the change
            // style, centered.
            if(this.data.m_colsDrscript.size() >= 3 && "ze".equals(this.data.m_colsDrscript.get(2).m_code)){
                // Color 0 is transparent, which clears any background left on a recycled view.
                holder.mTvZDF.setBackgroundColor(0);
                holder.mTvZDF.setTextColor(context.getResources().getColor(R.color.base_main_text_color));
                holder.mTvZDF.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                holder.mTvZDF.setText(StockUtil.formatValueWithUnit(data.m_cje));
            }else{
                holder.mTvZDF.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                style.setTextBP(holder.mTvZDF, new DecimalFormat("0.00").format(data.m_zdf));
            }

            // The size is chosen from the text just set. An 8-character value such as "12345.67"
            // gets 13dp, while "-3.25" keeps 16dp.
            if(holder.mTvZDF.getText().toString().length() >= 8){
                holder.mTvZDF.setTextSize(1, 13);
            }else{
                holder.mTvZDF.setTextSize(1, 16);
            }

            holder.mTvPrice.setText(ReportBase.formatPrice(data.m_code, data.m_xj));

            // Safe to index because this branch only runs for a non-empty code. The first
            // character selects the market badge.
            char marketType = data.m_code.charAt(0);

            if (ReportBase.TTK_MARKET_TYPE_SZ == marketType
                    || ReportBase.TTK_MARKET_TYPE_SH == marketType) {
                holder.mIvMarketIcon.setVisibility(View.GONE);
            } else if (ReportBase.TTK_MARKET_TYPE_HK == marketType) {
                holder.mIvMarketIcon
                        .setImageResource(R.drawable.base_icon_market_hk);
                holder.mIvMarketIcon.setVisibility(View.VISIBLE);
            } else if (ReportBase.TTK_MARKET_TYPE_US == marketType) {
                holder.mIvMarketIcon
                        .setImageResource(R.drawable.base_icon_market_us);
                holder.mIvMarketIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mIvMarketIcon.setVisibility(View.GONE);
            }

            // The list passed on holds the non-empty-code rows within 15 positions of the tapped
            // one. newPosition counts those before it, which makes it the tapped row's index in
            // that list. For example, tapping position 20 with all codes filled includes rows 5 to
            // 35, and newPosition becomes 15.
            holder.mRlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Vector<ItemBaseInfo> stockInfos = new Vector<ItemBaseInfo>();
                    int newPosition = 0;
                    for (int i = 0; i < StockRankAdapter.this.data.m_rows.size(); i++) {
                        CommonRankRowUnit commonRankRowUnit = (CommonRankRowUnit)StockRankAdapter.this.data.m_rows.get(i);
                        if(!"".equals(commonRankRowUnit.m_code)){
                            // The difference is strictly positive, so only rows above the tapped
                            // one are counted.
                            if(position - i < 16 && position - i > 0){
                                newPosition ++;
                            }

                            if(Math.abs(position - i) < 16){
                                stockInfos.add(new ItemBaseInfo(commonRankRowUnit.m_code, commonRankRowUnit.m_name,
                                        commonRankRowUnit.m_type, commonRankRowUnit.m_zdf));
                            }
                        }
                    }
                    StockUtil.startStockDetailActivity(context, newPosition, stockInfos);
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the row's views and is stored as the row view's tag so they can be reused.
     */
    class ViewHolder {
        TextView mTvStockName;
        TextView mTvStockCode;
        TextView mTvPrice;
        TextView mTvZDF;

        RelativeLayout  mRlTitle;
        TextView        mTvTitle1;
        TextView        mTvTitle2;
        TextView        mTvTitle3;

        ImageView       mIvMarketIcon;
        RelativeLayout  mRlContent;

    }
}
