package com.jalnolor.shecare.common.task;

/**
 * sysTask的数据处理
 */
public class TaskItemBean {

    /**
     * Exposed through getSysTaskID and setSysTaskID, so property-based mapping uses that spelling.
     */
    private int sysTaskId;
    private String key;
    /**
     * keyEn and detailEn sit beside key and detail as separate strings; nothing keeps each pair in
     * step.
     */
    private String keyEn;
    private int type;
    private String detail;
    private String detailEn;
    private String imagName;
    /**
     * Date kept as a raw string; no parsing or format check is done here.
     */
    private String date;
    /**
     * Int markers rather than booleans; both read 0 until set.
     */
    private int deleted;
    /**
     * Like deleted, stored as given with no range limits.
     */
    private int choose;


    public int getChoose() {
        return choose;
    }

    public String getDate() {
        return date;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getDetail() {
        return detail;
    }

    public String getDetailEn() {
        return detailEn;
    }

    public String getImagName() {
        return imagName;
    }

    public String getKey() {
        return key;
    }

    public String getKeyEn() {
        return keyEn;
    }

    public int getSysTaskID() {
        return sysTaskId;
    }

    public int getType() {
        return type;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDetailEn(String detailEn) {
        this.detailEn = detailEn;
    }

    public void setImagName(String imagName) {
        this.imagName = imagName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyEn(String keyEn) {
        this.keyEn = keyEn;
    }

    public void setSysTaskID(int sysTaskId) {
        this.sysTaskId = sysTaskId;
    }

    public void setType(int type) {
        this.type = type;
    }

}
