/*
 * Shows a compact confirmation dialog for a stock order and reports which button the user pressed.
 * The constructor stores the order fields, then inflates the layout, wires the two image buttons
 * and fills the views, in that order, because the filling step writes into the views found
 * earlier. The order type is compared with the caller-supplied buy code to pick either the buy or
 * the sell colour, button images and label. Either button dismisses the dialog and then calls the
 * matching OrderActionListener method.
 */
package com.velverio.iqdii.module.trade.comm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.bean.MarketTypeItem;
import com.velverio.iqdii.module.trade.comm.bean.PriceTypeItem;
import com.velverio.iqdii.module.trade.comm.util.TextStyledHelper;

public class OrderBriefConfirmDialog extends Dialog implements View.OnClickListener {


    /**
     * Callback for the two buttons; each method runs right after dismiss has been called on the
     * dialog.
     */
    public interface OrderActionListener {
        public void onClickOrder();

        public void onClickCancel();
    }

    private TextView mTvAccountId;
    private TextView mTvPriceType;
    private TextView mTvMarketType;
    private TextView mTvOrderType;
    private TextView mTvStockCode;
    private TextView mTvStockName;
    private TextView mTvNumber;
    private TextView mTvPrice;
    private TextView mTvPreferenceCash;
    private ImageButton mIbOrder;
    private ImageButton mIbCancel;
    private String mAccountId;
    private PriceTypeItem mPriceType;
    private MarketTypeItem mMarketType;
    private String mOrderType;
    private String mStockCode;
    private String mStockName;
    private String mPrice;
    private String mNumber;
    private String mPreferenceCash;
    private OrderActionListener listener;
    private String mOrderTypeName;


    /**
     * Buy code supplied by the caller; initData compares mOrderType against it to choose the buy
     * styling.
     */
    public String ORDER_TYPE_BUY;
    public String ORDER_TYPE_SELL;

    /**
     * orderType, priceType, marketType and listener must be non-null: initData calls equals on
     * orderType and reads fields of both items, and the button handlers call the listener without
     * a check.
     */
    public OrderBriefConfirmDialog(Context context, String accountId, PriceTypeItem priceType, MarketTypeItem marketType, String orderType, String stockCode, String stockName, String price, String number, String preferenceCash,
                                   String buyType, String saleType, OrderActionListener listener) {
        super(context);
        mAccountId = accountId;
        mPriceType = priceType;
        mMarketType = marketType;
        mOrderType = orderType;
        mStockCode = stockCode;
        mStockName = stockName;
        mPrice = price;
        mNumber = number;
        mPreferenceCash = preferenceCash;
        this.ORDER_TYPE_BUY = buyType;
        this.ORDER_TYPE_SELL = saleType;
        this.listener = listener;
        // setViews must run before initData, which writes into the views that setViews looks up.
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        // Dispatch on view id; clicks from any other view do nothing.
        int id = v.getId();
        if (R.id.ib_order == id) {
            execOrder();
        } else if (R.id.ib_cancel == id) {
            execCancel();
        }
    }

    private void setViews() {
        // The window feature has to be requested before setContentView below, because Android
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉Dialog顶部的title
        getWindow().setBackgroundDrawableResource(android.R.color.transparent); // 窗口背景透明
        setContentView(R.layout.trade_order_alert_dialog_brief); // 设置窗口的内容页面

        mTvAccountId = (TextView) findViewById(R.id.tv_account_id);
        mTvPriceType = (TextView) findViewById(R.id.tv_price_type);
        mTvMarketType = (TextView) findViewById(R.id.tv_market_type);
        mTvOrderType = (TextView) findViewById(R.id.tv_order_type);
        mTvStockCode = (TextView) findViewById(R.id.tv_stock_code);
        mTvStockName = (TextView) findViewById(R.id.tv_stock_name);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvPreferenceCash = (TextView) findViewById(R.id.tv_preference_cash_2);
        mIbOrder = (ImageButton) findViewById(R.id.ib_order);
        mIbCancel = (ImageButton) findViewById(R.id.ib_cancel);
    }

    private void setListeners() {
        mIbOrder.setOnClickListener(this);
        mIbCancel.setOnClickListener(this);
    }

    private void initData() {
        int orderTypeColor;
        int orderBtBackgroundId;
        int orderBtSrcId;
        // Any value other than the buy code, whether the sell code or something unknown, takes the
        // sell branch.
        if (mOrderType.equals(ORDER_TYPE_BUY)) {
            orderTypeColor = getContext().getResources().getColor(R.color.c0015);
            orderBtBackgroundId = R.drawable.trade_order_brief_confirm_buy_bt;
            orderBtSrcId = R.drawable.trade_order_brief_confirm_buy_src;
            mOrderTypeName = "买入";
        } else {
            orderTypeColor = getContext().getResources().getColor(R.color.c0010);
            orderBtBackgroundId = R.drawable.trade_order_brief_confirm_sale_bt;
            orderBtSrcId = R.drawable.trade_order_brief_confirm_sale_src;
            mOrderTypeName = "卖出";
        }
        // The chosen colour goes to the order type, stock code, price and quantity; the account,
        // stock name, price type and market keep the colour from the layout.
        mTvOrderType.setTextColor(orderTypeColor);
        mTvStockCode.setTextColor(orderTypeColor);
        mTvPrice.setTextColor(orderTypeColor);
        mTvNumber.setTextColor(orderTypeColor);
        mIbOrder.setBackgroundResource(orderBtBackgroundId);
        mIbOrder.setImageResource(orderBtSrcId);

        mTvAccountId.setText(mAccountId);
        // Shows the display names carried by the two items rather than their codes.
        mTvPriceType.setText(mPriceType.priceTypeName);
        mTvMarketType.setText(mMarketType.marketName);
        mTvOrderType.setText(mOrderTypeName);
        mTvStockCode.setText(mStockCode);
        mTvStockName.setText(mStockName);
        mTvPrice.setText(mPrice);
        mTvNumber.setText(mNumber);
        // 可用资金格式化显示
        mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(getContext(), TextStyledHelper.formatFundsWithComma(mPreferenceCash), R.style.trade_320007_text_style, R.style.trade_160006_text_style));
    }

    private void execOrder() {
        // dismiss is called before the callback, so a listener that opens another dialog or screen
        // does so after this one has been asked to close.
        dismiss();
        listener.onClickOrder();
    }

    private void execCancel() {
        dismiss();
        listener.onClickCancel();
    }
}
