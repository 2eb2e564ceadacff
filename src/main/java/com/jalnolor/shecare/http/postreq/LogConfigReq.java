/*
 * Holds a user account string and an int source through plain getters and setters.
 */
package com.jalnolor.shecare.http.postreq;

/**
 * 日志配置请求
 *
 */
public class LogConfigReq {
	
	private String userAccount;
	private int source;
	
	public int getSource() {
		return source;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

}
