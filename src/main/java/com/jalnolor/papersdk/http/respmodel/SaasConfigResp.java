/*
 * Describes a configuration response and the settings structure that goes with it. Through
 * BaseModel and Data, the response itself holds only one String named config. No field of the
 * response holds a SaasConfig, so this class yields that text and never builds the typed settings.
 * SaasConfig groups three model entries (default, bUltra and card), each with an int switch, plus
 * two sample entries, device limits, a feedback block with per-language texts and a share block.
 * All types are plain holders: flags are ints that the comments describe as 0 or 1, and nothing
 * validates or converts any value.
 */
package com.jalnolor.papersdk.http.respmodel;

import java.util.List;

/**
 * 配置信息的实体对象
 */

public class SaasConfigResp extends BaseModel {
    /**
     * Null until setData runs; check it before reading config.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static holder with one String, config, which stays null until set.
     */
    public static class Data {
        /**
         * Kept as raw text; turning it into SaasConfig objects does not happen in this class.
         */
        private String config;

        public String getConfig() {
            return config;
        }

        public void setConfig(String config) {
            this.config = config;
        }
    }

    /**
     * Typed form of the settings. Every field is a reference or an int, so unset parts read as
     * null and unset switches read as 0.
     */
    public static class SaasConfig {
        /**
         * 配置试纸识别模型
         */
        private ModelConfig modelConfig;
        /**
         * Same ModelConfig type as modelConfig; its accessors are spelled getbUltraModelConfig and
         * setbUltraModelConfig, with a lower-case b.
         */
        private ModelConfig bUltraModelConfig;
        private ModelConfig cardModelConfig;
        /**
         * Both sample fields share SampleConfig, one for the default case and one for the card
         * case.
         */
        private SampleConfig sample;
        private SampleConfig cardSample;
        private SupportDeviceConfig supportDevice;
        /**
         * These three int switches pair with the three ModelConfig fields above by name
         * (useNewModel, useNewBUltraModel and useNewCardModel), each 0 until set. This class does
         * not read them to choose a model.
         */
        private int useNewModel;
        private int useNewBUltraModel;
        private int useNewCardModel;

        /**
         * FeedbackConfig uses the field name enable, not enabled, unlike SampleConfig and
         * PowerConfig.
         */
        private FeedbackConfig feedback;
        /**
         * The field and its accessors keep the exact spelling paperPowerByShacre; match it when
         * searching or renaming.
         */
        private PowerConfig paperPowerByShacre;

        public ModelConfig getCardModelConfig() {
            return cardModelConfig;
        }

        public SampleConfig getCardSample() {
            return cardSample;
        }

        public FeedbackConfig getFeedback() {
            return feedback;
        }

        public ModelConfig getModelConfig() {
            return modelConfig;
        }

        public PowerConfig getPaperPowerByShacre() {
            return paperPowerByShacre;
        }

        public SampleConfig getSample() {
            return sample;
        }

        public SupportDeviceConfig getSupportDevice() {
            return supportDevice;
        }

        public int getUseNewBUltraModel() {
            return useNewBUltraModel;
        }

        public int getUseNewCardModel() {
            return useNewCardModel;
        }

        public int getUseNewModel() {
            return useNewModel;
        }

        public ModelConfig getbUltraModelConfig() {
            return bUltraModelConfig;
        }

        public void setCardModelConfig(ModelConfig cardModelConfig) {
            this.cardModelConfig = cardModelConfig;
        }

        public void setCardSample(SampleConfig cardSample) {
            this.cardSample = cardSample;
        }

        public void setFeedback(FeedbackConfig feedback) {
            this.feedback = feedback;
        }

        public void setModelConfig(ModelConfig modelConfig) {
            this.modelConfig = modelConfig;
        }

        public void setPaperPowerByShacre(PowerConfig paperPowerByShacre) {
            this.paperPowerByShacre = paperPowerByShacre;
        }

        public void setSample(SampleConfig sample) {
            this.sample = sample;
        }

        public void setSupportDevice(SupportDeviceConfig supportDevice) {
            this.supportDevice = supportDevice;
        }

        public void setUseNewBUltraModel(int useNewBUltraModel) {
            this.useNewBUltraModel = useNewBUltraModel;
        }

        public void setUseNewCardModel(int useNewCardModel) {
            this.useNewCardModel = useNewCardModel;
        }

        public void setUseNewModel(int useNewModel) {
            this.useNewModel = useNewModel;
        }

        public void setbUltraModelConfig(ModelConfig bUltraModelConfig) {
            this.bUltraModelConfig = bUltraModelConfig;
        }
    }

    /**
     * enabled takes 0 or 1 per the field comment, but any int is stored, and pic may be null even
     * when enabled is 1.
     */
    public static class SampleConfig {
        /**
         * 是否需要展示拍摄样例（0-不需要，1-需要）
         */
        private int enabled;
        /**
         * 样例图片url
         */
        private String pic;

        public int getEnabled() {
            return enabled;
        }

        public String getPic() {
            return pic;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

    }

    /**
     * Both lists may be null. A device name may appear in both lists, and nothing here decides
     * which one wins.
     */
    public static class SupportDeviceConfig {
        /**
         * 支持的设备列表
         */
        private List<String> supportList;
        /**
         * 不支持的设备列表
         */
        private List<String> notSupportList;
        /**
         * 支持的设备最少内存
         */
        private long minRam;
        /**
         * 支持的设备最少核心数
         */
        private int minCore;

        public int getMinCore() {
            return minCore;
        }

