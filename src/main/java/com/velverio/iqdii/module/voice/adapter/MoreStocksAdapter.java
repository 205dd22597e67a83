/*
 * Supplies at most four stock search results to a list, each row showing a market-suffixed code
 * and the stock name, and passes row taps to a listener given by the caller. The activity passed
 * to the constructor provides the layout inflater, and setDatas can swap the data vector. getView
 * reads rows back through getItem, so a null vector produces no rows and no crash.
 */
package com.velverio.iqdii.module.voice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.service.reportService.ItemSearchInfo;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.util.StockUtil;

import java.util.Vector;

public class MoreStocksAdapter extends BaseAdapter {
    /**
     * The constructor overwrites this with its argument, which may be null; getCount and getItem
     * both allow for a null vector.
     */
    private Vector<ItemSearchInfo> mdatas = new Vector<ItemSearchInfo>(); //数据集合
    private LayoutInflater mInflater;
    private BaseActivity mContext;
    private OnStockItemClickListener mlistener;

    public MoreStocksAdapter(BaseActivity con, Vector<ItemSearchInfo> data, OnStockItemClickListener listener) {
        mdatas = data;
        mContext = con;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//获得系统得 layout来创建view
        mlistener = listener;
    }


    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller must refresh
     * the list for the new data to appear.
     */
    public void setDatas(Vector<ItemSearchInfo> data) {
        mdatas = data;
    }


    @Override
    public int getCount() {
        // Caps the rows at four: 10 results give 4 rows, 2 results give 2, and a null vector gives
        // 0.
        return mdatas == null ? 0 : Math.min(mdatas.size(), 4);
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no data is set; otherwise it indexes the vector directly, so the
        // position must be below its size.
        return mdatas == null ? null : mdatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // Only a new row is inflated and given a holder for its name view; a recycled row reuses
        // the holder stored in its tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.voice_item_more_stock_result, null);
            holder = new ViewHolder();
            holder.mTvName = (TextView) view.findViewById(R.id.voice_item_more_stock_result_tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (getItem(position) != null) {
            ItemSearchInfo itemSearchInfo = (ItemSearchInfo) getItem(position);
            String itemcode = (itemSearchInfo.m_itemcode);
            // The market checks run in order and the first match appends its suffix, so a code for
            // which ReportBase.isSH is true gains ".SH". A code that matches no market is left
            // unchanged.
            if (ReportBase.isSZ(itemcode)) {
                itemcode = itemcode + ".SZ";
            } else if (ReportBase.isSH(itemcode)) {
                itemcode = itemcode + ".SH";
            } else if (ReportBase.isHK(itemcode)) {
                itemcode = itemcode + ".HK";
            } else if (ReportBase.isUS(itemcode)) {
                itemcode = itemcode + ".US";
            }
            // The suffixed code then goes through StockUtil.getStockCodeNoPrefix before it is
            // shown as "code - name".
            itemcode = StockUtil.getStockCodeNoPrefix(itemcode);
            holder.mTvName.setText(itemcode+ " - " + itemSearchInfo.m_name);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a null listener a tap does nothing; position is final, so the tap
                    // reports the row this view was bound for.
                    if (mlistener != null) {
                        mlistener.handleItemClick(position, (ItemSearchInfo) getItem(position));
                    }
                }
            });
        }
        return view;
    }

    class ViewHolder {
        TextView mTvName;
    }

    public interface OnStockItemClickListener {
        void handleItemClick(int position, ItemSearchInfo data);
    }
}
