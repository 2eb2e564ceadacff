/*
 * Pairs a title with a list of strings. The list reference is stored and returned as given, so a
 * change made through getItem, or through the caller's own reference, shows in this object.
 */
package com.jalnolor.shecare.stickycalendar.bean;

import java.util.List;

public class TitledList {
    private List<String> item;
    private String title;

    public TitledList(String title, List<String> item) {
        this.title = title;
        this.item = item;
    }

    public List<String> getItem() {
        return item;
    }

    public String getTitle() {
        return title;
    }

    public void setItem(List<String> item) {
        this.item = item;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
