/*
 * Plain data holder for one article row. It carries the display fields (title, image URL, date,
 * read count, collected flag) and the fields used when it travels as an EventBus event (response
 * code, position string, token, collected id, delete flag).
 */
package com.jalnolor.shecare.common.baseview.article;

/**
 * 文章列表项
 */
public class ArticleItem {

    public ArticleItem(int articleId) {

    }

    public ArticleItem() {
        super();
    }

    private int articleId;
    private String title;
    private String imageUrl;
    private String date;
    private int read;
    private boolean collected;
    /**
     * The adapter sets this to one of its own codes, such as DB_NOT_SYNCED, before posting the
     * item.
     */
    private int respCode;
    /**
     * Kept as a string because the adapter builds cache file names and preference keys from it.
     */
    private String position;
    private String authToken;
    private String collectedId;
    private int isDelete;

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDate() {
        // Returns only the part before the first space, so "abc def" yields "abc" and a value
        // without spaces comes back whole; a null date throws.
        String temp[] = date.split(" ");
        return temp[0];
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * The adapter inverts this on each collect tap, and getView reads it to set the button's
     * selected state.
     */
    public void setIsCollected(boolean collected) {
        this.collected = collected;
    }

    public int getRespCode() {
        return respCode;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getCollectedId() {
        return collectedId;
    }

    public void setCollectedId(String collectedId) {
        this.collectedId = collectedId;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }
}
