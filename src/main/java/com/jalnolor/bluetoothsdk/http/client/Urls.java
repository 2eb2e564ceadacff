package com.jalnolor.bluetoothsdk.http.client;

import com.jalnolor.bluetoothsdk.Config;
import com.jalnolor.shecare.helper.UrlConstants;

public class Urls {

    /**
     * The choice is read on every call, but the Retrofit client keeps whichever URL it was first
     * initialised with. Both clouds sit under the app's one server setting (UrlConstants).
     */
    public static String getBaseUrlPath() {
        String server = System.getProperty(UrlConstants.SERVER_PROPERTY, UrlConstants.DEFAULT_SERVER);
        server = server.endsWith("/") ? server : server + "/";
        return Config.isTestServer() ? server + "bluetoothsdk/test/" : server + "bluetoothsdk/";
    }
}
