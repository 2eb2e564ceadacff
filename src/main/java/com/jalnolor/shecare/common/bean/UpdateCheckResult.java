/*
 * Reports a version check: whether a newer version exists, where to download it, and what changed.
 * The flag defaults to false and both strings to null, so an unfilled result reads as no new
 * version.
 */
package com.jalnolor.shecare.common.bean;

public class UpdateCheckResult {

    //是否有新版本;
    private boolean hasNewVersion;

    //下载地址;
    private String downloadURL;

    //更新列表;
    private String updateList;

    public String getDownloadURL() {
        return downloadURL;
    }

    public String getUpdateList() {
        return updateList;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public void setUpdateList(String updateList) {
        this.updateList = updateList;
    }
}
