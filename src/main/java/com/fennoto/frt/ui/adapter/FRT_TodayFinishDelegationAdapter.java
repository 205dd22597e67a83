/*
 * Fills a list view with one row per DelegationItem, using its own row layout, with stock name,
 * code with market suffix, order and average prices, the time, a share-count caption and a
 * progress bar of traded against ordered quantity. The caller supplies the items, the strings that
 * identify buy and sell orders, and a map that turns raw state codes into labels. Both colours are
 * read from resources once, in the constructor. The positional getView looks up the item and
 * passes it to the item-based getView, which reuses rows through a holder kept in the view tag.
 */
package com.fennoto.frt.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.frt.R;
import com.fennoto.frt.comm.bean.DelegationItem;
import com.fennoto.frt.comm.util.StringHelper;
import com.fennoto.frt.comm.view.StockTradeProgressBar;
import com.fennoto.frt.service.FRT_TradeGlobal;

import java.util.ArrayList;
import java.util.HashMap;

public class FRT_TodayFinishDelegationAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    private Context context;

    /**
     * Each item's orderType is checked against this string, and only an exact match counts as a
     * buy.
     */
    private String ORDER_TYPE_BUY;

    private String ORDER_TYPE_SELL;

    private int buyColor;

    private int sellColor;

    private ArrayList<DelegationItem> mDatas;
    
    /**
     * Maps raw delegation state codes to the label drawn on the progress bar.
     */
    private HashMap<String, String> mDelegationStateMap;
    

    public FRT_TodayFinishDelegationAdapter(Context cont, ArrayList<DelegationItem> datas, String buyType,
            String sellType,HashMap<String, String> delstatusmap)
    {

        context = cont;
        inflater = (LayoutInflater) cont.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ORDER_TYPE_BUY = buyType;
        ORDER_TYPE_SELL = sellType;

        buyColor = cont.getResources().getColor(R.color.c0015);
        sellColor = cont.getResources().getColor(R.color.c0010);

        mDatas = datas;
        mDelegationStateMap = delstatusmap;
    }

    /**
     * Replaces the source with the caller's list object and tells the list view to rebuild its
     * rows.
     */
    public void updateData(ArrayList<DelegationItem> datas)
    {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mDatas.size();
    }

    @Override
    public DelegationItem getItem(int location)
    {
        return mDatas.get(location);
    }

    @Override
    public long getItemId(int location)
    {
        return location;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return getView(mDatas.get(position), convertView, parent);
    }

    /**
     * Works for any item, not only those in the list. When convertView is null a row is inflated
     * and its views are cached in a holder; otherwise the holder is read back from the tag.
     */
    public View getView(DelegationItem item, View convertView, ViewGroup parent)
    {
        TitleViewHolder titleHolder = null;
        if (convertView == null)
        {

            convertView = inflater.inflate(R.layout.frt_trade_finish_delegation_title_item, null);
            titleHolder = new TitleViewHolder();
            titleHolder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            titleHolder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
            titleHolder.mTvDelegationPrice = (TextView) convertView.findViewById(R.id.tv_delegation_price);
            titleHolder.mTvAveragePrice = (TextView) convertView.findViewById(R.id.tv_average_price);
            titleHolder.mPbTurnover = (StockTradeProgressBar) convertView.findViewById(R.id.pb_turnover);
            titleHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            titleHolder.mTvFinishedNumber = (TextView) convertView.findViewById(R.id.tv_finished);

            convertView.setTag(titleHolder);

        }
        else
        {

            titleHolder = (TitleViewHolder) convertView.getTag();
        }

        titleHolder.mTvStockName.setText(item.stockName);
        titleHolder.mTvStockCode.setText(item.stockCode + "."
                + FRT_TradeGlobal.getMarketCodeEndFix(item.stockMarket));
        // Clears all four compound drawables on the code view, so none show next to the code.
        titleHolder.mTvStockCode.setCompoundDrawablesWithIntrinsicBounds(null,
                null, null, null);

        // Anything that is not the buy string is coloured as a sell.
        int priceColor;
        if (ORDER_TYPE_BUY.equals(item.orderType))
        {

            priceColor = buyColor;
        }
        else
        {

            priceColor = sellColor;

        }
        titleHolder.mTvDelegationPrice.setTextColor(priceColor);

        titleHolder.mTvDelegationPrice.setText(item.delegationPrice);
        titleHolder.mTvAveragePrice.setText(item.averagePrice);
        titleHolder.mTvTime.setText(item.mDateTime);

        // The text is cleared for an order type that is neither buy nor sell.
        if (ORDER_TYPE_BUY.equals(item.orderType))
        {

            // The integer cast truncates, so 200.9 parsed from the quantity shows as 200; 0 is the
            // fallback handed to getDouble.
            titleHolder.mTvFinishedNumber.setText("买入"
                    + (int) StringHelper.getDouble(item.mDelegationNumber, 0)
                    + "股");

        }
        else if (ORDER_TYPE_SELL.equals(item.orderType))
        {

            titleHolder.mTvFinishedNumber.setText("卖出"
                    + (int) StringHelper.getDouble(item.mDelegationNumber, 0)
                    + "股");

        }
        else
        {
            titleHolder.mTvFinishedNumber.setText("");
        }
        
        // Uses the raw code as the label when the map has no entry for it.
        String statestr = mDelegationStateMap.get(item.mDelegationState);
        titleHolder.mPbTurnover.setTradeProgress(
                StringHelper.cutInteger(item.mTradeNumber),
                StringHelper.cutInteger(item.mDelegationNumber),statestr==null?item.mDelegationState:statestr);
        // Every non-buy order type gets the sell style on the bar.
        titleHolder.mPbTurnover.setOrderStyle(item.orderType.equals(ORDER_TYPE_BUY) ? StockTradeProgressBar.OrderStyle.ORDER_BUY_STYLE
                : StockTradeProgressBar.OrderStyle.ORDER_SELL_STYLE);
        
        return convertView;
    }

    /**
     * Keeps one row's child views, so a reused row needs no new lookups.
     */
    class TitleViewHolder
    {
        TextView mTvStockName;

        TextView mTvStockCode;

        TextView mTvDelegationPrice;

        TextView mTvAveragePrice;

        StockTradeProgressBar mPbTurnover;

        TextView mTvTime;

        TextView mTvFinishedNumber;
    }

}
