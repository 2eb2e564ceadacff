package com.umeng.socialize.media;

/**
 * Stand-in for Umeng social share/sign-in (com.umeng.socialize, not served by Maven Central): a web link to share.
 */
public class UMWeb {
    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
