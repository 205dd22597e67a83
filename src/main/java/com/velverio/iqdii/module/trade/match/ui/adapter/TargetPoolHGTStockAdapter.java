/*
 * Feeds a ranked stock list into an Android list view, one row per security, with a header drawn
 * only above the first row. updateData keeps the shared ResponseBlockSortInfo sized to the
 * reported total by filling it with blank rows and columns. It then writes each incoming page into
 * that list starting at a given slot, so a page lands in place whatever order pages arrive in.
 * getView reads the same list to draw a row. Tapping a row opens the stock detail screen with its
 * nearby rows, and tapping the sortable third header asks the registered listener to flip the sort
 * order.
 */
package com.velverio.iqdii.module.trade.match.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.listener.OnChangeUpDownListener;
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

public class TargetPoolHGTStockAdapter extends BaseAdapter {

    private StockChgStyle style;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The object passed to the constructor; updateData rewrites its m_rows and m_colsDrscript in
     * place, so the caller's object changes too, and getCount, getItem and getView all read it.
     */
    private ResponseBlockSortInfo data;
    /**
     * Slot count last applied by updateData; starting at 0 means the first update with a non-zero
     * total builds the blank slots.
     */
    private int total = 0;
    /**
     * Stays null until setOnChangeUpDown is called; while null, taps on the sortable header do
     * nothing.
     */
    private OnChangeUpDownListener onChangeUpDownListener;

