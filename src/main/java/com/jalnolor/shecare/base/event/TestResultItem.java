/*
 * Mutable bean for one test result: an int value, an lhPaperAlType code, an lhOv string, a
 * nextTest int, desc, descEn and descDe strings, and a showDesc flag, all read and written through
 * plain accessors.
 */
package com.jalnolor.shecare.base.event;

public class TestResultItem {

    private String extraInfo;

    private int value;

    private int lhPaperAlType;

    private String lhOv;

    /**
     * An int that defaults to 0 until setNextTest is called.
     */
    private int nextTest;

    // 测试结果描述
    private String desc;

    // 是否显示测试结果描述
    private boolean showDesc;

    /**
     * Stored beside desc; none of the three description strings is derived from another, so each
     * must be set separately.
     */
    private String descEn;

    private String descDe;

    public String getDesc() {
        return desc;
    }

    public String getDescDe() {
        return descDe;
    }

    public String getDescEn() {
        return descEn;
    }

    public String getLhOv() {
        return lhOv;
    }

    public int getLhPaperAlType() {
        return lhPaperAlType;
    }

    public int getNextTest() {
        return nextTest;
    }

    public int getValue() {
        return value;
    }

    /**
     * Defaults to false, so the description is not flagged for display until setShowDesc(true) is
     * called.
     */
    public boolean isShowDesc() {
        return showDesc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescDe(String descDe) {
        this.descDe = descDe;
    }

    public void setDescEn(String descEn) {
        this.descEn = descEn;
    }

    public void setLhOv(String lhOv) {
        this.lhOv = lhOv;
    }

    public void setLhPaperAlType(int lhPaperAlType) {
        this.lhPaperAlType = lhPaperAlType;
    }

    public void setNextTest(int nextTest) {
        this.nextTest = nextTest;
    }

    public void setShowDesc(boolean showDesc) {
        this.showDesc = showDesc;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
