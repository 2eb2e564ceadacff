/*
 * Gson fills the fields by reflection. data is null when the reply lacks it, so check getData
 * before calling getAuthKey.
 */
package com.jalnolor.papersdk.http.respmodel;

/**
 * Reply of custom/auth/getAuthKey: the licence key that PaperAnalysiserSdk.checkAuth verifies.
 */
public class ScAuthResp extends BaseModel {

    private String message;
    private Data data;

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String authKey;

        public String getAuthKey() {
            return authKey;
        }
    }
}
