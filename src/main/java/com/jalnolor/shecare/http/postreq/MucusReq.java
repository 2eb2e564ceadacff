/*
 * Same shape as the other dated record requests: an int value, a record date string, an id and an
 * auth token, all with plain accessors.
 */
package com.jalnolor.shecare.http.postreq;

public class MucusReq {
	/**
	 * Unset it reads 0, which cannot be told apart from a value explicitly set to 0.
	 */
	private int mucilage;
	private String recordDate;
	private String id;
	private String authToken;
	public int getMucilage() {
		return mucilage;
	}
	public void setMucilage(int mucilage) {
		this.mucilage = mucilage;
	}
	public String getRecordDate() {
		return recordDate;
	}
	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
}
