/*
 * Handles the reply to the log-configuration request. On success it stores the configuration and
 * registers an upload-event listener that carries this upload mode. On failure it only logs the
 * error.
 */
package com.jalnolor.shecare.server;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.model.LogConfig;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.log.LogManager;
import com.jalnolor.shecare.log.LogTrigger;

class LogConfigCallback extends BaseCallback<LogConfig> {
    final int uploadMode;

    LogConfigCallback(int uploadMode) {
        super();
        this.uploadMode = uploadMode;
    }

    @Override
    protected void on200Resp(LogConfig logConfig) {
        LogManager.getInstance().setLogConfig(logConfig);
        // The listener keeps this callback so later upload events use the same uploadMode.
        LogTrigger.getInstance().setUploadEvent(new LogUploadEventCallback(this));
        LogTrigger.getInstance().setAutoUploadLogEvent();
    }

    @Override
    protected void onFailure(Throwable e) {
        super.onFailure(e);
        AppLogger.info("获取日志配置接口失败:" + e.getMessage());
    }
}
