/*
 * Carries an image upload request for strip brand recognition. It holds the raw image bytes with
 * their blur value, crop flag, strip id and strip time, plus the shared app, user and device
 * fields. getDefault pre-fills the ids, SDK version and phone model, and sets the file extension
 * to ".jpg". The caller then supplies file, blurValue, isCut, lhPaperId, lhTime and sessionId
 * before the request is used.
 */
package com.jalnolor.papersdk.http.reqmodel;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.util.XAppInfo;

/**
 * <p>
 * 数据分析策略>试纸品牌识别请求参数
 */
public class PaperTypeAnalysisReq {
    /**
     * 接入的三方的应用编号
     */
    private String appId;
    /**
     * 图片模糊参数
     */
    private double blurValue;
    /**
     * 图片的二进制数据
     */
    private byte[] file;
    /**
     * 图片后缀名 ".jpg"
     */
    private String fileExtension;
    /**
     * 是否为裁剪过的图片
     */
    private int isCut;
    /**
     * 试纸id
     */
    private String lhPaperId;
    /**
     * 试纸时间
     */
    private String lhTime;
    /**
     * 手机型号
     */
    private String phoneModel;
    /**
     * App的版本号
     */
    private String sdkVersion;
    /**
     * 用户标识
     */
    private String sessionId;
    /**
     * 开发者自有的用户标识
     */
    private String unionId;

    /**
     * 返回默认配置信息
     *
     * @return 默认请求参数
     */
    public static PaperTypeAnalysisReq getDefault() {
        PaperTypeAnalysisReq param = new PaperTypeAnalysisReq();
        param.setUnionId(ScApp.unionId); //客户下用户的唯一标识
        param.setAppId(ScApp.appId); // 接入商的id，项目id
        param.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion());
        param.setPhoneModel(XAppInfo.getPhoneProducer() + " " + XAppInfo.getPhoneModel());
        // Only getDefault sets ".jpg"; a plain new PaperTypeAnalysisReq() leaves fileExtension
        // null. The extension is never compared with the actual bytes in file.
        param.setFileExtension(".jpg");
        return param;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * A double that reads 0.0 when unset; no range is enforced.
     */
    public double getBlurValue() {
        return blurValue;
    }

    /**
     * Returns the stored array itself, so writing into it changes the image this request carries.
     */
    public byte[] getFile() {
        return file;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    /**
     * An int that reads 0 when unset; the setter accepts any value, not only 0 and 1.
     */
    public int getIsCut() {
        return isCut;
    }

    public String getLhPaperId() {
        return lhPaperId;
    }

    public String getLhTime() {
        return lhTime;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBlurValue(double blurValue) {
        this.blurValue = blurValue;
    }

    /**
     * Keeps the caller's array reference rather than copying it, so later writes to that buffer by
     * the caller show up here. null is accepted.
     */
    public void setFile(byte[] data) {
        this.file = data;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setIsCut(int isCut) {
        this.isCut = isCut;
    }

    public void setLhPaperId(String lhPaperId) {
        this.lhPaperId = lhPaperId;
    }

    public void setLhTime(String lhTime) {
        this.lhTime = lhTime;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
