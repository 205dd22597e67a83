/*
 * Binds one contest notice row to its title and time, and a tap anywhere on the row reports
 * GAMENOTICEID to the listener.
 */
package com.velverio.iqdii.module.contest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.adapter.BaseAdapterView;
import com.velverio.iqdii.service.contestService.response.ResponseGameNotice;

/**
 * 赛事通知
 */

public class GameNoticeAdapter extends BaseAdapterView<ResponseGameNotice.DataBean.ListBean> {
    private TextView tvNotice,tvNoticeTime;
    private RelativeLayout rlNoticeTime;
    /**
     * Action id the listener checks to recognise a notice tap.
     */
    public static final int GAMENOTICEID = 30;

    public GameNoticeAdapter(Context context) {
        super(context);

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_notice;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        rlNoticeTime = (RelativeLayout) findViewById(R.id.rl_notice_time);
        tvNoticeTime = (TextView) findViewById(R.id.tv_notice_time);


    }

    @Override
    public void bind(final ResponseGameNotice.DataBean.ListBean data) {
        tvNotice.setText(data.getTitle());
        // The time string is shown as received, without formatting.
        tvNoticeTime.setText(data.getTime());
        // Set on the whole row and replaced on every bind.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemAction(GAMENOTICEID);
            }
        });

    }
}
