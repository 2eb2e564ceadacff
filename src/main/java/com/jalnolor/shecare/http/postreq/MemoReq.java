/*
 * Carries a memo text, its record date, an id and an auth token as plain settable fields for one
 * request.
 */
package com.jalnolor.shecare.http.postreq;

public class MemoReq {
	private String memo;
	/**
	 * Kept as a String, so the date format is whatever the caller supplies; nothing here parses
	 * it.
	 */
	private String recordDate;
	private String id;
	private String authToken;
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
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
