/*
 * Reports one connection-state change of a device to its own listeners and then to every global
 * listener. It is created by GattEventForwarder and run through runOnUiThread. The lists are read
 * through BleSdkManager's static accessors when it runs.
 */
package com.jalnolor.bluetoothsdk;

import com.jalnolor.bluetoothsdk.listener.ReceiveDataListener;

import java.util.List;

public class ConnectionStateTask implements Runnable {
    public final GattEventForwarder forwarder;
    public final int state;
    public ConnectionStateTask(GattEventForwarder forwarder , int state) {
        this.forwarder = forwarder;
        this.state = state;
    }
    @Override
    public void run() {
        {
            // The state is passed on exactly as the GATT callback gave it.
            if (BleSdkManager.getListenersByDevice(forwarder.manager).containsKey(forwarder.deviceAddress) && !BleSdkManager.getListenersByDevice(forwarder.manager).get(forwarder.deviceAddress).isEmpty()) {
                List<ReceiveDataListener> listeners = BleSdkManager.getListenersByDevice(forwarder.manager).get(forwarder.deviceAddress);
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onConnectionStateChange(forwarder.deviceAddress, state);
                }
            }
            for (int i = 0; i < BleSdkManager.getGlobalListeners(forwarder.manager).size(); i++) {
                BleSdkManager.getGlobalListeners(forwarder.manager).get(i).onConnectionStateChange(forwarder.deviceAddress, state);
            }
        }
    }
}
