/*
 * Lists the member stocks of an index, one row each with name, code, price and change, and a title
 * bar shown only on the first row. The row data comes from one sort response held as a whole and
 * swapped by updateData. A StockChgStyle built from the context writes the change value onto its
 * text view.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.service.reportService.CommonRankRowUnit;
import com.velverio.iqdii.service.reportService.ResponseIndexMemberSortInfo;
import com.velverio.iqdii.util.StockUtil;

@Deprecated
public class IndexMemberRankAdapter extends BaseAdapter {
    private Context context;
    private ResponseIndexMemberSortInfo data;
    private StockChgStyle style;
    private LayoutInflater inflater;

    public IndexMemberRankAdapter(Context context, ResponseIndexMemberSortInfo data) {
        this.context = context;
        this.data = data;
        // The style object is built from the context here and rebuilt in updateData, which takes
        // its own context.
        this.style = new StockChgStyle(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void updateData(Context context, ResponseIndexMemberSortInfo data) {
        this.data = data;
        this.style = new StockChgStyle(context);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.m_rows.size();
    }

    @Override
    public Object getItem(int i) {
        return data.m_rows.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated without a parent and not attached; the list attaches it later.
            convertView = inflater.inflate(R.layout.market_item_stock_rank, null, false);
            holder.mTvStockName = ((TextView) convertView.findViewById(R.id.tv_stock_name));
            holder.mTvStockCode = ((TextView) convertView.findViewById(R.id.tv_stock_code));
            holder.mTvPrice = ((TextView) convertView.findViewById(R.id.tv_price));
            holder.mTvZDF = ((TextView) convertView.findViewById(R.id.tv_zdf));
            holder.mRlTitle = (RelativeLayout)convertView.findViewById(R.id.rl_title);
            convertView.setTag(holder);
        } else {
           holder = (ViewHolder) convertView.getTag();
        }
        // Rows are cast to CommonRankRowUnit, so the response must contain only that type.
        CommonRankRowUnit rankRowUnit = (CommonRankRowUnit) data.m_rows.get(position);
        
        //第一个item显示title
        if (position == 0){
            holder.mRlTitle.setVisibility(View.VISIBLE);
        }else{
            holder.mRlTitle.setVisibility(View.GONE);
        }
        
        holder.mTvStockName.setText(rankRowUnit.m_name);
        holder.mTvStockCode.setText(StockUtil.getStockCodeNoPrefix(rankRowUnit.m_code));
        
        // The change value is passed to the style as a string, and the style, not this adapter,
        // sets the text on the view.
        style.setTextBP(holder.mTvZDF, String.valueOf(rankRowUnit.m_zdf));
        holder.mTvPrice.setText(String.valueOf(rankRowUnit.m_xj));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        
        return convertView;
    }

    class ViewHolder {
        TextView mTvStockName;
        TextView mTvStockCode;
        TextView mTvPrice;
        TextView mTvZDF;

        RelativeLayout mRlTitle;
    }
}
