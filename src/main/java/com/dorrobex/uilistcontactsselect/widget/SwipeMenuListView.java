package com.dorrobex.uilistcontactsselect.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrobex.uilistcontactsselect.ItemStyle;

import java.util.List;

/**
 * ListView whose rows slide left to show their swipe menu beside them.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * @param position the row's position in the adapter given to setAdapter
         * @param index    the button's index in the menu
         * @return false to close the menu
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Per-gesture state, reset at each DOWN. NONE lasts until the slop is passed, then becomes
     * SWIPE, SCROLL or PULL. CLOSING marks a touch that only closed the open menu.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;
    private static final int TOUCH_CLOSING = 3;
    private static final int TOUCH_PULL = 4;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private ItemStyle mItemStyle;
    private boolean mScrolledTop;
    /**
     * How far in px a finger must move before a gesture counts as a swipe, scroll or pull.
     */
    private final int mTouchSlop;
    private int mTouchState;
    private float mDownX;
    private float mDownY;
    /**
     * The touched row's offset at DOWN, so a drag on an open row continues from the open position.
     */
    private int mDownOffset;
    private MenuRow mTouchRow;
    /**
     * At most one row is open at a time; null when none is.
     */
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Shows the adapter's rows, each with its menu; the menu is as tall as a row without its
     * group's index bar, at the row's bottom.
     */
    public void setAdapter(ListAdapter adapter, ItemStyle itemStyle) {
        mItemStyle = itemStyle;
        // mItemStyle must be set first, because each MenuRow reads its menu height from it.
        super.setAdapter(new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * While the list is at its top, a downward pull is left to the parent.
     */
    public void setScrolledTop(boolean scrolledTop) {
        mScrolledTop = scrolledTop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_NONE;
                // Off the rows, pointToPosition gives -1, so the index is out of range and
                // getChildAt returns null. Header views are not MenuRows and also give null.
                View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
                mDownOffset = mTouchRow != null ? mTouchRow.mOffset : 0;
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    // A touch elsewhere only closes the open menu.
                    closeOpenRow();
                    mTouchState = TOUCH_CLOSING;
                    // Intercepting sends the rest of this touch to onTouchEvent, which swallows it
                    // while CLOSING.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Taking the gesture here sends ACTION_CANCEL to the child that had it.
                if (decideSwipe(ev)) {
                    return true;
                }
                if (mTouchState == TOUCH_PULL) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // This is decided here too, because once the list owns the touch,
            // onInterceptTouchEvent is no longer called.
            decideSwipe(ev);
        }
        if (mTouchState == TOUCH_CLOSING) {
            return true;
        }
        if (mTouchState == TOUCH_PULL) {
            // The pull belongs to the parent, and the list ignores the rest of the gesture.
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_SWIPE) {
                    // Dragging left raises the offset: DOWN at x 300 on a closed row with the
                    // finger now at 240 gives 60.
                    mTouchRow.setOffset(mDownOffset + (int) (mDownX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_SWIPE) {
                    // The row snaps to the nearer end. With a 180 px menu, an offset over 90 opens
                    // it and 90 or less closes it.
                    boolean open = mTouchRow.mOffset > mTouchRow.mMenuWidth / 2;
                    mTouchRow.setOffset(open ? mTouchRow.mMenuWidth : 0);
                    // This is now the only open row, because any other was closed at DOWN.
                    mOpenRow = open ? mTouchRow : null;
                    return true;
                }
                if (mTouchRow != null && mTouchRow == mOpenRow) {
                    // A tap on the open row's content closes its menu instead of clicking it.
                    closeOpenRow();
                    cancelListTouch(ev);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Starts a swipe once the finger has moved sideways further than up or down on a row with a
     * menu; true when it started one. Else a move up or down is a scroll, or, while the list is at
     * its top, a downward pull that is left to the parent.
     */
    private boolean decideSwipe(MotionEvent ev) {
        // Decided once per gesture; later moves keep the first decision.
        if (mTouchState != TOUCH_NONE) {
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // For example, with a slop of 16, dx 20 and dy 10 start a swipe. Rows with no buttons
        // never swipe.
        if (dx > mTouchSlop && dx > dy && mTouchRow != null && mTouchRow.mMenuWidth > 0) {
            mTouchState = TOUCH_SWIPE;
            // Keeps the parent from taking over the gesture mid-swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
            cancelListTouch(ev);
            return true;
        }
        // Only a downward move counts as a pull; an upward move at the top is an ordinary scroll.
        if (dy > mTouchSlop && mScrolledTop && ev.getY() > mDownY) {
            mTouchState = TOUCH_PULL;
            // Lets the parent intercept again, so it can take the pull.
            getParent().requestDisallowInterceptTouchEvent(false);
            cancelListTouch(ev);
        } else if (dy > mTouchSlop) {
            mTouchState = TOUCH_SCROLL;
        }
        return false;
    }

    /** Ends the list's own handling of this touch, so that it neither clicks nor scrolls. */
    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        // Only the obtained copy is recycled; ev stays with its caller.
        cancel.recycle();
    }

    private void closeOpenRow() {
        // Call this only while a row is open, because mOpenRow is used without a check.
        mOpenRow.setOffset(0);
        mOpenRow = null;
    }

    /**
     * A row: the adapter's view, with the menu to its right, out of sight until the row slides.
     */
    private class MenuRow extends FrameLayout {

        private final SwipeMenu mMenu;
        private final LinearLayout mMenuView;
        private View mContent;
        private int mMenuWidth;
        private int mOffset;
        private int mPosition;

        MenuRow(SwipeMenu menu, View content) {
            super(SwipeMenuListView.this.getContext());
            mMenu = menu;
            mContent = content;
            addView(content);
            mMenuView = new LinearLayout(getContext());
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                mMenuView.addView(createButton(items.get(i), i),
                        new LinearLayout.LayoutParams(items.get(i).getWidth(), LayoutParams.MATCH_PARENT));
                // For example, two 90 px buttons make a 180 px menu. No buttons make 0, so the row
                // never swipes.
                mMenuWidth += items.get(i).getWidth();
            }
            // Added after the content, so it draws on top. Anchored right and bottom, it covers
            // only the last itemHeight px of the row.
            addView(mMenuView, new LayoutParams(mMenuWidth, mItemStyle.itemHeight, Gravity.RIGHT | Gravity.BOTTOM));
        }

        private TextView createButton(SwipeMenuItem item, final int index) {
            TextView button = new TextView(getContext());
            button.setBackgroundDrawable(item.getBackground());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextSize(item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // The listener is used without a null check, so set it before any button can
                    // be clicked. The menu closes only if this row is still the open one.
                    if (!mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index) && mOpenRow == MenuRow.this) {
                        closeOpenRow();
                    }
                }
            });
            return button;
        }

        void bind(View content, int position) {
            // A new content view is put at index 0, so it stays below the menu.
            if (content != mContent) {
                removeView(mContent);
                addView(content, 0);
                mContent = content;
            }
            mPosition = position;
            // A reused row shows another item, so it starts closed and stops counting as open.
            if (mOpenRow == this) {
                mOpenRow = null;
            }
            setOffset(0);
        }

        /** Slides the row offset px to the left, between closed (0) and open (the menu's width). */
        void setOffset(int offset) {
            // Clamped: -30 gives 0, and 250 with a 180 px menu gives 180.
            mOffset = Math.max(0, Math.min(offset, mMenuWidth));
            mContent.setTranslationX(-mOffset);
            // At offset 60 of 180, the content moves 60 left and the menu sits 120 right of its
            // laid-out place.
            mMenuView.setTranslationX(mMenuWidth - mOffset);
        }
    }

    /** Hands the rows of the given adapter on, each inside a MenuRow. */
    private class MenuAdapter extends BaseAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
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
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the wrapped adapter, so its notifyDataSetChanged reaches the list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every convertView is a MenuRow, because this adapter returns only MenuRows and has a
            // single view type.
            MenuRow row = (MenuRow) convertView;
            // The wrapped adapter recycles the row's own content, never the MenuRow.
            View content = mAdapter.getView(position, row != null ? row.mContent : null, parent);
            if (row == null) {
                SwipeMenu menu = new SwipeMenu();
                // Without a creator, the menu stays empty and the row never swipes.
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new MenuRow(menu, content);
            }
            row.bind(content, position);
            return row;
        }
    }
}
