package com.jalnolor.shecare.common.sync2;

import android.view.View;

/**
 * Article和view的关系。
 */

public class ArticleViewBean {
    /**
     * Kept as a string, not an int, so any ordering or arithmetic needs parsing by the caller.
     */
    private String position;
    private String articleId;
    private String title;
    /**
     * Holds a reference to an Android View, so the bean keeps that view alive while it is
     * referenced.
     */
    private View view;

    public String getArticleId() {
        return articleId;
    }

    public String getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Accessor pair is named getV/setV, so property-based tools see the name v rather than view.
     */
    public View getV() {
        return view;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setV(View view) {
        this.view = view;
    }
}
