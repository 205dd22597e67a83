/*
 * Binds one row of a contest's latest trading activity: user name, price, formatted time, avatar,
 * profit rate, and the stock name with its code. A buy or sell style is chosen from the order
 * side. Three separate taps, on the follow button, the stock name and the avatar, report distinct
 * action ids to the listener through notifyItemAction.
 */
package com.velverio.iqdii.module.contest.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.adapter.BaseAdapterView;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseMatchDynamic;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.util.StockUtil;

/**
 * 最新动态adapter
 */

public class GameDynamicAdapter extends BaseAdapterView<ResponseMatchDynamic.DataBean.ListBean> {
    /**
     * Public ids the listener uses to tell the three tap targets apart.
     */
    public final  static  int GAME_OTHERGRADE_ID   = 130;//它人等级
    public final static int GAME_STOCKNAME_ID    = 60;
    public  final static  int GAMES_TUBUY_ID = 50;//跟单
    private TextView gameNameTv;
    private TextView gameProfitTv;
    private TextView gameStockNameTv;
    private TextView gamePrice;
    private TextView gamePriceTv;
    private TextView game_time_tv;
    private Button tobuy_btn;
    private ImageView gameIconIv;
    /**
     * Field initialisers run after the super constructor, so resources are available; each row
     * view loads the two drawables once and reuses them across binds.
     */
    private final Drawable buy = getResources().getDrawable(R.drawable.contest_home_buy);
    private final Drawable sell = getResources().getDrawable(R.drawable.contest_home_sell);
    public GameDynamicAdapter(Context context) {
        super(context);

    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        gameIconIv = (ImageView) findViewById(R.id.game_icon_iv);
        gameNameTv = (TextView) findViewById(R.id.game_name_tv);
        gameProfitTv = (TextView) findViewById(R.id.game_profit_tv);
        gameStockNameTv = (TextView) findViewById(R.id.game_stock_name_tv);
        gamePrice = (TextView) findViewById(R.id.game_price);
        gamePriceTv = (TextView) findViewById(R.id.game_price_tv);
        game_time_tv = (TextView) findViewById(R.id.game_time_tv);
        tobuy_btn = (Button) findViewById(R.id.tobuy_btn);

    }
    @Override
    public int getLayoutId() {
        return R.layout.item_game_dynamic;
    }

    @Override
    public void bind(final ResponseMatchDynamic.DataBean.ListBean data) {
        gameNameTv.setText(data.getUnm());
        gamePriceTv.setText(data.getPrice());
        String time = JDate.setTime(data.getTime());
        // A formatted time longer than 6 characters narrows the name to 6 ems to make room; for
        // example, a 10-character time gives 6 ems, and a 5-character one gives 8.
        if(time.length()>6){
            gameNameTv.setEms(6);
        }else{
            gameNameTv.setEms(8);
        }
        ContestService.getInstance().showUseIcon(AccountUtils.getRequestSmart(getContext()),data.getUid(),gameIconIv);
        game_time_tv.setText(time);
        String pfr = data.getPfr();
        // Color and text are both derived from the same pfr string.
        int priceColor = JNumber.getColorByPrice(pfr, getContext());
        String priceString = JNumber.getPriceString(pfr);
        gameProfitTv.setText(priceString);
        gameProfitTv.setTextColor(priceColor);
        int oside = data.getOside();
        String code = data.getCode();
        String stockCode = StockUtil.getStockCode(code);
        // Shows the stock name followed by the code StockUtil derives from the raw code, in
        // parentheses.
        gameStockNameTv.setText(data.getName() +"  ("+stockCode+")");
        // Side 1 is styled as a red buy "跟买" and side 2 as a blue sell "跟卖"; any other value
        // changes nothing, so a reused row keeps the previous item's button and icon.
        if(oside==1){
            tobuy_btn.setBackgroundResource(R.drawable.base_red_btn_bg_selector);
            // setCompoundDrawables draws with the drawable's existing bounds, so without setBounds
            // the icon would have zero size and not appear.
            buy.setBounds(0, 0, buy.getMinimumWidth(), buy.getMinimumHeight()); //此为必须写的
            gameStockNameTv.setCompoundDrawables(buy,null,null,null);
            tobuy_btn.setTextColor(getResources().getColor(R.color.base_red_value));
            tobuy_btn.setText("跟买");
        }else if(oside==2){
            tobuy_btn.setBackgroundResource(R.drawable.base_blue_btn_bg_selector);
            sell.setBounds(0, 0, sell.getMinimumWidth(), sell.getMinimumHeight());//此为必须写的
            tobuy_btn.setText("跟卖");
            gameStockNameTv.setCompoundDrawables(sell,null,null,null);
            tobuy_btn.setTextColor(getResources().getColor(R.color.base_blue_value));


        }
        // All three listeners are replaced on every bind, so each row reports its own current
        // item.
        tobuy_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemAction(GAMES_TUBUY_ID);
            }
        });
        gameStockNameTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemAction(GAME_STOCKNAME_ID);

            }
        });
        gameIconIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemAction(GAME_OTHERGRADE_ID);
            }
        });


    }
}
