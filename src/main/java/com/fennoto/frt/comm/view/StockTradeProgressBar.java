/*
 * Order-fill progress bar that draws two labels over the bar. On the left it draws "成交N股" (traded
 * N shares), and on the right the order type text, which is cut short with "..." when the space is
 * too narrow. setTradeProgress stores the traded count, ordered count and type, and sets progress
 * as the traded share of the order scaled to max 100. onDraw reads mDelegationType, so
 * setTradeProgress must be called before the first draw. setOrderStyle switches the progress
 * drawable between the buy and sell looks.
 */
package com.fennoto.frt.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.fennoto.frt.R;
import com.fennoto.frt.comm.util.DeviceInfoHelper;
import com.fennoto.frt.comm.util.StringHelper;

public class StockTradeProgressBar extends ProgressBar {

	private String mTradeNumber;
	/**
	 * Used only as the divisor for the progress ratio; the right-hand label draws mDelegationType
	 * instead.
	 */
	private String mDelegationNumber;
	private String mDelegationType;

	private Paint mStockNumberPaint;

	/**
	 * Reused on every draw to hold the view's drawing rectangle.
	 */
	private Rect bounds = new Rect();

	public enum OrderStyle {
		ORDER_BUY_STYLE, ORDER_SELL_STYLE
	}

	private OrderStyle style = OrderStyle.ORDER_BUY_STYLE;
	private String orderTypeName = "买入";
	
	public StockTradeProgressBar(Context context) {
		super(context);

		initData();
	}

	public StockTradeProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initData();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
    protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		getDrawingRect(bounds);
		
		Rect textBounds = new Rect();
		Rect textBounds2 = new Rect();
		Rect suspensionBounds = new Rect();

		// The string is built only to measure its width; the text drawn below is the same.
		String tradeNumber = "成交" + StringHelper.getInt(mTradeNumber, 0) + "股";
		String delegationNumber = mDelegationType;
		String suspension = "...";
		int mDelegationTypeCount = delegationNumber.length();
		mStockNumberPaint.getTextBounds(tradeNumber, 0, tradeNumber.length(),
				textBounds);
		mStockNumberPaint.getTextBounds(delegationNumber, 0,
				delegationNumber.length(), textBounds2);
		mStockNumberPaint.getTextBounds(suspension, 0, suspension.length(),
				suspensionBounds);
		
		int barwidth = bounds.width();
		int tradeWidth = textBounds.width();
		int delegationWidth = textBounds2.width();
		int suspensionWidth = suspensionBounds.width();

		mStockNumberPaint.setTextAlign(Paint.Align.LEFT);
		// Left label starts 3 density-scaled pixels in. The baseline is centered by subtracting
		// half of ascent plus descent; for example, ascent -8 and descent 2 give y = centerY + 3.
		float x = bounds.left + 3 * DeviceInfoHelper.screenDensity;
		float y = bounds.centerY() - (mStockNumberPaint.ascent() + mStockNumberPaint.descent()) * 0.5f;
		canvas.drawText("成交" + StringHelper.getInt(mTradeNumber, 0) + "股", x, y, mStockNumberPaint);

		boolean needShowDelegation = false;
		// The right label is drawn only when the width left after the trade text and two 3-dp
		// paddings is larger than the width of "...".
		if (barwidth - tradeWidth - 3 * DeviceInfoHelper.screenDensity * 2 > suspensionWidth) {
			needShowDelegation = true;
		}

		if (needShowDelegation) {
			// Shorten the delegation type with an ellipsis when it does not fit the remaining width
			if (barwidth - tradeWidth - 3 * DeviceInfoHelper.screenDensity * 2 >= delegationWidth) {
				delegationNumber = mDelegationType;
			} else if (barwidth - tradeWidth - 3 * DeviceInfoHelper.screenDensity* 2 - suspensionWidth > delegationWidth / mDelegationTypeCount) {
				// Counts how many characters fit, using the average character width from integer
				// division. For example, with 50 px free after the ellipsis, a width of 60 and 6
				// characters, the average is 10, so number = 5 and substring(0, 4) plus "..." is
				// drawn.
				int number = (int) ((barwidth - tradeWidth - 3 * DeviceInfoHelper.screenDensity * 2 - suspensionWidth) / (delegationWidth / mDelegationTypeCount));
				delegationNumber = mDelegationType.substring(0, number - 1) + suspension;
			} else {
				delegationNumber = suspension;
			}

			mStockNumberPaint.setTextAlign(Paint.Align.RIGHT);
			// Right-aligned, so x marks where the text ends, 3 dp inside the right edge.
			x = bounds.right - 3 * DeviceInfoHelper.screenDensity;
			y = bounds.centerY() - (mStockNumberPaint.ascent() + mStockNumberPaint.descent()) * 0.5f;
			canvas.drawText(delegationNumber, x, y, mStockNumberPaint);
		}
	}

	private void initData() {
		mStockNumberPaint = new Paint();
		mStockNumberPaint.setTextSize(10 * DeviceInfoHelper.screenDensity);
		mStockNumberPaint.setColor(Color.WHITE);
		mStockNumberPaint.setStrokeWidth(1.0f);
		mStockNumberPaint.setAntiAlias(true);
		mStockNumberPaint.setFakeBoldText(false);
		mStockNumberPaint.setTypeface(Typeface.MONOSPACE);
		mStockNumberPaint.setTextAlign(Paint.Align.LEFT);

		// With a maximum of 100, the value from setTradeProgress reads as a percentage.
		setMax(100);
	}

	/**
	 * Besides the drawable, it stores the style and a name, "买入" (buy) or "卖出" (sell).
	 */
	public void setOrderStyle(OrderStyle tradeType) {
		style = tradeType;

		switch (tradeType) {
		case ORDER_BUY_STYLE:
			orderTypeName = "买入";
			setProgressDrawable(getResources().getDrawable(R.drawable.trade_delegation_progress_drawable_buy));
			break;
		case ORDER_SELL_STYLE:
			orderTypeName = "卖出";
			setProgressDrawable(getResources().getDrawable(R.drawable.trade_delegation_progress_drawable_sell));
			break;
		}
	}

	public void setTradeProgress(String mTradeNumber, String mDelegationNumber, String mDelegationType) {
		this.mTradeNumber = mTradeNumber;
		this.mDelegationNumber = mDelegationNumber;
		this.mDelegationType = mDelegationType;

		// The ratio from StringHelper.divide (called with 2) is multiplied by getMax(). For
		// example, if divide returns 0.15, multiply gives 15 and progress becomes 15.
		String divide = StringHelper.divide(this.mTradeNumber, this.mDelegationNumber, 2);
		String multiply = StringHelper.multiply(divide, String.valueOf(getMax()));
		try{
			// The cast truncates toward zero; any exception while parsing sets progress to 0.
			setProgress((int)Double.parseDouble(multiply));
		}catch(Exception e){
			setProgress(0);
		}
	}
}
