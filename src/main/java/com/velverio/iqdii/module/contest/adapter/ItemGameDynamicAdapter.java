/*
 * Shows a feed of contest trades, one row per entry: trader avatar and name, time, profit rate,
 * stock name and code, price and a follow button. The buy and sell icons are loaded once in the
 * constructor and shared by every row. setData replaces the list and redraws, and until it is
 * called the list is empty. Each row has three tap targets: the button posts a GotoJYbOrderEvent
 * on the default EventBus, the stock name opens stock details, and the avatar opens the trader's
 * contest page.
 */
package com.velverio.iqdii.module.contest.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.event.GotoJYbOrderEvent;
import com.velverio.iqdii.module.contest.activity.OtherGradeActivity;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseMatchDynamic;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.util.StockUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ItemGameDynamicAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Starts empty, so getCount is 0 before the first setData.
     */
    private List<ResponseMatchDynamic.DataBean.ListBean> objects = new ArrayList<>();
    private final Drawable buy;
    private final Drawable sell;

    public ItemGameDynamicAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // The same Drawable instances go on many rows, so setBounds on them affects every row that
        // shows them.
        buy = context.getResources().getDrawable(R.drawable.contest_home_buy);
        sell = context.getResources().getDrawable(R.drawable.contest_home_sell);
    }

    public void setData(List<ResponseMatchDynamic.DataBean.ListBean> objects){
        this.objects = objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public ResponseMatchDynamic.DataBean.ListBean getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_game_dynamic, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        }
        ResponseMatchDynamic.DataBean.ListBean listBean = getItem(position);
        initializeViews(listBean, (ViewHolder) convertView.getTag());

        return convertView;
    }

    /**
     * 交易圈数据
     * @param listBean
     * @param holder
     */
    private void initializeViews(final ResponseMatchDynamic.DataBean.ListBean listBean, ViewHolder holder) {
        holder.gameNameTv.setText(listBean.getUnm());
        holder.gamePriceTv.setText(listBean.getPrice());
        String time=JDate.setTime(listBean.getTime());
        // Time text longer than 6 characters narrows the name to 6 ems so both fit; shorter time
        // text leaves the name at 8 ems.
        if(time.length()>6){
            holder.gameNameTv.setEms(6);
        }else {
            holder.gameNameTv.setEms(8);
        }
        ContestService.getInstance().showUseIcon(AccountUtils.getRequestSmart(context), listBean.getUid(), holder.gameIconIv);
        holder.gameTimeTv.setText(time);
        String pfr = listBean.getPfr();
        //判断颜色
        int colorByPrice = JNumber.getColorByPrice(pfr, context);
        String priceString = JNumber.getPriceString(pfr);
        holder.gameProfitTv.setText(priceString);
        holder.gameProfitTv.setTextColor(colorByPrice);
        // oside 1 styles the row as a buy (red button, buy icon, follow-buy label) and oside 2 as
        // a sell (blue); any other value leaves the button and icon as the recycled row last had
        // them.
        final int oside = listBean.getOside();
        final String code = listBean.getCode();
        final String codeName = listBean.getName();
        String stockCode = StockUtil.getStockCode(code);
        holder.gameStockNameTv.setText(codeName+"  ("+stockCode+")");
        if(oside==1){
            holder.tobuyBtn.setBackgroundResource(R.drawable.base_red_btn_bg_selector);
            // setCompoundDrawables draws nothing without bounds, so the bounds are first set to
            // the icon's minimum size.
            buy.setBounds(0, 0, buy.getMinimumWidth(), buy.getMinimumHeight());
            holder.gameStockNameTv.setCompoundDrawables(buy,null,null,null);
            holder.tobuyBtn.setTextColor(context.getResources().getColor(R.color.base_red_value));
            holder.tobuyBtn.setText("跟买");
        }else if(oside==2){
            holder.tobuyBtn.setBackgroundResource(R.drawable.base_blue_btn_bg_selector);
            sell.setBounds(0, 0, sell.getMinimumWidth(), sell.getMinimumHeight());
            holder.tobuyBtn.setText("跟卖");
            holder.gameStockNameTv.setCompoundDrawables(sell,null,null,null);
            holder.tobuyBtn.setTextColor(context.getResources().getColor(R.color.base_blue_value));
        }
        final String matchno = listBean.getMatchno();
        holder.tobuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the raw code, name, contest number and side; this adapter does
                // not place the order itself.
                EventBus.getDefault().post(new GotoJYbOrderEvent(code,codeName,matchno,oside));
            }
        });
        holder.gameStockNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens details with market "A" and the raw code from the entry, not the display
                // code shown in the row.
                StockUtil.startStockDetailActivity(context, codeName, code, "A");
            }
        });
        holder.gameIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherGradeActivity.startActivity(context, matchno, listBean.getUid(), listBean.getUnm());
            }
        });

    }


    /**
     * Caches the row's child views, so findViewById runs only when a row is inflated.
     */
    protected class ViewHolder {
        public ViewHolder(View convertView) {
            gameIconIv = (ImageView) convertView.findViewById(R.id.game_icon_iv);
            gameNameTv = (TextView) convertView.findViewById(R.id.game_name_tv);
            gameTimeTv = (TextView) convertView.findViewById(R.id.game_time_tv);
            gameProfitTv = (TextView) convertView.findViewById(R.id.game_profit_tv);
            gameStockNameTv = (TextView) convertView.findViewById(R.id.game_stock_name_tv);
            gamePrice = (TextView) convertView.findViewById(R.id.game_price);
            gamePriceTv = (TextView) convertView.findViewById(R.id.game_price_tv);
            tobuyBtn = (Button) convertView.findViewById(R.id.tobuy_btn);
        }

        private ImageView gameIconIv;
        private TextView gameNameTv;
        private TextView gameTimeTv;
        private TextView gameProfitTv;
        private TextView gameStockNameTv;
        private TextView gamePriceTv;
        private TextView gamePrice;
        private Button tobuyBtn;
    }

}