    public TargetPoolHGTStockAdapter(Context context, ResponseBlockSortInfo data) {
        this.context = context;
        this.data = data;
        this.style = new StockChgStyle(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Merges one page of results into the adapter's list at slot pos. A missing or empty m_total
     * on the incoming page is replaced by "20", and a non-numeric one makes Integer.valueOf throw
     * NumberFormatException.
     */
    public void updateData(Context context, ResponseBlockSortInfo data, int pos) {

        if ((data.m_total == null) || (data.m_total.equals(""))) {
            data.m_total = "20";
        }
        // When the reported total changes, every slot is discarded and rebuilt as a fresh blank
        // row and column, so earlier pages are lost; with an unchanged total, slots filled before
        // are kept.
        if (total != Integer.valueOf(data.m_total)) {
            this.data.m_rows.clear();
            this.data.m_colsDrscript.clear();
            total = Integer.valueOf(data.m_total).intValue();
            for (int i = 0; i < total; i++) {
                CommonRankRowUnit commonRankRowUnit = new CommonRankRowUnit();
                ColDescript colDescript = new ColDescript();
                this.data.m_rows.add(commonRankRowUnit);
                this.data.m_colsDrscript.add(colDescript);
            }
        }

        // Incoming columns replace consecutive slots from pos, and anything past the last slot is
        // dropped: with total 20, pos 10 and 15 entries, entries 0 to 9 fill slots 10 to 19 and
        // the last 5 are skipped.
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
        // Rows go through the same placement, so row k and column k of a page end up at the same
        // slot.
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

        // Inflates the row layout only for a new view and caches its children in a ViewHolder kept
        // as the view's tag; a reused view takes the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView=inflater.inflate(R.layout.market_item_stock_rank, null);
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
            holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.mTvZDF = (TextView) convertView.findViewById(R.id.tv_zdf);
            holder.mRlTitle = (RelativeLayout) convertView.findViewById(R.id.rl_title);
            holder.mTvTitle1 = (TextView) convertView.findViewById(R.id.tv_title_1);
            holder.mTvTitle2 = (TextView) convertView.findViewById(R.id.tv_title_2);
            holder.mTvTitle3 = (TextView) convertView.findViewById(R.id.tv_title_3);
            holder.mIvMarketIcon = (ImageView) convertView.findViewById(R.id.iv_market_icon);
            holder.mRlContent = (RelativeLayout) convertView.findViewById(R.id.rl_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CommonRankRowUnit row = (CommonRankRowUnit) data.m_rows.get(position);

        // Recycled views keep whatever the previous row set, so the icon is hidden on every bind.
        holder.mIvMarketIcon.setVisibility(View.GONE);

        // Only the first row shows the header; its third title is reset to the plain color with no
        // drawable before the sort check.
        if (position == 0) {
            holder.mRlTitle.setVisibility(View.VISIBLE);

            holder.mTvTitle1.setText("名称");
            holder.mTvTitle2.setText("现价");
            holder.mTvTitle3.setText("涨跌幅");

            holder.mTvTitle3.setTextColor(context.getResources().getColor(R.color.base_sub_text_color));
            holder.mTvTitle3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // The third column decides sorting: when it is marked sortable (m_sort 1), tapping the
            // header sends the flipped order (asc + 1) % 2, turning 0 into 1 and 1 into 0.
            if (data.m_colsDrscript.size() >= 3) {
                if (data.m_colsDrscript.get(2).m_sort == 1) {
                    final int asc = data.m_colsDrscript.get(2).m_asc;
                    holder.mTvTitle3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (onChangeUpDownListener != null) {
                                onChangeUpDownListener.onUpDown((asc + 1) % 2);
                            }

                        }
                    });

                } else {
                    holder.mTvTitle3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

            }
        } else {
            holder.mRlTitle.setVisibility(View.GONE);
        }
        // A row with an empty code is drawn as dashes, hides the header even at position 0, and
        // gets no tap action.
        if(row.m_code.length() == 0) {
            holder.mRlTitle.setVisibility(View.GONE);
            holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            holder.mTvStockName.setText("--");
            holder.mTvStockCode.setText("--");
            holder.mTvZDF.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            holder.mTvZDF.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            holder.mTvZDF.setText("--");
            holder.mTvPrice.setText("--");
            holder.mRlContent.setOnClickListener(null);
            holder.mIvMarketIcon.setVisibility(View.GONE);
        }else{
            // Names longer than 15 characters drop to 12dip so they fit; others use 14dip.
            if (row.m_name.length() > 15) {
                holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }else {
                holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            holder.mTvStockName.setText(row.m_name);
            holder.mTvStockCode.setText(StockUtil.getStockCode(row.m_code));
            // If the third column's code is "ze", the right cell shows the row's m_cje with a
            // unit, right-aligned in the main text color; otherwise it shows m_zdf rounded to two
            // decimals, centered and styled by setTextBP.
            if ((data.m_colsDrscript.size() >= 3) && ("ze".equals(data.m_colsDrscript.get(2).m_code)) ) {
                holder.mTvZDF.setBackgroundColor(0);
                holder.mTvZDF.setTextColor(context.getResources().getColor(R.color.base_main_text_color));
                holder.mTvZDF.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                holder.mTvZDF.setText(StockUtil.formatValueWithUnit(row.m_cje));
            } else {
                holder.mTvZDF.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                style.setTextBP(holder.mTvZDF, new DecimalFormat("0.00").format(row.m_zdf));
            }
            // Values of 8 or more characters, such as "12345.67", shrink to 13dip; shorter ones
            // like "-3.25" use 16dip.
            if (holder.mTvZDF.getText().toString().length() >= 8) {
                holder.mTvZDF.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            } else {
                holder.mTvZDF.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            holder.mTvPrice.setText(ReportBase.formatPrice(row.m_code, row.m_xj));

            char c = row.m_code.charAt(0);
            if(ReportBase.TTK_MARKET_TYPE_SZ == c || ReportBase.TTK_MARKET_TYPE_SH == c){
                holder.mIvMarketIcon.setVisibility(View.GONE);
            }else if(ReportBase.TTK_MARKET_TYPE_HK == c){
                holder.mIvMarketIcon.setImageResource(R.drawable.base_icon_market_hk);
                holder.mIvMarketIcon.setVisibility(View.VISIBLE);
            }else if(ReportBase.TTK_MARKET_TYPE_US == c){
                holder.mIvMarketIcon.setImageResource(R.drawable.base_icon_market_us);
                holder.mIvMarketIcon.setVisibility(View.VISIBLE);
            }else{
                holder.mIvMarketIcon.setVisibility(View.GONE);
            }

            holder.mIvMarketIcon.setVisibility(View.GONE);
            // Tapping a row opens the detail screen with a window of coded rows around it.
            holder.mRlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Vector<ItemBaseInfo> stockInfo = new Vector<ItemBaseInfo>();
                    int rightPos = 0;
                    // Keeps rows with a non-empty code less than 16 slots from the tapped one;
                    // rightPos counts kept rows before it, which is its index in stockInfo.
                    // Tapping position 20 with slots 0 to 39 filled keeps slots 5 to 35, 31
                    // entries, with rightPos 15.
                    for(int i = 0; i < data.m_rows.size(); i ++) {
                        CommonRankRowUnit unit = (CommonRankRowUnit) data.m_rows.get(i);
                        if(!"".equals(unit.m_code)) {
                            if (position - i < 16 && position - i > 0) {
                                rightPos++;
                            }
                            if(Math.abs(position - i) < 16) {
                                stockInfo.add(new ItemBaseInfo(unit.m_code, unit.m_name, unit.m_type, unit.m_zdf));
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
     * Registers the receiver of sort-order flips from the header; passing null turns header taps
     * off.
     */
    public void setOnChangeUpDown(OnChangeUpDownListener onChangeUpDownListener) {
        this.onChangeUpDownListener = onChangeUpDownListener;
    }

    class ViewHolder {
        TextView mTvStockName;
        TextView mTvStockCode;
        TextView mTvPrice;
        TextView mTvZDF;
        RelativeLayout mRlTitle;
        TextView mTvTitle1;
        TextView mTvTitle2;
        TextView mTvTitle3;
        ImageView mIvMarketIcon;
        RelativeLayout mRlContent;
    }
}
