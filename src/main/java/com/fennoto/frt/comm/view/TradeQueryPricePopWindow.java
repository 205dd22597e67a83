/*
 * Bottom-anchored popup that shows buy and sell price levels in a grid and reports the tapped
 * cell. The constructor inflates the layout and wires the cancel, refresh and grid clicks. It then
 * attaches a QueryPriceAdapter built over two lists that this popup holds. refresh copies a
 * StockPriceTen's buy and sell lists into those lists and hands them to the adapter. The refresh
 * button only calls OnFreshListener.onFresh, so new prices arrive through a later call to refresh.
 */
package com.fennoto.frt.comm.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.fennoto.frt.R;
import com.velverio.iqdii.module.trade.comm.adapter.QueryPriceAdapter;
import com.velverio.iqdii.module.trade.comm.bean.PriceItem;
import com.velverio.iqdii.module.trade.comm.model.StockPriceTen;

import java.util.ArrayList;

public class TradeQueryPricePopWindow implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private PopupWindow popWindow;
    private View parent;

    private ImageButton mIbCancel;
    private ImageButton mIbRefresh;
    private GridView mGvPrice;

    private OnClickOkListener listener;
    private OnFreshListener freshListener;

    private QueryPriceAdapter adapter;

    /**
     * The adapter receives these same list instances in initData, and refresh clears and refills
     * them in place instead of replacing them.
     */
    private ArrayList<PriceItem> mBuyDatas = new ArrayList<PriceItem>();
    private ArrayList<PriceItem> mSellDatas = new ArrayList<PriceItem>();

    public TradeQueryPricePopWindow(Context context, View parent) {
        this.context = context;
        this.parent = parent;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ib_cancel) {
            popWindow.dismiss();
        } else if (i == R.id.ib_refresh) {
            // freshListener is called without a null check, so setOnFreshListener must be called
            // before the refresh button can be tapped.
            freshListener.onFresh();
        }
    }

    public void setOnClickOkListener(OnClickOkListener listener) {
        this.listener = listener;
    }

    public void setOnFreshListener(OnFreshListener listener) {
        this.freshListener = listener;
    }

    public void show() {
        // Gravity.BOTTOM with zero offsets places the popup at the bottom of the window that holds
        // parent.
        popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public boolean isShow() {
        return popWindow.isShowing();
    }

    public void startRefreshAnimation() {
    }

    public void endRefreshAnimation() {

    }

    private void setViews() {

        View popupView = inflater.inflate(R.layout.trade_order_query_price_popview, null);
        // FILL_PARENT width and WRAP_CONTENT height give a full-width panel as tall as its
        // content.
        popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        popWindow.setBackgroundDrawable(new PaintDrawable(0));
        popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);

        mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
        mIbRefresh = (ImageButton) popupView.findViewById(R.id.ib_refresh);
        mGvPrice = (GridView) popupView.findViewById(R.id.gv_price);
    }

    private void setListeners() {
        mIbCancel.setOnClickListener(this);
        mIbRefresh.setOnClickListener(this);
        mGvPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {

                // The popup closes before the listener runs. The position and
                // adapter.getItem(position) are passed as they are; QueryPriceAdapter decides
                // which buy or sell level a position holds.
                popWindow.dismiss();
                if (listener != null) {
                    listener.onClickOk(position, adapter.getItem(position));
                }
            }
        });
    }

    private void initData() {
        adapter = new QueryPriceAdapter(context, mBuyDatas, mSellDatas);
        mGvPrice.setAdapter(adapter);
    }

    /**
     * 刷新买卖报价数据
     * 
     * @param stockPriceTen
     */
    public void refresh(StockPriceTen stockPriceTen) {
        // A null argument leaves the current lists and the grid unchanged.
        if (null == stockPriceTen) {
            return;
        } else {
            mBuyDatas.clear();
            mSellDatas.clear();
            // Both sides are copied element by element in order; an empty side leaves its list
            // empty.
            for (int i = 0; i < stockPriceTen.stockPriceTenListBuy.size(); i++) {
                mBuyDatas.add(stockPriceTen.stockPriceTenListBuy.get(i));
            }
            for (int i = 0; i < stockPriceTen.stockPriceTenListSell.size(); i++) {
                mSellDatas.add(stockPriceTen.stockPriceTenListSell.get(i));
            }
            // The adapter is updated once, after both lists are refilled, so the grid never shows
            // a new buy side with an old sell side.
            adapter.updateData(mBuyDatas, mSellDatas);
        }
    }

    public interface OnClickOkListener {
        void onClickOk(int selectedIndex, PriceItem item);
    }

    public interface OnFreshListener {
        void onFresh();
    }

}
