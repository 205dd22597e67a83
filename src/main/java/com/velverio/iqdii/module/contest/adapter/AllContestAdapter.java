/*
 * Binds one contest row: a cover image, the name, a registration/game status line, and a
 * rank-or-prize area whose content depends on whether the user registered and on the match game
 * code. Tapping anywhere on the row reports TO_DETAIL_ID through notifyItemAction, so the owning
 * listener decides what to open.
 */
package com.velverio.iqdii.module.contest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.adapter.BaseAdapterView;
import com.velverio.iqdii.service.contestService.response.ResponseMatchList;
import com.velverio.iqdii.util.ImageLoaderUtil;

import java.util.List;

/**
 * 全部比赛，精彩大赛
 */

public class AllContestAdapter extends BaseAdapterView<ResponseMatchList.DataBean> {
    /**
     * Action id passed to notifyItemAction when the row is tapped; listeners compare against it to
     * tell this event apart.
     */
    private static final int TO_DETAIL_ID = 40;
    private ImageView contestIv;
    private TextView titleTv;
    private TextView contentTv;
    private TextView myrank_tv;
    private TextView contest_state_tv;
    private TextView myrank_tip_tv;
    private RelativeLayout all_contest_rl;

    public AllContestAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {

        return R.layout.item_all_contest;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        contestIv = (ImageView) findViewById(R.id.contest_iv);

        titleTv = (TextView) findViewById(R.id.title_tv);
        contentTv = (TextView) findViewById(R.id.content_tv);
        myrank_tv = (TextView) findViewById(R.id.myrank_tv);
        contest_state_tv = (TextView) findViewById(R.id.contest_state_tv);
        myrank_tip_tv = (TextView) findViewById(R.id.myrank_tip_tv);
        all_contest_rl = (RelativeLayout) findViewById(R.id.all_contest_rl);

    }

    @Override
    public void bind(final ResponseMatchList.DataBean data) {
        String url = data.getPicurl();
        ImageLoaderUtil.loadImage(url, contestIv, R.drawable.trade_ashare_ad_error, 3);
        titleTv.setText(data.getName());
        ResponseMatchList.DataBean.MatchstatusBean matchstatus = data.getMatchstatus();
        // Game code 3 hides all_contest_rl, and any other code shows it; both branches are set on
        // every bind so a reused row never keeps an earlier item's visibility.
        int passGameday = matchstatus.getGamecode();
        if(passGameday==3){
            all_contest_rl.setVisibility(View.GONE);
        }else {
            all_contest_rl.setVisibility(View.VISIBLE);
        }
        // matchstatus, usermatchstatus and the prize list are all dereferenced without checks
        // below.
        ResponseMatchList.DataBean.UsermatchstatusBean usermatchstatus = data.getUsermatchstatus();
        // Renders the two status values joined by a slash, as "registstatus/gamestatus".
        contentTv.setText(matchstatus.getRegiststatus()+"/"+matchstatus.getGamestatus());
        List<ResponseMatchList.DataBean.PrizeBean> prize = data.getPrize();
        //先判断是否参赛,如果参赛则判断是否上一届或者本届
        if(usermatchstatus.isRegiststatus()){
            //已参赛
            if(passGameday==2){
                //本届已比赛
                myrank_tip_tv.setText("我的排名:");
                // Only a registered user with game code 2 sees a rank, shown as the number
                // followed by "名".
                int ranking = usermatchstatus.getRanking();
                myrank_tv.setText("" + ranking + "名");
            }else{
                //上一届或者未开赛
                if(!prize.isEmpty()){
                    // Only the first prize entry is shown. With an empty prize list, both texts
                    // are cleared.
                    myrank_tip_tv.setText("冠军奖励:");
                    String description = prize.get(0).getDescription();
                    myrank_tv.setText(""+description);
                }else{
                    myrank_tip_tv.setText("");
                    myrank_tv.setText("");
                }
            }
            // Set after either branch, so every registered row reads "已参赛" whatever the game code.
            contest_state_tv.setText("已参赛");
        }else{
            // An unregistered user always gets the prize view, built the same way as the
            // registered non-2 case.
            if(!prize.isEmpty()){
                myrank_tip_tv.setText("冠军奖励:");
                String description = prize.get(0).getDescription();
                myrank_tv.setText(""+description);
            }else{
                myrank_tip_tv.setText("");
                myrank_tv.setText("");
            }
            contest_state_tv.setText("未参赛");
        }
        // The listener is on the whole row view and is replaced on every bind.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemAction(TO_DETAIL_ID);
            }
        });
    }

}
