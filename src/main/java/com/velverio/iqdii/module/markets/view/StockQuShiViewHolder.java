/*
 * Fills five text views with the most recent trading signal and the percentage return measured
 * from that signal's price to nominal. setView must run before setData, because setData writes
 * into the views that setView looks up. Only the last element of res.m_datas is shown.
 */
package com.velverio.iqdii.module.markets.view;

import android.view.View;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.reportService.ResponseTradingSignal;
import com.velverio.iqdii.service.reportService.TradeingSignal;
import com.velverio.iqdii.util.JDate;

import java.text.DecimalFormat;

public class StockQuShiViewHolder {

    private TextView mTvQuShi;
    private TextView mTvRiQi;
    private TextView mTvRCJW;
    private TextView mTvRCTS;
    private TextView mTvLJSYL;

    public void setView(View view) {
        mTvQuShi = (TextView) view.findViewById(R.id.tv_qushi);
        mTvRiQi = (TextView) view.findViewById(R.id.tv_riqi);
        mTvRCJW = (TextView) view.findViewById(R.id.tv_rcjw);
        mTvRCTS = (TextView) view.findViewById(R.id.tv_rcts);
        mTvLJSYL = (TextView) view.findViewById(R.id.tv_ljsyl);
    }

    public void setData(ResponseTradingSignal res, float nominal) {
        // With no signals, or with a nominal that is NaN or 0, nothing is written, and the views
        // keep whatever they showed before.
        if (res.m_datas.size()>0 && !Float.isNaN(nominal) && nominal != 0){
            TradeingSignal traeingSingal = res.m_datas.get(res.m_datas.size() - 1);
            String quShi = "";
            // Any direction other than "B", including null, takes the second label and colour.
            if ("B".equals(traeingSingal.m_dir)) {
                quShi = "转多";
                mTvQuShi.setTextColor(0xffed4e46);
            } else {
                quShi = "转空";
                mTvQuShi.setTextColor(0xff58a511);
            }
            mTvQuShi.setText(quShi);
            mTvRiQi.setText(JDate.getFormatDate(traeingSingal.m_date, "yyyy.MM.dd"));
            mTvRCJW.setText(traeingSingal.m_price + "");
            mTvRCTS.setText(traeingSingal.m_days + "");
    
            float ljsyl = 0;
            if ("B".equals(traeingSingal.m_dir)) {
                // For "B" the return rises with nominal. For example, price 10 and nominal 11 give
                // (11 - 10) / 10 * 100 = 10, shown as "10.00%".
                ljsyl = (nominal - traeingSingal.m_price) / traeingSingal.m_price * 100;
            } else {
                // For other directions the sign flips. The same price 10 and nominal 11 give -10,
                // shown as "-10.00%".
                ljsyl = (traeingSingal.m_price - nominal) / traeingSingal.m_price * 100;
            }
            // A return of exactly 0 is not above 0, so it gets the second colour.
            if (ljsyl > 0) {
                mTvLJSYL.setTextColor(0xffed4e46);
            } else {
                mTvLJSYL.setTextColor(0xff58a511);
            }
            mTvLJSYL.setText(new DecimalFormat("0.00").format(ljsyl) + "%");
        }
    }


}
