/*
 * Turns a vector of search results into rows that show a stock code with a market suffix and a
 * name. Both are highlighted where they match the keyword in TradeSearchFragment.KeyFont. Rows
 * recycle through a ViewHolder kept in the row's tag, and updateData swaps the backing vector and
 * refreshes the list. The suffix comes from ReportBase checks on the raw item code, and StockUtil
 * strips the code's prefix before highlighting.
 */
package com.velverio.iqdii.module.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.fragment.TradeSearchFragment;
import com.velverio.iqdii.service.reportService.ItemSearchInfo;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.util.JTextUtil;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.util.StringUtils;

import java.util.Vector;

public class TradeSearchAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, as passed to the constructor or updateData, with no copy.
     */
    private Vector<ItemSearchInfo> beans;

    public TradeSearchAdapter(Context context, Vector<ItemSearchInfo> data) {
        beans = data;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void updateData(Vector<ItemSearchInfo> data) {
        beans = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.trade_search_fragment_item, null);
            holder.TvCode = (TextView) convertView.findViewById(R.id.tv_code);
            holder.TvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ItemSearchInfo item = beans.get(pos);
        String code = item.m_itemcode;
        // The checks run in the order SZ, SH, HK, US, SB, and the first match wins. A code that
        // matches none gets no suffix. An exception from any check is swallowed and leaves code as
        // the raw item code, since each assignment follows its check.
        try {
            if (ReportBase.isSZ(item.m_itemcode)) {
                code = code + ".SZ";
            } else if (ReportBase.isSH(item.m_itemcode)) {
                code = code + ".SH";
            } else if (ReportBase.isHK(item.m_itemcode)) {
                code = code + ".HK";
            } else if (ReportBase.isUS(item.m_itemcode)) {
                code = code + ".US";
            }else if(ReportBase.isSB(item.m_itemcode)){
                code = code + ".SB";
            }
        } catch (Exception e) {
        }
        // KeyFont is a static field read on every bind, so a row takes the current keyword when it
        // is redrawn. Matches are colored #308fff.
        holder.TvCode.setText(StringUtils.highlight(StockUtil.getStockCodeNoPrefix(code), TradeSearchFragment.KeyFont, "#308fff"));
        // The width adjustment uses the plain name before the highlighted text is set.
        JTextUtil.myStockWidthAdpater(holder.TvName, item.m_name);
        holder.TvName.setText(StringUtils.highlight(item.m_name, TradeSearchFragment.KeyFont, "#308fff"));
        return convertView;

    }

    class ViewHolder {
        TextView TvCode;
        TextView TvName;
    }
}
