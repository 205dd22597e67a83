/*
 * Feeds a ranked list into an Android list view, where each row pairs an a quote with an h quote
 * and shows both prices, both change ratios and the value bj. updateData sizes the shared
 * ResponseBlockSortInfo to the reported total with blank pairs and writes each incoming page into
 * place from a given slot. getView then draws rows from that list. On the first row, the header
 * takes its four titles from the column descriptions; when the fourth column is sortable, the
 * header shows the order as an arrow and asks the registered listener to flip it on tap. Tapping a
 * filled row opens the detail screen for the h side of it and its neighbours.
 */
package com.velverio.iqdii.module.trade.match.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.listener.OnChangeUpDownListener;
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

public class TargetPoolStockAhAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private StockChgStyle style;
    /**
     * Owned by the caller as well: updateData rewrites its m_rows and m_colsDrscript in place.
     */
    private ResponseBlockSortInfo data;

    private OnChangeUpDownListener onChangeUpDownListener;

    /**
     * Slot count from the last update; it starts at 0, so the first update with a non-zero total
     * builds the blank slots.
     */
    private int total;

    public TargetPoolStockAhAdapter(Context context, ResponseBlockSortInfo data) {
        this.context = context;
        this.data = data;

        this.style = new StockChgStyle(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Places one page at slot pos. A missing or empty m_total becomes "87"; a non-numeric one
     * makes Integer.valueOf throw NumberFormatException.
     */
    public void updateData(Context context, ResponseBlockSortInfo data, int pos) {
        if ((data.m_total == null) || (data.m_total.equals(""))) {
            data.m_total = "87";
        }
        // A changed total discards every slot and refills it with a blank HGTRankRowUnit and
        // ColDescript, dropping earlier pages; an unchanged total keeps them.
        if (total != Integer.valueOf(data.m_total)) {
            this.data.m_rows.clear();
            this.data.m_colsDrscript.clear();
            total = Integer.valueOf(data.m_total).intValue();
            for (int i = 0; i < total; i++) {
                HGTRankRowUnit commonRankRowUnit = new HGTRankRowUnit();
                ColDescript colDescript = new ColDescript();
                this.data.m_rows.add(commonRankRowUnit);
                this.data.m_colsDrscript.add(colDescript);
            }
        }

        // Incoming entries replace consecutive slots from pos until the last slot: for total 87,
        // pos 80 and 20 entries, entries 0 to 6 fill slots 80 to 86 and the rest are ignored.
        Vector<ColDescript> mcols = new Vector<>();
        int index = 0;
        mcols.addAll(data.m_colsDrscript);
        for (ColDescript colDes : mcols) {
            if (pos + index < total) {
                this.data.m_colsDrscript.remove(pos + index);
                this.data.m_colsDrscript.add(pos + index, colDes);
                index++;
            }
        }
        index = 0;
        // Rows go through the same placement, keeping row and column k of a page at the same slot.
        Vector<CommonRow> mrows = new Vector<>();
        mrows.addAll(data.m_rows);
        for (CommonRow row : mrows) {
            if (pos + index < total) {
                this.data.m_rows.remove(pos + index);
                this.data.m_rows.add(pos + index, row);
                index++;
            }
        }

        this.style = new StockChgStyle(context);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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

        ViewHolder holder = null;

        // Inflates and caches child views only for a new view; a recycled one brings its holder in
        // its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.market_item_ah_rank, null);
            holder.mRlAHTitle = (RelativeLayout) convertView.findViewById(R.id.rl_ah_title);
            holder.mTvAHStockName = (TextView) convertView.findViewById(R.id.tv_stock_name_ah);
            holder.mTvAHStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code_ah);
            holder.mTvAHPriceA = (TextView) convertView.findViewById(R.id.tv_price_a);
            holder.mTvAHPriceH = (TextView) convertView.findViewById(R.id.tv_price_h);
            holder.mTvAHZDFA = (TextView) convertView.findViewById(R.id.tv_zdf_a);
            holder.mTvAHZDFH = (TextView) convertView.findViewById(R.id.tv_zdf_h);
            holder.mTvZDF = (TextView) convertView.findViewById(R.id.tv_zdf);
            holder.mTvTitle1 = (TextView) convertView.findViewById(R.id.tv_title_1);
            holder.mTvTitle2 = (TextView) convertView.findViewById(R.id.tv_title_2);
            holder.mTvTitle3 = (TextView) convertView.findViewById(R.id.tv_title_3);
            holder.mTvTitle4 = (TextView) convertView.findViewById(R.id.tv_title_4);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HGTRankRowUnit row = (HGTRankRowUnit) data.m_rows.get(position);

        // An empty h code marks an unfilled pair: every text, the four titles included, becomes a
        // dash and the row loses its tap action.
        if (row.h.m_code.length() == 0) {
            holder.mTvAHStockName.setText("--");
            holder.mTvAHStockCode.setText("--");
            holder.mTvZDF.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            holder.mTvZDF.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            holder.mTvZDF.setText("--");
            holder.mTvAHPriceA.setText("--");
            holder.mTvAHPriceH.setText("--");
            holder.mTvAHZDFA.setText("--");
            holder.mTvAHZDFH.setText("--");
            holder.mTvTitle1.setText("--");
            holder.mTvTitle2.setText("--");
            holder.mTvTitle3.setText("--");
            holder.mTvTitle4.setText("--");
            convertView.setOnClickListener(null);
        } else {
            // Only position 0 shows the header, and its titles are filled only when at least four
            // column descriptions exist.
            if (position == 0) {
                holder.mRlAHTitle.setVisibility(View.VISIBLE);

                if (data.m_colsDrscript.size() >= 4) {
                    holder.mTvTitle1.setText(data.m_colsDrscript.get(0).m_name);
                    holder.mTvTitle2.setText(data.m_colsDrscript.get(1).m_name);
                    holder.mTvTitle3.setText(data.m_colsDrscript.get(2).m_name);
                    holder.mTvTitle4.setText(data.m_colsDrscript.get(3).m_name);

                    // A sortable fourth column (m_sort 1) is drawn in blue with a down arrow for
                    // asc 0 and an up arrow otherwise; a tap sends (asc + 1) % 2, so 0 becomes 1
                    // and 1 becomes 0. Otherwise it is gray with no arrow.
                    if (data.m_colsDrscript.get(3).m_sort == 1) {
                        holder.mTvTitle4.setTextColor(0xff308fff);
                        final int asc = data.m_colsDrscript.get(3).m_asc;

                        if (asc == 0) {
                            holder.mTvTitle4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
                        } else {
                            holder.mTvTitle4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
                        }

                        holder.mTvTitle4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (onChangeUpDownListener != null) {
                                    onChangeUpDownListener.onUpDown((asc + 1) % 2);
                                }
                            }
                        });
                    } else {
                        holder.mTvTitle4.setTextColor(0xff414141);
                        holder.mTvTitle4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }

            } else {
                holder.mRlAHTitle.setVisibility(View.GONE);
            }
            holder.mTvAHStockName.setText(row.name);
            // Drops the code's first character and appends ".HK", so a six-character code shows
            // its last five characters plus the suffix.
            holder.mTvAHStockCode.setText(row.h.m_code.substring(1) + ".HK");
            // Each price is colored by its own side's change ratio through the style and formatted
            // by ReportBase for that side's code.
            holder.mTvAHPriceA.setTextColor(style.getColor(row.a.m_chgRatio));
            holder.mTvAHPriceH.setTextColor(style.getColor(row.h.m_chgRatio));
            holder.mTvAHPriceA.setText(ReportBase.formatPrice(row.a.m_code, row.a.m_price));
            holder.mTvAHPriceH.setText(ReportBase.formatPrice(row.h.m_code, row.h.m_price));
            style.setTextP(holder.mTvAHZDFA, String.valueOf(row.a.m_chgRatio));
            style.setTextP(holder.mTvAHZDFH, String.valueOf(row.h.m_chgRatio));

            // Shows bj with two decimals; the background, color and gravity set right after
            // setTextBP take precedence over any it applied.
            style.setTextBP(holder.mTvZDF, new DecimalFormat("0.00").format(row.bj));
            holder.mTvZDF.setBackgroundColor(0);
            holder.mTvZDF.setTextColor(context.getResources().getColor(R.color.base_main_text_color));
            holder.mTvZDF.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // The tap handler keeps rows with a non-empty h code less than 16 slots from the
            // tapped one; rightPos counts kept rows before it, which is its index in stockInfo.
            // Tapping position 3 with every slot filled keeps slots 0 to 18, 19 entries, with
            // rightPos 3. Entries carry the h side's code, type and change ratio with the pair's
            // name.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Vector<ItemBaseInfo> stockInfo = new Vector<ItemBaseInfo>();
                    int rightPos = 0;
                    for(int i = 0; i < data.m_rows.size(); i ++) {
                        HGTRankRowUnit unit = (HGTRankRowUnit) data.m_rows.get(i);
                        if(!"".equals(unit.h.m_code)) {
                            if (position - i < 16 && position - i > 0) {
                                rightPos++;
                            }
                            if(Math.abs(position - i) < 16) {
                                stockInfo.add(new ItemBaseInfo(unit.h.m_code, unit.name, unit.h.m_type, unit.h.m_chgRatio));
                            }
                        }
                    }
                    StockUtil.startStockDetailActivity(context, rightPos, stockInfo);
                }
            });
        }
        return convertView;
    }

    /**
     * Receiver of sort flips from the fourth header; null turns header taps off.
     */
    public void setOnChangeUpDown(OnChangeUpDownListener onChangeUpDownListener) {
        this.onChangeUpDownListener = onChangeUpDownListener;
    }

    class ViewHolder {
        private TextView mTvAHStockName;
        private TextView mTvAHStockCode;
        private TextView mTvAHPriceA;
        private TextView mTvAHPriceH;
        private TextView mTvAHZDFA;
        private TextView mTvAHZDFH;
        private TextView mTvZDF;
        private RelativeLayout mRlAHTitle;
        private TextView mTvTitle1;
        private TextView mTvTitle2;
        private TextView mTvTitle3;
        private TextView mTvTitle4;

    }
}
