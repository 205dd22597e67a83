/*
 * Binds a list of stock position items to list rows, showing for each the name, a market-suffixed
 * code, a styled market value, two main/sub data pairs and a signed, coloured profit. The adapter
 * keeps a reference to the caller's list rather than a copy. Both sort methods reorder that list
 * in place and then call notifyDataSetChanged so the rows redraw in the new order. sort(TextView)
 * steps through three states kept in sortDirection, which the constructor and updateData reset to
 * 0. sort(int, int) orders by one of four numeric columns and leaves that state alone.
 */
package com.fennoto.frt.comm.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.frt.R;
import com.velverio.iqdii.module.trade.comm.bean.StockPositionItem;
import com.fennoto.frt.comm.util.StringHelper;
import com.fennoto.frt.comm.util.TextStyledHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StockPositionAdapter2 extends BaseAdapter {
    private ArrayList<StockPositionItem> mDatas;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Current step of the tap-to-sort cycle: 0 is sortNum order, 1 is stockValue descending and 2
     * is stockValue ascending.
     */
    private int sortDirection = 0;

    public StockPositionAdapter2(Context mcontext, ArrayList<StockPositionItem> datas) {
        mDatas = datas;
        this.context = mcontext;
        this.sortDirection = 0;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list reference instead of copying into it, and resets the sort cycle so the
     * next sort(TextView) call gives descending value order again.
     */
    public void updateData(ArrayList<StockPositionItem> datas) {
        mDatas = datas;
        this.sortDirection = 0;
        notifyDataSetChanged();
    }

    public int getCount() {
        return mDatas.size();
    }

    public StockPositionItem getItem(int position) {
        return mDatas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the row view and its ViewHolder when convertView is given. Otherwise it inflates a
     * new row and caches its eight TextViews in a holder stored as the view's tag. Every displayed
     * field is then rewritten from the item at position.
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.trade_account_stock_position_item, null);
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
            holder.mTvStockValue = (TextView) convertView.findViewById(R.id.tv_stock_value);
            holder.mTvMainData1 = (TextView) convertView.findViewById(R.id.tv_main_data1);
            holder.mTvSubData1 = (TextView) convertView.findViewById(R.id.tv_sub_data1);
            holder.mTvMainData2 = (TextView) convertView.findViewById(R.id.tv_main_data_2);
            holder.mTvSubData2 = (TextView) convertView.findViewById(R.id.tv_sub_data_2);
            holder.mTvProfit = (TextView) convertView.findViewById(R.id.tv_profit_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StockPositionItem item = getItem(position);
        holder.mTvStockName.setText(item.stockName);
        holder.mTvStockCode.setText(item.stockCode);
        // The plain code set above stays only when stockMarket matches none of these market codes;
        // otherwise a suffix is added, e.g. code 00700 with market HKG shows as 00700.HK.
        if ("HK".equals(item.stockMarket) || "HKG".equals(item.stockMarket)) {
            holder.mTvStockCode.setText(item.stockCode + ".HK");
        } else if ("SH".equals(item.stockMarket) || "SHA".equals(item.stockMarket) || "SHB".equals(item.stockMarket) || "CNY".equals(item.stockMarket) || "CHY".equals(item.stockMarket)) {
            holder.mTvStockCode.setText(item.stockCode + ".SH");
        } else if ("SZ".equals(item.stockMarket) || "SZA".equals(item.stockMarket) || "SZB".equals(item.stockMarket)) {
            holder.mTvStockCode.setText(item.stockCode + ".SZ");
        } else if ("US".equals(item.stockMarket) || "USA".equals(item.stockMarket)) {
            holder.mTvStockCode.setText(item.stockCode + ".US");
        }

        SpannableString stockValue = null;
        stockValue = TextStyledHelper.formatFundsWithCustomStyle(context,
                TextStyledHelper.formatFundsWithComma(item.stockValue), R.style.trade_280021_text_style, R.style.trade_220022_text_style);
        holder.mTvStockValue.setText(stockValue);


        // A zero main value written as 0, 0.0 or 0.00 is replaced by close_price, while any other
        // spelling of zero is shown as is; stockMainData1 must be non-null for equals to be
        // called.
        if (item.stockMainData1.equals("0") || item.stockMainData1.equals("0.0")
                || item.stockMainData1.equals("0.00"))
            holder.mTvMainData1.setText(item.close_price);
        else
            holder.mTvMainData1.setText(item.stockMainData1);
        holder.mTvSubData1.setText(item.stockSubData1);
        holder.mTvMainData2.setText(TextStyledHelper.formatIntegerWithComma(item.stockMainData2));
        holder.mTvSubData2.setText(TextStyledHelper.formatIntegerWithComma(item.stockSubData2));


        // The formatted profit picks one of three displays. A negative value gets the 220017
        // style, a value not starting with a minus gets a leading + and the 220015 style, and a
        // bare "-" is shown unformatted in colour c0006.
        String stockProfit = "";
        stockProfit = TextStyledHelper.formatFundsWithComma(item.stockProfit);
        if (stockProfit.startsWith("-") && stockProfit.length() > 1) {
            if (item.stockProfit.length() > 11) {
            }
            // Reuses the stockValue variable for the styled profit span; the value view already
            // received its own span above, so this does not change it.
            stockValue = TextStyledHelper.formatFundsWithCustomStyle(context,
                    TextStyledHelper.formatFundsWithComma(stockProfit), R.style.trade_220017_text_style, R.style.trade_220022_text_style);
            holder.mTvProfit.setText(stockValue);
        } else if (!stockProfit.startsWith("-")) {
            stockProfit = "+" + stockProfit;
            if (item.stockProfit.length() > 11) {
            }

            stockValue = TextStyledHelper.formatFundsWithCustomStyle(context,
                    TextStyledHelper.formatFundsWithComma(stockProfit), R.style.trade_220015_text_style, R.style.trade_220022_text_style);
            holder.mTvProfit.setText(stockValue);
        } else {
            holder.mTvProfit.setTextColor(context.getResources().getColor(R.color.c0006));
            holder.mTvProfit.setText(item.stockProfit);
            holder.mTvProfit.setTextColor(context.getResources().getColor(R.color.c0006));
        }
        return convertView;
    }

    /**
     * Sorts by one numeric column: 0 is stockValue, 1 stockMainData1, 2 stockMainData2 and 3
     * stockProfit. Any other column leaves c at 0, so every pair compares equal and the stable
     * Collections.sort keeps the current order.
     */
    public void sort(final int column, final int sortState) {
        Collections.sort(mDatas, new Comparator<StockPositionItem>() {
            public int compare(StockPositionItem lhs, StockPositionItem rhs) {
                double c = 0;
                switch (column) {
                    case 0: {
                        c = StringHelper.getDouble(lhs.stockValue, 0)
                                - StringHelper.getDouble(rhs.stockValue, 0);
                        break;
                    }
                    case 1: {
                        c = StringHelper.getDouble(
                                lhs.stockMainData1, 0)
                                - StringHelper.getDouble(rhs.stockMainData1,
                                0);
                        break;
                    }
                    case 2: {
                        c = StringHelper.getDouble(lhs.stockMainData2, 0)
                                - StringHelper.getDouble(rhs.stockMainData2,
                                0);
                        break;
                    }
                    case 3: {
                        c = StringHelper
                                .getDouble(lhs.stockProfit, 0)
                                - StringHelper.getDouble(rhs.stockProfit, 0);
                        break;
                    }

                }
                // sortState 1 orders ascending, any other state descending
                int rs = 1;
                // When the keys are equal, the comparator returns 0.
                if (c == 0) {
                    rs = 0;
                } else if (sortState == 1) {
                    // Worked example with sortState 1: lhs 5 and rhs 3 give c = 2, so rs stays 1
                    // and lhs goes after rhs. With any other sortState the same pair gives -1 and
                    // lhs comes first.
                    if (!(c > 0)) {
                        rs = -1;
                    }
                } else if (!(c < 0)) {
                    rs = -1;
                }
                return rs;
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Advances the cycle 0 → 1 → 2 → 0, sorts to match and swaps the end drawable on mTvSort to
     * show the state. From a fresh adapter, successive calls give descending value, then ascending
     * value, then sortNum order.
     */
    public void sort(final TextView mTvSort) {
        sortDirection = (sortDirection + 1) % 3;
        switch (sortDirection) {
            case 0:
                Collections.sort(mDatas, new Comparator<StockPositionItem>() {

                    @Override
                    public int compare(StockPositionItem lhs, StockPositionItem rhs) {
                        int c = 0;
                        // Restores sortNum order; the int subtraction relies on sortNum values
                        // being close enough that the difference does not overflow.
                        c = lhs.sortNum - rhs.sortNum;
                        return c;
                    }
                });
                mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_updown_arrow, 0);
                break;
            case 1:
                Collections.sort(mDatas, new Comparator<StockPositionItem>() {

                    @Override
                    public int compare(StockPositionItem lhs, StockPositionItem rhs) {
                        int c = 0;
                        // A larger stockValue sorts first (down arrow). Equal values return 0.
                        c = Double.compare(StringHelper.getDouble(
                                rhs.stockValue, 0),
                                StringHelper.getDouble(lhs.stockValue,
                                0));
                        return c;
                    }
                });
                mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
                break;
            case 2:
                Collections.sort(mDatas, new Comparator<StockPositionItem>() {

                    @Override
                    public int compare(StockPositionItem lhs, StockPositionItem rhs) {
                        int c = 0;
                        // A smaller stockValue sorts first (up arrow). Equal values return 0.
                        c = Double.compare(StringHelper.getDouble(
                                lhs.stockValue, 0),
                                StringHelper.getDouble(rhs.stockValue,
                                0));
                        return c;
                    }
                });
                mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
                break;
        }
        notifyDataSetChanged();
    }

    /**
     * Caches a row's eight TextViews so findViewById runs once per inflated row instead of on
     * every bind.
     */
    class ViewHolder {
        TextView mTvStockName;
        TextView mTvStockCode;
        TextView mTvStockValue;
        TextView mTvMainData1;
        TextView mTvSubData1;
        TextView mTvMainData2;
        TextView mTvSubData2;
        TextView mTvProfit;


    }

}
