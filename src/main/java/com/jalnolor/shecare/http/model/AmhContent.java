/*
 * A plain holder for two strings, qrcodeurl and url. Unlike most classes in this package, it does
 * not extend BaseModel.
 */
package com.jalnolor.shecare.http.model;

public class AmhContent {
    private String qrcodeurl;
    private String url;
    public String getQrcodeurl() {
        return qrcodeurl;
    }

    public String getUrl() {
        return url;
    }

    public void setQrcodeurl(String qrcodeurl) {
        this.qrcodeurl = qrcodeurl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
