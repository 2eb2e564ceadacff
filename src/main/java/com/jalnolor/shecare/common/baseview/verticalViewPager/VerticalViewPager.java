/*
 * Turns ViewPager's horizontal paging into vertical paging in two parts. The page transformer
 * cancels the built-in horizontal slide and moves each page vertically instead. Touch events have
 * x and y swapped, scaled to the view's size, before ViewPager sees them, so a vertical drag reads
 * as a horizontal one.
 */
package com.jalnolor.shecare.common.baseview.verticalViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages move up and down: each page is shifted back horizontally and moved
 * vertically by the swipe progress, and the touch events are handed to ViewPager with x and y
 * swapped.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        // OVER_SCROLL_NEVER keeps the horizontal overscroll glow from showing.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(@NonNull View page, float position) {
            // Pages more than one page away are made fully transparent.
            if (position < -1 || position > 1) {
                page.setAlpha(0f);
            } else {
                page.setAlpha(1f);
                // The X shift undoes ViewPager's own slide, and Y moves the page by the same
                // fraction of its height. Example: position 0.5 moves a page down half its height.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        }
    }

    /**
     * The event is changed in place. Example: on a 1080×1920 view, a touch at y = 960 becomes x =
     * 540.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping a second time restores the original coordinates, so the event reaches the
        // children unchanged when ViewPager does not intercept it.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
