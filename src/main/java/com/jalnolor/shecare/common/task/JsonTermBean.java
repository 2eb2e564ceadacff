/*
 * Extends fastjson's JSONObject, so an instance works as a JSON map and also carries one extra
 * string field.
 */
package com.jalnolor.shecare.common.task;

import com.alibaba.fastjson.JSONObject;

public class JsonTermBean extends JSONObject {

    /**
     * A plain Java field, not a map entry: setting it adds no key to the JSONObject contents.
     */
    private String kTermType;

    public String getKTermType() {
        return kTermType;
    }

    public void setKTermType(String kTermType) {
        this.kTermType = kTermType;
    }
}
