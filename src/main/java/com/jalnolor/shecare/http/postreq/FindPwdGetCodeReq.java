/*
 * One request fills either phoneNumber or email; nothing here checks that exactly one is set.
 */
package com.jalnolor.shecare.http.postreq;

/**
 * Asks for password recovery: a code sent by SMS to the phone number, or a reset mail to email.
 */
public class FindPwdGetCodeReq {
    private String phoneNumber;
    /**
     * Starts as "+86", so a phone number goes out with that calling code unless the caller sets
     * another; the field is sent even with an email request.
     */
    private String phoneNumberCallingCodes = "+86";
    private String email;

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
}
