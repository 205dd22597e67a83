/*
 * Displays one of the user's contests as a row: bind shows the contest name, the user's ranking
 * passed through StringUtils.strToRed and rendered as HTML, and the registration and game status
 * joined by "/". Tapping the row reports MYCONTEST_ID through notifyItemAction, which lets the
 * listener tell this action apart from the codes other rows report.
 */
package com.velverio.iqdii.module.contest.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.adapter.BaseAdapterView;
import com.velverio.iqdii.service.contestService.response.ResponseUserMatch;
import com.velverio.iqdii.util.StringUtils;

public class MyContestAdapter extends BaseAdapterView<ResponseUserMatch.DataBean>{

    /**
     * The action code passed to notifyItemAction when the row is tapped.
     */
    private static final  int MYCONTEST_ID = 300;

    private TextView titleTv;
    private TextView gameStateTv;
    private TextView myrankTv;

    public MyContestAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mycontest;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        titleTv = (TextView) findViewById(R.id.title_tv);
        gameStateTv = (TextView) findViewById(R.id.game_state_tv);
        myrankTv = (TextView) findViewById(R.id.myrank_tv);

    }

    @Override
    public void bind(ResponseUserMatch.DataBean s) {
        titleTv.setText(s.getName());

        // Both nested status beans are used without null checks, so an entry missing either one
        // throws during bind.
        ResponseUserMatch.DataBean.UsermatchstatusBean usermatchstatus = s.getUsermatchstatus();
        ResponseUserMatch.DataBean.MatchstatusBean matchstatus = s.getMatchstatus();

        // Html.fromHtml turns the markup from strToRed into styled text; a ranking of 12 becomes
        // "我的排名: " followed by the styled "12名".
        myrankTv.setText(Html.fromHtml("我的排名: "+ StringUtils.strToRed(usermatchstatus.getRanking()+"名")));

        gameStateTv.setText(matchstatus.getRegiststatus()+"/"+matchstatus.getGamestatus());

        // Set on every bind, replacing the previous listener on this view.
        this.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                notifyItemAction(MYCONTEST_ID);
            }
        });
    }
}
