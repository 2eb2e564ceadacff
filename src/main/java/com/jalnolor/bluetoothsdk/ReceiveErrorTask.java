/*
 * Reports one error from a device to its own listeners and then to every global listener.
 * GattEventForwarder runs it through runOnUiThread, and the listener lists are read through
 * BleSdkManager's static accessors when it runs. An error code of 0 also tears the device's link
 * down afterwards.
 */
package com.jalnolor.bluetoothsdk;

import com.jalnolor.bluetoothsdk.listener.ReceiveDataListener;

import java.util.List;

public class ReceiveErrorTask implements Runnable {
    public final GattEventForwarder forwarder;
    public final int errorCode;
    public final String message;
    public ReceiveErrorTask(GattEventForwarder forwarder , int errorCode, String message) {
        this.forwarder = forwarder;
        this.errorCode = errorCode;
        this.message = message;
    }
    @Override
    public void run() {
        {
            if (BleSdkManager.getListenersByDevice(forwarder.manager).containsKey(forwarder.deviceAddress) && !BleSdkManager.getListenersByDevice(forwarder.manager).get(forwarder.deviceAddress).isEmpty()) {
                List<ReceiveDataListener> listeners = BleSdkManager.getListenersByDevice(forwarder.manager).get(forwarder.deviceAddress);
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onReceiveError(forwarder.deviceAddress, errorCode, message);
                }
            }
            for (int i = 0; i < BleSdkManager.getGlobalListeners(forwarder.manager).size(); i++) {
                BleSdkManager.getGlobalListeners(forwarder.manager).get(i).onReceiveError(forwarder.deviceAddress, errorCode, message);
            }
            // This runs only after every listener has had the error. disconnect(address) then
            // drops the link, sends state 0 to the device's listeners and removes their list.
            if (errorCode == 0) {
                forwarder.manager.disconnect(forwarder.deviceAddress);
            }
        }
    }
}
