package com.jalnolor.bluetoothsdk;

import com.jalnolor.bluetoothsdk.model.ScPeripheralData;

import java.util.List;

/**
 * Internal callback; resultCode values come from BleCommand.ResultCode.
 */
public interface BleReceiveCallback {

    /**
     * 接收命令返回的字符串数据
     *
     * @param cmdEvent 内部命令
     * @param resultCode 结果码
     * @param data     数据
     */
    void onReceiveCommandData(int cmdEvent, int resultCode, String data);

    /**
     * 接收命令返回的字节数据
     *
     * @param cmdEvent 内部命令
     * @param resultCode 结果码
     * @param data     数据
     */
    void onReceiveCommandData(int cmdEvent, int resultCode, byte[] data);

    /**
     * 接收命令执行结果
     *
     * @param command 内部命令
     * @param success 结果
     * @param msg     信息
     */
    @Deprecated
    void onReceiveCommandData(int command, boolean success, String msg);

    /**
     * 连接状态发生改变
     *
     * @param state 连接状态
     */
    void onConnectionStateChange(int state);

    /**
     * 接收数据
     *
     * @param scPeripheralData 设备数据
     */
    void onReceiveData(List<ScPeripheralData> scPeripheralData);

    /**
     * 接收异常
     *
     * @param code 异常码 BleCode
     */
    void onReceiveError(int code, String mac);

}
