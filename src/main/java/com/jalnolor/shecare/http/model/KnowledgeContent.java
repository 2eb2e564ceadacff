/*
 * It carries no envelope code, only the keyword; JSON without a keyword field leaves it null.
 */
package com.jalnolor.shecare.http.model;

/**
 * Search request sent by the knowledge H5 page through its JS bridge, e.g. {"keyword":"..."}.
 */
public class KnowledgeContent {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
