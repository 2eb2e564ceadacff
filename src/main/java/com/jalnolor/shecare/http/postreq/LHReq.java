/*
 * Holds one request's values, including an auth token, as private fields with plain getters and
 * setters, and does no checking of its own.
 */
package com.jalnolor.shecare.http.postreq;

public class LHReq {

	/**
	 * The fields start with two uppercase letters, so JavaBeans-style accessor naming keeps names
	 * such as LHBrand and LHdelete as they are, instead of lowercasing the first letter.
	 */
	private int LHdelete;

	private String LHImgName;

	private String authToken;

	private int LHBrand;

	private String LHDate;

	private String LHPaperID;

	private int LHResult;

	public String getAuthToken() {
      return authToken;
   }

   public void setAuthToken(String authToken) {
      this.authToken = authToken;
   }

   public int getLHBrand() {
		return LHBrand;
	}

	public void setLHBrand(int LHBrand) {
		this.LHBrand = LHBrand;
	}

	public String getLHDate() {
		return LHDate;
	}

	public void setLHDate(String LHDate) {
		this.LHDate = LHDate;
	}

	public String getLHImgName() {
		return LHImgName;
	}

	public void setLHImgName(String LHImgName) {
		this.LHImgName = LHImgName;
	}

	public String getLHPaperID() {
		return LHPaperID;
	}

	public void setLHPaperID(String LHPaperID) {
		this.LHPaperID = LHPaperID;
	}

	public int getLHResult() {
		return LHResult;
	}

	public void setLHResult(int LHResult) {
		this.LHResult = LHResult;
	}

	public int getLHdelete() {
		return LHdelete;
	}

	/**
	 * The parameter differs from the field only in case, so the assignment needs no this
	 * qualifier.
	 */
	public void setLHdelete(int lHdelete) {
		LHdelete = lHdelete;
	}

}
