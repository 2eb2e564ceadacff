/*
 * Wraps a message and a list of DownloadDataInfo.AppHcg items. setData stores the given list
 * itself, so later changes to that list show through getData.
 */
package com.jalnolor.shecare.http.model;

import java.util.List;

public class HcgPaperResp extends BaseModel {

    private String message;
    private List<DownloadDataInfo.AppHcg> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DownloadDataInfo.AppHcg> getData() {
        return data;
    }

    public void setData(List<DownloadDataInfo.AppHcg> data) {
        this.data = data;
    }

}
