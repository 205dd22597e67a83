/*
 * Lets the user reorder rows by dragging a handle. A touch down on a row's drag_handle view starts
 * a drag, and the row is drawn as a floating bitmap that follows the finger. Lifting the finger
 * reports the from and to positions to DropListener. A non-null mFloatBitmap means a drag is in
 * progress, and stopDrag clears it. moveCheckState can shift checked states to match a move.
 */
package com.velverio.iqdii.view.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.velverio.iqdii.R;

/**
 * 可拖动排序的 ListView: 按住条目中的拖动把手(id 为 drag_handle)上下拖动, 松手后通过 DropListener
 * 通知从哪个位置移到哪个位置(位置不含 header)
 */
public class DragSortListView extends ListView {

    private DropListener mDropListener;
    private Bitmap mFloatBitmap;
    /**
     * An alpha of 200 out of 255 makes the floating row slightly see-through.
     */
    private final Paint mFloatPaint = new Paint();
    private View mDragView;
    /**
     * A list position that counts headers, or INVALID_POSITION when no drag is in progress.
     */
    private int mDragFrom = INVALID_POSITION;
    private int mFloatTop;
    /**
     * The distance from the touch point to the dragged row's top, kept so the float stays under
     * the finger at the same spot.
     */
    private int mTouchOffset;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFloatPaint.setAlpha(200);
    }

    public void setDropListener(DropListener l) {
        mDropListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the gesture on ACTION_DOWN sends the rest of it to onTouchEvent instead of to the
        // rows.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mFloatBitmap == null) {
            return super.onTouchEvent(ev);
        }
        int y = (int) ev.getY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            mFloatTop = y - mTouchOffset;
            // Scrolls when the finger is in the top or bottom eighth, by a sixteenth of the height
            // over 50 ms. An 800px list scrolls 50px when the finger is above y 100.
            if (y < getHeight() / 8) {
                smoothScrollBy(-getHeight() / 16, 50);
            } else if (y > getHeight() * 7 / 8) {
                smoothScrollBy(getHeight() / 16, 50);
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            // The drop position and the start position are read before stopDrag, because it clears
            // the bitmap and mDragFrom that both depend on.
            int to = dropPosition(y);
            int from = mDragFrom;
            stopDrag();
            if (to != INVALID_POSITION && mDropListener != null) {
                // Both positions are reported without the header count.
                mDropListener.drop(from - getHeaderViewsCount(), to - getHeaderViewsCount());
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            stopDrag();
            break;
        }
        // Every event is consumed while a drag is in progress.
        return true;
    }

    /**
     * 按下点落在某条目的拖动把手上时开始拖动
     */
    private boolean startDrag(int x, int y) {
        int position = pointToPosition(x, y);
        // INVALID_POSITION (-1) from an empty spot is below the header count and is rejected, as
        // are header and footer rows.
        if (position < getHeaderViewsCount() || position >= getCount() - getFooterViewsCount()) {
            return false;
        }
        View item = getChildAt(position - getFirstVisiblePosition());
        View handle = item.findViewById(R.id.drag_handle);
        if (handle == null) {
            return false;
        }
        Rect rect = new Rect();
        handle.getHitRect(rect);
        // The hit rect is relative to the handle's parent. Adding each ancestor's offset up to the
        // row puts it in row coordinates: rect (10,5,40,35) in a parent at (200,0) becomes
        // (210,5,240,35). The handle must sit inside the row.
        View parent = (View) handle.getParent();
        while (parent != item) {
            rect.offset(parent.getLeft(), parent.getTop());
            parent = (View) parent.getParent();
        }
        if (!rect.contains(x - item.getLeft(), y - item.getTop())) {
            return false;
        }
        // A snapshot of the row becomes the float, and the real row is hidden so an empty slot
        // shows where it was.
        mFloatBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(mFloatBitmap));
        mDragView = item;
        mDragView.setVisibility(INVISIBLE);
        mDragFrom = position;
        mTouchOffset = y - item.getTop();
        mFloatTop = item.getTop();
        invalidate();
        return true;
    }

    /**
     * 浮动条目中线所在的条目位置, 限制在数据条目范围内
     */
    private int dropPosition(int y) {
        // Uses the float's middle: its top is y minus the touch offset, plus half the bitmap's
        // height.
        int centerY = y - mTouchOffset + mFloatBitmap.getHeight() / 2;
        int position = pointToPosition(getWidth() / 2, centerY);
        if (position == INVALID_POSITION) {
            // When the center is off every row, the first or last visible row is taken, depending
            // on which side the center falls.
            position = centerY < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        int first = getHeaderViewsCount();
        int last = getCount() - getFooterViewsCount() - 1;
        // Clamps to data rows, so 1 header, 6 items and 1 footer give a range of 1 to 4. A list
        // with no data rows gives INVALID_POSITION.
        return last < first ? INVALID_POSITION : Math.max(first, Math.min(last, position));
    }

    private void stopDrag() {
        if (mDragView != null) {
            mDragView.setVisibility(VISIBLE);
        }
        mDragView = null;
        mFloatBitmap = null;
        mDragFrom = INVALID_POSITION;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mFloatBitmap != null) {
            // Drawn after the children so the float sits on top, at the left edge.
            canvas.drawBitmap(mFloatBitmap, 0, mFloatTop, mFloatPaint);
        }
    }

    /**
     * 条目从 from 移到 to 后, 把选中状态跟着移动
     */
    public void moveCheckState(int from, int to) {
        SparseBooleanArray checked = getCheckedItemPositions();
        // Returns early when the list has no checked-state array.
        if (checked == null) {
            return;
        }
        int headers = getHeaderViewsCount();
        from += headers;
        to += headers;
        boolean fromState = checked.get(from);
        // Shifts each state between the two positions one step toward from, then gives to the
        // moved row's state: from 1 to 3 with states A, B, C at 1 to 3 gives B, C, A. Each loop
        // reads a neighbor before overwriting it.
        if (from < to) {
            for (int i = from; i < to; i++) {
                setItemChecked(i, checked.get(i + 1));
            }
        } else {
            for (int i = from; i > to; i--) {
                setItemChecked(i, checked.get(i - 1));
            }
        }
        setItemChecked(to, fromState);
    }

    public interface DropListener {
        void drop(int from, int to);
    }
}
