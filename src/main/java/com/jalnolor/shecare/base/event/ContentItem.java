/*
 * Immutable pair of a content string and an optional sub-content string; the one-argument
 * constructor leaves subContent null, so readers of getSubContent must handle null.
 */
package com.jalnolor.shecare.base.event;

public class ContentItem {
    private String content;

    private String subContent;

    public String getContent() {
        return content;
    }

    public String getSubContent() {
        return subContent;
    }

    public ContentItem(String content) {
        this.content = content;
    }

    public ContentItem(String content, String subContent) {
        this.content = content;
        this.subContent = subContent;
    }
}
