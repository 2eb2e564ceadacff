/*
 * Tab descriptor with a name plus, depending on which of four constructors is used, a flag, a date
 * record or a URL; fields a constructor omits stay null or 0.
 */
package com.jalnolor.shecare.base.event;

public class TabItem {
    private String tabName;
    private int tabFlag;
    private String dateRecord;
    private String url;

    public String getDateRecord() {
        return dateRecord;
    }

    public int getTabFlag() {
        return tabFlag;
    }

    public String getTabName() {
        return tabName;
    }

    public String getUrl() {
        return url;
    }

    public void setDateRecord(String dateRecord) {
        this.dateRecord = dateRecord;
    }

    public void setTabFlag(int tabFlag) {
        this.tabFlag = tabFlag;
    }

    /**
     * Name only: tabFlag is 0, and dateRecord and url are null.
     */
    public TabItem(String tabName) {
        this.tabName = tabName;
    }

    public TabItem(String tabName, int tabFlag) {
        this.tabName = tabName;
        this.tabFlag = tabFlag;
    }

    public TabItem(String tabName, int tabFlag, String dateRecord) {
        this.tabName = tabName;
        this.tabFlag = tabFlag;
        this.dateRecord = dateRecord;
    }

    /**
     * Name plus URL: tabFlag stays 0 and dateRecord null; url has no setter, so only this
     * constructor can set it.
     */
    public TabItem(String tabName, String url) {
        this.tabName = tabName;
        this.url = url;
    }
}
