/*
 * Mutable bean carrying login inputs: an email-or-phone account string, a password, a chat URL and
 * a unionid string, each read and written through plain getters and setters with no validation, so
 * any field stays null until its setter runs.
 */
package com.jalnolor.shecare.base.auth;

public class LoginInfo {
    private String emailOrPhone;
    private String password;
    private String chatUrl;
    private String unionid;

    public String getChatUrl() {
        return chatUrl;
    }

    public String getEmailOrPhone() {
        return emailOrPhone;
    }

    public String getPassword() {
        return password;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setChatUrl(String chatUrl) {
        this.chatUrl = chatUrl;
    }

    public void setEmailOrPhone(String emailOrPhone) {
        this.emailOrPhone = emailOrPhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
