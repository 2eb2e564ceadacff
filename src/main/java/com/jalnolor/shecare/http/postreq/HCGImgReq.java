/*
 * Carries one image upload as the image and its name in strings, two int codes and a date string,
 * alongside an auth token; the fields are plain and unchecked.
 */
package com.jalnolor.shecare.http.postreq;

//上传hcg图像
public class HCGImgReq {
	private String authToken;
	/**
	 * img is held as a String, not bytes, so whatever it carries must already be text before
	 * setImg is called.
	 */
	private String img;
	private String imgName;
	private int lhType;
	private int type;
	private String date;

	public String getAuthToken() {
		return authToken;
	}

	public String getDate() {
		return date;
	}

	public String getImg() {
		return img;
	}

	public String getImgName() {
		return imgName;
	}

	public int getLhType() {
		return lhType;
	}

	public int getType() {
		return type;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public void setLhType(int lhType) {
		this.lhType = lhType;
	}

	public void setType(int type) {
		this.type = type;
	}
}
