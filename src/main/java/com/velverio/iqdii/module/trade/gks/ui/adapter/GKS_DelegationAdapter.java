/*
 * Binds a list of DelegationItem orders to rows showing name, code, order price, average fill
 * price, a filled-versus-ordered progress bar, time and filled count. Buy or sell is decided by
 * comparing each item's orderType with the buyType string given at construction. A match counts as
 * buy and every other value as sell, which sets both the price color and the progress bar style.
 * Rows reuse convertView through a TitleViewHolder stored as the view's tag, and updateData swaps
 * the whole list and redraws.
 */
package com.velverio.iqdii.module.trade.gks.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.bean.DelegationItem;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.comm.view.StockTradeProgressBar;
import com.velverio.iqdii.util.JDate;

import java.util.ArrayList;

public class GKS_DelegationAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private String ORDER_TYPE_BUY;
    private String ORDER_TYPE_SELL;
    private int buyColor;
    private int sellColor;

    private ArrayList<DelegationItem> mDatas;

    public GKS_DelegationAdapter(Context context, ArrayList<DelegationItem> data, String buyType, String sellType) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ORDER_TYPE_BUY = buyType;
        this.ORDER_TYPE_SELL = sellType;
        // Colors are resolved once here rather than on every row bind.
        buyColor = context.getResources().getColor(R.color.c0015);
        sellColor = context.getResources().getColor(R.color.c0010);
        this.mDatas = data;

    }

    /**
     * The list is kept by reference, so later changes to it show up on the next redraw.
     */
    public void updateData(ArrayList<DelegationItem> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public DelegationItem getItem(int location) {
        return mDatas.get(location);
    }

    @Override
    public long getItemId(int location) {
        return location;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(mDatas.get(position), convertView, parent);
    }

    /**
     * Public overload that binds a given item directly; the position-based getView looks up the
     * item and delegates here.
     */
    public View getView(DelegationItem data, View convertView, ViewGroup parent) {
        TitleViewHolder holder;
        // A row is inflated only when there is nothing to recycle. Otherwise the views cached in
        // the tag are reused, so every field below must be set on each call to overwrite the
        // previous item's values.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trade_delegation_title_item, null);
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
        holder.mTvStockCode.setText(data.stockCode);
        // Clears any compound drawables left on a recycled code view.
        holder.mTvStockCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        int orderColor;
        if (ORDER_TYPE_BUY.equals(data.orderType)) {
            orderColor = buyColor;
        } else {
            orderColor = sellColor;
        }
        // 委托价
        holder.mTvDelegationPrice.setTextColor(orderColor);
        // Prices are cut to two decimals through StringHelper.cutDecimal.
        holder.mTvDelegationPrice.setText(StringHelper.cutDecimal(data.delegationPrice, 2));
        // 成交均价
        holder.mTvAveragePrice.setText(StringHelper.cutDecimal(data.averagePrice, 2));
        // 进度条

        holder.mPbTurnover.setTradeProgress(StringHelper.cutInteger(data.mTradeNumber), StringHelper.cutInteger(data.mDelegationNumber));
        holder.mPbTurnover.setOrderStyle(ORDER_TYPE_BUY.equals(data.orderType) ? StockTradeProgressBar.OrderStyle.ORDER_BUY_STYLE : StockTradeProgressBar.OrderStyle.ORDER_SELL_STYLE);
        // 时间
        holder.mTvTime.setText(JDate.getFormatDate(data.mDateTime, "HHmmss", "HH:mm:ss"));

        // The cast to int drops any fraction of the filled count, and 0.0 is the fallback handed
        // to getDouble.
        holder.mTvFinishedNumber.setText("已成交" + (int) StringHelper.getDouble(data.mTradeNumber, 0.0) + "股");
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row.
     */
    class TitleViewHolder {

        TextView mTvStockName;
        TextView mTvStockCode;
        TextView mTvDelegationPrice;
        TextView mTvAveragePrice;
        StockTradeProgressBar mPbTurnover;
        TextView mTvTime;
        TextView mTvFinishedNumber;
    }
}
