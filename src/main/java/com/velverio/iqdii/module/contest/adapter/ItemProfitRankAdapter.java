/*
 * Shows one profit-ranking row per list entry: the user's avatar loaded through ContestService,
 * the user name, the profit text coloured by JNumber, and a medal image for ranks 1 to 3 or the
 * plain number for any other rank. getView reuses recycled rows through a ViewHolder stored in the
 * view's tag, then initializeViews fills that holder from getItem. Tapping an avatar opens
 * OtherGradeActivity for that user in the contest identified by matchNo. updateData appends to the
 * current list and setData replaces it; both refresh the list afterwards.
 */
package com.velverio.iqdii.module.contest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.contest.activity.OtherGradeActivity;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseProfitRank;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.util.JNumber;

import java.util.ArrayList;
import java.util.List;

public class ItemProfitRankAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The empty list from this initializer is overwritten by the constructor, so it is only the
     * value until the constructor runs.
     */
    private List<ResponseProfitRank.DataBean.ListBean> objects = new ArrayList<ResponseProfitRank.DataBean.ListBean>();
    private final String matchNo;

    public ItemProfitRankAdapter(Context context,List<ResponseProfitRank.DataBean.ListBean> objects,String matchNo){
        this.context=context;
        // The caller's list is kept by reference rather than copied, so later updateData calls add
        // entries into the caller's own list; a null list makes getCount throw.
        this.objects=objects;
        layoutInflater=LayoutInflater.from(context);
        this.matchNo = matchNo;
    }

    public void updateData(List<ResponseProfitRank.DataBean.ListBean> objects){
        // Appends rather than replaces, so pages accumulate; if the held list is unmodifiable,
        // addAll throws UnsupportedOperationException.
        this.objects.addAll(objects);
        notifyDataSetChanged();
    }

    public void setData(List<ResponseProfitRank.DataBean.ListBean> objects){
        // Swaps in a new list reference, and later updateData calls append to this new list.
        this.objects=objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public ResponseProfitRank.DataBean.ListBean getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever entries are inserted before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_profit_rank, null);
            // The holder is built once per inflated row and found again through the tag whenever
            // the list hands back a recycled convertView.
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(final ResponseProfitRank.DataBean.ListBean object, ViewHolder holder) {

        final String uid = object.getUid();
        final String unm = object.getUnm();
        ContestService.getInstance().showUseIcon(AccountUtils.getRequestSmart(context),uid,holder.gameIconIv);
        // A new listener replaces the old one on a recycled row, so a tap always opens the user
        // whose data the row currently shows.
        holder.gameIconIv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                OtherGradeActivity.startActivity(context,matchNo,uid,unm);
            }
        });

        holder.gameNameTv.setText(unm);

        String pfr = object.getPfr();
        int colorByPrice = JNumber.getColorByPrice(pfr,context);
        String priceString = JNumber.getPriceString(pfr);
        holder.gameProfitTv.setText(priceString);
        holder.gameProfitTv.setTextColor(colorByPrice);

        // Every branch sets both views' visibility because a recycled row may still show the other
        // state; for example, a row reused from rank 1 for rank 5 hides the medal image and shows
        // the text "5".
        int rank = object.getRank();
        if (rank==1) {
            holder.rankIconIv.setVisibility(View.VISIBLE);
            holder.rankIconTv.setVisibility(View.GONE);
            holder.rankIconIv.setImageResource(R.drawable.rank01);
        } else if (rank==2) {
            holder.rankIconIv.setVisibility(View.VISIBLE);
            holder.rankIconTv.setVisibility(View.GONE);
            holder.rankIconIv.setImageResource(R.drawable.rank02);
        } else if (rank==3){
            holder.rankIconIv.setVisibility(View.VISIBLE);
            holder.rankIconTv.setVisibility(View.GONE);
            holder.rankIconIv.setImageResource(R.drawable.rank03);
        } else {
            holder.rankIconIv.setVisibility(View.GONE);
            holder.rankIconTv.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the int into text; passing the int directly
            // to setText would treat it as a string resource id.
            holder.rankIconTv.setText(""+rank);
        }
    }

    /**
     * Holds the five child views looked up once, so binding a recycled row needs no further
     * findViewById calls.
     */
    protected class ViewHolder {

        private ImageView gameIconIv;
        private ImageView rankIconIv;
        private TextView gameNameTv;
        private TextView rankIconTv;
        private TextView gameProfitTv;

        public ViewHolder(View view) {
            gameNameTv = (TextView) view.findViewById(R.id.game_name_tv);
            gameProfitTv = (TextView) view.findViewById(R.id.game_profit_tv);
            gameIconIv = (ImageView) view.findViewById(R.id.game_icon_iv);
            rankIconTv = (TextView) view.findViewById(R.id.rank_icon_tv);
            rankIconIv = (ImageView) view.findViewById(R.id.rank_icon_iv);
        }
    }
}
