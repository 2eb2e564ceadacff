/*
 * Declares a Service whose onBind returns null, together with a static block-size constant and a
 * static helper that returns a string.
 */
package com.jalnolor.shecare.personal.oad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 *  @category OAD升级服务
 *
 */

public class OADService extends Service {

    public static final int OAD_BLOCK_SIZE = 16;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static String byteArrayToHexStr(byte[] bytes) {
        return "";
    }
}
