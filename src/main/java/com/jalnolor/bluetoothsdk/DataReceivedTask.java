/*
 * Delivers a batch of readings from one device to its own listeners and then to every global
 * listener. GattEventForwarder runs it through runOnUiThread, and the lists are read when it runs.
 */
package com.jalnolor.bluetoothsdk;

import com.jalnolor.bluetoothsdk.listener.ReceiveDataListener;

import java.util.List;

public class DataReceivedTask implements Runnable {
    public final GattEventForwarder forwarder;
    /**
     * Kept as a raw List; the same list object is handed to every listener, so a change made by
     * one listener is seen by the later ones.
     */
    public final List  scPeripheralDataList;
    public DataReceivedTask(GattEventForwarder forwarder , List  scPeripheralDataList) {
        this.forwarder = forwarder;
        this.scPeripheralDataList = scPeripheralDataList;
    }
    @Override
    public void run() {
        {
            if (BleSdkManager.getListenersByDevice(forwarder.manager).containsKey(forwarder.deviceAddress) && !BleSdkManager.getListenersByDevice(forwarder.manager).get(forwarder.deviceAddress).isEmpty()) {
                List<ReceiveDataListener> listeners = BleSdkManager.getListenersByDevice(forwarder.manager).get(forwarder.deviceAddress);
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onReceiveData(forwarder.deviceAddress, scPeripheralDataList);
                }
            }
            for (int i = 0; i < BleSdkManager.getGlobalListeners(forwarder.manager).size(); i++) {
                BleSdkManager.getGlobalListeners(forwarder.manager).get(i).onReceiveData(forwarder.deviceAddress, scPeripheralDataList);
            }
        }
    }
}
