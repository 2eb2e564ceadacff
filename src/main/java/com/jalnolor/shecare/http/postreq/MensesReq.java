/*
 * Carries an int property value, a record date string, an id and an auth token for one request,
 * with no checks in the accessors.
 */
package com.jalnolor.shecare.http.postreq;

public class MensesReq {
	/**
	 * An int code with no range check, so any value set is kept as is; unset it reads 0.
	 */
	private int menstruationProperty;
	private String recordDate;
	private String id;
	private String authToken;

	public int getMenstruationProperty() {
		return menstruationProperty;
	}

	public void setMenstruationProperty(int menstruationProperty) {
		this.menstruationProperty = menstruationProperty;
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
