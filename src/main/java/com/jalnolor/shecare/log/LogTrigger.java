/*
 * Collects flags that the temperature and Bluetooth flow sets as it runs, and decides from them
 * whether a log upload should be triggered. The setters record each condition and log when a
 * problem flag turns on. isTrigger reads the flags, and reset clears them between rounds.
 * Bluetooth disconnects and explicit auto-upload requests go straight to the single registered
 * UploadEventCallback, if one is set.
 */
package com.jalnolor.shecare.log;

import com.jalnolor.shecare.user.AppSession;

/**
 * Log事件触发处理类<br>
 * 根据蓝牙连接状态、 温度指令发送状态，温度测量情况等信息，触发温度Log上传行为
 */
public class LogTrigger {

    /**
     * Event codes passed to callBack; this class sends only EVENT_AUTO_UPLOAD and
     * EVENT_BLE_DISCONNECT.
     */
    public interface UploadEventCallback{
        int EVENT_AUTO_UPLOAD = 0;
        int EVENT_BLE_DISCONNECT = 1;
        int EVENT_RESERVED = 2;
        void callBack(int event);
    }


    enum TriggerType {
        BLE, LH
    }


    private static volatile LogTrigger instance = null;

    private LogTrigger() {
        // The trigger type defaults to BLE until setType changes it.
        type = TriggerType.BLE;
        AppLogger.info("LogTrigger初始化");
    }

    private boolean sendTempInstruction;
    private boolean tempDateDistanceError;
    private boolean tempError;
    private TriggerType type;
    private boolean connectBle;
    private boolean recordConvertError;
    private boolean algorithmError;

    public UploadEventCallback getUploadEvent() {
        return uploadEvent;
    }

    /**
     * Only one callback is held: setUploadEvent replaces any earlier one, and null stops event
     * delivery.
     */
    private UploadEventCallback uploadEvent;


    public boolean isAlgorithmError() {
        return algorithmError;
    }

    public boolean isRecordConvertError() {
        return recordConvertError;
    }


    public static LogTrigger getInstance() {

        if (instance == null) {
            synchronized (LogTrigger.class) {
                if (instance == null) {
                    instance = new LogTrigger();
                }
            }
        }

        return instance;
    }

    /**
     * 是否Trigger了Log上传
     *
     * @return true-Trigger，反之，false
     */
    public boolean isTrigger() {

        AppLogger.info("当前Trigger状态>>>温度指令:" + sendTempInstruction + " 温度时间跨度过长:" + tempDateDistanceError + " 温度错误:" + tempError);

        // An active binding overrides every flag and always yields false.
        if(AppSession.getInstance().isBindState()) {
            AppLogger.info("用户进行绑定操作,不发送温度指令");
            return false;
        }


        // Triggers when no temperature instruction was sent, or when a time-span or temperature
        // error was flagged. For example, sent=true with no errors gives false, and sent=false
        // alone gives true. recordConvertError, algorithmError and connectBle do not affect the
        // result.
        return (!sendTempInstruction || tempDateDistanceError || tempError);
    }

    /**
     * Clears every flag but leaves type and the callback in place. Because sendTempInstruction
     * becomes false, isTrigger then returns true unless a binding is active.
     */
    public void reset() {
        connectBle = false;
        tempDateDistanceError = false;
        tempError = false;
        sendTempInstruction = false;
        recordConvertError = false;
        algorithmError = false;
    }

    public void setAlgorithmError(boolean algorithmError) {
        if (algorithmError) {
            AppLogger.info("已触发算法调用异常:" + algorithmError);
        }
        this.algorithmError = algorithmError;
    }

    public void setAutoUploadLogEvent() {
        if(uploadEvent!=null){
            uploadEvent.callBack(UploadEventCallback.EVENT_AUTO_UPLOAD);
        }
    }

    public void setConnectBLE(boolean connect) {

        this.connectBle = connect;

        // Only a disconnect notifies the callback; connecting just stores the state.
        if (!connect && uploadEvent!=null) {
            uploadEvent.callBack(UploadEventCallback.EVENT_BLE_DISCONNECT);
        }
    }


    public void setRecordConvertError(boolean recordConvertError) {
        if (recordConvertError) {
            AppLogger.info("已触发Record转化异常:" + recordConvertError);
        }
        this.recordConvertError = recordConvertError;
    }

    public void setSendTempInstruction(boolean isSend) {

        if (isSend) {
            AppLogger.info("已发送温度指令:" + isSend);
        }

        this.sendTempInstruction = isSend;
    }

    /**
     * 设置温度时间跨度过长标志
     */
    public void setTempDateDistanceError(boolean dateBeyond) {

        if (dateBeyond) {
            AppLogger.info("已触发温度时间跨度过长:" + dateBeyond);
        }

        tempDateDistanceError = dateBeyond;
    }

    public void setTempError(boolean isError) {

        if (isError) {
            AppLogger.info("已触发温度错误:" + isError);
        }

        tempError = isError;
    }

    public void setType(TriggerType type) {
        this.type = type;
    }

    public void setUploadEvent(UploadEventCallback uploadEvent) {
        this.uploadEvent = uploadEvent;
    }
}
