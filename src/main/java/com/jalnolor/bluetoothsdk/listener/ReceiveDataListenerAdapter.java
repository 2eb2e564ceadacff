/*
 * Gives all six events empty bodies, including the deprecated boolean overload, so a subclass
 * compiles while overriding only some of them. Events that no subclass overrides are dropped
 * silently.
 */
package com.jalnolor.bluetoothsdk.listener;

import com.jalnolor.bluetoothsdk.model.ScPeripheralData;

import java.util.List;

/**
 * ReceiveDataListener that ignores every event; subclasses override the ones they need.
 */
public class ReceiveDataListenerAdapter implements ReceiveDataListener {

    @Override
    public void onReceiveCommandData(String mac, int cmdEvent, int resultCode, String data) {
    }

    @Override
    public void onReceiveCommandData(String mac, int cmdEvent, int resultCode, byte[] data) {
    }

    /**
     * Stays empty, so subclasses compile without implementing this deprecated overload.
     */
    @Override
    public void onReceiveCommandData(String mac, int command, boolean success, String msg) {
    }

    @Override
    public void onConnectionStateChange(String mac, int state) {
    }

    @Override
    public void onReceiveData(String mac, List<ScPeripheralData> scPeripheralData) {
    }

    @Override
    public void onReceiveError(String mac, int code, String msg) {
    }
}
