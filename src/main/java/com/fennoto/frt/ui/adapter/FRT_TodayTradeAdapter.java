/*
 * Shows trade records in a list view, one row per TradeItem: stock name, code with market suffix,
 * trade price, a buy or sell label coloured to match, the traded quantity and the trade time.
 * updateData swaps in a new list and sorts it in place by time, newest first. sort reorders the
 * current list by a chosen column and direction. Both call notifyDataSetChanged afterwards, so the
 * rows are rebuilt in the new order. getView reuses rows through a holder kept in the view tag.
 */
package com.fennoto.frt.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.util.JDate;
import com.fennoto.frt.R;
import com.fennoto.frt.comm.bean.TradeItem;
import com.fennoto.frt.comm.util.DateHelper;
import com.fennoto.frt.comm.util.StringHelper;
import com.fennoto.frt.service.FRT_TradeGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class FRT_TodayTradeAdapter extends BaseAdapter
{

    private LayoutInflater mInflater;

    private Context context;

    private ArrayList<TradeItem> mDatas;

    /**
     * Compared with each trade's mOrderType; only an exact match with the buy string counts as a
     * buy.
     */
    private String ORDER_TYPE_BUY;

    private String ORDER_TYPE_SELL;

    private int buyColor;

    private int sellColor;

    public FRT_TodayTradeAdapter(Context cont, ArrayList<TradeItem> datas,
            String buytype, String selltyoe)
    {
        context = cont;
        mDatas = datas;
        ORDER_TYPE_BUY = buytype;
        ORDER_TYPE_SELL = selltyoe;

        buyColor = cont.getResources().getColor(R.color.c0015);
        sellColor = cont.getResources().getColor(R.color.c0010);

        mInflater = (LayoutInflater) cont
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the list and then sorts it in place. This reorders the caller's own list, and because
     * mDatas is that same object, the rows show the sorted order.
     */
    public void updateData(ArrayList<TradeItem> datas)
    {
        mDatas = datas;

        // newest trade time first
        Collections.sort(datas, new Comparator<TradeItem>()
        {

            @Override
            public int compare(TradeItem lhs, TradeItem rhs)
            {
                // Trades whose time is missing or a single space come after those with a time,
                // and compare as equal to each other. When both times are present the later one
                // comes first. For example, 09:30:00 against 10:15:00 gives 1, so the 10:15:00
                // trade comes first.
                int compare = 0;

                boolean lValid = lhs.mTradeDateTime != null
                        && !lhs.mTradeDateTime.equals(" ");
                boolean rValid = rhs.mTradeDateTime != null
                        && !rhs.mTradeDateTime.equals(" ");

                if (lValid != rValid)
                {
                    compare = lValid ? -1 : 1;
                }
                else if (lValid)
                {
                    // The HH:mm:ss pattern parses only the time of day, so the order depends on
                    // the clock time alone.
                    Date ldate = JDate.stringToDate(
                            lhs.mTradeDateTime, "HH:mm:ss");
                    Date rdate = JDate.stringToDate(
                            rhs.mTradeDateTime, "HH:mm:ss");
                    compare = rdate.compareTo(ldate);
                }
                return compare;
            }
        });

        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mDatas.size();
    }

    @Override
    public TradeItem getItem(int location)
    {
        return mDatas.get(location);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        // A null convertView gets a freshly inflated row and a holder saved in its tag; a reused
        // row gets its holder back from the tag.
        if (convertView == null)
        {

            convertView = mInflater.inflate(
                    R.layout.frt_trade_query_trade_item, null);

            holder = new ViewHolder();

            holder.mTvStockName = (TextView) convertView
                    .findViewById(R.id.tv_stock_name);

            holder.mTvStockCodeAndMarket = (TextView) convertView
                    .findViewById(R.id.tv_stock_code_and_market);

            holder.mTvTradePrice = (TextView) convertView
                    .findViewById(R.id.tv_trade_price);

            holder.mTvOrderType = (TextView) convertView
                    .findViewById(R.id.tv_order_type);

            holder.mTvTradeNumber = (TextView) convertView
                    .findViewById(R.id.tv_trade_number);

            holder.mTvUnTradeNumber = (TextView) convertView
                    .findViewById(R.id.tv_untrade_number);

            holder.mTvTradeDate = (TextView) convertView
                    .findViewById(R.id.tv_trade_date);

            holder.mTvTradeTime = (TextView) convertView
                    .findViewById(R.id.tv_trade_time);

            convertView.setTag(holder);

        }
        else
        {

            holder = (ViewHolder) convertView.getTag();
        }
        TradeItem item = getItem(position);

        holder.mTvStockName.setText(item.mStockName);

        holder.mTvStockCodeAndMarket.setText(item.mStockCode
                + "."
                + FRT_TradeGlobal
                        .getMarketCodeEndFix(item.mMarketType));
        holder.mTvTradePrice.setText(item.mTradePrice);

        // Every type that is not the buy string, empty or unknown ones included, is labelled and
        // coloured as a sell.
        if (ORDER_TYPE_BUY.equals(item.mOrderType))
        {
            holder.mTvTradePrice.setTextColor(buyColor);
            holder.mTvOrderType.setTextColor(buyColor);
            holder.mTvOrderType.setText("买入");
        }
        else
        {
            holder.mTvTradePrice.setTextColor(sellColor);
            holder.mTvOrderType.setTextColor(sellColor);
            holder.mTvOrderType.setText("卖出");
        }

        holder.mTvTradeNumber.setText(StringHelper
                .cutInteger(item.mTradeNumber));

        // The untraded column is always cleared; no value from the item goes into it.
        holder.mTvUnTradeNumber.setText("");

        try
        {
            holder.mTvTradeTime.setText(item.mTradeDateTime);

        }
        catch (Exception e)
        {

            holder.mTvTradeTime.setText("");
        }

        return convertView;
    }

    /**
     * Sorts by the given column; sortType 1 is ascending, any other value descending.
     */
    public void sort(final int column, final int sortType)
    {

        // Collections.sort is stable, so pairs that compare equal keep their current relative
        // order. For column 0, or any column outside 1 to 3, nothing moves.
        Collections.sort(mDatas, new Comparator<TradeItem>()
        {
            @Override
            public int compare(TradeItem lhs, TradeItem rhs)
            {
                // Kept as a double so that small fractional differences in price or quantity still
                // count before the sign is taken below.
                double compare = 0;

                switch (column)
                {
                case 0:
                    // 暂不按股票名称排序
                    break;

                case 1:
                    // 成交价格
                    compare = StringHelper.getDouble(lhs.mTradePrice, 0.0)
                            - StringHelper.getDouble(rhs.mTradePrice, 0.0);
                    break;

                case 2:
                    // 成交数量
                    compare = StringHelper.getDouble(lhs.mTradeNumber, 0.0)
                            - StringHelper.getDouble(rhs.mTradeNumber, 0.0);
                    break;

                case 3:
                    // 成交时间
                    try
                    {
                        // If this comparison throws, the pair counts as equal and the stack trace
                        // is printed, so the sort still finishes.
                        compare = DateHelper.compareOrderListTime2(
                                lhs.mTradeDateTime, rhs.mTradeDateTime);
                    }
                    catch (Exception e)
                    {
                        compare = 0f;
                        e.printStackTrace();
                    }
                    break;
                }

                int ret = 0;

                // Only the sign of the difference is used, never an int cast. For prices 10.5 and
                // 9.8 the difference is 0.7, which a cast would turn into 0; here it gives 1 when
                // sortType is 1 and -1 otherwise, putting the cheaper row first or last.
                if (0 == compare)
                {
                    ret = 0;
                }
                else if (1 == sortType)
                {

                    ret = compare > 0 ? 1 : -1;
                }
                else
                {

                    ret = compare < 0 ? 1 : -1;
                }
                return ret;
            }
        });

        notifyDataSetChanged();

    }

    /**
     * Holds one row's child views, so a reused row skips the findViewById calls.
     */
    class ViewHolder
    {

        TextView mTvStockName;

        TextView mTvStockCodeAndMarket;

        TextView mTvTradePrice;

        TextView mTvOrderType;

        TextView mTvTradeNumber;

        TextView mTvUnTradeNumber;

        TextView mTvTradeDate;

        TextView mTvTradeTime;

    }

}
