/*
 * Shows stock search results as rows in a popup list. Each row has the stock name, in a text size
 * chosen by its length, and the code, with a market suffix when the code and market are
 * recognised. Tapping a row passes the item at that position to the TradeStockSearchPopWindow
 * given at construction through onItemClick.
 */
package com.fennoto.frt.comm.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.util.StockUtil;
import com.fennoto.frt.R;
import com.fennoto.frt.comm.bean.StockSearchItem;
import com.fennoto.frt.comm.view.TradeStockSearchPopWindow;

import java.util.ArrayList;

public class StockSearchAdapter extends BaseAdapter {

    private Context context;
    private TradeStockSearchPopWindow popWindow;
    private ArrayList<StockSearchItem> mDatas;
    private LayoutInflater inflater;

    public StockSearchAdapter(Context context,
                              TradeStockSearchPopWindow tradeStockSearchPopWindow,
                              ArrayList<StockSearchItem> datas) {
        this.context = context;
        this.mDatas = datas;
        this.popWindow = tradeStockSearchPopWindow;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Swaps in the new list by reference; getCount and getItem read it directly, so it must be
     * non-null.
     */
    public void updateData(ArrayList<StockSearchItem> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public int getCount() {
        return mDatas.size();
    }

    public StockSearchItem getItem(int position) {
        return mDatas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trade_order_stock_serach_popview_item, null);
            holder = new ViewHolder();
            holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StockSearchItem item = getItem(position);
        holder.mTvStockName.setText(item.stockName);
        holder.mTvStockCode.setText(item.stockCode);

        // Longer names get smaller text: 8 or more characters use 12dip, 5 to 7 use 14dip and 4 or
        // fewer use 16dip. For example, a 6-character name is drawn at 14dip; the size is set on
        // every bind so recycled rows never keep a stale size.
        if (item.stockName.length() >= 8) {
            holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else if (item.stockName.length() < 8 && item.stockName.length() > 4) {
            holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }

        // Each suffix needs both the ReportBase check on stockCode and a matching marketCode,
        // except .SZ. That branch instead needs the code after its first character to be exactly
        // six characters with at least one digit. When nothing matches, the plain stockCode set
        // above stays.
        if (ReportBase.isHK(item.stockCode) && "HKG".equals(item.marketCode)) {
            holder.mTvStockCode.setText(StockUtil.getStockCodeNoPrefix(item.stockCode) + ".HK");
        } else if (ReportBase.isSH(item.stockCode) && "CHY".equals(item.marketCode)) {
            holder.mTvStockCode.setText(StockUtil.getStockCodeNoPrefix(item.stockCode) + ".SH");
        } else if (ReportBase.isSZ(item.stockCode) && item.stockCode.substring(1).length() == 6 && item.stockCode.substring(1).matches(".*[0-9].*")) {
            holder.mTvStockCode.setText(StockUtil.getStockCodeNoPrefix(item.stockCode) + ".SZ");
        } else if (ReportBase.isUS(item.stockCode) && "USA".equals(item.marketCode)) {
            holder.mTvStockCode.setText(StockUtil.getStockCodeNoPrefix(item.stockCode) + ".US");
        }

        // A new listener is attached on each bind, replacing the one left from the view's previous
        // position. getItem runs at click time, so a click reports whatever item sits at this
        // position in the current list.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.onItemClick(getItem(position));
            }
        });

        return convertView;
    }

    /**
     * Holds a row's two TextViews and is stored as the row view's tag for reuse.
     */
    public class ViewHolder {
        TextView mTvStockName;
        TextView mTvStockCode;
    }

}
