/*
 * Lets a ListView row slide aside to uncover its menu by intercepting horizontal drags and moving
 * the touched SwipeMenuLayout. onInterceptTouchEvent records the down point, closes an open row
 * when the touch falls outside its menu, and claims horizontal drags. onTouchEvent then moves the
 * row and, on release, opens or closes it by the half-width rule. MenuAdapter wraps the screen's
 * adapter so each row gets a layout and a menu from the creator. touchedLayout holds the row of
 * the current gesture and openLayout the single open row.
 */
package com.jalnolor.shecare.common.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows can be swiped towards the start to uncover a menu of buttons (built for
 * each row by the SwipeMenuCreator). A tap on a button goes to the OnMenuItemClickListener with
 * the row position and the button index; only one row is open at a time.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    /**
     * This is the minimum travel in pixels before a move counts as a drag, taken from the system's
     * touch slop.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * This is the row's offset at the down event, so dragging an open row continues from -menu
     * width instead of jumping to 0.
     */
    private float startOffset;
    private boolean swiping;
    /**
     * Set when a down only closed an open row; the rest of that gesture is swallowed until up or
     * cancel.
     */
    private boolean consumeGesture;
    private SwipeMenuLayout touchedLayout;
    private SwipeMenuLayout openLayout;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed on unwrapped, which clears the list.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private SwipeMenuLayout layoutAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition gives an adapter position but getChildAt needs a child index: with first
        // visible position 10, position 12 is child 2.
        View child = getChildAt(position - getFirstVisiblePosition());
        // Header and footer views are not SwipeMenuLayouts and give null, so they never swipe.
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                consumeGesture = false;
                touchedLayout = layoutAt(downX, downY);
                if (openLayout != null && openLayout.isOpen()) {
                    boolean onOpenMenu = touchedLayout == openLayout
                            && openLayout.isOnMenu(downX - openLayout.getLeft());
                    if (!onOpenMenu) {
                        // A touch anywhere but on the open menu closes it and does nothing else.
                        openLayout.smoothClose();
                        openLayout = null;
                        consumeGesture = true;
                        // Returning true takes the gesture from the children, so no row is
                        // clicked; the remaining events arrive in onTouchEvent.
                        return true;
                    }
                }
                startOffset = touchedLayout == null ? 0 : touchedLayout.getOffset();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedLayout != null && isHorizontalDrag(ev)) {
                    swiping = true;
                    // This keeps an enclosing scrolling parent from taking over the horizontal
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // A horizontal drag must pass the slop and be more sideways than vertical: with slop 16,
        // dx 20 and dy 5 is a drag, but dx 20 and dy 25 is not.
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (consumeGesture) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                consumeGesture = false;
            }
            return true;
        }
        // When no child took the down, later events come here without passing
        // onInterceptTouchEvent, so the drag is detected here as well.
        if (!swiping && action == MotionEvent.ACTION_MOVE && touchedLayout != null && isHorizontalDrag(ev)) {
            swiping = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            // Ends the press of the row that ListView has started.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            // A copy is sent and then recycled so the original event stays unchanged for the steps
            // below.
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (swiping && touchedLayout != null) {
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // Example: an open row with a 240 px menu starts at -240, and a drag of +100
                    // px moves it to -140.
                    touchedLayout.setOffset(startOffset + ev.getX() - downX);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    swiping = false;
                    // More than half the menu uncovered opens the row: with a 240 px menu, -130
                    // opens and -100 closes.
                    if (touchedLayout.getOffset() < -touchedLayout.getMenuWidth() / 2f) {
                        touchedLayout.smoothOpen();
                        openLayout = touchedLayout;
                    } else {
                        touchedLayout.smoothClose();
                        if (openLayout == touchedLayout) {
                            openLayout = null;
                        }
                    }
                    return true;
                default:
                    // Other actions during a swipe, such as a second pointer, are consumed so the
                    // list does not scroll.
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Wraps each row of the screen's adapter in a SwipeMenuLayout with its menu.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // A recycled layout now shows another item, so it closes without animation and
                // stops being the open row.
                layout.closeNow();
                if (layout == openLayout) {
                    openLayout = null;
                }
                // The old row view goes to the wrapped adapter as its convertView, keeping that
                // adapter's own recycling.
                layout.setContentView(adapter.getView(position, layout.getContentView(), layout));
            } else {
                View content = adapter.getView(position, null, parent);
                // The menu is built once, when the layout is created, for the item's view type.
                // ListView reuses a layout only for the same type, so the menu keeps matching the
                // row.
                final SwipeMenu menu = new SwipeMenu(getContext());
                menu.setViewType(adapter.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                SwipeMenuView menuView = new SwipeMenuView(menu, SwipeMenuListView.this);
                menuView.setOnSwipeItemClickListener(new SwipeMenuView.OnSwipeItemClickListener() {
                    @Override
                    public void onItemClick(SwipeMenuView view, SwipeMenu swipeMenu, int index) {
                        if (onMenuItemClickListener != null) {
                            // The position is read from the menu view at click time, because
                            // setPosition below updates it each time the layout is bound to
                            // another item.
                            onMenuItemClickListener.onMenuItemClick(view.getPosition(), swipeMenu, index);
                        }
                        if (openLayout != null) {
                            openLayout.smoothClose();
                            openLayout = null;
                        }
                    }
                });
                layout = new SwipeMenuLayout(getContext(), content, menuView);
            }
            layout.getMenuView().setPosition(position);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        /**
         * Observers register on the wrapped adapter, so its notifyDataSetChanged refreshes this
         * list directly.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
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
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
