/*
 * Callback with one method that hands a ViewPager to the implementer.
 */
package com.jalnolor.shecare.stickycalendar.listener;

import androidx.viewpager.widget.ViewPager;

public interface PagerRefreshListener {
    void refreshListener(ViewPager pager);
}
