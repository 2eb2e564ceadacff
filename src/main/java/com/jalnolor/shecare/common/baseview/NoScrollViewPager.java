/*
 * A ViewPager whose swiping can be switched off with setNoScroll. While off, it neither intercepts
 * nor handles touches, so they stay with its children or go back to its parent. setCurrentItem
 * still changes pages from code either way.
 */
package com.jalnolor.shecare.common.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    private boolean scrollDisabled = false; // 默认可以进行滚动

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also means the pager gets no further events of that gesture.
        if (scrollDisabled) {
            return false; // 不可以进行滚动了
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollDisabled) {
            return false; // 不可以进行滚动了
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * 设置是否禁止滚动的方法
     *
     * @param flag 默认为false
     */
    public void setNoScroll(boolean flag) {
        this.scrollDisabled = flag;
    }
}
