/*
 * Reads the app's channel metadata and installed version code through PackageManager, and returns
 * a fixed version string and the device model and brand from Build.
 */
package com.jalnolor.papersdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public class XAppInfo {
  private Context mContext;

  public XAppInfo(Context context) {
    mContext = context;
  }

  public String getChannelName() {
    String channelName = null;
    if (mContext == null) {
      return null;
    }
    try {
      PackageManager packageManager = mContext.getPackageManager();
      if (packageManager != null) {
        ApplicationInfo applicationInfo =
            packageManager.getApplicationInfo(
                mContext.getPackageName(), PackageManager.GET_META_DATA);
        if (applicationInfo != null) {
          Bundle metaData = applicationInfo.metaData;
          if (metaData != null) {
            // A missing key still gives the four-letter string "null" here, because
            // String.valueOf(Object) turns a null value into that text; a numeric value 123
            // becomes "123".
            channelName = String.valueOf(metaData.get("UMENG_CHANNEL"));
          }
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    return channelName;
  }

  public String getVersion() {
    // Returns a fixed string; it is not read from the installed package.
    return "1.7.4-alpha4";
  }

  public int getVersionCode() {
    int versionCode = 0;
    if (mContext == null) {
      return 0;
    }
    PackageManager packageManager = mContext.getPackageManager();

    try {
      PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
      versionCode = packInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  public static String getPhoneModel() {
    return Build.MODEL;
  }

  public static String getPhoneProducer() {
    return Build.BRAND;
  }

}
