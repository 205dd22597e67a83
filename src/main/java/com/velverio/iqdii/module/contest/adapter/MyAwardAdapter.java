/*
 * Displays one prize entry as a row built on BaseAdapterView: onViewInflated looks up the child
 * views of item_myaward once, and bind fills them from a ResponseMyPrize.DataBean. The prize name
 * gets the suffix "奖励:", and the date is passed through JDate.subDateString before it is shown.
 */
package com.velverio.iqdii.module.contest.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.adapter.BaseAdapterView;
import com.velverio.iqdii.service.contestService.response.ResponseMyPrize;
import com.velverio.iqdii.util.JDate;

public class MyAwardAdapter  extends BaseAdapterView<ResponseMyPrize.DataBean> {
    /**
     * titleLl and gameStateTv are looked up but bind never sets them, so they keep whatever the
     * layout defines.
     */
    private LinearLayout titleLl;
    private TextView titleWeekTv;
    private TextView titleWeekPrizeTv;
    private TextView gameStateTv;
    private TextView awardRankTv;
    private TextView myrankTv;

    public MyAwardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_myaward;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        titleLl = (LinearLayout) findViewById(R.id.title_ll);
        titleWeekTv = (TextView) findViewById(R.id.title_week_tv);
        titleWeekPrizeTv = (TextView) findViewById(R.id.title_week_prize_tv);
        gameStateTv = (TextView) findViewById(R.id.game_state_tv);
        awardRankTv = (TextView) findViewById(R.id.award_rank_tv);
        myrankTv = (TextView) findViewById(R.id.myrank_tv);
    }

    @Override
    public void bind(ResponseMyPrize.DataBean data) {
        // Plain string concatenation, so a null prize name shows as "null奖励:".
        titleWeekTv.setText(data.getPrizeName() + "奖励:");
        titleWeekPrizeTv.setText(data.getProfit());
        awardRankTv.setText(data.getRanking());
        myrankTv.setText(JDate.subDateString(data.getDate()));
    }

}
