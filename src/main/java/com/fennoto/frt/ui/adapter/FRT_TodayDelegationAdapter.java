/*
 * Fills a list view with one row per DelegationItem: stock name, code with market suffix, order
 * and average prices, a progress bar of traded against ordered quantity with a state label, the
 * time and a share-count caption. The caller supplies the items, the two strings that mark buy and
 * sell orders, and a map from raw state codes to display text. Both price colours are read from
 * resources once, at construction. The positional getView passes each item to the item-based
 * getView, which reuses rows through a holder kept in the view tag.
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

public class FRT_TodayDelegationAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    private Context context;

    /**
     * Compared with each item's orderType to pick the price colour, bar style and caption; only an
     * exact match counts as a buy.
     */
    private String ORDER_TYPE_BUY;

    private String ORDER_TYPE_SELL;

    private int buyColor;

    private int sellColor;

    private ArrayList<DelegationItem> mDatas;
    
    /**
     * Turns a raw delegation state code into the text shown on the progress bar.
     */
    private HashMap<String, String> mDelegationStateMap;
    

    public FRT_TodayDelegationAdapter(Context cont, ArrayList<DelegationItem> datas, String buyType,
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
     * Stores the passed list itself as the new source, then notifies the list view so it asks
     * again for the count and rows.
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
     * Can also be called with an item that is not in the list. A null convertView gets a fresh row
     * and a new holder; a non-null one is expected to carry its holder in the tag.
     */
    public View getView(DelegationItem item, View convertView, ViewGroup parent)
    {
        TitleViewHolder titleHolder = null;
        if (convertView == null)
        {

            convertView = inflater.inflate(R.layout.frt_trade_delegation_title_item, null);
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
        // Removes any compound drawables from the code view, so no icon appears beside the code.
        titleHolder.mTvStockCode.setCompoundDrawablesWithIntrinsicBounds(null,
                null, null, null);

        // Any order type other than the buy string, unknown ones included, gets the sell colour.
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
        
        // A code with no map entry is shown raw, so the bar always gets a label.
        String statestr = mDelegationStateMap.get(item.mDelegationState);

        titleHolder.mPbTurnover.setTradeProgress(
                StringHelper.cutInteger(item.mTradeNumber),
                StringHelper.cutInteger(item.mDelegationNumber),statestr==null?item.mDelegationState:statestr);
        titleHolder.mPbTurnover.setOrderStyle(item.orderType.equals(ORDER_TYPE_BUY) ? StockTradeProgressBar.OrderStyle.ORDER_BUY_STYLE
                : StockTradeProgressBar.OrderStyle.ORDER_SELL_STYLE);

        titleHolder.mTvTime.setText(item.mDateTime);

        // When orderType is neither buy nor sell, the quantity text is cleared.
        if (ORDER_TYPE_BUY.equals(item.orderType))
        {

            // The cast drops any fraction, so a quantity parsed as 1500.7 shows as 1500 between
            // the buy prefix and the share suffix; 0 is passed as getDouble's fallback.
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
        return convertView;
    }

    /**
     * Holds the child views of one inflated row, so a reused row skips the findViewById lookups.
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
