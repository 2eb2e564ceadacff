/*
 * Decides whether the current device can run the SDK, reading a cached server configuration from
 * shared preferences. A model in the config's support list is accepted, one in its not-support
 * list is rejected, and otherwise core count and total RAM are compared with configured minimums.
 * When no config is stored, parsing fails, or no rule accepts the device, the decision falls back
 * to the device's year class. The three-argument overload also requests a fresh configuration, but
 * only after deciding from what is already stored.
 */
package com.jalnolor.papersdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.device.yearclass.YearClass;
import com.google.gson.Gson;
import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.client.Urls;
import com.jalnolor.papersdk.http.respmodel.SaasConfigResp;
import com.jalnolor.papersdk.presenter.PaperSaaSPresenter;

public class SupportDeviceUtil {
    /**
     * The base URL and the app context with hospital and item codes are set before the presenter
     * is created, since the request depends on them; the presenter gets a null view and always
     * reports version "1.0".
     */
    private static void getSaasConfig(Context _context, String hospitalCode, String itemCode) {
        ExtSassRetrofitClient.getInstance().initBaseUrl(Urls.getBaseUrlPath());
        ScApp.getInstance().initContext(_context, hospitalCode, itemCode);
        PaperSaaSPresenter saaSPresenter = new PaperSaaSPresenter(null);
        String appVersion = "1.0";
        saaSPresenter.getConfigSaaS(appVersion);
    }

    /**
     * The check runs before the config request, so this call's answer comes from the previously
     * stored config, not from the one it requests.
     */
    public static boolean isSupport(Context _context, String hospitalCode, String itemCode) {
        boolean flag = isSupport(_context);
        getSaasConfig(_context, hospitalCode, itemCode);
        return flag;
    }

    public static boolean isSupport(Context _context) {
        SharedPreferences mSp = _context.getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE);
        String saasConfigStr = mSp.getString("KEY_SAAS_CONFIG", "");
        if (!TextUtils.isEmpty(saasConfigStr)) {
            try {
                Gson gson = new Gson();
                SaasConfigResp.SaasConfig mSaasConfig = gson.fromJson(saasConfigStr, SaasConfigResp.SaasConfig.class);
                if (mSaasConfig != null && mSaasConfig.getSupportDevice() != null) {
                    SaasConfigResp.SupportDeviceConfig mDeviceConfig = mSaasConfig.getSupportDevice();
                    // The support list is checked first, so a model named in both lists counts as
                    // supported.
                    if (mDeviceConfig.getSupportList() != null && mDeviceConfig.getSupportList().indexOf(Build.MODEL) > -1) {
                        return true;
                    }

                    if (mDeviceConfig.getNotSupportList() != null && mDeviceConfig.getNotSupportList().indexOf(Build.MODEL) > -1) {
                        return false;
                    }

                    int numCores = Runtime.getRuntime().availableProcessors();
                    ActivityManager actManager = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
                    ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                    long totalMemory = 0;
                    if (actManager != null) {
                        actManager.getMemoryInfo(memInfo);
                        // totalMem is in bytes, so dividing by 1024 * 1024 gives megabytes:
                        // 4,294,967,296 bytes becomes 4096. Without an ActivityManager the value
                        // stays 0.
                        totalMemory = memInfo.totalMem / (1024 * 1024);
                    }
                    if (numCores >= mDeviceConfig.getMinCore() && totalMemory >= mDeviceConfig.getMinRam()) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when no config is stored, parsing throws, or no config rule accepted the device;
        // a not-support match returns false earlier and never gets here.
        int year = YearClass.get(_context);
        if (year >= 2015) {
            return true;
        }
        return false;
    }
}
