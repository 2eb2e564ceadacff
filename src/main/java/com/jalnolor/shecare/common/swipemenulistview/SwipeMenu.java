/*
 * Holds the ordered menu items for one list view type; a SwipeMenuCreator fills it through
 * addMenuItem.
 */
package com.jalnolor.shecare.common.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: com.jalnolor.shecare.common.swipemenulistview
 */
public class SwipeMenu {

    private Context mContext;
    private List<SwipeMenuItem> mItems;
    private int mViewType;

    public SwipeMenu(Context context) {
        mContext = context;
        mItems = new ArrayList<>();
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public Context getContext() {
        return mContext;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return mItems.get(index);
    }

    /**
     * Returns the backing list itself, so changes made by callers alter this menu.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    public int getViewType() {
        return mViewType;
    }

    /**
     * SwipeMenuItem does not override equals, so only that same instance is removed.
     */
    public void removeMenuItem(SwipeMenuItem item) {
        mItems.remove(item);
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

}
