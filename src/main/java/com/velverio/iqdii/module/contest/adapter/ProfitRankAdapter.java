/*
 * Displays one profit-ranking row on BaseAdapterView, showing avatar, user name, profit coloured
 * by JNumber, and a medal for ranks 1 to 3 or the number otherwise. Child views are looked up once
 * in onViewInflated, and bind refills them for each entry. Unlike ItemProfitRankAdapter, a tap on
 * the avatar only reports GAME_ICON_ID through notifyItemAction, leaving any navigation to whoever
 * listens.
 */
package com.velverio.iqdii.module.contest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.adapter.BaseAdapterView;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseProfitRank;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.util.JNumber;

public class ProfitRankAdapter extends BaseAdapterView<ResponseProfitRank.DataBean.ListBean> {

    /**
     * Public so the listener can compare the reported action code against it.
     */
    public static final  int GAME_ICON_ID = 1;

    private ImageView rank_icon_iv;
    private ImageView gameIconIv;
    private TextView rank_icon_tv;
    private TextView gameNameTv;
    private TextView gameProfitTv;

    public ProfitRankAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_rank;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        gameIconIv = (ImageView) findViewById(R.id.game_icon_iv);
        rank_icon_iv = (ImageView) findViewById(R.id.rank_icon_iv);
        gameNameTv = (TextView) findViewById(R.id.game_name_tv);
        rank_icon_tv = (TextView) findViewById(R.id.rank_icon_tv);
        gameProfitTv = (TextView) findViewById(R.id.game_profit_tv);
    }

    @Override
    public void bind(ResponseProfitRank.DataBean.ListBean object) {

        // The avatar is requested by the entry's uid, with the request object that
        // AccountUtils.getRequestSmart builds from this view's context.
        ContestService.getInstance().showUseIcon(AccountUtils.getRequestSmart(getContext()),object.getUid(),gameIconIv);

        // Attached to the avatar only, not the whole row, and replaced on each bind.
        gameIconIv.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                notifyItemAction(GAME_ICON_ID);
            }
        });

        gameNameTv.setText(object.getUnm());

        // The same pfr string feeds both the text and the colour, so the two always describe the
        // same value.
        String pfr = object.getPfr();
        int colorByPrice = JNumber.getColorByPrice(pfr,getContext());
        String priceString = JNumber.getPriceString(pfr);
        gameProfitTv.setText(priceString);
        gameProfitTv.setTextColor(colorByPrice);

        // Each branch sets both visibilities, so exactly one of medal image or number shows
        // whatever this view displayed before; rank 4, for example, hides the image and shows "4".
        int rank = object.getRank();
        if (rank==1) {
            rank_icon_iv.setVisibility(View.VISIBLE);
            rank_icon_tv.setVisibility(View.GONE);
            rank_icon_iv.setImageResource(R.drawable.rank01);
        } else if (rank==2) {
            rank_icon_iv.setVisibility(View.VISIBLE);
            rank_icon_tv.setVisibility(View.GONE);
            rank_icon_iv.setImageResource(R.drawable.rank02);
        } else if (rank==3){
            rank_icon_iv.setVisibility(View.VISIBLE);
            rank_icon_tv.setVisibility(View.GONE);
            rank_icon_iv.setImageResource(R.drawable.rank03);
        } else {
            rank_icon_iv.setVisibility(View.GONE);
            rank_icon_tv.setVisibility(View.VISIBLE);
            // The empty-string concatenation makes text; setText with a bare int would look up a
            // string resource.
            rank_icon_tv.setText(""+rank);
        }
    }
}
