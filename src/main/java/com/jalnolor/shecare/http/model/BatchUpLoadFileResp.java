/*
 * Gson fills data from the JSON array of paths; it is null when the reply has no data field.
 */
package com.jalnolor.shecare.http.model;

import java.util.List;

/**
 * data: the server paths of the uploaded files, in upload order.
 */
public class BatchUpLoadFileResp extends BaseModel {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
