/*
 * Carries a third-party account link as an int type code plus two string identifiers, each set and
 * read through plain accessors; the fields are independent and none is checked.
 */
package com.jalnolor.shecare.http.postreq;

public class BondThirdPartyAccountReq {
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
