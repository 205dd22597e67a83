/*
 * Shows the most recent trading signal for a stock: its direction, date, signal price and day
 * count, plus the percentage gain from the signal price to the current price. setView binds the
 * five text views and must run before setData.
 */
package com.velverio.iqdii.module.markets.view.viewholder;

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

    public void setView(View view){

        mTvQuShi = (TextView) view.findViewById(R.id.tv_qushi);
        mTvRiQi = (TextView) view.findViewById(R.id.tv_riqi);
        mTvRCJW = (TextView) view.findViewById(R.id.tv_rcjw);
        mTvRCTS = (TextView) view.findViewById(R.id.tv_rcts);
        mTvLJSYL = (TextView) view.findViewById(R.id.tv_ljsyl);
    }

    public void setData(ResponseTradingSignal res, float m_lastPrice){

        // No signals, or a last price that is NaN or zero, returns early and leaves the earlier
        // text on screen.
        if (res.m_datas.size() <= 0 || Float.isNaN(m_lastPrice) || m_lastPrice == 0){
            return;
        }

        // The last element of m_datas is the one displayed.
        TradeingSignal traeingSingal = res.m_datas.get(res.m_datas.size() -1);

        String quShi;
        // "B" shows 转多 in red. Any other value, including null, shows 转空 in green.
        if ("B".equals(traeingSingal.m_dir)) {
            quShi="转多";
            mTvQuShi.setTextColor(0xFFED4E46);
        } else {
            quShi="转空";
            mTvQuShi.setTextColor(0xFF58A511);
        }
        mTvQuShi.setText(quShi);
        mTvRiQi.setText(JDate.getFormatDate(traeingSingal.m_date, "yyyy.MM.dd"));
        mTvRCJW.setText(traeingSingal.m_price+"");
        mTvRCTS.setText(traeingSingal.m_days+"");

        float liJiSYL = m_lastPrice;

        float ljsyl;
        // The gain is measured in the signal's direction. A "B" signal at 10 with a last price of
        // 11 gives +10.00%, while any other direction at 10 with 11 gives -10.00%.
        if ("B".equals(traeingSingal.m_dir)) {
            ljsyl = ((liJiSYL - traeingSingal.m_price) / traeingSingal.m_price)*100;
        } else {
            ljsyl = ((traeingSingal.m_price - liJiSYL) / traeingSingal.m_price)*100;
        }


        // A gain of exactly zero is coloured green, the same as a loss.
        if (ljsyl > 0){
            mTvLJSYL.setTextColor(0xFFED4E46);
        }else{
            mTvLJSYL.setTextColor(0xFF58A511);
        }
        mTvLJSYL.setText(new DecimalFormat("0.00").format(ljsyl) + "%");
    }
}
