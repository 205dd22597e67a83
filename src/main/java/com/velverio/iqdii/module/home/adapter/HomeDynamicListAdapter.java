/*
 * Adapter view that renders one trade row of a contest feed: onViewInflated looks up and stores
 * the row's views, then bind fills them from a ListBean. It shows the user name, the formatted
 * time, a colored pfr figure, the trade price, the user's avatar and a stock label with a buy or
 * sell icon. Taps on the avatar and on the stock label are reported to the base class through
 * notifyItemAction.
 */
package com.velverio.iqdii.module.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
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

public class HomeDynamicListAdapter extends BaseAdapterView<ResponseMatchDynamic.DataBean.ListBean> {

    private ImageView timeDealIv;
    private TextView tvSscjId;
    private TextView todayTradesNumTv;
    private TextView tvSscjCode;
    private TextView tvSscjJg;
    private TextView tvSscjPrice;
    private TextView timeDealTv;

    //买
    private Drawable buy = getResources().getDrawable(R.drawable.contest_home_buy);
    //卖
    private Drawable sell = getResources().getDrawable(R.drawable.contest_home_sell);

    //动态里面有用户头像点击
    public static final int GOTO_OTHER_ID = 4;
    /**
     * Action codes passed to notifyItemAction: GOTO_OTHER_ID for a tap on the avatar, this one for
     * a tap on the stock label.
     */
    public static final int GOTO_STOCK_ID = 5;


    public HomeDynamicListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        timeDealIv = (ImageView) findViewById(R.id.time_deal_iv);
        tvSscjId = (TextView) findViewById(R.id.tv_sscj_id);
        tvSscjCode = (TextView) findViewById(R.id.tv_sscj_code);
        tvSscjJg = (TextView) findViewById(R.id.tv_sscj_jg);
        tvSscjPrice = (TextView) findViewById(R.id.tv_sscj_price);
        todayTradesNumTv = (TextView) findViewById(R.id.today_trades_num_tv);
        timeDealTv = (TextView) findViewById(R.id.time_deal_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dynamic_list;
    }

    @Override
    public void bind(final ResponseMatchDynamic.DataBean.ListBean dataBean) {
        //用户uid
        String uid = dataBean.getUid();
        //股票名称
        String name = dataBean.getName();
        //股票代码
        final String code = dataBean.getCode();

        timeDealIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemAction(GOTO_OTHER_ID);

            }
        });
        tvSscjCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemAction(GOTO_STOCK_ID);
            }
        });

        //时间
        String time = dataBean.getTime();
        // The raw time string becomes display text through JDate.setTime, the same helper
        // NewsSuggestAdapter uses.
        String dealTime = JDate.setTime(time);


        //用户名称
        String unm = dataBean.getUnm();
        tvSscjId.setText(unm);
        //时间
        timeDealTv.setText(dealTime);

        //今日成交数
        String pfr = dataBean.getPfr();
        int colorByPrice = JNumber.getColorByPrice(pfr, getContext());
        String s = JNumber.getPriceString(pfr);
        todayTradesNumTv.setText(s);
        // A result of 0 from getColorByPrice applies no color, so the text keeps whatever color it
        // already had.
        if (colorByPrice != 0) {
            todayTradesNumTv.setTextColor(colorByPrice);
        }

        //头像
        ContestService.getInstance().showUseIcon(AccountUtils.getRequestSmart(getContext()), uid, timeDealIv);
        //成交价格
        String price = dataBean.getPrice();
        tvSscjPrice.setText(price);
        //买卖模式
        int oside = dataBean.getOside();
        String codeM = StockUtil.getStockCode(code);
        // With name ABC and a getStockCode result of 600000, the label reads ":ABC  (600000)".
        tvSscjCode.setText(":" + name + "  (" + codeM + ")");
        // Only oside 1 (buy) and 2 (sell) set an icon; any other value leaves the label's compound
        // drawable unchanged.
        if (oside == 1) {//买
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first; without this the bounds stay empty and the icon does not
            // show.
            buy.setBounds(0, 0, buy.getMinimumWidth(), buy.getMinimumHeight());
            tvSscjCode.setCompoundDrawables(buy, null, null, null);
        } else if (oside == 2) {//卖
            sell.setBounds(0, 0, sell.getMinimumWidth(), sell.getMinimumHeight());
            tvSscjCode.setCompoundDrawables(sell, null, null, null);
        }

    }
}
