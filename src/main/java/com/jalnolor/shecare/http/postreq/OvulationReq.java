/*
 * Carries a record date, an id, an int result and an auth token for one request through plain
 * accessors.
 */
package com.jalnolor.shecare.http.postreq;

public class OvulationReq {
	private String recordDate;
	private String id;
	/**
	 * The field starts with an uppercase letter, so the setter assigns it without this, and
	 * accessor-based naming keeps the property as BUltrasonicResult.
	 */
	private int BUltrasonicResult;
	private String authToken;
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
	public int getBUltrasonicResult() {
		return BUltrasonicResult;
	}
	public void setBUltrasonicResult(int bUltrasonicResult) {
		BUltrasonicResult = bUltrasonicResult;
	}
	public String getAuthToken() {
		return authToken;
	}
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	
}
