/*
 * Carries an update notice: whether the update is forced, where to download it, and the list of
 * changes. The flag defaults to false and both strings to null.
 */
package com.jalnolor.shecare.common.bean;

public class ForceUpdateInfo {
    //是否强制更新;
    private boolean forceUpdate;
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

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setUpdateList(String updateList) {
        this.updateList = updateList;
    }
}
