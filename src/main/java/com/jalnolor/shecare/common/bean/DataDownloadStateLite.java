/*
 * Tracks the same download flags as DataDownloadState except downloadBabyDataOK, ten public
 * booleans that callers set directly. isDataDownloadedOK ANDs all ten, isAllDataReady logs them
 * and returns that same answer, and setAllDataReady raises every flag at once. Only
 * downloadBaseInfoOK starts true, so a fresh instance reports not ready until the other nine are
 * set.
 */
package com.jalnolor.shecare.common.bean;

import com.jalnolor.shecare.log.AppLogger;

public class DataDownloadStateLite {
    public boolean downloadBaseInfoOK = true;                                //the default is OK.
    public boolean downloadUserPreferenceOK = false;
    public boolean download3rdPlatformIDOK = false;
    public boolean downloadHeadPhotoOK = false;
    public boolean downloadSysTask = false;
    public boolean downloadCollectedArticlesOK = false;
    public boolean downloadCompleteTaskIDsOK = false;
    public boolean downloadRecordLHAndHCGAndBUDatasOK = false;
    public boolean downloadAlgorithmDataOK = false;
    public boolean downloadRecordInfoOK = false;

    /**
     * Calls isDataDownloadedOK twice, once for the log line and once for the return value. The log
     * lists nine flags, leaving out downloadBaseInfoOK, in an order that differs from the field
     * order.
     */
    public boolean isAllDataReady() {
        AppLogger.info("1) dev -------- isDataDownloadedOK = " + isDataDownloadedOK() + ", " +
                "downloadUserPreferenceOK = " + downloadUserPreferenceOK + ", " +
                "downloadCollectedArticlesOK = " + downloadCollectedArticlesOK + ", " +
                "download3rdPlatformIDOK = " + download3rdPlatformIDOK + ", " +
                "downloadHeadPhotoOK = " + downloadHeadPhotoOK + ", " +
                "downloadCompleteTaskIDsOK = " + downloadCompleteTaskIDsOK + ", " +
                "downloadRecordLHAndHCGAndBUDatasOK = " + downloadRecordLHAndHCGAndBUDatasOK + ", " +
                "downloadAlgorithmDataOK = " + downloadAlgorithmDataOK + "," +
                "downloadSysTask = " + downloadSysTask + ", " +
                "downloadRecordInfoOK = " + downloadRecordInfoOK);
        return isDataDownloadedOK();
    }


    /**
     * Stops at the first false flag, so a fresh instance yields false at downloadUserPreferenceOK.
     * A true result needs all ten flags.
     */
    public boolean isDataDownloadedOK() {
        return downloadBaseInfoOK &&
                downloadUserPreferenceOK &&
                download3rdPlatformIDOK &&
                downloadCollectedArticlesOK &&
                downloadHeadPhotoOK &&
                downloadCompleteTaskIDsOK &&
                downloadRecordLHAndHCGAndBUDatasOK &&
                downloadAlgorithmDataOK &&
                downloadRecordInfoOK &&
                downloadSysTask;
    }

    /**
     * Sets all ten flags true, so both checks return true until a caller clears one.
     */
    public void setAllDataReady() {
        downloadBaseInfoOK = true;
        downloadUserPreferenceOK = true;
        download3rdPlatformIDOK = true;
        downloadCollectedArticlesOK = true;
        downloadHeadPhotoOK = true;
        downloadCompleteTaskIDsOK = true;
        downloadRecordLHAndHCGAndBUDatasOK = true;
        downloadAlgorithmDataOK = true;
        downloadRecordInfoOK = true;
        downloadSysTask = true;
    }
}
