/*
 * Lists delegation items as order rows. updateData replaces the list, sorts it latest time first
 * and refreshes the view. getView then either returns a hidden placeholder per position when
 * showEmptyData is set, or binds the item into a row that caches its child views in a
 * TitleViewHolder tag. Buy or sell is decided by comparing each item's orderType with the buy
 * string given to the constructor.
 */
package com.velverio.iqdii.module.trade.match.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.bean.DelegationItem;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.comm.view.StockTradeProgressBar;
import com.velverio.iqdii.util.JDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class JYB_ComDelegationAdapter extends BaseAdapter {
    /**
     * Held by reference, so updateData sorts the caller's list in place.
     */
    private ArrayList<DelegationItem> mDatas;

    private LayoutInflater inflater;
    private Context context;
    private boolean showEmptyData;
    private String ORDER_TYPE_BUY;
    private String ORDER_TYPE_SELL;
    private int buyColor, sellColor;

    /**
     * orderTypeBuy and orderTypeSell are the strings that each item's orderType is matched
     * against.
     */
    public JYB_ComDelegationAdapter(Context context, ArrayList<DelegationItem> mDatas, String orderTypeBuy, String orderTypeSell) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ORDER_TYPE_BUY = orderTypeBuy;
        ORDER_TYPE_SELL = orderTypeSell;
        buyColor = context.getResources().getColor(R.color.c0015);
        sellColor = context.getResources().getColor(R.color.c0010);
        this.mDatas = mDatas;

    }

    /**
     * 更新数据
     *
     * @param data
     */
    public void updateData(ArrayList<DelegationItem> data, boolean showEmptyData) {
        mDatas = data;
        this.showEmptyData = showEmptyData;
        // Sorts by time of day parsed as "HHmmss", latest first, so "101500" comes before
        // "093000". Only hours, minutes and seconds take part, so items from different days are
        // ordered by clock time alone.
        Collections.sort(mDatas, new Comparator<DelegationItem>() {
            @Override
            public int compare(DelegationItem delegationItem, DelegationItem delegationItem2) {
                Date date = JDate.stringToDate(delegationItem.mDateTime, "HHmmss");
                Date date2 = JDate.stringToDate(delegationItem2.mDateTime, "HHmmss");
                return date2.compareTo(date);
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns the full size even when showEmptyData is set, so each position then gets a
        // hidden placeholder.
        return mDatas.size();
    }

    @Override
    public DelegationItem getItem(int location) {
        return mDatas.get(location);
    }

    @Override
    public long getItemId(int location) {
        // The position doubles as the id, so ids shift whenever the list is re-sorted.
        return location;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // In empty mode every row is a new TextView set to GONE, which takes no space.
        if (showEmptyData) {
            TextView mEmptyV = new TextView(context);
            mEmptyV.setVisibility(View.GONE);
            return mEmptyV;
        } else
            return getView(mDatas.get(position), convertView, parent);
    }

    public View getView(DelegationItem data, View convertView, ViewGroup parent) {
        TitleViewHolder holder = null;

        // Only a recycled LinearLayout is reused through its tag. Any other view, such as the
        // empty-mode placeholder, is replaced by a newly inflated row.
        if (convertView == null || !(convertView instanceof LinearLayout)) {
            convertView = inflater.inflate(R.layout.trade_delegation_title_item, null);
            convertView.setVisibility(View.VISIBLE);

            holder = new TitleViewHolder();
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
            holder.mTvDelegationPrice = (TextView) convertView.findViewById(R.id.tv_delegation_price);
            holder.mTvAveragePrice = (TextView) convertView.findViewById(R.id.tv_average_price);
            holder.mPbTurnover = (StockTradeProgressBar) convertView.findViewById(R.id.pb_turnover);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mTvFinishedNumber = (TextView) convertView.findViewById(R.id.tv_finished);

            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }

        holder.mTvStockName.setText(data.stockName);
        // The market code chooses the suffix shown after the stock code. Any other market shows the
        // code without a suffix.
        if ("HK".equals(data.stockMarket) || "HKG".equals(data.stockMarket)) {
            holder.mTvStockCode.setText(data.stockCode + ".HK");
        } else if ("SH".equals(data.stockMarket) || "SHA".equals(data.stockMarket)
                || "SHB".equals(data.stockMarket) || "CNY".equals(data.stockMarket)
                || "CHY".equals(data.stockMarket)) {
            holder.mTvStockCode.setText(data.stockCode + ".SH");
        } else if ("SZ".equals(data.stockMarket) || "SZA".equals(data.stockMarket)
                || "SZB".equals(data.stockMarket)) {
            holder.mTvStockCode.setText(data.stockCode + ".SZ");
        } else if ("US".equals(data.stockMarket) || "USA".equals(data.stockMarket)) {
            holder.mTvStockCode.setText(data.stockCode + ".US");
        } else {
            holder.mTvStockCode.setText(data.stockCode);
        }

        // Clears all compound drawables on the code text, so a reused row carries none over.
        holder.mTvStockCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // The delegation price goes through StringHelper.formatPrice, while the average price is
        // shown as received.
        holder.mTvDelegationPrice.setText(StringHelper.formatPrice(data.delegationPrice));
        holder.mTvAveragePrice.setText(data.averagePrice);

        // The bar compares the traded quantity with the delegated quantity, both passed through
        // StringHelper.cutInteger.
        holder.mPbTurnover.setTradeProgress(StringHelper
                        .cutInteger(data.mTradeNumber),
                StringHelper.cutInteger(data.mDelegationNumber));

        // 买入和卖出
        holder.mPbTurnover.setOrderStyle(data.orderType
                .equals(ORDER_TYPE_BUY) ? StockTradeProgressBar.OrderStyle.ORDER_BUY_STYLE
                : StockTradeProgressBar.OrderStyle.ORDER_SELL_STYLE);

        // Reformats the "HHmmss" time as "HH:mm:ss", so "093005" becomes "09:30:05".
        holder.mTvTime.setText(JDate.getFormatDate(data.mDateTime,
                "HHmmss", "HH:mm:ss"));

        // 状态为已撤销
        if (data.mDelegationState.equals("4")) {
            holder.mTvFinishedNumber.setText("已撤销");
        } else {
            // 买入
            if (data.orderType.equals(ORDER_TYPE_BUY)) {
                // Any orderType other than the buy string is shown as a sell, here and in the bar
                // style above. The delegated quantity is parsed as a double and cast to int, so
                // "300.00" reads "买入300股".
                holder.mTvFinishedNumber.setText("买入"
                        + (int) StringHelper.getDouble(
                        data.mDelegationNumber, 0) + "股");
                // 卖出
            } else {
                holder.mTvFinishedNumber.setText("卖出"
                        + (int) StringHelper.getDouble(
                        data.mDelegationNumber, 0) + "股");
            }
        }

        return convertView;
    }

    /**
     * Holds the row's child views, found once at inflation and stored as the row's tag for reuse.
     */
    class TitleViewHolder {
        TextView mTvStockName; //股票名称
        TextView mTvStockCode; //股票code
        TextView mTvDelegationPrice;//委托价格
        TextView mTvAveragePrice;// 平均价格
        StockTradeProgressBar mPbTurnover;// 成交示例图
        TextView mTvTime;//时间
        TextView mTvFinishedNumber;//完成的多少股
    }

}
