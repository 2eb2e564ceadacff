package com.jalnolor.papersdk.http.client;

import com.jalnolor.papersdk.Config;
import com.jalnolor.shecare.helper.UrlConstants;

public class Urls {

  /**
   * 域名地址
   */
  public static String getBaseUrlPath() {
    // Picks the test or production host from Config on every call, so switching servers takes
    // effect on the next request. Both sit under the app's one server setting (UrlConstants).
    String server = System.getProperty(UrlConstants.SERVER_PROPERTY, UrlConstants.DEFAULT_SERVER);
    server = server.endsWith("/") ? server : server + "/";
    return Config.isTestServer() ? server + "papersdk/test/" : server + "papersdk/";
  }

}
