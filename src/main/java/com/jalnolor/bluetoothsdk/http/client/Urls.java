package com.jalnolor.bluetoothsdk.http.client;

import com.jalnolor.bluetoothsdk.Config;

public class Urls {

    /**
     * The choice is read on every call, but the Retrofit client keeps whichever URL it was first
     * initialised with.
     */
    public static String getBaseUrlPath() {
        return Config.isTestServer() ? "https://test.cloud-api.example/" : "https://cloud-api.example/";
    }
}
