/*
 * Mutable bean with account, user name and password strings, each null until its setter runs; no
 * field is validated or derived from another.
 */
package com.jalnolor.shecare.base.event;

public class LoginForm {

    private String userAccount;

    private String userName;

    private String password;

    public String getPassword() {
        return password;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserName() {
        return userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
