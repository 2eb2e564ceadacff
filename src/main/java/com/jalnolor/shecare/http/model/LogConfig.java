/*
 * Response model for the logging settings: data carries the upload mode, trigger time, log level
 * and upload interval in days, next to the inherited fields and a message. The int constants give
 * the values of DataBean.type and the string constants are tag texts for each upload reason.
 */
package com.jalnolor.shecare.http.model;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class LogConfig extends BaseModel {

    /**
     * Matches the three type codes listed on DataBean.
     */
    public static final int NO_UPLOAD        = 0; //不上传日志
    public static final int ALL_UPLOAD       = 1; //实时上传所有日志
    public static final int EXCEPTION_UPLOAD = 2; //只针对未知异常上传日志

    public static final String TAG_EXCEPTIO_UPLOAD = "_EXCEPTION_"; //触发点上传日志
    public static final String TAG_ALL_UPLOAD      = "_ALL_BLE_"; //实时上传日志
    public static final String TAG_USER_UPLOAD     = "_USER_BLE_"; //用户自己点击上传日志
    public static final String TAG_RECORD          = "_RECORD_TRANSFER_ERROR_";//记录传输失败时上传日志
    public static final String TAG_ALGORITHM       = "_ALGORITHM_ERROR_";//记录算法失败时上传日志
    public static final String TAG_LOGSIZE_UPLOAD  = "_LOGSIZE_"; //日志文件超过阈值时上传日志

    private DataBean data;
    private String   message;

    @Getter
    @Setter
    public static class DataBean {
        /**
         * type : 0 不上传记录, 1 实时上传记录, 2 只上传异常记录
         * uploadTriggerTime : 上传记录的触发时间
         * debugLevel : 日志等级
         * frequencyDay : 日志累计几天上传一次
         */

        private int    type;
        private String uploadTriggerTime;
        private String debugLevel;
        private int    frequencyDay;
    }
}
