/*
 * Keeps the menu view and the row view stacked in one FrameLayout and shows the menu by sliding
 * the row view with translationX. SwipeMenuListView drives it: setOffset during a drag, smoothOpen
 * or smoothClose on release, and closeNow when the row is reused. The open flag is what the list
 * reads back.
 */
package com.jalnolor.shecare.common.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One row of a SwipeMenuListView: the adapter's row view in front of its SwipeMenuView. Swiping
 * moves the row view towards the start and uncovers the menu at the end.
 */
public class SwipeMenuLayout extends FrameLayout {

    private static final int ANIMATION_MS = 200;

    private View contentView;
    private final SwipeMenuView menuView;
    private boolean open;

    public SwipeMenuLayout(Context context, View contentView, SwipeMenuView menuView) {
        super(context);
        this.menuView = menuView;
        menuView.setLayout(this);
        // The menu is added first, so the row view added after it is drawn on top and hides the
        // menu until it is moved.
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        setContentView(contentView);
    }

    void setContentView(View view) {
        // This returns early when the adapter hands back the same view, so only a new view is
        // swapped in.
        if (contentView == view) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        contentView.setTranslationX(0);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        open = false;
    }

    View getContentView() {
        return contentView;
    }

    SwipeMenuView getMenuView() {
        return menuView;
    }

    public boolean isOpen() {
        return open;
    }

    int getMenuWidth() {
        return menuView.getWidth();
    }

    /**
     * How far the row view is moved (0 = closed, -menu width = open).
     */
    float getOffset() {
        return contentView.getTranslationX();
    }

    /**
     * Moves the row view while the finger drags, kept between closed and fully open.
     */
    void setOffset(float offset) {
        contentView.animate().cancel();
        // The offset is clamped to [-menu width, 0]: with a 240 px menu, -300 becomes -240 and 50
        // becomes 0.
        contentView.setTranslationX(Math.max(-getMenuWidth(), Math.min(0, offset)));
    }

    void smoothOpen() {
        // open is set before the animation ends, so isOpen and isOnMenu already treat the row as
        // open.
        open = true;
        contentView.animate().translationX(-getMenuWidth()).setDuration(ANIMATION_MS).start();
    }

    void smoothClose() {
        open = false;
        contentView.animate().translationX(0).setDuration(ANIMATION_MS).start();
    }

    /**
     * Closes at once, without animation (used when the row is reused for another item).
     */
    void closeNow() {
        open = false;
        contentView.animate().cancel();
        contentView.setTranslationX(0);
    }

    /**
     * Whether the point (in this view's coordinates) lies on the uncovered menu.
     */
    boolean isOnMenu(float x) {
        // With a 1080 px row and a 240 px menu, any x from 840 on is on the menu.
        return open && x >= getWidth() - getMenuWidth();
    }
}
