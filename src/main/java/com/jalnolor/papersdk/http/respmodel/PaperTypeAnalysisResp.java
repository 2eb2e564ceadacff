/*
 * A read-only model that Gson fills by reflection. Because it has no setters, data stays null when
 * the reply omits it, so callers check getData before calling getLhPaperAlType.
 */
package com.jalnolor.papersdk.http.respmodel;

/**
 * Reply of the strip type analysis; lhPaperAlType is the strip type the server recognised.
 */
public class PaperTypeAnalysisResp extends BaseModel {

    private String message;
    private Data data;

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int lhPaperAlType;

        public int getLhPaperAlType() {
            return lhPaperAlType;
        }
    }
}
