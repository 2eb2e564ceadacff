/*
 * Carries a single-list strip analysis request. getDefault pre-fills the app id, developer user
 * id, SDK version and phone model from ScApp and XAppInfo. The caller then sets language,
 * sessionId and the list of Paper readings. Paper is one reading with a brand, ratio, millisecond
 * timestamp and detected value. Because getDefault reads ScApp.getInstance().getContext(), it
 * depends on that instance being available at the moment it is called.
 */
package com.jalnolor.papersdk.http.reqmodel;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.util.XAppInfo;

import java.util.ArrayList;

/**
 * <p>
 * 数据分析策略>试纸分析请求参数
 */
public class PaperCycleAnalysisReq {
    /**
     * 第三方应用编号
     */
    private String appId;
    /**
     * 语言标识
     */
    private String language;
    /**
     * 试纸和结果信息
     */
    private ArrayList<Paper> papers;
    /**
     * 手机型号
     */
    private String phoneModel;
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
    public static PaperCycleAnalysisReq getDefault() {
        // Each call builds a new object and copies the static ScApp.unionId and ScApp.appId as
        // they are at that moment. A later change to those statics does not reach requests already
        // built. language, sessionId and papers are left null here.
        PaperCycleAnalysisReq param = new PaperCycleAnalysisReq();
        param.setUnionId(ScApp.unionId); //客户下用户的唯一标识
        param.setAppId(ScApp.appId); // 接入商的id，项目id
        param.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion());
        // Producer and model are joined by a single space, so producer "Maker" and model "M1" give
        // "Maker M1".
        param.setPhoneModel(XAppInfo.getPhoneProducer() + " " + XAppInfo.getPhoneModel());
        return param;
    }

    public String getAppId() {
        return appId;
    }

    public String getLanguage() {
        return language;
    }

    public ArrayList<Paper> getPapers() {
        return papers;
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

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPapers(ArrayList<Paper> papers) {
        // Stores the caller's list reference itself, not a copy, so later additions or removals on
        // that list show up in this request.
        this.papers = papers;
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

    /**
     * Every field is a primitive, so a Paper that was never filled reports brand 0, ratio 0.0,
     * timestamp 0 and value 0.0 rather than null.
     */
    public static class Paper {
        /**
         * 试纸品牌
         */
        private int brand;
        private float ratio;
        /**
         * 毫秒
         */
        private long timestamp;
        /**
         * 试纸检测值
         */
        private double value;

        public int getBrand() {
            return brand;
        }

        public float getRatio() {
            return ratio;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public double getValue() {
            return value;
        }

        public void setBrand(int brand) {
            this.brand = brand;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setValue(double value) {
            this.value = value;
        }

    }
}
