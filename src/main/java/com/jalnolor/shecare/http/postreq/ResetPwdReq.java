/*
 * Pairs with the recovery request: the same phone number and calling code, or the same email, name
 * the account, and codeVerification carries the code that request had sent. password takes the MD5
 * of the new password, so the caller hashes it before setting it; nothing here hashes or checks
 * it.
 */
package com.jalnolor.shecare.http.postreq;

/**
 * Sets a new password (MD5) for the account, proven by the SMS code sent to its phone or by its email.
 */
public class ResetPwdReq {
    private String phoneNumber;
    /**
     * Defaults to "+86" like the recovery request, so both name the same number unless one of them
     * is set otherwise.
     */
    private String phoneNumberCallingCodes = "+86";
    private String email;
    private String codeVerification;
    private String password;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumberCallingCodes() {
        return phoneNumberCallingCodes;
    }

    public void setPhoneNumberCallingCodes(String phoneNumberCallingCodes) {
        this.phoneNumberCallingCodes = phoneNumberCallingCodes;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCodeVerification() {
        return codeVerification;
    }

    public void setCodeVerification(String codeVerification) {
        this.codeVerification = codeVerification;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
