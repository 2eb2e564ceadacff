package com.umeng.socialize.shareboard;

/**
 * Stand-in for Umeng social share/sign-in (com.umeng.socialize, not served by Maven Central): share-board texts.
 */
public class ShareBoardConfig {
    String titleText;
    String cancelButtonText;

    public ShareBoardConfig setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public ShareBoardConfig setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
        return this;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }
}
