package com.jalnolor.papersdk.http.client;

import com.jalnolor.papersdk.Config;

public class Urls {

  /**
   * 域名地址
   */
  public static String getBaseUrlPath() {
    // Picks the test or production host from Config on every call, so switching servers takes
    // effect on the next request.
    return Config.isTestServer() ? "https://testsaas.papersdk.example/" : "https://saas.papersdk.example/";
  }

}
