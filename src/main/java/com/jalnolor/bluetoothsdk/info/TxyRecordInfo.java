/*
 * Mutable record of one recording: its id, title, audio file, duration, average heart rate,
 * creation time, deleted flag, SDK version, movement flag, history text, file extension and phone
 * model. Values go in through setters and come out unchanged through getters.
 */
package com.jalnolor.bluetoothsdk.info;

import java.io.File;

/**
 * Four int fields start at 0: duration, averageFhr, deleted and quickening. A fresh record
 * therefore reads as zero length, no average, not deleted and no movement. The String and File
 * fields start as null and recordCreateTime as 0.
 */
public class TxyRecordInfo {

    /**
     * 录制id
     */
    private String recordId;
    /**
     * 事物的标题
     */
    private String title;
    /**
     * 录制的文件
     */
    private File audioFile;
    /**
     * 时长
     */
    private int duration = 0;
    /**
     * 平均胎心
     */
    private int averageFhr = 0;
    /**
     * 创建时间
     */
    private long recordCreateTime;
    /**
     * 是否删除（0：不删除，1：删除）
     */
    private int deleted = 0;
    /**
     * sdk版本号
     */
    private String sdkVersion;
    /**
     * 是否有胎动
     */
    private int quickening = 0;
    /**
     * 是否有历史事件
     */
    private String history;
    /**
     * 文件扩展名
     */
    private String fileExtension;
    /**
     * 手机型号
     */
    private String phoneModel;

    public File getAudioFile() {
        return audioFile;
    }

    public int getAverageFhr() {
        return averageFhr;
    }

    public int getDeleted() {
        return deleted;
    }

    public int getDuration() {
        return duration;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getHistory() {
        return history;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public int getQuickening() {
        return quickening;
    }

    public long getRecordCreateTime() {
        return recordCreateTime;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only the reference is kept; the file is not opened or checked here.
     */
    public void setAudioFile(File audioFile) {
        this.audioFile = audioFile;
    }

    public void setAverageFhr(int averageFhr) {
        this.averageFhr = averageFhr;
    }

    /**
     * The field comment gives 0 as kept and 1 as deleted. The setter stores any int without
     * checking it, so a value such as 2 is kept unchanged.
     */
    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    /**
     * Stored as given; no check limits the value to 0 or 1.
     */
    public void setQuickening(int quickening) {
        this.quickening = quickening;
    }

    /**
     * Kept as a raw long; this class converts no time unit or zone.
     */
    public void setRecordCreateTime(long recordCreateTime) {
        this.recordCreateTime = recordCreateTime;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
