/*
 * Holds a single configMd5 text value, which is null until setConfigMd5 is called.
 */
package com.jalnolor.shecare.http.postreq;

public class AppConfigsReq {
    private String configMd5;

    public String getConfigMd5() {
        return configMd5;
    }

    public void setConfigMd5(String configMd5) {
        this.configMd5 = configMd5;
    }
}
