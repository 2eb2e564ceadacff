/*
 * Shows a short toast with the given text.
 */
package com.jalnolor.papersdk.util;

import android.content.Context;
import android.widget.Toast;

import com.jalnolor.papersdk.ScApp;

public class ToastUtils {

    public static void show(Context context, String content) {
        // The application context from ScApp takes priority; the caller's context is used only
        // when that is null.
        Context currContext = ScApp.getInstance().getContext();
        if (currContext != null)
            context = currContext;

        Toast customToast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        customToast.setText(content);
        customToast.show();
    }

}
