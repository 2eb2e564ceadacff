/*
 * Mutable bean pairing a username and password with a serverOK flag; the fields start as null,
 * null and false and change only through setters that perform no checks.
 */
package com.jalnolor.shecare.base.auth;

/**
 * 用户身份认证信息
 */
public class UserCredentials {

    private String username;
    private String password;
    private boolean serverOK;

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public boolean isServerOK() {
        return serverOK;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setServerOK(boolean serverOK) {
        this.serverOK = serverOK;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
