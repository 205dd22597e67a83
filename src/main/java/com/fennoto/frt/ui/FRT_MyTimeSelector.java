/*
 * Draws a vertical wheel of strings in five equal rows, with the middle row as the selection.
 * Touch moves shift a pixel offset, mMoveLen, and each half-row of travel steps mCurrentSelected
 * by one. The offset is reset on release and the listener is called. In loop mode indices wrap
 * around both ends; otherwise the wheel stops at the first and last items.
 */
package com.fennoto.frt.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滚动的选择器：显示5行，中间一行为选中项，松手后回调 onSelect
 */
public class FRT_MyTimeSelector extends View {
	private static final int SHOW_COUNT = 5;

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private boolean isLoop = true;
	/**
	 * The drag offset in pixels, held within plus or minus half a row while moving and set back to
	 * 0 on release.
	 */
	private float mMoveLen;
	private float mLastDownY;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener mSelectListener;

	public FRT_MyTimeSelector(Context context) {
		super(context);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public FRT_MyTimeSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> datas) {
		// The caller's list is kept, not copied, so later changes to it show on the next redraw.
		mDataList = datas;
		mCurrentSelected = 0;
		invalidate();
	}

	public void setIsLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}

	public void setSelected(String text) {
		// indexOf matches with equals and takes the first occurrence; text not in the list leaves
		// the selection unchanged.
		int index = mDataList.indexOf(text);
		if (index >= 0) {
			mCurrentSelected = index;
			invalidate();
		}
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	private float getItemHeight() {
		// For example, a 500 px tall view gives 100 px rows.
		return getHeight() / (float) SHOW_COUNT;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mDataList.isEmpty()) {
			return;
		}
		float itemHeight = getItemHeight();
		mPaint.setTextSize(itemHeight * 0.5f);
		// SHOW_COUNT / 2 is 2 in integer division, so rows are drawn for i from -2 to 2.
		for (int i = -SHOW_COUNT / 2; i <= SHOW_COUNT / 2; i++) {
			int index = mCurrentSelected + i;
			if (isLoop) {
				// The double modulo brings negative indices into range: with 10 items, -1 gives
				// (-1 % 10 + 10) % 10 = 9.
				index = (index % mDataList.size() + mDataList.size()) % mDataList.size();
			} else if (index < 0 || index >= mDataList.size()) {
				continue;
			}
			// y is the centre of row i, shifted by the current drag.
			float y = getHeight() / 2f + i * itemHeight + mMoveLen;
			mPaint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
			// ascent is negative, so subtracting half of descent + ascent centres the glyphs
			// vertically on y.
			canvas.drawText(mDataList.get(index), getWidth() / 2f, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDataList.isEmpty()) {
			// With no data, touches are not consumed and no list index is read.
			return false;
		}
		float itemHeight = getItemHeight();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastDownY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				mMoveLen += event.getY() - mLastDownY;
				mLastDownY = event.getY();
				// 滑过半行即换到上一项或下一项
				while (mMoveLen > itemHeight / 2 && (isLoop || mCurrentSelected > 0)) {
					// Dragging down selects the previous item; adding size keeps the index
					// non-negative, so 0 of 10 becomes 9.
					mCurrentSelected = (mCurrentSelected - 1 + mDataList.size()) % mDataList.size();
					mMoveLen -= itemHeight;
				}
				while (mMoveLen < -itemHeight / 2 && (isLoop || mCurrentSelected < mDataList.size() - 1)) {
					mCurrentSelected = (mCurrentSelected + 1) % mDataList.size();
					mMoveLen += itemHeight;
				}
				// For example, with 100 px rows in non-loop mode at index 0, a 180 px downward
				// drag cannot step, so it is clamped to 50. In loop mode the same drag steps twice
				// to -20 and needs no clamp.
				mMoveLen = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, mMoveLen));
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mMoveLen = 0;
				invalidate();
				if (mSelectListener != null) {
					// Fires on every release or cancel, including a plain tap with no movement.
					mSelectListener.onSelect(mDataList.get(mCurrentSelected));
				}
				break;
		}
		// Returning true keeps the MOVE and UP events coming to this view.
		return true;
	}

	public interface onSelectListener {
		void onSelect(String text);
	}
}
