/*
 * Pairs a push registration id with the auth token of the user it belongs to, using plain
 * accessors.
 */
package com.jalnolor.shecare.http.postreq;

public class RegisterPushReq {
	private String pushRegisterId;
	private String authToken;
	/**推送注册id**/
	public String getPushRegisterId() {
		return pushRegisterId;
	}
	public void setPushRegisterId(String pushRegisterId) {
		this.pushRegisterId = pushRegisterId;
	}
	public String getAuthToken() {
		return authToken;
	}
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
}
