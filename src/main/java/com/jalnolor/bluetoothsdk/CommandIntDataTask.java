/*
 * Delivers one command reply from a device, with an integer value and a message, to listeners.
 * GattEventForwarder posts it through runOnUiThread. It calls the device's own listeners first and
 * then every global listener, with both lists read through BleSdkManager's static accessors.
 */
package com.jalnolor.bluetoothsdk;

import com.jalnolor.bluetoothsdk.listener.ReceiveDataListener;

import java.util.List;

public class CommandIntDataTask implements Runnable {
    public final GattEventForwarder forwarder;
    public final int sdkCode;
    public final int intValue;
    public final String message;
    public CommandIntDataTask(GattEventForwarder forwarder , int sdkCode, int intValue, String message) {
        this.forwarder = forwarder;
        this.sdkCode = sdkCode;
        this.intValue = intValue;
        this.message = message;
    }
    @Override
    public void run() {
        {
            // The lookup happens at run time, so listeners removed before the task runs are
            // skipped; with no device list only global listeners are called.
            if (BleSdkManager.getListenersByDevice(forwarder.manager).containsKey(forwarder.deviceAddress) && !BleSdkManager.getListenersByDevice(forwarder.manager).get(forwarder.deviceAddress).isEmpty()) {
                List<ReceiveDataListener> listeners = BleSdkManager.getListenersByDevice(forwarder.manager).get(forwarder.deviceAddress);
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onReceiveCommandData(forwarder.deviceAddress, sdkCode, intValue, message);
                }
            }
            for (int i = 0; i < BleSdkManager.getGlobalListeners(forwarder.manager).size(); i++) {
                BleSdkManager.getGlobalListeners(forwarder.manager).get(i).onReceiveCommandData(forwarder.deviceAddress, sdkCode, intValue, message);
            }
        }
    }
}
