/*
 * Resolves a WebView certificate error by answering the handler on every path: at once when no
 * live activity can host a dialog, otherwise from whichever way the user leaves the dialog.
 */
package com.jalnolor.shecare.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.log.AppLogger;

/**
 * Answers a page's certificate error: the user is asked whether to go on loading; anything but an
 * explicit "continue" cancels the load. Without a visible activity the load is cancelled at once.
 */
public class SslErrorHelper {

    public static void receivedSslError(Context context, final SslErrorHandler handler) {
        AppLogger.i("SSL证书校验失败");
        // A dialog needs a running activity window, and an application context or a finishing
        // activity cannot show one. The handler must still be answered, so the load is refused
        // here.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            handler.cancel();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.warm_prompt)
                .setMessage(R.string.ssl_error_hint)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the dialog without a button, such as with the back key, fires
                        // no click listener, so this listener is what answers the handler in that
                        // case.
                        handler.cancel();
                    }
                })
                .show();
    }
}
