/*
 * Swipe gestures are split between the two touch methods, which share the down point, touchedRow,
 * startScroll and swiping. onInterceptTouchEvent records them on ACTION_DOWN and claims a move
 * that is mostly horizontal past the touch slop. onTouchEvent then scrolls touchedRow with the
 * finger and settles it on release. MenuAdapter wraps the caller's adapter so each list child is a
 * MenuRow whose menu lies beyond its right edge, revealed by scrolling the row.
 */
package com.norsavik.android.balancecar.mycar.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows slide left under the finger to show the menu that menuCreator builds for
 * each row. A row let go more than half open snaps open, else closed; touching another row
 * closes it. A tap on a menu item closes the row and calls swipeListener with the row's position.
 */
public class SwipeMenuListView extends ListView {
    public SwipeMenuCreator menuCreator;
    public OnItemSwipeListener swipeListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The touched row's scrollX at the down event, so dragging an already open row continues from
     * its open offset instead of jumping.
     */
    private int startScroll;
    private boolean swiping;
    private MenuRow touchedRow;
    private MenuRow openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Wraps the adapter so that every row carries its menu. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // Children exist only for visible rows, so position 12 with 10 first visible is child
            // 2. Off any row, pointToPosition gives INVALID_POSITION, getChildAt returns null and
            // no swipe can start.
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchedRow = child instanceof MenuRow ? (MenuRow) child : null;
            startScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
            if (openRow != null && openRow != touchedRow) {
                openRow.scrollTo(0, 0);
                openRow = null;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
            swiping = true;
            // Returning true takes the rest of the gesture from the child views, which receive
            // ACTION_CANCEL, and sends later events to onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_MOVE && (swiping || isSwipe(ev))) {
            if (!swiping) {
                // The list drops its own scroll or tap before the row takes the gesture.
                swiping = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            // A leftward move adds to startScroll, clamped to the menu width. For example, start 0
            // with the finger down at x 300 and now at 220 gives 80, which a 200-pixel menu leaves
            // as is; moving right past the start clamps to 0.
            int scroll = startScroll + (int) (downX - ev.getX());
            touchedRow.scrollTo(Math.max(0, Math.min(touchedRow.menuView.getWidth(), scroll)), 0);
            return true;
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && swiping) {
            swiping = false;
            // With a 200-pixel menu, a scroll of 120 snaps to 200 and becomes openRow, while 80 or
            // exactly 100 snaps back to 0.
            boolean open = touchedRow.getScrollX() > touchedRow.menuView.getWidth() / 2;
            touchedRow.scrollTo(open ? touchedRow.menuView.getWidth() : 0, 0);
            openRow = open ? touchedRow : null;
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isSwipe(MotionEvent ev) {
        float dx = Math.abs(downX - ev.getX());
        // The move must pass the slop and be wider than it is tall, so a move of 30 pixels across
        // and 40 down stays a list scroll.
        return touchedRow != null && dx > touchSlop && dx > Math.abs(downY - ev.getY());
    }

    public interface OnItemSwipeListener {
        void onItemSwipe(int position);
    }

    private final class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView == null) {
                SwipeMenu menu = new SwipeMenu();
                // menuCreator runs only when a new row view is made, so a recycled row keeps the
                // menu it was built with; with no creator the menu is empty.
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new MenuRow(adapter.getView(position, null, parent), menu);
            } else {
                // The wrapped adapter is given its own row view back to reuse.
                row = (MenuRow) convertView;
                row.scrollTo(0, 0);
                adapter.getView(position, row.content, parent);
            }
            // Updated on every bind, so a menu tap reports the item now shown, not the one the row
            // was first made for.
            row.position = position;
            return row;
        }
    }

    /** The row's content with its menu laid out just past its right edge. */
    final class MenuRow extends ViewGroup {
        final View content;
        final LinearLayout menuView;
        int position;

        MenuRow(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            menuView = new LinearLayout(getContext());
            for (SwipeMenuItem item : menu.items) {
                // The click reads the row's position field when tapped, not at construction, and
                // shuts the row before calling swipeListener.
                item.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scrollTo(0, 0);
                        if (swipeListener != null) {
                            swipeListener.onItemSwipe(position);
                        }
                    }
                });
                menuView.addView(item.view);
            }
            addView(content);
            addView(menuView);
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Content gets exactly the list width and its own height rule. The menu then gets an
            // unspecified width, so it sizes to its items, two 160-pixel items giving 320, and
            // exactly the content's height.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            content.layout(0, 0, r - l, b - t);
            // The menu sits from the row's right edge to that edge plus its width, off screen
            // until scrolling the row by the menu width brings it fully into view.
            menuView.layout(r - l, 0, r - l + menuView.getMeasuredWidth(), b - t);
        }
    }
}
