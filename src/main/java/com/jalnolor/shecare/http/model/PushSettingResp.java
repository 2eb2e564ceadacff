/*
 * Response model extending BaseModel with one extra data list of LoginInfoResp.UserPushSetting
 * entries; data stays null until setData is called.
 */
package com.jalnolor.shecare.http.model;

import java.util.ArrayList;

public class PushSettingResp extends BaseModel {

    private ArrayList<LoginInfoResp.UserPushSetting> data;

    public ArrayList<LoginInfoResp.UserPushSetting> getData() {
        return data;
    }

    public void setData(ArrayList<LoginInfoResp.UserPushSetting> data) {
        this.data = data;
    }
}
