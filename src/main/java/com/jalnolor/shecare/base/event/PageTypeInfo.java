/*
 * Mutable holder for an int page type; constants 1 and 2 name the expected values, but neither the
 * constructor nor the setter checks against them.
 */
package com.jalnolor.shecare.base.event;

public class PageTypeInfo {

    public static final int PAGE_TYPE_FIRST = 1;
    public static final int PAGE_TYPE_SECOND = 2;

    private int pageType;

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public PageTypeInfo(int pageType) {
        this.pageType = pageType;
    }
}
