/*
 * Shows a short toast. Toast needs a thread with a Looper, which is normally the main thread.
 */
package com.jalnolor.bluetoothsdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
