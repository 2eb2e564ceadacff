/*
 * Delivers one command reply from a device, with a result code and raw bytes, to listeners. It is
 * a Runnable that GattEventForwarder passes to runOnUiThread. When it runs, it reads the device's
 * listener list through BleSdkManager's static accessors, calls each listener, then calls every
 * global listener.
 */
package com.jalnolor.bluetoothsdk;

import com.jalnolor.bluetoothsdk.listener.ReceiveDataListener;

import java.util.List;

public class CommandBytesTask implements Runnable {
    public final GattEventForwarder forwarder;
    public final int sdkCode;
    public final int resultCode;
    public final byte[] messageBytes;
    public CommandBytesTask(GattEventForwarder forwarder , int sdkCode, int resultCode, byte[] messageBytes) {
        this.forwarder = forwarder;
        this.sdkCode = sdkCode;
        this.resultCode = resultCode;
        this.messageBytes = messageBytes;
    }
    @Override
    public void run() {
        {
            // The list is read at run time, not at creation, so a listener removed before the task
            // runs is skipped; a missing or empty device list goes straight to the global
            // listeners.
            if (BleSdkManager.getListenersByDevice(forwarder.manager).containsKey(forwarder.deviceAddress) && !BleSdkManager.getListenersByDevice(forwarder.manager).get(forwarder.deviceAddress).isEmpty()) {
                List<ReceiveDataListener> listeners = BleSdkManager.getListenersByDevice(forwarder.manager).get(forwarder.deviceAddress);
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onReceiveCommandData(forwarder.deviceAddress, sdkCode, resultCode, messageBytes);
                }
            }
            for (int i = 0; i < BleSdkManager.getGlobalListeners(forwarder.manager).size(); i++) {
                BleSdkManager.getGlobalListeners(forwarder.manager).get(i).onReceiveCommandData(forwarder.deviceAddress, sdkCode, resultCode, messageBytes);
            }
        }
    }
}
