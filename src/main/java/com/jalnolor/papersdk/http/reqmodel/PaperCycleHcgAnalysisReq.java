/*
 * Carries an HCG cycle analysis request for one cycle and its strip readings. It reuses
 * PaperCyclesAnalysisReq.Cycle and PaperCyclesAnalysisReq.Paper instead of defining its own nested
 * types. getDefault pre-fills the app id, developer user id, SDK version and phone model. The
 * caller then adds cycle, papersInfos, language, sessionId and userFlag. userFlag is an int, so it
 * reads 0 when never set.
 */
package com.jalnolor.papersdk.http.reqmodel;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.util.XAppInfo;

import java.util.ArrayList;

/**
 * <p>
 * Hcg周期分析请求参数
 */
public class PaperCycleHcgAnalysisReq {

    /**
     * 第三方应用编号
     */
    private String appId;
    /**
     * 周期信息
     */
    private PaperCyclesAnalysisReq.Cycle cycle;
    /**
     * 语言标识
     */
    private String language;
    /**
     * 试纸和结果信息
     */
    private ArrayList<PaperCyclesAnalysisReq.Paper> papersInfos;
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
     * 用户类型标识
     */
    private int userFlag;

    /**
     * 返回默认配置信息
     *
     * @return 默认请求参数
     */
    public static PaperCycleHcgAnalysisReq getDefault() {
        // Builds a fresh request from the current ScApp statics and device info, the same four
        // fields the other getDefault builders fill. cycle, papersInfos, language and sessionId
        // stay null, and userFlag stays 0.
        PaperCycleHcgAnalysisReq param = new PaperCycleHcgAnalysisReq();
        param.setUnionId(ScApp.unionId); //客户下用户的唯一标识
        param.setAppId(ScApp.appId); // 接入商的id，项目id
        param.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion());
        param.setPhoneModel(XAppInfo.getPhoneProducer() + " " + XAppInfo.getPhoneModel());
        return param;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Returns the stored Cycle unchanged. The fallbacks for empty cycleEnd, cycleType and
     * ovulationDayLhPeak live in Cycle's own getters, not in this class.
     */
    public PaperCyclesAnalysisReq.Cycle getCycle() {
        return cycle;
    }

    public String getLanguage() {
        return language;
    }

    public ArrayList<PaperCyclesAnalysisReq.Paper> getPapersInfos() {
        return papersInfos;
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

    public int getUserFlag() {
        return userFlag;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCycle(PaperCyclesAnalysisReq.Cycle cycle) {
        this.cycle = cycle;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Keeps the caller's list reference. Each Paper in it reports manualValue -1 unless
     * setManualValue was called on it.
     */
    public void setPapersInfos(ArrayList<PaperCyclesAnalysisReq.Paper> papersInfos) {
        this.papersInfos = papersInfos;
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

    public void setUserFlag(int userFlag) {
        this.userFlag = userFlag;
    }
}
