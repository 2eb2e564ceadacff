package com.jalnolor.bluetoothsdk.listener;

import com.jalnolor.bluetoothsdk.model.ScPeripheralData;

import java.util.List;

/**
 * Events of one connected peripheral, each with the peripheral's MAC address first; the codes are
 * the ones of BleReceiveCallback.
 */
public interface ReceiveDataListener {

    /**
     * 接收命令返回的字符串数据
     */
    void onReceiveCommandData(String mac, int cmdEvent, int resultCode, String data);

    /**
     * 接收命令返回的字节数据
     */
    void onReceiveCommandData(String mac, int cmdEvent, int resultCode, byte[] data);

    /**
     * 接收命令执行结果
     */
    @Deprecated
    void onReceiveCommandData(String mac, int command, boolean success, String msg);

    /**
     * 连接状态发生改变
     */
    void onConnectionStateChange(String mac, int state);

    /**
     * 接收数据
     */
    void onReceiveData(String mac, List<ScPeripheralData> scPeripheralData);

    /**
     * 接收异常
     */
    void onReceiveError(String mac, int code, String msg);
}
