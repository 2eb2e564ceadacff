/*
 * Receives the events of one device's GATT callback and hands each one to the manager's listeners.
 * Each method wraps its arguments in a task object and passes it to BleSdkManager.runOnUiThread,
 * so listeners run on the main thread. Events from other threads are posted; events already on the
 * main thread run at once. The three onReceiveCommandData overloads differ only in payload: a
 * success flag, an integer, or a result code with bytes.
 */
package com.jalnolor.bluetoothsdk;

import com.jalnolor.bluetoothsdk.model.ScPeripheralData;

import java.util.List;

public class GattEventForwarder implements BleReceiveCallback {
    public final BleSdkManager manager;
    public final String deviceAddress;

    /**
     * connectDevice creates one forwarder per connection, so deviceAddress decides which listener
     * list each event reaches.
     */
    public GattEventForwarder(BleSdkManager manager, String deviceAddress) {
        this.manager = manager;
        this.deviceAddress = deviceAddress;
    }

    @Override
    public void onConnectionStateChange(int state) {
        manager.runOnUiThread(new ConnectionStateTask(this,state));
    }

    @Override
    public void onReceiveCommandData(int sdkCode, boolean success, String message) {
        manager.runOnUiThread(new CommandDataTask(this,sdkCode, success, message));
    }

    @Override
    public void onReceiveData(List<ScPeripheralData> scPeripheralDataList) {
        manager.runOnUiThread(new DataReceivedTask(this,scPeripheralDataList));
    }

    @Override
    public void onReceiveError(int errorCode, String message) {
        manager.runOnUiThread(new ReceiveErrorTask(this,errorCode, message));
    }

    @Override
    public void onReceiveCommandData(int sdkCode, int intValue, String message) {
        manager.runOnUiThread(new CommandIntDataTask(this,sdkCode, intValue, message));
    }

    @Override
    public void onReceiveCommandData(int sdkCode, int resultCode, byte[] messageBytes) {
        manager.runOnUiThread(new CommandBytesTask(this, sdkCode, resultCode, messageBytes));
    }

}
