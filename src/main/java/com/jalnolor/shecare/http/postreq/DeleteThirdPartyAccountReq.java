/*
 * Holds the same three values as the bond request, an int type code and two strings, with plain
 * accessors and no checks; nothing ties the two classes together.
 */
package com.jalnolor.shecare.http.postreq;

public class DeleteThirdPartyAccountReq {
	private int thirdType;
	private String thirdId;
	private String wechatUnionId;

	public String getThirdId() {
		return thirdId;
	}

	public int getThirdType() {
		return thirdType;
	}

	public String getWechatUnionId() {
		return wechatUnionId;
	}

	public void setThirdId(String thirdId) {
		this.thirdId = thirdId;
	}

	public void setThirdType(int thirdType) {
		this.thirdType = thirdType;
	}

	public void setWechatUnionId(String wechatUnionId) {
		this.wechatUnionId = wechatUnionId;
	}
}
