/*
 * Shows one row per entry of a contest's award ranking: avatar, name, profit rate, prize name and
 * rank badge. getView inflates item_award_rank only for rows that have no view to reuse, keeps the
 * child views in a ViewHolder tag, and then initializeViews binds the entry. setData swaps the
 * list and redraws. The contest number given to the constructor is passed on when an avatar is
 * tapped, which opens that user's page.
 */
package com.velverio.iqdii.module.contest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.contest.activity.OtherGradeActivity;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseAwardRankList;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.util.JNumber;

import java.util.ArrayList;
import java.util.List;

public class ItemAwardRankAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<ResponseAwardRankList.DataBean.ListBean> objects = new ArrayList<>();
    /**
     * Contest number forwarded to OtherGradeActivity from every row.
     */
    private final String matchNo;

    public ItemAwardRankAdapter(Context context, List<ResponseAwardRankList.DataBean.ListBean> objects,String matchNo) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // The list is kept by reference and must be non-null, since getCount reads its size.
        this.objects = objects;
        this.matchNo=matchNo;
    }

    @Override
    public int getCount() {
        return objects.size();
    }
    public void setData(List<ResponseAwardRankList.DataBean.ListBean> objects) {
        this.objects=objects;
        notifyDataSetChanged();
    }

    @Override
    public ResponseAwardRankList.DataBean.ListBean getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    private static final int RADIOGROUP_TYPE=0;
    private static final int AWARDRANK_TYPE=1;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row gets a holder; recycled rows reuse the one stored in their
        // tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_award_rank, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        }
        ResponseAwardRankList.DataBean.ListBean listBean = getItem(position);
        initializeViews(listBean, (ViewHolder) convertView.getTag());

        return convertView;
    }

    /**
     * 获奖排名数据
     * @param listBean
     * @param holder
     */
    private void initializeViews(ResponseAwardRankList.DataBean.ListBean listBean, ViewHolder holder) {
        String uid = listBean.getUid();
        String unm = listBean.getUnm();
        ContestService.getInstance().showUseIcon(AccountUtils.getRequestSmart(context), uid, holder.awardIconTv);
        holder.awardNameTv.setText(unm);
        String pfr = listBean.getPfr();
        //判断颜色
        int colorByPrice = JNumber.getColorByPrice(pfr, context);
        String priceString = JNumber.getPriceString(pfr);
        holder.awardProfitTv.setText(priceString);
        holder.awardProfitTv.setTextColor(colorByPrice);
        holder.awardMoneyTv.setText(listBean.getPrize().getName()+"");
        int rank = listBean.getRank();
        // Ranks 1 to 3 show medal images and hide the number, and every other rank shows the
        // number as text. Both views get their visibility set on every bind because a recycled row
        // may still show the previous entry's state, such as a medal on a rank 7 row.
        if(rank==1){
            holder.rankIconIv.setVisibility(View.VISIBLE);
            holder.rank_icon_tv.setVisibility(View.GONE);
            holder.rankIconIv.setImageResource(R.drawable.rank01);
        }else if(rank==2){
            holder.rank_icon_tv.setVisibility(View.GONE);
            holder.rankIconIv.setVisibility(View.VISIBLE);
            holder.rankIconIv.setImageResource(R.drawable.rank02);
        }else if(rank==3){
            holder.rank_icon_tv.setVisibility(View.GONE);
            holder.rankIconIv.setVisibility(View.VISIBLE);
            holder.rankIconIv.setImageResource(R.drawable.rank03);
        }else {
            holder.rank_icon_tv.setVisibility(View.VISIBLE);
            holder.rankIconIv.setVisibility(View.GONE);
            holder.rank_icon_tv.setText(rank+"");
        }
        //启用详情页面
        holder.awardIconTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherGradeActivity.startActivity(context, matchNo, uid,unm);
            }
        });

    }


    /**
     * Caches the row's child views, so findViewById runs only when a row is inflated.
     */
    protected class ViewHolder {
        private ImageView awardIconTv;
        private TextView awardNameTv;
        private TextView awardShouyiTv;
        private TextView awardProfitTv;
        private TextView awardMoneyTv;
        private ImageView rankIconIv;
        private TextView rank_icon_tv;
        private RelativeLayout iconRl;
        private RelativeLayout relativeLayout;

        public ViewHolder(View convertView) {
            iconRl = (RelativeLayout) convertView.findViewById(R.id.icon_rl);
            awardIconTv = (ImageView) convertView.findViewById(R.id.award_icon_tv);
            relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
            awardNameTv = (TextView) convertView.findViewById(R.id.award_name_tv);
            awardShouyiTv = (TextView) convertView.findViewById(R.id.award_shouyi_tv);
            awardProfitTv = (TextView) convertView.findViewById(R.id.award_profit_tv);
            awardMoneyTv = (TextView) convertView.findViewById(R.id.award_money_tv);
            rankIconIv = (ImageView) convertView.findViewById(R.id.rank_icon_iv);
            rank_icon_tv = (TextView) convertView.findViewById(R.id.rank_icon_tv);
        }
    }
}
