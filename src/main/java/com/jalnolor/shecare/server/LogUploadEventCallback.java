/*
 * Relays each upload event from the log trigger to LogUploader.handleLogInfo, together with the
 * upload mode held by the config callback.
 */
package com.jalnolor.shecare.server;

import com.jalnolor.shecare.log.LogTrigger;

class LogUploadEventCallback implements LogTrigger.UploadEventCallback {
    final LogConfigCallback callback;

    LogUploadEventCallback(LogConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void callBack(int eventType) {
        LogUploader.handleLogInfo(callback.uploadMode, eventType);
    }
}
