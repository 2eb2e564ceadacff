/*
 * Holds one HCG record as strings for date, image name and paper ID plus int brand, result and
 * delete codes, with an auth token.
 */
package com.jalnolor.shecare.http.postreq;

public class HCGReq {

	private String authToken;
	private String HCGDate;
	private String HCGImgName;
	private int HCGBrand;
	private int HCGResult;
	private String HCGPaperID;
	private int HCGdelete;

	public String getAuthToken() {
		return authToken;
	}

	public int getHCGBrand() {
		return HCGBrand;
	}

	public String getHCGDate() {
		return HCGDate;
	}

	public String getHCGImgName() {
		return HCGImgName;
	}

	public String getHCGPaperID() {
		return HCGPaperID;
	}

	public int getHCGResult() {
		return HCGResult;
	}

	public int getHCGdelete() {
		return HCGdelete;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	/**
	 * The setter parameters are lower-case while the fields start with HCG, so the bare assignment
	 * writes the field; renaming a parameter to the exact field name would make it assign to
	 * itself and leave the field unchanged.
	 */
	public void setHCGBrand(int hcgBrand) {
		HCGBrand = hcgBrand;
	}

	public void setHCGDate(String hcgDate) {
		HCGDate = hcgDate;
	}

	public void setHCGImgName(String hcgImgName) {
		HCGImgName = hcgImgName;
	}

	public void setHCGPaperID(String hcgPaperID) {
		HCGPaperID = hcgPaperID;
	}

	public void setHCGResult(int hcgResult) {
		HCGResult = hcgResult;
	}

	public void setHCGdelete(int hcgDelete) {
		HCGdelete = hcgDelete;
	}
}
