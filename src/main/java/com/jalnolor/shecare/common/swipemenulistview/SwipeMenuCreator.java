/*
 * Callback that fills a given SwipeMenu with its items.
 */
package com.jalnolor.shecare.common.swipemenulistview;

/**
 * @Title: com.jalnolor.shecare.common.swipemenulistview
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
