/*
 * Holds one push setting as plain fields: its key, two on/off switches, and creation and
 * modification times.
 */
package com.jalnolor.shecare.http.postreq;

public class PushSettingReq {
    private String pushSettingKey;//推送类型
    /**
     * The switches are ints rather than booleans, so the setters accept any int, and unset ones
     * read 0.
     */
    private int pushSettingAppSwitch;//是否开启App推送
    private int pushSettingWechatSwitch;//是否开启微信公众号推送
    /**
     * Plain longs with no unit fixed here, which read 0 when unset. The second is named
     * modifiedDatetime without the gmt prefix, so its accessors differ from the pattern in
     * LhPaperReq.LHData.
     */
    private long gmtCreateDatetime;
    private long modifiedDatetime;

    public long getGmtCreateDatetime() {
        return gmtCreateDatetime;
    }

    public long getModifiedDatetime() {
        return modifiedDatetime;
    }

    public int getPushSettingAppSwitch() {
        return pushSettingAppSwitch;
    }

    public String getPushSettingKey() {
        return pushSettingKey;
    }

    public int getPushSettingWechatSwitch() {
        return pushSettingWechatSwitch;
    }

    public void setGmtCreateDatetime(long gmtCreateDatetime) {
        this.gmtCreateDatetime = gmtCreateDatetime;
    }

    public void setModifiedDatetime(long modifiedDatetime) {
        this.modifiedDatetime = modifiedDatetime;
    }

    public void setPushSettingAppSwitch(int pushSettingAppSwitch) {
        this.pushSettingAppSwitch = pushSettingAppSwitch;
    }

    public void setPushSettingKey(String pushSettingKey) {
        this.pushSettingKey = pushSettingKey;
    }

    public void setPushSettingWechatSwitch(int pushSettingWechatSwitch) {
        this.pushSettingWechatSwitch = pushSettingWechatSwitch;
    }
}
