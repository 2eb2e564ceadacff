/*
 * Holds three independent strings, a username, a password and a shecareUsername, each null until
 * its setter runs; no check links the two username fields.
 */
package com.jalnolor.shecare.http.postreq;

public class GodLoginReq {
	private String username;
	private String password;
	private String shecareUsername;

	public String getPassword() {
		return password;
	}

	public String getShecareUsername() {
		return shecareUsername;
	}

	public String getUsername() {
		return username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setShecareUsername(String shecareUsername) {
		this.shecareUsername = shecareUsername;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
