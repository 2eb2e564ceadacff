/*
 * Builds a feedback record for one recognised paper and hands it to a presenter through
 * onFeedback. The record is filled from the arguments, from the app and union ids held in ScApp,
 * and from device data read through XAppInfo. feedback itself does no thread switching and returns
 * nothing. businessId and memo are never set by it, so they keep their defaults unless another
 * caller sets them.
 */
package com.jalnolor.papersdk.http.reqmodel;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.presenter.PaperSaaSPresenter;
import com.jalnolor.papersdk.util.XAppInfo;

/**
 * trans feedback data on a paper result
 */

public class FeedbackReq {
    private String appId;
    /**
     * Left null by feedback.
     */
    private String businessId;
    /**
     * Copied unchanged from the flag argument of feedback.
     */
    private int flag;
    /**
     * Copied unchanged from the lhPaperAlType argument of feedback.
     */
    private int lhPaperAlType;
    private String lhPaperId;
    private String lhTime;

    /**
     * Left null by feedback.
     */
    private String memo;

    private String phoneModel;
    private String sdkVersion;
    private String sessionId;
    private String unionId;

    /**
     * Creates a new presenter and a new request for each call, so nothing is shared between
     * feedback submissions.
     */
    public static void feedback(String sessionId, String lhPaperId, String lhTime, int lhPaperAlType, int flag) {
        PaperSaaSPresenter presenter = new PaperSaaSPresenter(null);

        FeedbackReq req = new FeedbackReq();
        req.setSessionId(sessionId);
        req.setAppId(ScApp.appId);
        req.setUnionId(ScApp.unionId);
        req.setLhPaperId(lhPaperId);
        req.setLhTime(lhTime);
        // Reads the version through the application context, so ScApp must be initialised before
        // feedback is called.
        req.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion());
        // Same "producer model" format, with one space, as the image upload request.
        req.setPhoneModel(XAppInfo.getPhoneProducer() + " " + XAppInfo.getPhoneModel());
        req.setLhPaperAlType(lhPaperAlType);
        req.setFlag(flag);
        presenter.onFeedback(req);
    }

    public String getAppId() {
        return appId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public int getFlag() {
        return flag;
    }

    public int getLhPaperAlType() {
        return lhPaperAlType;
    }

    public String getLhPaperId() {
        return lhPaperId;
    }

    public String getLhTime() {
        return lhTime;
    }

    public String getMemo() {
        return memo;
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

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setLhPaperAlType(int lhPaperAlType) {
        this.lhPaperAlType = lhPaperAlType;
    }

    public void setLhPaperId(String lhPaperId) {
        this.lhPaperId = lhPaperId;
    }

    public void setLhTime(String lhTime) {
        this.lhTime = lhTime;
    }

    public void setMemo(String memo) {
        this.memo = memo;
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
