/*
 * Shows the capital-flow summary of two connect channels as a fixed list of two rows. Incoming
 * data is padded to at least two entries, so getCount can always return 2. Each row prints the
 * entry's texts directly and chooses a flow label and color from the sign of m_flow, with NaN
 * shown as a placeholder.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.service.reportService.JYED;

import java.text.DecimalFormat;
import java.util.Vector;

/**沪港通/深港通 资金流向
 */
public class MarketHGTFlowAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private Vector<JYED> m_JYEDs;
    private StockChgStyle style;

    public MarketHGTFlowAdapter(Context context) {
        // Starting from an empty vector, reviseHGTFlow fills in two default entries.
        this(context, new Vector<JYED>());
    }

    public MarketHGTFlowAdapter(Context context, Vector<JYED> JYEDs) {
        this.context = context;
        // Padding is done here and in updateData, because getView reads positions 0 and 1 without
        // a bounds check.
        this.m_JYEDs = reviseHGTFlow(JYEDs);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        style = new StockChgStyle(context);
    }

    public void updateData(Vector<JYED> JYEDs){
        this.m_JYEDs = reviseHGTFlow(JYEDs);
        this.style = new StockChgStyle(context);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // This is fixed at two rows to match the padding, and any entries beyond the first two are
        // never shown.
        return 2;
    }

    @Override
    public JYED getItem(int position) {
        return m_JYEDs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.market_item_hgt_flow, viewGroup, false);
            holder.mTv_hgt_name = (TextView)convertView.findViewById(R.id.tv_hgt_name);
            holder.mTv_hgt_jye = (TextView)convertView.findViewById(R.id.tv_hgt_jye);
            holder.mTv_hgt_fix = (TextView)convertView.findViewById(R.id.tv_hgt_fix);
            holder.mTv_hgt_per = (TextView)convertView.findViewById(R.id.tv_hgt_per);
            holder.mTv_hgt_lrlc = (TextView)convertView.findViewById(R.id.tv_hgt_lrlc);
            holder.mTv_hgt_flow = (TextView)convertView.findViewById(R.id.tv_hgt_flow);
            holder.mTv_f_fix = (TextView) convertView.findViewById(R.id.tv_f_fix);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        JYED jyed = m_JYEDs.get(i);
        holder.mTv_hgt_name.setText(jyed.m_name);
        holder.mTv_hgt_jye.setText(jyed.m_jye);
        holder.mTv_hgt_fix.setText(jyed.m_fix);
        holder.mTv_hgt_per.setText(jyed.m_per);
        // Negative flow gets the outflow label in green, while zero or positive flow gets the
        // inflow label in red. NaN fails the comparison, so it takes the inflow branch here.
        if (jyed.m_flow < 0){
            holder.mTv_hgt_lrlc.setText("净流出");
            holder.mTv_hgt_flow.setTextColor(context.getResources().getColor(R.color.base_green_value));
        }else{
            holder.mTv_hgt_lrlc.setText("净流入");
            holder.mTv_hgt_flow.setTextColor(context.getResources().getColor(R.color.base_red_value));
        }
        // For NaN, the flow text and suffix set above are replaced with "--", an empty suffix and
        // a fixed literal color. The inflow label set above stays as it is.
        if (Float.isNaN(jyed.m_flow)){
            holder.mTv_hgt_flow.setText("--");
            holder.mTv_hgt_flow.setTextColor(0xFF616161);
            holder.mTv_f_fix.setText("");
        }else{
            // Only the magnitude is shown, because the label already gives the direction. The
            // "#.##" pattern keeps up to two decimals and drops trailing zeros, so -3.5 prints as
            // "3.5" and 2.0 prints as "2".
            DecimalFormat f = new DecimalFormat("#.##");
            String s = f.format(Math.abs(jyed.m_flow));
            holder.mTv_hgt_flow.setText(s);
            holder.mTv_f_fix.setText(jyed.f_fix);
        }
        return convertView;
    }

    public void getStockChgStyle(Context context){
    }

    /**
     * The passed vector itself gets default JYED entries until it has two: an empty one gains two,
     * one with a single entry gains one, and a larger one is left unchanged.
     */
    public Vector<JYED> reviseHGTFlow(Vector<JYED> JYEDs) {
        for (int i = JYEDs.size(); i < 2; i++) {
            JYEDs.add(new JYED());
        }
        return JYEDs;
    }

    class ViewHolder{
        private TextView mTv_hgt_name;//沪股通
        private TextView mTv_hgt_jye;//今日额度
        private TextView mTv_hgt_fix;
        private TextView mTv_hgt_per;
        private TextView mTv_hgt_lrlc;
        private TextView mTv_hgt_flow;//流出流入(资金)
        private TextView mTv_f_fix;
    }
}
