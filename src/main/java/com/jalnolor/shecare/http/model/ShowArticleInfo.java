package com.jalnolor.shecare.http.model;

/**
 * Reply to the article request; the presenter passes it on as it is and only the envelope code is
 * read.
 */
public class ShowArticleInfo extends BaseModel {
}
