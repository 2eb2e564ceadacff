/*
 * Wraps a message and a list of DownloadDataInfo.AppLh items. setData stores the given list
 * itself, so later changes to that list show through getData.
 */
package com.jalnolor.shecare.http.model;

import java.util.List;

public class LhPaperResp extends BaseModel {

    private String message;
    private List<DownloadDataInfo.AppLh> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DownloadDataInfo.AppLh> getData() {
        return data;
    }

    public void setData(List<DownloadDataInfo.AppLh> data) {
        this.data = data;
    }

}
