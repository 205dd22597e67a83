/*
 * A horizontal progress bar that paints a traded-share caption over itself. setTradeProgress turns
 * the traded and ordered counts into a 0 to 100 value and a caption, and setOrderStyle tints the
 * progress drawable. onDraw draws the caption after the bar, so the text stays on top.
 */
package com.velverio.iqdii.module.trade.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.velverio.iqdii.module.trade.comm.util.StringHelper;

/**
 * 委托成交进度条：进度为已成交/委托数量，条上写“成交N股”，买入红色、卖出蓝色
 */
public class StockTradeProgressBar extends ProgressBar {

	public enum OrderStyle {
		ORDER_BUY_STYLE, ORDER_SELL_STYLE
	}

	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String mText = "";

	public StockTradeProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
		mTextPaint.setColor(Color.WHITE);
		// The text size is 10 multiplied by the screen density, that is 10dp expressed in pixels.
		mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
	}

	public void setOrderStyle(OrderStyle style) {
		int color = style == OrderStyle.ORDER_BUY_STYLE ? Color.rgb(0xEB, 0x50, 0x46) : Color.rgb(0x30, 0x8F, 0xFF);
		// mutate keeps the tint from spreading to other bars that share the same drawable state.
		getProgressDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
	}

	public void setTradeProgress(String tradeNumber, String delegationNumber) {
		long traded = StringHelper.getLong(tradeNumber, 0, 10);
		long total = StringHelper.getLong(delegationNumber, 0, 10);
		// Integer division truncates: 333 traded of 1000 gives 33. A zero or unparseable total
		// gives 0, and traded above the total gives more than 100, which the bar clamps to its
		// max.
		setProgress(total > 0 ? (int) (traded * 100 / total) : 0);
		mText = "成交" + traded + "股";
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// This centres the text vertically: ascent is negative, so subtracting half of ascent plus
		// descent puts the middle of the glyphs on the middle of the bar.
		float y = getHeight() / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
		// The text starts at the left padding plus 3dp.
		canvas.drawText(mText, getPaddingLeft() + 3 * getResources().getDisplayMetrics().density, y, mTextPaint);
	}
}
