/*
 * Delivers one command reply from a device, with a success flag and a message, to listeners.
 * GattEventForwarder hands it to runOnUiThread. When it runs, it calls the listeners registered
 * for the device, then every global listener, reading both lists through BleSdkManager's static
 * accessors.
 */
package com.jalnolor.bluetoothsdk;

import com.jalnolor.bluetoothsdk.listener.ReceiveDataListener;

import java.util.List;

public class CommandDataTask implements Runnable {
    public final GattEventForwarder forwarder;
    public final int sdkCode;
    public final boolean success;
    public final String message;
    public CommandDataTask(GattEventForwarder forwarder , int sdkCode, boolean success, String message) {
        this.forwarder = forwarder;
        this.sdkCode = sdkCode;
        this.success = success;
        this.message = message;
    }
    @Override
    public void run() {
        {
            // The device list is looked up when the task runs, so only listeners still registered
            // at that moment are called; an absent or empty list skips to the global ones.
            if (BleSdkManager.getListenersByDevice(forwarder.manager).containsKey(forwarder.deviceAddress) && !BleSdkManager.getListenersByDevice(forwarder.manager).get(forwarder.deviceAddress).isEmpty()) {
                List<ReceiveDataListener> listeners = BleSdkManager.getListenersByDevice(forwarder.manager).get(forwarder.deviceAddress);
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onReceiveCommandData(forwarder.deviceAddress, sdkCode, success, message);
                }
            }
            for (int i = 0; i < BleSdkManager.getGlobalListeners(forwarder.manager).size(); i++) {
                BleSdkManager.getGlobalListeners(forwarder.manager).get(i).onReceiveCommandData(forwarder.deviceAddress, sdkCode, success, message);
            }
        }
    }

}
