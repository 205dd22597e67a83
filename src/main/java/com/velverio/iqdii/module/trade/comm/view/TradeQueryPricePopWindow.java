/*
 * A full-width bottom popup that shows buy and sell price levels in a grid and reports the level
 * picked. The constructor builds the popup and finds its buttons and grid. It then wires the
 * cancel, refresh and grid click handlers and binds a QueryPriceAdapter to mBuyDatas and
 * mSellDatas. The refresh button only calls the OnFreshListener, which leaves the caller to fetch
 * new data and pass it to refresh, where it is copied into those lists and handed to the adapter.
 */
package com.velverio.iqdii.module.trade.comm.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.adapter.QueryPriceAdapter;
import com.velverio.iqdii.module.trade.comm.bean.PriceItem;
import com.velverio.iqdii.module.trade.comm.model.StockPriceTen;

import java.util.ArrayList;

/**
 * 查五档窗口
 * 
 */
public class TradeQueryPricePopWindow implements View.OnClickListener {

	private Context context;
	private View parent;
	private LayoutInflater inflater;
	private PopupWindow popWindow;
	private ImageButton mIbCancel;
	private ImageButton mIbRefresh;
	private GridView mGvPrice;

	private QueryPriceAdapter adapter;

	/**
	 * Lists owned here: handed to the adapter in initData and refilled in place by refresh.
	 */
	private ArrayList<PriceItem> mBuyDatas = new ArrayList<PriceItem>();
	private ArrayList<PriceItem> mSellDatas = new ArrayList<PriceItem>();

	private OnClickOkListener listener;
	
	public TradeQueryPricePopWindow(Context context, View parent) {
		this.context = context;
		this.parent = parent;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_cancel:
				popWindow.dismiss();
				break;
			case R.id.ib_refresh:
				// Precondition: setOnFreshListener must have been called before this button is
				// tapped, since the field is used without a check.
				freshListener.onFresh();
				break;
			default:
				break;
		}
	}

	/**
	 * 设置监听
	 * 
	 * @param listener
	 */
	public void setOnClickOkListener(OnClickOkListener listener) {
		this.listener = listener;
	}

	public void setOnFreshListener(OnFreshListener freshListener) {
		this.freshListener = freshListener;
	}

	/**
	 * 在父视图底部显示
	 */
	public void show() {
		// Shown at the bottom of the window that holds parent, full width as set in setViews.
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 判断是否显示
	 * 
	 * @return true:显示的，否则false
	 */
	public boolean isShow() {
		return popWindow.isShowing();
	}

	/**
	 * 开始刷新动画
	 */
	public void startRefreshAnimation() {
	}

	/**
	 * 结束刷新动画
	 */
	public void endRefreshAnimation() {
	}

	/**
	 * 设置视图
	 */
	private void setViews() {
		View popupView = inflater.inflate(R.layout.trade_order_query_price_popview, null);
		popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);
	

		mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
		mIbRefresh = (ImageButton) popupView.findViewById(R.id.ib_refresh);
		mGvPrice = (GridView) popupView.findViewById(R.id.gv_price);
	}

	/**
	 * 设置事件监听
	 */
	private void setListeners() {
		mIbCancel.setOnClickListener(this);
		mIbRefresh.setOnClickListener(this);
		mGvPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popWindow.dismiss();
				if (listener != null) {
					// The adapter decides which buy or sell level a grid position maps to.
					listener.onClickOk(position, adapter.getItem(position));
				}				
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		adapter = new QueryPriceAdapter(context, mBuyDatas, mSellDatas);
		mGvPrice.setAdapter(adapter);
	}

	/**
	 * 刷新买卖五档数据
	 * 
	 * @param stockPriceTen
	 */
	public void refresh(StockPriceTen stockPriceTen) {
		// Null input is ignored, so the grid keeps the last levels.
		if (stockPriceTen != null) {	
			// The lists are cleared and refilled rather than replaced, so the same instances are
			// passed to updateData.
			mBuyDatas.clear();
			mSellDatas.clear();
			for (int i = 0; i < stockPriceTen.stockPriceTenListBuy.size(); i++) {
				mBuyDatas.add(stockPriceTen.stockPriceTenListBuy.get(i));
			}
			for (int i = 0; i < stockPriceTen.stockPriceTenListSell.size(); i++) {
				mSellDatas.add(stockPriceTen.stockPriceTenListSell.get(i));
			}
			
			adapter.updateData(mBuyDatas, mSellDatas);
		}
	}
	
	/**
	 * 选中的事件处理
	 */
	public interface OnClickOkListener {
		void onClickOk(int position, PriceItem item);
	}

	/**
	 * 刷新的事件处理
	 */
	public interface OnFreshListener {
		void onFresh();
	}

	/**
	 * Set only through setOnFreshListener and read when the refresh button is tapped.
	 */
	private OnFreshListener freshListener;

}
