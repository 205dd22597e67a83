/*
 * Shows a modal result dialog with a title, a message and one confirm button, building the whole
 * view in the constructor so the text is fixed once it is created. A click on the confirm button
 * cancels the dialog if it is showing and then calls the optional listener, which can be passed in
 * or set later.
 */
package com.velverio.iqdii.module.trade.ghs.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velverio.iqdii.R;

public class GHS_OrderResultDialog extends Dialog implements View.OnClickListener
{
	private String mTitle , mMsg ;
	private TextView mTvTitle , mTvMsg ;
	private Button mBtConfirm ;
	
	private OnConfirmListener listener ;
	
	public GHS_OrderResultDialog( Context context , String title , String msg )
	{
		this( context, title, msg, null ) ;
	}
	
	public GHS_OrderResultDialog( Context context , String title , String msg , OnConfirmListener listener )
	{
		super(context);
		this.mTitle = title ;
		this.mMsg = msg ;
		// This must run before setContentView below, because Android rejects window features
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		setCanceledOnTouchOutside(false);
		this.listener = listener ;
		setContentView(R.layout.ghs_order_result_dialog);
		// setViews must come first, since setListeners and initData use the views it looks up.
		setViews();
		setListeners();
		initData();
	}
	
	public void setOnComfirmListener( OnConfirmListener listener )
	{
		this.listener = listener ;
	}
	
	@Override
	public void onClick(View v)
	{
		int vId = v.getId() ;
		if (R.id.bt_confirm == vId) { 
			if(isShowing()){
				cancel();
			}
		}
		// The listener runs after cancel and on any click routed to this handler, not only on
		// clicks of the confirm button.
		if( listener != null )
		{
			listener.onConfirm();
		}
	}
	
	private void setViews()
	{
		mTvTitle = (TextView) findViewById(R.id.tv_title) ;
		mTvMsg = (TextView) findViewById(R.id.tv_msg) ;
		mBtConfirm = (Button) findViewById(R.id.bt_confirm) ;
	}
	
	private void setListeners()
	{
		mBtConfirm.setOnClickListener(this);
	}
	
	private void initData()
	{
		mTvTitle.setText(mTitle); 
		mTvMsg.setText(mMsg);
	}
	
	public interface OnConfirmListener
	{
		public void onConfirm() ;
	}
}
