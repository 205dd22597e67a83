/*
 * Places children in rows from left to right, and starts a new row when the next child with its
 * margins would pass the inner width. onMeasure and onLayout apply the same row-break rule, so the
 * rows laid out match the rows measured. layoutLine places one row and centers it when sortKind is
 * 1. GONE children take no space.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局: 子 View 从左到右排列, 一行放不下时换行(用于标签)
 */
public class FlowLayout extends ViewGroup {

	/** 每行的排列方式: 0 靠左, 1 居中 */
	public int sortKind;

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an UNSPECIFIED width nothing wraps, and all children share one row.
		int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Children are measured against the full width with nothing marked as used, so a
			// single child can be as wide as the whole layout.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// A row wraps only once it already holds a child, so a child wider than the row still
			// gets a row of its own. With room 100 and widths 40, 50 and 30, the first row holds
			// 90 and the third child starts row two.
			if (lineWidth + cw > maxLineWidth && lineWidth > 0) {
				usedWidth = Math.max(usedWidth, lineWidth);
				height += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += cw;
			lineHeight = Math.max(lineHeight, ch);
		}
		usedWidth = Math.max(usedWidth, lineWidth) + getPaddingLeft() + getPaddingRight();
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		// An EXACTLY width keeps the given size; otherwise the width is the widest row plus
		// padding, limited by the spec.
		setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : resolveSize(usedWidth, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Row width comes from the final bounds, so the rows repeat the measured ones when those
		// bounds equal the measured width.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int lineStart = 0;
		int lineWidth = 0;
		int lineHeight = 0;
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (lineWidth + cw > maxWidth && lineWidth > 0) {
				// The row ends before index i, and freeWidth is the space the row leaves unused.
				layoutLine(lineStart, i, y, maxWidth - lineWidth);
				y += lineHeight;
				lineStart = i;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += cw;
			lineHeight = Math.max(lineHeight, ch);
		}
		// Places the last row, which the loop never closes.
		layoutLine(lineStart, getChildCount(), y, maxWidth - lineWidth);
	}

	/**
	 * 摆放下标 [from, to) 的一行; sortKind 为 1 时该行居中
	 */
	private void layoutLine(int from, int to, int y, int freeWidth) {
		// Centering shifts the row by half its free space: room 100 with a row of 90 starts 5px
		// in. An overfull row gets no negative shift.
		int x = getPaddingLeft() + (sortKind == 1 ? Math.max(0, freeWidth / 2) : 0);
		for (int i = from; i < to; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
					y + lp.topMargin + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
		}
	}

	/**
	 * These overrides make every child carry MarginLayoutParams, which the casts in measuring and
	 * layout rely on.
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
