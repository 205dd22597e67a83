/*
 * Binds one award-ranking row: the user's avatar, name, colored profit rate and prize name, plus a
 * rank badge. Ranks 1 to 3 get a medal image and every other rank a number. Tapping the avatar
 * reports AWARD_ICON_ID to the listener.
 */
package com.velverio.iqdii.module.contest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.adapter.BaseAdapterView;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseAwardRankList;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.util.JNumber;

/**
 * 颁奖排名
 */

public class AwardRankAdapter extends BaseAdapterView<ResponseAwardRankList.DataBean.ListBean> {
    /**
     * Public so the listener can match the avatar-tap event against it.
     */
    public static final int AWARD_ICON_ID = 2;
    private ImageView awardIconTv;
    private TextView awardNameTv;
    private TextView awardShouyiTv;
    private TextView awardProfitTv;
    private TextView awardMoneyTv;
    private TextView rank_icon_tv;
    private ImageView award_icon_iv;

    public AwardRankAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_award_rank;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        awardIconTv = (ImageView) findViewById(R.id.award_icon_tv);
        // award_icon_iv holds the rank_icon_iv view and shows the medal; awardIconTv is the avatar
        // image.
        award_icon_iv = (ImageView) findViewById(R.id.rank_icon_iv);
        rank_icon_tv = (TextView) findViewById(R.id.rank_icon_tv);
        awardNameTv = (TextView) findViewById(R.id.award_name_tv);
        awardShouyiTv = (TextView) findViewById(R.id.award_shouyi_tv);
        awardProfitTv = (TextView) findViewById(R.id.award_profit_tv);
        awardMoneyTv = (TextView) findViewById(R.id.award_money_tv);

    }

    @Override
    public void bind(final ResponseAwardRankList.DataBean.ListBean data) {
        // Loads the avatar for data.getUid() into awardIconTv using a request built from the
        // current account.
        ContestService.getInstance().showUseIcon(AccountUtils.getRequestSmart(getContext()), data.getUid(), awardIconTv);
        awardIconTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemAction(AWARD_ICON_ID);
            }
        });
        String unm = data.getUnm();
        awardNameTv.setText(unm);
        String pfr = data.getPfr();
        // Color and text both come from the same pfr string, so the sign and the color stay
        // consistent.
        int priceColor = JNumber.getColorByPrice(pfr, getContext());
        String priceString = JNumber.getPriceString(pfr);
        awardProfitTv.setText(priceString);
        awardProfitTv.setTextColor(priceColor);
        // getPrize() must be non-null; the concatenation turns a null prize name into the text
        // "null".
        awardMoneyTv.setText("" + data.getPrize().getName());
        //设置排名

        int rank = data.getRank();
        // Each branch sets the visibility of both the image and the number, so a reused row cannot
        // show both; for example, rank 5 hides the image and shows "5", and rank 0 also falls to
        // the number branch.
        if (rank == 1) {
            award_icon_iv.setVisibility(View.VISIBLE);
            rank_icon_tv.setVisibility(View.GONE);
            award_icon_iv.setImageResource(R.drawable.rank01);
        } else if (rank == 2) {
            rank_icon_tv.setVisibility(View.GONE);
            award_icon_iv.setVisibility(View.VISIBLE);
            award_icon_iv.setImageResource(R.drawable.rank02);
        } else if(rank==3){
            rank_icon_tv.setVisibility(View.GONE);
            award_icon_iv.setVisibility(View.VISIBLE);
            award_icon_iv.setImageResource(R.drawable.rank03);
        }else{
            rank_icon_tv.setVisibility(View.VISIBLE);
            award_icon_iv.setVisibility(View.GONE);
            rank_icon_tv.setText(""+rank);
        }
    }
}
