/*
 * Asks for a verification code for a phone number or email. The type field is a free String, and
 * the two constants give the values this class names for it.
 */
package com.jalnolor.shecare.http.postreq;

public class RegisterGetVerifyCodeReq{
	
	/**
	 * Phone number and email start as empty strings rather than null, so their getters return
	 * non-null until a setter is passed null.
	 */
	private String phoneNumber = "";
	// 默认为  +86
	private String phoneNumberCallingCodes = "+86";
	private String email = "";
	private String type;
	public final static  String TYPE_FORGOT_PWD = "forgotPassword";
	public final static  String TYPE_REGISTER = "register";
	
	public RegisterGetVerifyCodeReq() {
		super();
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Sets only phone number and type, so email stays empty and the calling code stays "+86".
	 */
	public RegisterGetVerifyCodeReq(String phoneNumber, String type) {
		super();
		this.phoneNumber = phoneNumber;
		this.type = type;
	}

	
	
	
}
