/*
 * Holds login credentials, device and build strings, a verification code and third-party login
 * identifiers for one request. Callers build it with either constructor and fill the rest through
 * setters.
 */
package com.jalnolor.shecare.http.postreq;

public class LoginReq {

	private String email;
	private String phoneNumber;
	private String password;
	/**
	 * Set to "+86" on both constructor paths, so a caller that only sets phoneNumber still sends a
	 * calling code; setPhoneNumberCallingCodes replaces it.
	 */
	private String phoneNumberCallingCodes = "+86";
	private String phoneId;
	private String buildType;
	private String codeVerification;

	/**
	 * Left at 0 unless set, so requests that never call setLoginThirdType carry 0.
	 */
	private int loginThirdType; // 第三方登录类型
	private String wechatUnionId; // 微信登录唯一Id
	private String thirdId; // 第三方登录唯一Id

	public String getCodeVerification() {
		return codeVerification;
	}

	public void setCodeVerification(String codeVerification) {
		this.codeVerification = codeVerification;
	}

	public int getLoginThirdType() {
		return loginThirdType;
	}

	public void setLoginThirdType(int loginThirdType) {
		this.loginThirdType = loginThirdType;
	}

	public String getWechatUnionId() {
		return wechatUnionId;
	}

	public void setWechatUnionId(String wechatUnionId) {
		this.wechatUnionId = wechatUnionId;
	}

	public String getThirdId() {
		return thirdId;
	}

	public void setThirdId(String thirdId) {
		this.thirdId = thirdId;
	}

	public String getPhoneId() {
		return phoneId;
	}

	public void setPhoneId(String phoneId) {
		this.phoneId = phoneId;
	}

	public String getBuildType() {
		return buildType;
	}

	public void setBuildType(String buildType) {
		this.buildType = buildType;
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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhoneNumberCallingCodes() {
		return phoneNumberCallingCodes;
	}

	public void setPhoneNumberCallingCodes(String phoneNumberCallingCodes) {
		this.phoneNumberCallingCodes = phoneNumberCallingCodes;
	}

	/**
	 * Sets only phone number, email and password. The parameters put phoneNumber before email, the
	 * reverse of the field order, and since both are Strings, swapped arguments compile without
	 * complaint.
	 */
	public LoginReq(String phoneNumber, String email, String password) {
		super();
		this.phoneNumber = phoneNumber;
		this.email = email;
		this.password = password;
	}

	/**
	 * Leaves every field at its default, with the calling code at "+86".
	 */
	public LoginReq() {
		super();
	}
}
