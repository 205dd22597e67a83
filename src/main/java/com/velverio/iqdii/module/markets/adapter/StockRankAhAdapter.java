/*
 * Drives the AH ranking list, where each row pairs an A-share leg with an H-share leg. updateData
 * pads the model to the reported total and lays each incoming page over slots starting at pos,
 * using the same merge as the single-stock adapter but with a default total of 87. getView draws
 * both legs' prices and change ratios plus a comparison value, and on row 0 it also draws a
 * four-column header whose last column can ask the activity for the opposite sort order. Rows
 * whose H-leg code is empty are drawn as dashes.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.activity.StockRankActivity;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.service.base.CommonRow;
import com.velverio.iqdii.service.reportService.ColDescript;
import com.velverio.iqdii.service.reportService.HGTRankRowUnit;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.ResponseBlockSortInfo;

import java.text.DecimalFormat;
import java.util.Vector;

public class StockRankAhAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private StockRankActivity context;
    private ResponseBlockSortInfo data;
    /**
     * Slot count the model was last padded to. Java initializes it to 0, so the first nonzero
     * total triggers a rebuild.
     */
    private int total;
    private StockChgStyle style;

    /**
     * The data reference is kept, not copied, so updateData's changes land in the caller's object.
     */
    public StockRankAhAdapter(StockRankActivity context,
                            ResponseBlockSortInfo data) {
        this.context = context;
        this.data = data;
        style = new StockChgStyle(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces slots pos, pos + 1, and so on with the page's items, stopping at slot total - 1.
     * For example, with total 87, pos 80 and 20 incoming rows, only the first 7 are stored.
     * Integer.valueOf throws on a non-numeric total.
     */
    public void updateData(Context context,
                           ResponseBlockSortInfo data, int pos) {
        // The default total written back into the incoming object is 87 here.
        if (data.m_total == null || data.m_total.equals(""))
            data.m_total = "87";
        // When the total changes, the model is cleared and refilled with empty HGTRankRowUnit
        // placeholders, so every later cast to HGTRankRowUnit in getView holds for padded slots.
        if (total != Integer.valueOf(data.m_total)) {
            this.data.m_rows.clear();
            this.data.m_colsDrscript.clear();
            total = Integer.valueOf(data.m_total);
            for (int i = 0;i < total; i++) {
                HGTRankRowUnit commonRankRowUnit = new HGTRankRowUnit();
                ColDescript colDescript = new ColDescript();

                this.data.m_rows.add(commonRankRowUnit);
                this.data.m_colsDrscript.add(colDescript);
            }
        }
        int i = 0;
        // Iterating a copy avoids walking a vector while removing from it, which matters if the
        // page object is the model itself.
        Vector<ColDescript> mcols = new Vector<ColDescript>();
        mcols.addAll(data.m_colsDrscript);

        for (ColDescript colDescript:mcols){
            // Remove then add at one index replaces that slot. Indices below total exist after
            // padding.
            if(pos + i < total){
                this.data.m_colsDrscript.remove(pos + i);
                this.data.m_colsDrscript.add(pos + i, colDescript);
                i++;
            }
        }

        i = 0;
        // Rows follow the same placement as descriptors, so row k goes to slot pos + k.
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
        // Tells the list to redraw with the merged model.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Includes placeholders, so the list length equals the padded total.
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
		// Views are looked up once per inflated row and then reused through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.market_item_ah_rank, null);
			holder.mRlAHTitle = (RelativeLayout) convertView.findViewById(R.id.rl_ah_title);
            holder.mTvAHStockName = (TextView) convertView
                    .findViewById(R.id.tv_stock_name_ah);
            holder.mTvAHStockCode = (TextView) convertView
                    .findViewById(R.id.tv_stock_code_ah);
            holder.mTvAHPriceA = (TextView) convertView
                    .findViewById(R.id.tv_price_a);
            holder.mTvAHPriceH = (TextView) convertView
                    .findViewById(R.id.tv_price_h);
            holder.mTvAHZDFA = (TextView) convertView
                    .findViewById(R.id.tv_zdf_a);
            holder.mTvAHZDFH = (TextView) convertView
                    .findViewById(R.id.tv_zdf_h);
            holder.mTvZDF = (TextView) convertView
                    .findViewById(R.id.tv_zdf);

            holder.mTvTitle1 = (TextView) convertView.findViewById(R.id.tv_title_1);
            holder.mTvTitle2 = (TextView) convertView.findViewById(R.id.tv_title_2);
            holder.mTvTitle3 = (TextView) convertView.findViewById(R.id.tv_title_3);
            holder.mTvTitle4 = (TextView) convertView.findViewById(R.id.tv_title_4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        // The local name shadows the model field, which is reached as this.data below.
        HGTRankRowUnit data = (HGTRankRowUnit) this.data.m_rows.get(position);

        // The H-leg code decides whether a row is filled. Placeholders show dashes everywhere,
        // including the four header titles, hide the header even at row 0, and drop any click
        // listener left from a recycled row.
        if (data.h.m_code.length() == 0) {
            holder.mTvAHStockName.setText("--");
            holder.mTvAHStockCode.setText("--");
            holder.mTvZDF.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            holder.mTvZDF.setTextSize(1, 16);
            holder.mTvZDF.setText("--");
            holder.mTvAHPriceA.setText("--");
            holder.mTvAHPriceH.setText("--");
            holder.mTvAHZDFA.setText("--");
            holder.mTvAHZDFH.setText("--");
            holder.mRlAHTitle.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
            holder.mTvTitle1.setText("--");
            holder.mTvTitle2.setText("--");
            holder.mTvTitle3.setText("--");
            holder.mTvTitle4.setText("--");
        } else {
        	// The header appears only on a filled row 0 and needs at least four descriptors. Only
        	// the fourth column can be sortable, and it shows a down arrow when m_asc is 0 and an
        	// up arrow otherwise.
        	if (position == 0){
            	holder.mRlAHTitle.setVisibility(View.VISIBLE);
            	if(this.data.m_colsDrscript.size() >= 4){
                    holder.mTvTitle1.setText(this.data.m_colsDrscript.get(0).m_name);
                    holder.mTvTitle2.setText(this.data.m_colsDrscript.get(1).m_name);
                    holder.mTvTitle3.setText(this.data.m_colsDrscript.get(2).m_name);
                    holder.mTvTitle4.setText(this.data.m_colsDrscript.get(3).m_name);

                    if(this.data.m_colsDrscript.get(3).m_sort == 1){
            			holder.mTvTitle4.setTextColor(0xFF308FFF);
                        final int asc = this.data.m_colsDrscript.get(3).m_asc;
                        if(asc == 0){
                            holder.mTvTitle4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
                        }else{
                            holder.mTvTitle4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
                        }
                        holder.mTvTitle4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Asks for the flipped order: 0 becomes 1, and 1 becomes 0.
                                context.execReqHotBlock((asc + 1)%2);
                            }
                        });
            		}else{
            			holder.mTvTitle4.setTextColor(0xFF414141);
                        holder.mTvTitle4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            		}
            	}
			}else{
				holder.mRlAHTitle.setVisibility(View.GONE);
			}
            holder.mTvAHStockName.setText(data.name);
            // The first character of the H code is dropped and ".HK" is appended to form the
            // displayed code.
            holder.mTvAHStockCode.setText(data.h.m_code.substring(1) + ".HK");
            // Each price takes the color of its own leg's change ratio, so the A and H prices can
            // differ in color.
            holder.mTvAHPriceA.setTextColor(style.getColor(data.a.m_chgRatio));
            holder.mTvAHPriceH.setTextColor(style.getColor(data.h.m_chgRatio));
            holder.mTvAHPriceA.setText(ReportBase.formatPrice(data.a.m_code, data.a.m_price));
            holder.mTvAHPriceH.setText(ReportBase.formatPrice(data.h.m_code, data.h.m_price));
            style.setTextP(holder.mTvAHZDFA, String.valueOf(data.a.m_chgRatio));
            style.setTextP(holder.mTvAHZDFH, String.valueOf(data.h.m_chgRatio));
            // The comparison value bj is formatted to two decimals through the change style. The
            // next three lines then override background, color and gravity so it reads as plain,
            // right-aligned text.
            style.setTextBP(holder.mTvZDF, new DecimalFormat("0.00").format(data.bj));
            holder.mTvZDF.setBackgroundColor(0);
            holder.mTvZDF.setTextColor(context.getResources().getColor(R.color.base_main_text_color));
            holder.mTvZDF.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

            // The listener is on the whole row view, not an inner layout.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	Vector<ItemBaseInfo> stockInfos = new Vector<ItemBaseInfo>();
                    int i;

                    for (i = 0; i < StockRankAhAdapter.this.data.m_rows.size(); i++) {
                        HGTRankRowUnit data = (HGTRankRowUnit)StockRankAhAdapter.this.data.m_rows.get(i);
                        stockInfos.add(new ItemBaseInfo(data.h.m_code, data.name, data.h.m_type, data.h.m_chgRatio));
                    }

                    int newPosition = 0;
                    for (i = 0; i < StockRankAhAdapter.this.data.m_rows.size(); i++) {
                        HGTRankRowUnit hgtRankRowUnit = (HGTRankRowUnit)StockRankAhAdapter.this.data.m_rows.get(i);
                        if(!"".equals(hgtRankRowUnit.h.m_code)) {
                            if (position - i < 16 && position - i > 0) {
                                newPosition++;
                            }

                            if (Math.abs(position - i) < 16) {
                                stockInfos.add(new ItemBaseInfo(hgtRankRowUnit.h.m_code, hgtRankRowUnit.name,
                                        hgtRankRowUnit.h.m_type, hgtRankRowUnit.h.m_chgRatio));
                            }
                        }
                    }
                	// Reads the tapped row again at click time.
                	HGTRankRowUnit data = (HGTRankRowUnit)StockRankAhAdapter.this.data.m_rows.get(position);

                    // Opens the detail screen from the tapped row's name and H-leg code, passing
                    // "A" as the last argument.
                    StockUtil.startStockDetailActivity(context, data.name, data.h.m_code, "A");
                }
            });
        }

        return convertView;
    }

    /**
     * Cached views of one AH row, stored as the row view's tag.
     */
    class ViewHolder {
		private RelativeLayout mRlAHTitle;
        private TextView mTvAHStockName;
        private TextView mTvAHStockCode;
        private TextView mTvAHPriceA;
        private TextView mTvAHPriceH;
        private TextView mTvAHZDFA;
        private TextView mTvAHZDFH;
        private TextView mTvZDF;

        private TextView mTvTitle1;
        private TextView mTvTitle2;
        private TextView mTvTitle3;
        private TextView mTvTitle4;

    }
}
