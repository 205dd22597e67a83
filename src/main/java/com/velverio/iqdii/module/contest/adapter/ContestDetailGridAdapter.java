/*
 * Binds one grid cell of a contest's detail screen, showing a configuration entry's icon and name.
 * Tapping the cell reports CONTEST_DETAILGRID_ID, leaving it to the listener to act on the tapped
 * configuration.
 */
package com.velverio.iqdii.module.contest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.adapter.BaseAdapterView;
import com.velverio.iqdii.service.contestService.response.ReponseMatchDetail;
import com.velverio.iqdii.util.ImageLoaderUtil;

/**
 * 比赛详情,Grid
 */

public class ContestDetailGridAdapter extends BaseAdapterView<ReponseMatchDetail.DataBean.ConfigurationBean> {
    /**
     * Action id the listener checks to recognise a grid-cell tap.
     */
    public static final int CONTEST_DETAILGRID_ID = 360;
    private ImageView gridIv;
    private LinearLayout gameIntroducttionLl;
    private TextView gridTitle;

    public ContestDetailGridAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_contest_detail_grid;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        gameIntroducttionLl = (LinearLayout) findViewById(R.id.game_introducttion_ll);
        gridIv = (ImageView) findViewById(R.id.grid_iv);
        gridTitle = (TextView) findViewById(R.id.grid_title);
    }

    @Override
    public void bind(final ReponseMatchDetail.DataBean.ConfigurationBean data) {
        // Uses the two-argument loader, so no error drawable is passed here.
        ImageLoaderUtil.loadImage(data.getIconurl(), gridIv);
        gridTitle.setText(data.getName());
        // Set on the whole cell and replaced on every bind.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemAction(CONTEST_DETAILGRID_ID);
            }
        });
    }


}
