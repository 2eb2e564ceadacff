package com.jalnolor.shecare.common.net;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.jalnolor.shecare.log.AppLogger;

/**
 * Version of the installed app and download of a new release with the system DownloadManager
 * (which broadcasts DOWNLOAD_COMPLETE when done).
 */
public class AppVersionHelper {

    private static final String APK_NAME = "shecare.apk";

    private final Context context;

    public AppVersionHelper(Context context) {
        this.context = context;
    }

    /**
     * Starts downloading the apk at url into the app's Download folder, shown in the
     * notification bar; returns the download id (-1 when the download could not be started).
     */
    public long startDownload(String url) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/vnd.android.package-archive");
            request.setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            return manager.enqueue(request);
        } catch (RuntimeException e) {
            AppLogger.e("startDownload failed: " + e.getMessage());
            return -1;
        }
    }

    /**
     * versionCode of the installed app (0 when it cannot be read).
     */
    public int getVerCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return (int) info.getLongVersionCode();
            }
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
