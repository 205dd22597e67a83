/*
 * Adds a per-row button menu to a ListView with no sliding animation: a left swipe shows the
 * touched row's menu and a right swipe hides any open menu. setAdapter wraps the caller's adapter
 * in MenuAdapter, which wraps each row view in a MenuLayout holding the content and a button strip
 * built from the SwipeMenuCreator. Each MenuLayout shows its strip only while its position equals
 * mOpenPosition. Swipes are judged only on ACTION_UP, so rows do not follow the finger. With no
 * creator set, rows pass through unwrapped and swipes are ignored.
 */
package com.velverio.iqdii.module.trade.comm.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose items show the menu of the SwipeMenuCreator when swiped to the left; a swipe
 * to the right closes it. Only one item is open at a time. Positions passed to the listener are
 * adapter positions (header views not counted).
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Holds the adapter position of the open row, or -1 when no row is open.
     */
    private int mOpenPosition = -1;
    private float mDownX;
    private float mDownY;
    /**
     * The system touch slop in pixels; a swipe must travel more than three times this
     * horizontally.
     */
    private int mTouchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        // Rows built or rebound after this call use the new creator; rows already on screen keep
        // their current form until the list rebinds them.
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through as is, so clearing the adapter still works.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMenuCreator != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getX();
                mDownY = ev.getY();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                float dx = ev.getX() - mDownX;
                // With a slop of 16 px, dx = -60 and dy = 10 opens the menu, dx = -40 falls
                // through as a normal tap or scroll, and dy = 70 also falls through.
                if (Math.abs(dx) > 3 * mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    // The row is taken at the down point, and the header count is subtracted to
                    // give an adapter position. A header row, or no row at all, gives a negative
                    // value that matches no row.
                    int position = pointToPosition((int) mDownX, (int) mDownY) - getHeaderViewsCount();
                    // A leftward dx opens that row and so closes any other; a rightward dx closes
                    // every row, whichever row was swiped.
                    setOpenPosition(dx < 0 ? position : -1);
                    // The ListView sees a cancel in place of the up, so a swipe does not also fire
                    // an item click or leave a row pressed.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    // The copy came from obtain, so it is recycled after use.
                    cancel.recycle();
                    return true;
                }
            }
        }
        // Move events are never intercepted, so the list still scrolls under the finger and only
        // the final up decides whether a swipe happened.
        return super.onTouchEvent(ev);
    }

    private void setOpenPosition(int position) {
        mOpenPosition = position;
        // Only attached children are refreshed; off-screen rows pick up the state when
        // MenuAdapter.getView rebinds them.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Header and footer views, and rows built while no creator was set, are not
            // MenuLayouts and are skipped.
            if (child instanceof MenuLayout) {
                ((MenuLayout) child).updateMenu();
            }
        }
    }

    /**
     * An item view followed by its menu buttons, which are shown only while the item is open.
     */
    private class MenuLayout extends LinearLayout {
        private View mContent;
        private LinearLayout mMenuView;
        /**
         * This is rewritten on every bind by MenuAdapter.getView, so it always names the row this
         * layout currently shows.
         */
        private int mPosition;

        MenuLayout(View content) {
            super(content.getContext());
            mContent = content;
            // The content has width 0 and weight 1, so an open menu narrows the content instead of
            // pushing past the edge of the screen.
            addView(content, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            // A new SwipeMenu is filled by the creator once for each MenuLayout built, not on each
            // rebind.
            final SwipeMenu menu = new SwipeMenu();
            mMenuCreator.create(menu);
            mMenuView = new LinearLayout(getContext());
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                // This is copied to a final local so that each click handler reports its own
                // button's index.
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setBackgroundDrawable(item.getBackground());
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mPosition is read at click time, so a recycled row reports its current
                        // position. The menu closes unless the listener returns true, and with no
                        // listener every click closes it.
                        if (mOnMenuItemClickListener == null
                                || !mOnMenuItemClickListener.onMenuItemClick(mPosition, menu, index)) {
                            setOpenPosition(-1);
                        }
                    }
                });
                // Each button takes the item's pixel width and the row's full height.
                mMenuView.addView(button, new LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            addView(mMenuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void updateMenu() {
            // GONE is used rather than INVISIBLE, so the content of a closed row fills the full
            // width.
            mMenuView.setVisibility(mPosition == mOpenPosition ? VISIBLE : GONE);
        }
    }

    /**
     * Wraps each item view of the given adapter in a MenuLayout while a menu creator is set.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (mMenuCreator == null) {
                return mAdapter.getView(position, convertView, parent);
            }
            // A recycled MenuLayout offers its inner content view back to the wrapped adapter for
            // reuse.
            MenuLayout layout = convertView instanceof MenuLayout ? (MenuLayout) convertView : null;
            View content = mAdapter.getView(position, layout == null ? null : layout.mContent, parent);
            // When the wrapped adapter returns a different view from the one offered, a new
            // MenuLayout is built around it. When the content is reused, the old layout keeps its
            // buttons and the creator is not called again.
            if (layout == null || layout.mContent != content) {
                layout = new MenuLayout(content);
            }
            // Position and visibility are set on every bind, so a recycled row never keeps the
            // previous row's open state.
            layout.mPosition = position;
            layout.updateMenu();
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register directly on the wrapped adapter, so its data-change notifications
            // reach the list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * @return true to keep the menu open, false to close it
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
