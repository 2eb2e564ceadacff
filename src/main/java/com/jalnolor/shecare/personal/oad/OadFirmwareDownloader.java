/*
 * Holds the version and file URL of one pending firmware. When the device reports its running
 * slot, it picks the target slot, removes older files for that slot and enqueues the download. The
 * slot letter and download id it keeps are exposed so the caller can name the finished file and
 * recognise this download.
 */
package com.jalnolor.shecare.personal.oad;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.jalnolor.shecare.log.AppLogger;

import java.io.File;

/**
 * Downloads the newest firmware image for an over-the-air update. The thermometer holds two image
 * slots, A and B; once it reports the slot it runs (0 = A, 1 = B) the image for the other slot is
 * downloaded with the system DownloadManager into the app's Downloads folder under a temporary
 * name. OADActivity renames it to getFileName(type) when the download completes.
 */
public class OadFirmwareDownloader {

    private final Activity activity;
    private final String latestVer;
    private final String fileUrl;
    private int oadFileType;
    /**
     * -1 until a download has been enqueued.
     */
    private long downloadId = -1;

    public OadFirmwareDownloader(Activity activity, String latestVer, String fileUrl) {
        this.activity = activity;
        this.latestVer = latestVer;
        this.fileUrl = fileUrl;
    }

    /**
     * The image slot being written, as the character 'A' or 'B'; 0 until the device has answered.
     */
    public int getOadFileType() {
        return oadFileType;
    }

    public String getLatestVer() {
        return latestVer;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public static String getFileName(int oadFileType) {
        // The int is cast back to its character, so slot 'B' gives "shecare_oad_B.bin".
        return "shecare_oad_" + (char) oadFileType + ".bin";
    }

    public static String getFileNameTemp(int oadFileType) {
        // The download keeps this name until it is renamed, so a partial file never carries the
        // final name.
        return getFileName(oadFileType) + ".tmp";
    }

    /**
     * @param runningImg the slot the device runs now: 0 image A, otherwise image B
     */
    public void handleFirmwareImgABMsg(Integer runningImg) {
        // 0 selects slot B; null and any other value select slot A.
        oadFileType = runningImg != null && runningImg == 0 ? 'B' : 'A';
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Both the finished and the temporary file of this slot are removed, so the slot's file on
        // disk can only come from this download.
        new File(dir, getFileName(oadFileType)).delete();
        new File(dir, getFileNameTemp(oadFileType)).delete();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, getFileNameTemp(oadFileType));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the system service runs the download, and this id identifies it
        // in DownloadManager queries and completion reports.
        downloadId = downloadManager.enqueue(request);
        AppLogger.i("开始下载OAD固件: image " + (char) oadFileType + " ver " + latestVer + " id " + downloadId);
    }
}
