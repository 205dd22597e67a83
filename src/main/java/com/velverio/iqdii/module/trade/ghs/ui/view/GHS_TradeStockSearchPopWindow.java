/*
 * Shows a dropdown list of stock search results under an EditText and reports the chosen stock to
 * an optional listener. The constructor inflates the popup and binds a GHS_StockSearchAdapter to
 * its list, passing this window to the adapter. Callers push new results through updateData and
 * open the popup with show, which sizes it when it is called. onItemClick dismisses the popup,
 * then forwards the item.
 */
package com.velverio.iqdii.module.trade.ghs.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.bean.StockSearchItem;
import com.fennoto.frt.comm.util.DeviceInfoHelper;

import java.util.ArrayList;

public class GHS_TradeStockSearchPopWindow
{
	private Context context ;
	private LayoutInflater inflater ;
	private EditText anchor ;
	private PopupWindow popWindow ;
	/**
	 * The list starts empty so the adapter built in initData gets a non-null list before the first
	 * updateData.
	 */
	private ArrayList<StockSearchItem> mDatas = new ArrayList<StockSearchItem>() ;
	
	private ListView mLvStock ;
	
	private GHS_StockSearchAdapter adapter ;
	
	private OnSelectedStockListener listener ;
	
	public GHS_TradeStockSearchPopWindow( Context context , 
			EditText anchor )
	{
		this( context, anchor, null ) ;
	}
	
	public GHS_TradeStockSearchPopWindow( Context context , 
			EditText anchor , 
			OnSelectedStockListener listener )
	{
		// The inflater must be set before setViews, and setViews must run before initData, which
		// uses mLvStock.
		this.context = context ;
		this.anchor = anchor ;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener ;
		
		setViews() ;
		setListeners() ;
		initData() ;
	}
	
	public void setOnSelectedStockListener( OnSelectedStockListener listener )
	{
		this.listener = listener ;
	}
	
	public void updateData( ArrayList<StockSearchItem> mDatas )
	{
		// The field is replaced by the caller's list rather than filled from it.
		this.mDatas = mDatas ;
		adapter.updateData(mDatas);
	}
	
	public void show()
	{
		// Width is read from the anchor at show time, so it follows the anchor's laid-out width;
		// height is 125 scaled by screen density, e.g. 250 px at density 2.0.
		popWindow.setWidth(anchor.getWidth());
		popWindow.setHeight((int) (DeviceInfoHelper.screenDensity * 125));
		popWindow.showAsDropDown(anchor);
	}
	
	public void hide()
	{
		popWindow.dismiss();
	}
	
	public boolean isShowing()
	{
		return popWindow.isShowing() ;
	}
	
	private void setViews()
	{
		View popupView = inflater.inflate(R.layout.trade_order_stock_serach_popview, null);
		popWindow = new PopupWindow(popupView , LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT) ;
		// With outside touch enabled and a background drawable set, a tap outside the popup
		// dismisses it.
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
		
		mLvStock = (ListView) popupView.findViewById(R.id.lv_stock) ;
	}
	
	public void onItemClick( StockSearchItem item )
	{
		// The popup closes before the listener runs.
		this.popWindow.dismiss();
		if( listener != null )
		{
			listener.selectStock(item);
		}
	}
	
	private void setListeners()
	{
	}

	private void initData()
	{
		adapter = new GHS_StockSearchAdapter(context , this, mDatas ) ;
		mLvStock.setAdapter(adapter);
	}

	public interface OnSelectedStockListener
	{
		public void selectStock( StockSearchItem item ) ;
	}
}
