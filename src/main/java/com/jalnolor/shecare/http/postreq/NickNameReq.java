/*
 * Carries a nick name together with the auth token of the user making the request.
 */
package com.jalnolor.shecare.http.postreq;

public class NickNameReq {

	private String nickName;
	private String authToken;

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

}
