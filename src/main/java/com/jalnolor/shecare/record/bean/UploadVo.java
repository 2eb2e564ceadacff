/*
 * Holds one record's id, record date, edit date and an array of temperature readings, and turns
 * them into a JSON object. Its temperatures field is built by converting each reading in array
 * order, and the finished object is logged before it is returned.
 */
package com.jalnolor.shecare.record.bean;

import com.jalnolor.shecare.log.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadVo {

    public String id;
    public String recordDate;
    public String recordEditDate;
    public UserTemperatureInfo[] userTemperatureInfos;

    private JSONArray getTemperJsonArray() {
        JSONArray temperArray = new JSONArray();
        // Expects userTemperatureInfos to be non-null; an empty array yields an empty JSON array.
        for (int i = 0; i < userTemperatureInfos.length; i++) {
            temperArray.put(userTemperatureInfos[i].getUserTemperatureInfoJson());
        }
        return temperArray;
    }

    public String getId() {
        return id;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public String getRecordEditDate() {
        return recordEditDate;
    }

    public JSONObject getUserTemperatureInfoJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("recordDate", recordDate);
            // The edit date goes out under the key updateDate.
            jsonObject.put("updateDate", recordEditDate);
            jsonObject.put("temperatures", getTemperJsonArray());
        } catch (JSONException e) {
            // On a JSON error the trace is only printed, and the partly filled object is still
            // logged and returned.
            e.printStackTrace();
        }
        AppLogger.info(jsonObject.toString());
        return jsonObject;
    }

    public UserTemperatureInfo[] getUserTemperatureInfos() {
        return userTemperatureInfos;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public void setRecordEditDate(String recordEditDate) {
        this.recordEditDate = recordEditDate;
    }

    public void setUserTemperatureInfos(UserTemperatureInfo[] userTemperatureInfos) {
        this.userTemperatureInfos = userTemperatureInfos;
    }
}
