/*
 * Plain data holder for one collected article, filled through setters and read by the collection
 * list adapter, which also asks it for the path of the article's cached cover image.
 */
package com.jalnolor.shecare.common.baseview.collection;

import android.content.Context;

import com.jalnolor.shecare.common.net.StorageUtils;

public class CollectionItem {
    private int articleId;
    private int respCode;
    private int collectionDelete;
    private int collectionFrom;


    private String authToken;
    private String collectionId;
    private String collectionDate;
    private String collectionTitle;
    
    public int getArticleId() {
        return articleId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getCollectionDate() {
        return collectionDate;
    }

    public int getCollectionDelete() {
        return collectionDelete;
    }

    public int getCollectionFrom() {
        return collectionFrom;
    }

    public String getCollectionID() {
        return collectionId;
    }

    public String getCollectionTitle() {
        return collectionTitle;
    }

    /**
     * Builds a file URI from the external cache directory string, a fixed prefix and the article
     * id, with no separator added between the directory and the file name; for id 42 the name part
     * is collectedArticle42.jpg.
     */
    public String getLocalCollectImagUrl(Context context) {
       return "file://"+StorageUtils.getExternalCacheDir()+"collectedArticle" + getArticleId() + ".jpg";
    }

    public int getRespCode() {
        return respCode;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCollectionDate(String collectionDate) {
        this.collectionDate = collectionDate;
    }

    public void setCollectionDelete(int collectionDelete) {
        this.collectionDelete = collectionDelete;
    }

    public void setCollectionFrom(int collectionFrom) {
        this.collectionFrom = collectionFrom;
    }

    public void setCollectionID(String collectionID) {
        this.collectionId = collectionID;
    }

    public void setCollectionTitle(String collectionTitle) {
        this.collectionTitle = collectionTitle;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }

}