        /**
         * Returned as stored; no unit is applied or checked in this class.
         */
        public long getMinRam() {
            return minRam;
        }

        public List<String> getNotSupportList() {
            return notSupportList;
        }

        public List<String> getSupportList() {
            return supportList;
        }

        public void setMinCore(int minCore) {
            this.minCore = minCore;
        }

        public void setMinRam(long minRam) {
            this.minRam = minRam;
        }

        public void setNotSupportList(List<String> notSupportList) {
            this.notSupportList = notSupportList;
        }

        public void setSupportList(List<String> supportList) {
            this.supportList = supportList;
        }
    }

    /**
     * Share block with Chinese and English variants held side by side (pic and picEn, textCh and
     * textEn). Choosing one and falling back when it is null is left to the caller.
     */
    public static class PowerConfig {
        /**
         * 是否开启分享分销(0-不开启，1-开启)
         */
        private int enabled;
        /**
         * 分享链接
         */
        private String link;
        /**
         * 分享图片
         */
        private String pic;
        /**
         * 英文分享图片
         */
        private String picEn;
        /**
         * 分享按钮文案
         */
        private String textCh;
        /**
         * 分享按钮文案英文
         */
        private String textEn;
        /**
         * 业务类型
         */
        private String type;

        public int getEnabled() {
            return enabled;
        }

        public String getLink() {
            return link;
        }

        public String getPic() {
            return pic;
        }

        public String getPicEn() {
            return picEn;
        }

        public String getTextCh() {
            return textCh;
        }

        public String getTextEn() {
            return textEn;
        }

        public String getType() {
            return type;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPicEn(String picEn) {
            this.picEn = picEn;
        }

        public void setTextCh(String textCh) {
            this.textCh = textCh;
        }

        public void setTextEn(String textEn) {
            this.textEn = textEn;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * 反馈配置
     */
    public static class FeedbackConfig {
        /**
         * 是否开启(0-不开启，1-开启)
         */
        private int enable;

        /**
         * Two plain ints, both 0 until set, so they are equal unless at least one is assigned.
         */
        private int rightCode;
        private int errCode;

        /**
         * Eight language entries, each a separate field with its own getter. A lookup by language
         * code needs its own mapping to these getters and its own fallback when an entry is null.
         */
        private FeedbackConfigInfo zh;
        private FeedbackConfigInfo en;
        private FeedbackConfigInfo de;
        private FeedbackConfigInfo fr;
        private FeedbackConfigInfo it;
        private FeedbackConfigInfo ja;
        private FeedbackConfigInfo ko;
        private FeedbackConfigInfo es;

        public FeedbackConfigInfo getDe() {
            return de;
        }

        public FeedbackConfigInfo getEn() {
            return en;
        }

        /**
         * The getter is named getEnable, not getEnabled as in the other config types.
         */
        public int getEnable() {
            return enable;
        }

        public int getErrCode() {
            return errCode;
        }

        public FeedbackConfigInfo getEs() {
            return es;
        }

        public FeedbackConfigInfo getFr() {
            return fr;
        }

        public FeedbackConfigInfo getIt() {
            return it;
        }

        public FeedbackConfigInfo getJa() {
            return ja;
        }

        public FeedbackConfigInfo getKo() {
            return ko;
        }

        public int getRightCode() {
            return rightCode;
        }

        public FeedbackConfigInfo getZh() {
            return zh;
        }

        public void setDe(FeedbackConfigInfo de) {
            this.de = de;
        }

        public void setEn(FeedbackConfigInfo en) {
            this.en = en;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public void setErrCode(int errCode) {
            this.errCode = errCode;
        }

        public void setEs(FeedbackConfigInfo es) {
            this.es = es;
        }

        public void setFr(FeedbackConfigInfo fr) {
            this.fr = fr;
        }

        public void setIt(FeedbackConfigInfo it) {
            this.it = it;
        }

        public void setJa(FeedbackConfigInfo ja) {
            this.ja = ja;
        }

        public void setKo(FeedbackConfigInfo ko) {
            this.ko = ko;
        }

        public void setRightCode(int rightCode) {
            this.rightCode = rightCode;
        }

        public void setZh(FeedbackConfigInfo zh) {
            this.zh = zh;
        }
    }

    /**
     * Holds an info text and a detail text, both null until set.
     */
    public static class FeedbackConfigInfo {
        private String info;
        private String detail;

        public String getDetail() {
            return detail;
        }

        public String getInfo() {
            return info;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    /**
     * 配置试纸识别模型
     */
    public static class ModelConfig {
        /**
         * 引擎版本
         */
        private String version;

        /**
         * Float, so equality with a double literal is unreliable: 1.1f widened to double is
         * 1.100000023841858, which is not equal to 1.1.
         */
        private float configVersion;
        /**
         * ios模型地址
         */
        private String iosUrl;
        /**
         * 安卓模型地址
         */
        private String androidUrl;

        public String getAndroidUrl() {
            return androidUrl;
        }

        public float getConfigVersion() {
            return configVersion;
        }

        public String getIosUrl() {
            return iosUrl;
        }

        /**
         * Kept as a String. If it is compared as text, "1.10" sorts before "1.9".
         */
        public String getVersion() {
            return version;
        }

        public void setAndroidUrl(String androidUrl) {
            this.androidUrl = androidUrl;
        }

        public void setConfigVersion(float configVersion) {
            this.configVersion = configVersion;
        }

        public void setIosUrl(String iosUrl) {
            this.iosUrl = iosUrl;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
