/*
 * Runs one BLE thermometer connection for several device families, picks the family from the
 * advertised device name, and turns the device's notifications into listener callbacks. Connecting
 * starts service discovery, which caches the family's characteristics and subscribes to their
 * notifications. Each finished descriptor write queues a firmware-version request, and the version
 * reply queues follow-up commands such as time sync, battery and record reads. Outgoing commands
 * go through sendDeviceCommand into an insertion-ordered queue and run one at a time:
 * handleDeviceCommand marks the queue busy, and whichever notification, read or write callback
 * answers calls sendNextQueuedCommand, which starts the next command after a short delay on the
 * main looper. Firmware updates are chains of writes and notifications, driven by OadUtil for one
 * family and AkyOtaUtil for the AKY families, with progress reported through the same listener.
 */
package com.jalnolor.bluetoothsdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.text.TextUtils;

import com.jalnolor.bluetoothsdk.model.BleCommandData;
import com.jalnolor.bluetoothsdk.model.OadFile;
import com.jalnolor.bluetoothsdk.model.OtaFile;
import com.jalnolor.bluetoothsdk.model.ScPeripheralData;
import com.jalnolor.bluetoothsdk.util.AkyOtaUtil;
import com.jalnolor.bluetoothsdk.util.BleCode;
import com.jalnolor.bluetoothsdk.util.BleParam;
import com.jalnolor.bluetoothsdk.util.BleTools;
import com.jalnolor.bluetoothsdk.util.BleUtils;
import com.jalnolor.bluetoothsdk.util.DateUtil;
import com.jalnolor.bluetoothsdk.util.LogUtils;
import com.jalnolor.bluetoothsdk.util.OadUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * An instance keeps state for one GATT connection at a time in its fields: connection, cached
 * characteristics, the command queue and partial packet buffers. onConnectionStateChange clears
 * the queue and the AKY4 byte buffer on every transition.
 */
public class ThermometerGattCallback extends BluetoothGattCallback {
    /**
     * Last state passed to onConnectionStateChange. sendDeviceCommand accepts commands only while
     * this is CONNECTED or CONNECTING.
     */
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Family code taken from BleTools.getDeviceType(deviceName) on each connect. Nearly all
     * branches in this class switch on it first, then on characteristic UUID.
     */
    private int deviceType;
    /**
     * Created when an AKY OTA transfer starts, either straight from THERMOMETER_OTA_UPGRADE for
     * AKY3 or from the device's type-32 reply for AKY4. It is then stepped along by
     * onCharacteristicWrite, onDescriptorWrite and handleSpotaStatus.
     */
    private AkyOtaUtil akyOtaUtil;
    /**
     * Data of the command last run by handleDeviceCommand. The AKY4 OTA path reads the image path
     * from it when the device's type-32 reply arrives later.
     */
    private BleCommandData currentCommandData;
    /**
     * Built by THERMOMETER_OAD_UPGRADE. The block-request notifications advance and reset its
     * oadIndex and oadCountNum counters, and write confirmations make it send the next block.
     */
    private OadUtil oadUtil;
    /**
     * Set from the firmware version read for the smart thermometer and EWQ, fixed to 1 by the AKY
     * version packet, or taken from getDeviceHardVersion for iFever. While it is 0,
     * sendDeviceCommand holds back everything except the version request. For unit changes, 2 and
     * 3 choose which characteristic is written.
     */
    private int deviceHardVersion; // 硬件版本
    /**
     * 连接的设备MAC地址
     */
    private String deviceAddress;

    /**
     * 连接的设备名称
     */
    private String deviceName;

    /**
     * 固件版本号
     */
    private String firmwareVersion;


    /**
     * 体温枪温度characteristic
     **/
    private BluetoothGattCharacteristic tempCharacteristic;
    /**
     * 体温枪ACK characteristic
     **/
    private BluetoothGattCharacteristic ackCharacteristic;
    /**
     * 体温枪同步时间characteristic
     **/
    private BluetoothGattCharacteristic timeSyncCharacteristic;
    /**
     * 体温枪温度单位characteristic
     ***/
    private BluetoothGattCharacteristic tempUnitCharacteristic;
    /**
     * 体温枪固件版本号characteristic
     ***/
    private BluetoothGattCharacteristic firmwareVersionCharacteristic;
    /**
     * EWQ体温枪温度characteristic
     ***/
    private BluetoothGattCharacteristic ewqTempCharacteristic;
    /**
     * EWQ体温枪版本characteristic
     ***/
    private BluetoothGattCharacteristic ewqFirmVersionCharacteristic;

    /**
     * aky体温枪发送指令characteristic
     */
    private BluetoothGattCharacteristic akySendCharacteristic;
    /**
     * aky体温枪数据接收characteristic
     **/
    private BluetoothGattCharacteristic akyReceiveCharacteristic;

    /**
     * 体温枪oad相关的characteristic
     ***/
    public BluetoothGattCharacteristic oadHeadReqCharacteristic;
    /**
     * Both OAD characteristics are public and matched by UUID while the smart thermometer's
     * services are walked. OadUtil writes to them once an upgrade starts, and their descriptor
     * writes drive the upgrade's first steps in onDescriptorWrite.
     */
    public BluetoothGattCharacteristic oadBlockReqCharacteristic;
    /**
     * LJ体温枪characteristic
     **/
    private BluetoothGattCharacteristic ljNewDataCharacteristic;
    /**
     * Cached at discovery and subscribed. Its notifications go to the listener as raw bytes under
     * GET_DEVICE_DATA.
     */
    private BluetoothGattCharacteristic ljDataCharacteristic;

    /**
     * iFever体温枪
     ***/
    private BluetoothGattCharacteristic ifeverCommandCharacteristic;
    /**
     * Written only by IFEVER_DEVICE_VERIFY, with the key bytes the device sent in its 0x20 reply,
     * or null when no data was given.
     */
    private BluetoothGattCharacteristic ifeverVerifyCharacteristic;
    /**
     * Its notifications carry history records. BleUtils.parseIFeverTempRecData turns them into the
     * -1, 0, 1 and 2 results handled in onCharacteristicChanged.
     */
    private BluetoothGattCharacteristic ifeverHistoryCharacteristic;
    /**
     * Its notifications each carry one live reading, in tenths at byte offset 4.
     */
    private BluetoothGattCharacteristic ifeverDataCharacteristic;
    /**
     * Every iFever write in handleDeviceCommand except verification goes through this
     * characteristic: time sync, battery and history requests.
     */
    private BluetoothGattCharacteristic ifeverSyncTimeCharacteristic;

    /**
     * 设备连接管理
     **/
    private BluetoothGatt bluetoothGatt;


    /**
     * True for Celsius. The explicit C and F commands set it before the write, and the AKY unit
     * reply in handleAkyPacket sets it from what the device reports.
     */
    private boolean celsiusUnit;       //摄氏度


    /**
     * Receives command results (command code, result code, payload), parsed temperature lists and
     * connection-state changes.
     */
    private BleReceiveCallback listener;
    /**
     * Only isForceOutsideSendAck is read from it. When that is set, the automatic ACKs after
     * smart-thermometer records and AKY live readings are skipped, so the caller must send them.
     */
    private Config config;

    /**
     * Only stores the config and listener. All work starts when the platform calls the GATT
     * callbacks below.
     */
    public ThermometerGattCallback(Config config, BleReceiveCallback scListener) {
        this.listener = scListener;
        this.config = config;
    }

    /**
     * Reports DISCONNECTED whenever no GATT is held, even if connectionState says otherwise, for
     * example after failed service discovery has closed and cleared the GATT.
     */
    public int getConnectState() {
        if (bluetoothGatt != null) {
            return connectionState;
        }
        return BluetoothProfile.STATE_DISCONNECTED;
    }

    /**
     * 发送指令
     *
     * @param command
     * @param commandData
     */
    public void handleDeviceCommand(int command, final BleCommandData commandData) {
        // Marks the queue busy and clears commandPending, so a delayed retry in
        // sendNextQueuedCommand can go ahead once this command's answer releases the slot. The
        // command and its data are recorded so later replies can be reported against
        // currentCommand.
        commandBusy = true;
        commandPending = false;
        this.currentCommand = command;
        this.currentCommandData = commandData;
        // With no GATT nothing can be written. The failure is reported, but commandBusy stays true
        // until some other path calls sendNextQueuedCommand.
        if (bluetoothGatt == null) {
            if (listener != null) {
                listener.onReceiveCommandData(command, BleCommand.ResultCode.RESULT_FAIL, "");
            }
            return;
        }

        // Each case writes a request through a BleUtils helper for the current family. The answer
        // arrives later in onCharacteristicChanged, onCharacteristicRead or onCharacteristicWrite,
        // which reports it and releases the queue. A family that a case does not list falls
        // through to break without writing anything.
        switch (command) {
            case BleCommand.SYNC_THERMOMETER_UNIT_F:
                LogUtils.d("Set Fahrenheit units");
                // 设置华氏温度单位
                if (deviceType == BleTools.TYPE_SMART_THERMOMETER) {
                    BluetoothGattCharacteristic tempUnitCharacteristic = null;
                    // Hardware version 2 takes unit changes on the ACK characteristic and version
                    // 3 on the unit characteristic. Any other version leaves the local null, so
                    // the command fails at once.
                    if (deviceHardVersion == 2) {
                        tempUnitCharacteristic = ackCharacteristic;
                    } else if (deviceHardVersion == 3) {
                        tempUnitCharacteristic = this.tempUnitCharacteristic;
                    } else {
                        LogUtils.i("非二、三代产品，无需设置温度单位!");
                    }

                    if (tempUnitCharacteristic != null) {
                        // The flag is set before the write, so it holds the requested unit even if
                        // the device's reply later reports failure.
                        celsiusUnit = false;
                        BleUtils.syncTempUnit(deviceHardVersion, bluetoothGatt, tempUnitCharacteristic,
                                false);
                    } else {
                        listener.onReceiveCommandData(command, false, "");
                    }

                } else if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        celsiusUnit = false;
                        // AKY devices take the unit through their single send characteristic. The
                        // answer comes back as a type-6 packet with a non-zero operate type.
                        BleUtils.syncAkyTempUnit(bluetoothGatt, akySendCharacteristic, false);
                    } else {
                        listener.onReceiveCommandData(command, false, "");
                    }
                }
                break;
            case BleCommand.SYNC_THERMOMETER_UNIT_C:
                LogUtils.d("Set the Celsius unit");
                // 设置摄氏温度单位
                if (deviceType == BleTools.TYPE_SMART_THERMOMETER) {
                    BluetoothGattCharacteristic tempUnitCharacteristic = null;
                    if (deviceHardVersion == 2) {
                        tempUnitCharacteristic = ackCharacteristic;
                    } else if (deviceHardVersion == 3) {
                        tempUnitCharacteristic = this.tempUnitCharacteristic;
                    } else {
                        LogUtils.i("非二、三代产品，无需设置温度单位!");
                    }

                    if (tempUnitCharacteristic != null) {
                        celsiusUnit = true;
                        BleUtils.syncTempUnit(deviceHardVersion, bluetoothGatt, tempUnitCharacteristic, true);
                    } else {
                        listener.onReceiveCommandData(command, false, "");
                    }

                } else if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        celsiusUnit = true;
                        BleUtils.syncAkyTempUnit(bluetoothGatt, akySendCharacteristic, true);
                    } else {
                        listener.onReceiveCommandData(command, false, "");
                    }
                }
                break;
            case BleCommand.SYNC_THERMOMETER_UNIT:
                // Only param1 == 1 selects Celsius. Null data, param1 0 and param1 2 all select
                // Fahrenheit.
                celsiusUnit = commandData != null && commandData.getParam1() == 1;
                LogUtils.d("change the device unit:" + (celsiusUnit ? "℃" : "℉"));
                if (deviceType == BleTools.TYPE_SMART_THERMOMETER) {
                    BluetoothGattCharacteristic tempUnitCharacteristic = null;
                    if (deviceHardVersion == 2) {
                        tempUnitCharacteristic = ackCharacteristic;
                    } else if (deviceHardVersion == 3) {
                        tempUnitCharacteristic = this.tempUnitCharacteristic;
                    } else {
                        LogUtils.i("非二、三代产品，无需设置温度单位!");
                    }

                    if (tempUnitCharacteristic != null) {
                        BleUtils.syncTempUnit(deviceHardVersion, bluetoothGatt, tempUnitCharacteristic,
                                celsiusUnit);
                    } else {
                        listener.onReceiveCommandData(command, false, "");
                    }

                } else if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        BleUtils.syncAkyTempUnit(bluetoothGatt, akySendCharacteristic, celsiusUnit);
                    } else {
                        listener.onReceiveCommandData(command, false, "");
                    }
                }
                break;
            case BleCommand.SET_THERMOMETER_MODE:
                LogUtils.d("Send set temperature mode " + commandData.getParam1());

                // Mode and measure-time settings exist only for the AKY families. The matching
                // reply packet type in handleAkyPacket reports the result and releases the queue.
                if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        BleUtils.sendSetAkyThermometerMode(bluetoothGatt, akySendCharacteristic, commandData
                                .getParam1());
                    }
                }
                break;
            case BleCommand.SET_THERMOMETER_MEASURE_TIME1:
                LogUtils.d("Send temperature set measure time1 command " + commandData.getParam1());

                if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        BleUtils.sendSetAkyMeasureTime1(bluetoothGatt, akySendCharacteristic, commandData
                                .getParam1());
                    }
                }
                break;
            case BleCommand.SET_THERMOMETER_MEASURE_TIME2:
                LogUtils.d("Send temperature set measure time2 command " + commandData.getParam1());

                if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        BleUtils.sendSetAkyMeasureTime2(bluetoothGatt, akySendCharacteristic, commandData
                                .getParam1());
                    }
                }
                break;
            case BleCommand.GET_THERMOMETER_MODE:
                LogUtils.d("Send get temperature mode ");

                if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        BleUtils.sendGetAkyThermometerMode(bluetoothGatt, akySendCharacteristic);
                    }
                }
                break;
            case BleCommand.GET_THERMOMETER_MEASURE_TIME:
                LogUtils.d("Send temperature get measure time command");

                if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        BleUtils.sendGetAkyMeasureTime(bluetoothGatt, akySendCharacteristic);
                    }
                }
                break;
            case BleCommand.GET_THERMOMETER_UNIT:
                // 获取温度单位指令
                LogUtils.d("Get the unit");

                if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        // Preset to true here; the type-6 query answer in handleAkyPacket
                        // overwrites it with the unit the device reports.
                        celsiusUnit = true;
                        BleUtils.requestAkyUnit(bluetoothGatt, akySendCharacteristic);
                    } else {
                        listener.onReceiveCommandData(command, false, "");
                    }
                }
                break;
            case BleCommand.GET_POWER:
                LogUtils.d("Get power start");

                // 获取电量指令
                if (deviceType == BleTools.TYPE_SMART_THERMOMETER) {
                    // The smart thermometer's battery request goes over the ACK characteristic, so
                    // its reply is decoded in the ACK branch of onCharacteristicChanged.
                    BluetoothGattCharacteristic characteristic = this.ackCharacteristic;
                    if (characteristic != null) {
                        // 获取电量
                        BleUtils.requestBatteryVolume(bluetoothGatt, characteristic);
                    }
                } else if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        BleUtils.requestAkyPower(bluetoothGatt, akySendCharacteristic);
                    }
                } else if (deviceType == BleTools.TYPE_IFEVER_TEM_TICK) {
                    if (ifeverSyncTimeCharacteristic != null) {
                        BleUtils.requestIFeverBattery(bluetoothGatt, ifeverSyncTimeCharacteristic);
                    }
                }
                break;
            case BleCommand.SEND_TEMP_ACK:
                LogUtils.d("Send temperature data ACK command " + commandData.getParam1());
                // 发送温度数据ACK应答
                if (deviceType == BleTools.TYPE_SMART_THERMOMETER) {
                    BluetoothGattCharacteristic characteristic = this.ackCharacteristic;
                    if (characteristic != null) {
                        // param1 is the number of records just received, as set by the temperature
                        // branch of onCharacteristicChanged.
                        BleUtils.sendTempACK(bluetoothGatt, characteristic, commandData.getParam1());
                    }

                } else if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        BleUtils.sendAkyHTempACK(bluetoothGatt, akySendCharacteristic);
                    }
                }
                break;
            case BleCommand.SEND_HISTORY_DATA_ACK:
                LogUtils.d("Send history data ACK command " + commandData.getParam1());

                if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        // param1 is the completion flag and param2 the record count, both read
                        // from the type-17 history packet in handleAkyPacket.
                        BleUtils.sendAkyHistoryTempACK(bluetoothGatt, akySendCharacteristic, commandData.getParam1
                                (), commandData.getParam2());
                    }
                }
                break;
            case BleCommand.CLEAR_THERMOMETER_DATA:
                LogUtils.d("Send temperature clear data command ");

                if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        BleUtils.sendClearAkyData(bluetoothGatt, akySendCharacteristic);
                    }
                }
                break;
            case BleCommand.GET_DEVICE_HISTORY_DATA:
                LogUtils.d("Send temperature get history data command ");

                if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        BleUtils.sendAkyHistoryData(bluetoothGatt, akySendCharacteristic);
                    }
                }
                break;
            case BleCommand.SYNC_TIME:
                LogUtils.d("Syn time start");

                // 同步时间指令
                if (deviceType == BleTools.TYPE_SMART_THERMOMETER) {
                    BluetoothGattCharacteristic characteristic = this.timeSyncCharacteristic;
                    if (characteristic != null) {
                        BleUtils.syncTime(deviceHardVersion, bluetoothGatt, characteristic);
                    } else {
                        listener.onReceiveCommandData(command, false, "");
                    }

                } else if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        BleUtils.syncAkyTime(bluetoothGatt, akySendCharacteristic);
                    } else {
                        listener.onReceiveCommandData(command, false, "");
                    }
                } else if (deviceType == BleTools.TYPE_IFEVER_TEM_TICK) {
                    if (ifeverSyncTimeCharacteristic != null) {
                        BleUtils.requestIFeverSyncTime(bluetoothGatt, ifeverSyncTimeCharacteristic);
                    }
                }
                break;
            case BleCommand.GET_TIME:
                // 获取设备时间
                if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        BleUtils.getAkyTime(bluetoothGatt, akySendCharacteristic);
                    } else {
                        listener.onReceiveCommandData(command, false, "");
                    }
                }
                break;
            case BleCommand.GET_DEVICE_DATA:
                // Selects the iFever history action. It stays 0 when no commandData is given,
                // which is how the history handlers send their final request after the last
                // record.
                int value = 0;
                // 获取测量的温度值指令
                if (deviceType == BleTools.TYPE_SMART_THERMOMETER) {
                    LogUtils.d("Get temperature data");
                    BluetoothGattCharacteristic characteristic = this.ackCharacteristic;
                    if (characteristic != null) {
                        BleUtils.requestTemp(bluetoothGatt, characteristic);
                    } else {
                        listener.onReceiveCommandData(command, false, "");
                    }

                } else if (deviceType == BleTools.TYPE_EWQ) {
                    LogUtils.d("Get EWQ temperature data");
                    BluetoothGattCharacteristic characteristic = this.ewqTempCharacteristic;
                    if (characteristic != null) {
                        BleUtils.requestEwqTemp(bluetoothGatt, characteristic);
                    } else {
                        listener.onReceiveCommandData(command, false, "");
                    }

                } else if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    LogUtils.d("Get AKY temperature data");
                    if (akySendCharacteristic != null) {
                        BleUtils.sendAkyOfflineData(bluetoothGatt, akySendCharacteristic);
                    } else {
                        listener.onReceiveCommandData(command, false, "");
                    }
                } else if (deviceType == BleTools.TYPE_IFEVER_TEM_TICK) {
                    LogUtils.d("Get iFever data");
                    if (commandData != null) {
                        value = commandData.getValue();
                    }
                    if (ifeverSyncTimeCharacteristic != null) {
                        // Value 2 requests history records, carrying the previous record as data
                        // when acknowledging one, or null for the first. Any other value, such as
                        // 1 after time sync or 0 after the last record, goes to
                        // requestIFeverActiveHistory.
                        if (value == 2) {
                            BleUtils.requestIFeverStartHistory(bluetoothGatt, ifeverSyncTimeCharacteristic, commandData != null ? commandData.getData() : null);
                        } else {
                            BleUtils.requestIFeverActiveHistory(bluetoothGatt, ifeverSyncTimeCharacteristic, value);
                        }
                    } else {
                        listener.onReceiveCommandData(command, BleCommand.ResultCode.RESULT_FAIL, "");
                    }
                }
                break;
            case BleCommand.BIND_THERMOMETER:
                LogUtils.d("Send temperature bind command ");
                if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        BleUtils.requestAkyBind(bluetoothGatt, akySendCharacteristic);
                    }
                }
                break;
            case BleCommand.GET_THERMOMETER_OAD_IMG_TYPE:
                LogUtils.d("Send get device img type command ");
                if (deviceType == BleTools.TYPE_SMART_THERMOMETER) {
                    BluetoothGattCharacteristic characteristic = oadHeadReqCharacteristic;
                    if (characteristic != null) {
                        BleUtils.requestNotification(bluetoothGatt, characteristic);
                    }
                }
                break;
            case BleCommand.THERMOMETER_OAD_UPGRADE:
                // OAD升级
                if (commandData != null && !TextUtils.isEmpty(commandData.getOadImgFilepath())) {
                    try {
                        final OadFile oadFile = new OadFile();
                        oadFile.loadFile(null, commandData.getOadImgFilepath(), false);
                        oadUtil = new OadUtil(bluetoothGatt, oadHeadReqCharacteristic, oadBlockReqCharacteristic, oadFile);
                        BleUtils.requestNotification(bluetoothGatt, oadBlockReqCharacteristic);
                        listener.onReceiveCommandData(BleCommand.THERMOMETER_OAD_UPGRADE, BleCommand.ResultCode.RESULT_OAD_START, "");
                    } catch (final Exception e) {
                        e.printStackTrace();
                        listener.onReceiveCommandData(BleCommand.THERMOMETER_OAD_UPGRADE, BleCommand.ResultCode.RESULT_OAD_FAIL, BleCode.CODE_DEVICE_OAD_IMG_FILE_ERROR + "");
                        // After a load failure no device reply will come, so the queue is released
                        // here.
                        sendNextQueuedCommand();
                    }
                } else {
                    listener.onReceiveCommandData(BleCommand.THERMOMETER_OAD_UPGRADE, BleCommand.ResultCode.RESULT_OAD_FAIL, BleCode.CODE_DEVICE_OAD_PARAM_ERROR + "");
                    sendNextQueuedCommand();
                }
                break;
            case BleCommand.IFEVER_DEVICE_VERIFY:
                LogUtils.d("Send iFever Verify command ");
                if (deviceType == BleTools.TYPE_IFEVER_TEM_TICK && ifeverVerifyCharacteristic != null) {
                    if (commandData != null && commandData.getData() != null) {
                        BleUtils.iFeverVerify(bluetoothGatt, ifeverVerifyCharacteristic,
                                commandData.getData());
                    } else {
                        BleUtils.iFeverVerify(bluetoothGatt, ifeverVerifyCharacteristic, null);
                    }
                }
                break;
            case BleCommand.LJ_DEVICE_NEW_DATA:
                LogUtils.d("Send lj data command ");
                if (deviceType == BleTools.TYPE_LJ_TXY && ljNewDataCharacteristic != null) {
                    BleUtils.requestLjNewData(bluetoothGatt, ljDataCharacteristic);
                }
                break;
            case BleCommand.GET_FIRMWARE_VERSION:
                if (deviceType == BleTools.TYPE_SMART_THERMOMETER) {
                    LogUtils.d("Get version number to start");
                    BluetoothGattCharacteristic characteristic = this.firmwareVersionCharacteristic;
                    if (characteristic != null) {
                        // 获取版本
                        BleUtils.requestFirmVer(bluetoothGatt, characteristic);
                    }
                } else if (deviceType == BleTools.TYPE_EWQ) {
                    LogUtils.d("Get EWQ version number to start");
                    BluetoothGattCharacteristic characteristic = this.ewqFirmVersionCharacteristic;
                    if (characteristic != null) {
                        // 获取EWQ版本
                        BleUtils.requestEwqFirmVer(bluetoothGatt, characteristic);
                    }

                } else if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    LogUtils.d("Get AKY version number to start");
                    if (akySendCharacteristic != null) {
                        BleUtils.requestAkyFirmVer(bluetoothGatt, akySendCharacteristic);
                    }

                } else if (deviceType == BleTools.TYPE_LJ_TXY) {
                    LogUtils.d("Get Acme 120A txy version number to start");
                    // These two families have no version read, so a fixed 1.0.0 is reported and
                    // the queue released straight away.
                    listener.onReceiveCommandData(command, BleCommand.ResultCode.RESULT_OK, "1.0.0");
                    sendNextQueuedCommand();

                } else if (deviceType == BleTools.TYPE_IFEVER_TEM_TICK) {
                    LogUtils.d("Get iFever tem-tick version number to start");
                    listener.onReceiveCommandData(command, BleCommand.ResultCode.RESULT_OK, "1.0.0");
                    sendNextQueuedCommand();
                }
                break;
            case BleCommand.THERMOMETER_OTA_UPGRADE:
                LogUtils.d("Send temperature ota upgrade command time:" + commandData.getOtaTime());
                // AKY3 starts the transfer immediately. AKY4 first sends the upgrade time and
                // waits for the device's type-32 reply, which handleAkyPacket uses to start the
                // same transfer.
                if (deviceType == BleTools.TYPE_AKY_3) {
                    if (commandData != null && !TextUtils.isEmpty(commandData.getOtaImgFilepath())) {
                        try {
                            // The path is read from currentCommandData, which was set to this
                            // command's data at the top of the method.
                            akyOtaUtil = new AkyOtaUtil(bluetoothGatt, OtaFile.getByFilePath(currentCommandData.getOtaImgFilepath()));
                            akyOtaUtil.enableNotifications();
                            listener.onReceiveCommandData(BleCommand.THERMOMETER_OTA_UPGRADE, BleCommand.ResultCode.RESULT_OTA_START, "");
                        } catch (final Exception e) {
                            e.printStackTrace();
                            listener.onReceiveCommandData(BleCommand.THERMOMETER_OTA_UPGRADE, BleCommand.ResultCode.RESULT_OTA_FAIL, "");
                            sendNextQueuedCommand();
                        }
                    } else {
                        listener.onReceiveCommandData(BleCommand.THERMOMETER_OTA_UPGRADE, BleCommand.ResultCode.RESULT_OTA_FAIL, "");
                        sendNextQueuedCommand();
                    }

                } else if (deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        // The device answers this with a type-32 packet saying whether it is on
                        // power, and handleAkyPacket starts or fails the transfer from that.
                        BleUtils.sendAkyOtaUpgradeTime(bluetoothGatt, akySendCharacteristic, commandData.getOtaTime());
                    }
                }
                break;
            case BleCommand.THERMOMETER_OTA_UPGRADE_SUCCESS:
                // OTA成功
                if (deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        BleUtils.sendAkyOtaSuccess(bluetoothGatt, akySendCharacteristic);
                    }
                }
                break;
            case BleCommand.THERMOMETER_OTA_UPGRADE_FAIL:
                // OTA失败
                if (deviceType == BleTools.TYPE_AKY_4) {
                    if (akySendCharacteristic != null) {
                        BleUtils.sendAkyOtaFail(bluetoothGatt, akySendCharacteristic);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设备数据通知
     *
     * @param gatt
     * @param characteristic
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // Dispatch is by family first, then by the notifying characteristic's UUID, compared
        // case-insensitively.
        String uuid = characteristic.getUuid().toString();
        byte[] data = characteristic.getValue();

        if (deviceType == BleTools.TYPE_SMART_THERMOMETER) {
            if (BleParam.TIME_SYNC_UUID.equalsIgnoreCase(uuid)) {
                LogUtils.d("Succeeded of sync time");

                // A time-sync notification counts as success without its bytes being inspected.
                listener.onReceiveCommandData(BleCommand.SYNC_TIME, BleCommand.ResultCode.RESULT_OK, "");
                sendNextQueuedCommand();

            } else if (BleParam.TEMP_UNIT_UUID.equalsIgnoreCase(uuid)) {
                LogUtils.d("End of sync unit");

                // Every unit reply releases the queue, whether the unit change worked or not.
                if (BleUtils.syncTempUnitSucc(characteristic.getValue())) {
                    LogUtils.d("Sync unit success");

                    listener.onReceiveCommandData(BleCommand.SYNC_THERMOMETER_UNIT, BleCommand.ResultCode.RESULT_OK, "");
                } else {

                    listener.onReceiveCommandData(BleCommand.SYNC_THERMOMETER_UNIT, BleCommand.ResultCode.RESULT_FAIL, "");
                }
                sendNextQueuedCommand();

            } else if (BleParam.TEMP_CHAR_UUID.equalsIgnoreCase(uuid)) {
                List<ScPeripheralData> recTemps = new ArrayList<ScPeripheralData>();
                int temps = 0;
                // Hardware version 1 gives the expected record count as an unsigned 32-bit value
                // at offset 1 of the temperature characteristic. Other versions pass 0 and let
                // isTempRecComplete judge from the payload alone.
                if (deviceHardVersion == 1) {
                    temps = tempCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 1);
                }
                // Holds the queue while a multi-notification record transfer is in progress.
                // Nothing in this branch releases it.
                commandBusy = true;
                boolean complete = BleUtils.isTempRecComplete(deviceHardVersion, characteristic.getValue(), temps);
                if (complete) {
                    ArrayList<BleUtils.Data> recData = BleUtils.getRecTemps();

                    for (int i = 0; i < recData.size(); i++) {
                        recTemps.add(new ScPeripheralData(recData.get(i).getDateTime(), recData.get(i).getData()
                                .doubleValue()));
                    }
                    // Version 1 devices get no ACK. Others get one carrying the record count,
                    // unless the caller sends ACKs itself. Because handleDeviceCommand is called
                    // directly, the ACK skips the queue and becomes currentCommand.
                    if (deviceHardVersion != 1 && (this.config == null || !this.config.isForceOutsideSendAck())) {
                        BleCommandData commandData = new BleCommandData();
                        commandData.setParam1(recTemps.size());
                        handleDeviceCommand(BleCommand.SEND_TEMP_ACK, commandData);
                    }
                    listener.onReceiveData(recTemps);

                    listener.onReceiveCommandData(BleCommand.GET_DEVICE_DATA, BleCommand.ResultCode.RESULT_OK, "");
                }

            } else if (BleParam.ACK_CHAR_UUID.equalsIgnoreCase(uuid)) {
                // The helper reports the parsed reply to the listener itself. The queue moves on
                // only when it returns true.
                if (BleUtils.handleACKCharResponse(deviceHardVersion, characteristic.getValue(), listener)) {
                    sendNextQueuedCommand();
                }

            } else if ("f000ffc1-0451-4000-b000-000000000000".equalsIgnoreCase(uuid)) {

                LogUtils.i("ww-----onCharacteristicChanged OAD_REQUEST!+" + BleUtils.byteArrayToHexStr(data));
                // The first two reply bytes are combined; a non-zero result reports image type 1
                // and zero reports 0, as the GET_THERMOMETER_OAD_IMG_TYPE result.
                byte bti0 = (byte) (data[0] & 0xff);
                byte bti1 = (byte) ((data[1] << 8) & 0xff00);
                int firwareImgAB;
                if ((byte) (bti0 | bti1) != 0) {
                    firwareImgAB = 1;
                } else {
                    firwareImgAB = 0;
                }

                LogUtils.i("ww-----onCharacteristicChanged OAD_REQUEST!######1");
                LogUtils.i(
                        "BLE_CHARACTERISTIC_WRITE BLE_DEVICE_INFORMATION_OAD_REQUEST_CHARACTERISTIC_UUID received broadcast! firwareImgAB = " + firwareImgAB);
                listener.onReceiveCommandData(BleCommand.GET_THERMOMETER_OAD_IMG_TYPE, BleCommand.ResultCode.RESULT_OK, firwareImgAB + "");
                sendNextQueuedCommand();

            } else if ("f000ffc2-0451-4000-b000-000000000000".equalsIgnoreCase(uuid)) {
                // The device asks for the next block by a little-endian index: bytes 0x05 0x01
                // give 1*256 + 5 = 261.
                int iBlocks = ((data[1] & 0xff) * 256) + (data[0] & 0xff);

                // Only non-zero requests advance the batch counter. A zero request follows the
                // header write and is only logged below.
                if (iBlocks != 0) {
                    oadUtil.oadIndex++;
                }

                // Block requests are handled in batches. The rest of this handler runs only when
                // oadIndex reaches SUM, or SUM - oadCountNum after a resync; every other
                // notification returns here.
                if (oadUtil.oadIndex != OadUtil.SUM && !(oadUtil.oadCountNum != 0 && oadUtil.oadIndex == OadUtil.SUM - oadUtil.oadCountNum)) {
                    if (iBlocks == 0) {
                        LogUtils.i("已经写OAD 头部第一部分!");
                    }

                    return;
                }
                // Both counters restart for the next batch before the request is checked.
                oadUtil.oadIndex = 0;
                oadUtil.oadCountNum = 0;

                if (iBlocks == oadUtil.getnBlock()) { // OAD成功
                    LogUtils.e("ww-----onCharacteristicChanged OAD_REQUEST!###### 升级完成！");

                } else {

                    // A request that is zero or not on a SUM boundary means the device is out of
                    // step. The remainder is stored so the next batch is that much shorter, and
                    // OadUtil rewinds to the requested block. For example, a request of 2*SUM + 3
                    // stores 3, and the next batch closes after SUM - 3 notifications.
                    if (iBlocks == 0 || iBlocks % OadUtil.SUM != 0) {
                        int wrongCo = iBlocks % OadUtil.SUM;
                        LogUtils.e("ww-----onCharacteristicChanged OAD_REQUEST!######6 wrong co==" + wrongCo + "  " + System.currentTimeMillis());
                        oadUtil.oadCountNum = wrongCo;
                        oadUtil.resetBlockIndex((short) iBlocks);
                    } else {
                        oadUtil.oadCountNum = 0;
                    }
                }

                // Integer percent of blocks acknowledged: 261 of 1044 gives 26100 / 1044 = 25.
                // Reports are limited to one per two seconds, or one per second once above 95.
                int progress = 100 * iBlocks / (oadUtil.getnBlock());
                if (System.currentTimeMillis() - lastProgressTime > 2000 || (System.currentTimeMillis() - lastProgressTime > 1000 && progress > 95)) {
                    lastProgressTime = System.currentTimeMillis();
                    listener.onReceiveCommandData(BleCommand.THERMOMETER_OAD_UPGRADE, BleCommand.ResultCode.RESULT_OAD_PROGRESS, progress + "");
                }
            }

        } else if (deviceType == BleTools.TYPE_EWQ) {
            // Each EWQ notification is one reading stamped with the phone's current time. It is
            // reported and then releases the queue.
            if ("0000FEC8-FEBA-F1F1-99C0-7E0CE07D0C03".equalsIgnoreCase(uuid)) {
                List<ScPeripheralData> recTemps = new ArrayList<ScPeripheralData>();
                // 解析协议
                double ewqtempValue = BleUtils.getEwqTemp(characteristic.getValue());

                String date = DateUtil.getSimpleDateMeasure(new Date());
                ScPeripheralData scPeripheralData = new ScPeripheralData(date, ewqtempValue);
                recTemps.add(scPeripheralData);

                listener.onReceiveCommandData(BleCommand.GET_DEVICE_DATA, BleCommand.ResultCode.RESULT_OK, "");

                listener.onReceiveData(recTemps);

                sendNextQueuedCommand();
            }
        } else if (deviceType == BleTools.TYPE_AKY_3) {
            if (BleParam.AKY_RECEIVE_UUID.equalsIgnoreCase(uuid)) {
                LogUtils.d("data.length:" + data.length);
                // AKY3 can split a 16-byte packet into two 8-byte notifications. A held first half
                // is joined only if it starts with 0x5A; otherwise it is dropped and the new half
                // is held in its place.
                if (pendingAkyPacket != null && pendingAkyPacket.length == 8 && data.length == 8) {
                    if (pendingAkyPacket[0] != (byte) 0x5A) {
                        LogUtils.d("丢弃上次分包data:" + BleUtils.byteArrayToHexStr(pendingAkyPacket));
                        LogUtils.d("出现分包data:" + BleUtils.byteArrayToHexStr(data));
                        pendingAkyPacket = data;
                        return;
                    }

                    byte[] btData = new byte[pendingAkyPacket.length + data.length];
                    System.arraycopy(pendingAkyPacket, 0, btData, 0, pendingAkyPacket.length);
                    System.arraycopy(data, 0, btData, pendingAkyPacket.length, data.length);
                    LogUtils.d("分包data1:" + BleUtils.byteArrayToHexStr(pendingAkyPacket));
                    LogUtils.d("分包data2:" + BleUtils.byteArrayToHexStr(data));
                    LogUtils.d("合包后data:" + BleUtils.byteArrayToHexStr(btData));
                    data = btData;

                } else if (data.length == 8) {
                    LogUtils.d("出现分包data:" + BleUtils.byteArrayToHexStr(data));
                    pendingAkyPacket = data;
                    return;

                } else if (data.length == 24 && data[0] == 0x5A) {
                    LogUtils.d("出现分包data:" + BleUtils.byteArrayToHexStr(data));
                    byte[] btData = new byte[16];
                    System.arraycopy(data, 0, btData, 0, 16);
                    LogUtils.d("新包data:" + BleUtils.byteArrayToHexStr(btData));
                    data = btData;
                }
                // Any held half is dropped once a packet is handled. This includes the case where
                // the new notification was not 8 bytes long and so could not complete it.
                pendingAkyPacket = null;
                handleAkyPacket(data);

            } else if (characteristic.getUuid().equals(BleParam.SPOTA_SERV_STATUS_UUID)) {
                handleSpotaStatus(characteristic);
            }

        } else if (deviceType == BleTools.TYPE_AKY_4) {
            if (BleParam.AKY_RECEIVE_UUID.equalsIgnoreCase(uuid)) {
                LogUtils.d("data.length:" + data.length);
                // AKY4 bytes are appended under this object's monitor, the same lock
                // parseAkyPackets holds. Packets are then cut out of the byte stream however the
                // notifications split them.
                synchronized (this) {
                    for (int i = 0; i < data.length; i++) {
                        receiveBuffer.add(data[i]);
                    }
                }

                parseAkyPackets();

            } else if (characteristic.getUuid().equals(BleParam.SPOTA_SERV_STATUS_UUID)) {
                handleSpotaStatus(characteristic);
            }
        } else if (deviceType == BleTools.TYPE_LJ_TXY) {
            if ("00005501-D102-11E1-9B23-00025B00A5A5".equalsIgnoreCase(uuid)) {
                listener.onReceiveCommandData(BleCommand.GET_DEVICE_DATA, BleCommand.ResultCode.RESULT_OK, data);
                sendNextQueuedCommand();
            }
        } else if (deviceType == BleTools.TYPE_IFEVER_TEM_TICK) {
            // 收到固件返回信息
            if (uuid.equalsIgnoreCase("0000fff1-0000-1000-8000-00805f9b34fb")) {
                byte[] response = characteristic.getValue();
                LogUtils.d("收到固件返回信息");
                // Byte 0 of an iFever command reply selects the message; byte 1 carries its status
                // or value.
                if (response[0] == (byte) 0x21) {  //鉴权指令
                    if (response[1] == (byte) 0x00) {   //鉴权成功
                        LogUtils.d(deviceAddress + " 鉴权成功,连接成功 ");
                        LogUtils.d("==== 同步设备时间===：");
                        // The next step is queued and the current slot released, so a passed
                        // verification leads straight into time sync.
                        sendDeviceCommand(BleCommand.SYNC_TIME);
                        sendNextQueuedCommand();
                    } else if (response[1] == (byte) 0x01) {  //鉴权失败
                        LogUtils.d(deviceAddress + " 身份验证失败 ");
                        if (bluetoothGatt != null) {
                            // A failed verification ends the connection. The disconnect callback
                            // then clears the queue.
                            bluetoothGatt.disconnect();
                        }
                    }

                } else if (response[0] == (byte) 0x20) {  //密钥回调
                    LogUtils.d(deviceAddress + " 密钥回调 ");
                    BleCommandData commandData = new BleCommandData();
                    commandData.setData(data);
                    // The device's key reply is passed on whole as the verify data.
                    sendDeviceCommand(BleCommand.IFEVER_DEVICE_VERIFY, commandData);
                    sendNextQueuedCommand();

                } else if (response[0] == (byte) 0x11) {  //同步时间成功指令
                    LogUtils.d(deviceAddress + " 同步时间成功 ");
                    LogUtils.d("==== 准备延时获取历史数据===：");
                    BleCommandData commandData = new BleCommandData();
                    // Value 1 is the first history request after the device confirms the time.
                    commandData.setValue(1);
                    sendDeviceCommand(BleCommand.GET_DEVICE_DATA, commandData);
                    sendNextQueuedCommand();

                } else if (response[0] == (byte) 0x24) {  //查询电池电量指令
                    byte batter = response[1];

                    LogUtils.e("TAG", "电池电量 = " + batter);
                    // The battery byte is reported under GET_DEVICE_DATA rather than GET_POWER.
                    listener.onReceiveCommandData(BleCommand.GET_DEVICE_DATA, BleCommand.ResultCode.RESULT_OK, batter + "");
                    sendNextQueuedCommand();

                } else if (response[0] == (byte) 0x11) {  //数据矫正已完成,允许客户端可以开始接受数据
                    short batter = BleUtils.getShort(response,1);
                    LogUtils.e("TAG", deviceAddress + " 数据矫正成功,正在打开数据 " + batter);
                    if (BleUtils.isSyncHistoryData()) {
                        BleCommandData commandData = new BleCommandData();
                        commandData.setValue(1);
                        sendDeviceCommand(BleCommand.GET_DEVICE_DATA, commandData);
                    } else {
                        sendDeviceCommand(BleCommand.GET_POWER);
                    }
                    sendNextQueuedCommand();

                } else if (response[0] == (byte) 0xBA) {
                    String dataStr = BleUtils.byteArrayToHexStr(data);
                    // Starts at 20, which is what gets reported when the reply is too short to
                    // decode.
                    int batteryVoltage = 20;
                    if (dataStr.length() > 3) {
                        // The last two bytes, as hex, are swapped into a little-endian 16-bit
                        // value: a tail of 2D03 becomes 032D = 813.
                        dataStr = dataStr.substring(dataStr.length() - 4);
                        String swappedHex = dataStr.substring(dataStr.length() - 2) + dataStr.substring(0, 2);
                        batteryVoltage = Integer.parseInt(swappedHex, 16);
                        LogUtils.d(dataStr + "   ===dataStr== " + dataStr.substring(dataStr.length() - 2) + dataStr.substring(0, 2));
                        LogUtils.d(batteryVoltage + " batter value : " + response[1] + " ===  " + response[2]);

                        // The value falls into coarse percentage bands: 813 and up gives 100, 794
                        // gives 80, 784 gives 60, 765 gives 40, anything above 650 gives 20, 1 to
                        // 650 gives 0, and 0 gives -1. A -1 is reported as failure below.
                        if (batteryVoltage >= 813) {
                            batteryVoltage = 100;
                        } else if (batteryVoltage >= 794) {
                            batteryVoltage = 80;
                        } else if (batteryVoltage >= 784) {
                            batteryVoltage = 60;
                        } else if (batteryVoltage >= 765) {
                            batteryVoltage = 40;
                        } else if (batteryVoltage >= 675) {
                            batteryVoltage = 20;
                        } else if (batteryVoltage > 650) {
                            batteryVoltage = 20;
                        } else if (batteryVoltage <= 0) {
                            batteryVoltage = -1;
                        } else {
                            batteryVoltage = 0;
                        }
                    }
                    LogUtils.d("battery:" + batteryVoltage);
                    if (batteryVoltage > -1) {
                        listener.onReceiveCommandData(BleCommand.GET_DEVICE_DATA, BleCommand.ResultCode.RESULT_OK, batteryVoltage + "");
                    } else {    //上报错误
                        listener.onReceiveCommandData(BleCommand.GET_DEVICE_DATA, BleCommand.ResultCode.RESULT_FAIL, "");
                    }
                    sendNextQueuedCommand();
                }

            } else if (uuid.equalsIgnoreCase("0000fff4-0000-1000-8000-00805f9b34fb")) {
                byte[] response = characteristic.getValue();
                // The reading at offset 4 is in tenths, so 365 gives 36.5. Anything at or below
                // 25, for example 250 giving 25.0, is reported as 24.
                double temp = (BleUtils.getShort(response, 4)) / 10.0;
                if (temp <= 25) {
                    temp = 24;
                }
                byte one = response[0];
                byte two = response[1];
                byte three = response[2];
                byte stage = response[3];

                String date = DateUtil.getDate();

                LogUtils.d(" 数据回调,温度：" + temp + " ,时间=" + date);

                List<ScPeripheralData> recTemps = new ArrayList<ScPeripheralData>();
                ScPeripheralData tempData = new ScPeripheralData(date, temp);
                recTemps.add(tempData);
                listener.onReceiveCommandData(BleCommand.GET_DEVICE_DATA, BleCommand.ResultCode.RESULT_OK, "");
                listener.onReceiveData(recTemps);
                sendNextQueuedCommand();

            } else if (uuid.equalsIgnoreCase("0000fff3-0000-1000-8000-00805f9b34fb")) {
                byte[] response = characteristic.getValue();
                // 收到历史数据结束和历史数据回调
                int res = BleUtils.parseIFeverTempRecData(response);
                if (res == -1) {   //0条历史数据 关闭历史数据
                    LogUtils.d(deviceAddress + " 0条历史数据 关闭历史数据");
                    // 历史数据回调
                    listener.onReceiveData(new ArrayList<ScPeripheralData>());
                    listener.onReceiveCommandData(currentCommand, BleCommand.ResultCode.RESULT_OK, "");
                    //关闭接收历史数据
                    sendDeviceCommand(BleCommand.GET_DEVICE_DATA, null);
                    sendNextQueuedCommand();
                    // 获取当前电量
                    sendDeviceCommand(BleCommand.GET_POWER);
                } else if(res == 0) {
                    LogUtils.d(deviceAddress + " 获取第一条历史数据");
                    // 读取历史数据
                    BleCommandData commandData = new BleCommandData();
                    commandData.setValue(2);
                    sendDeviceCommand(BleCommand.GET_DEVICE_DATA, commandData);
                    sendNextQueuedCommand();
                } else if (res == 1) {
                    // 读取历史数据ACK
                    BleCommandData commandData = new BleCommandData();
                    commandData.setValue(2);
                    // The record just received is passed back as the data to acknowledge.
                    commandData.setData(response);
                    sendDeviceCommand(BleCommand.GET_DEVICE_DATA, commandData);
                    sendNextQueuedCommand();
                } else if (res == 2) {
                    List<ScPeripheralData> recTemps = new ArrayList<ScPeripheralData>();
                    ArrayList<BleUtils.Data> recData = BleUtils.getRecTemps();
                    for (int i = 0; i < recData.size(); i++) {
                        ScPeripheralData scPeripheralData = new ScPeripheralData(recData.get(i).getDateTime(), recData.get(i)
                                .getData().doubleValue());
                        scPeripheralData.setType(1);
                        recTemps.add(scPeripheralData);
                    }

                    if (recTemps.isEmpty()) {
                        LogUtils.d("The ifever does not have any temperature...");
                    } else {
                        // Records are ordered by comparing their date strings, so the order
                        // follows string comparison of getDate().
                        Collections.sort(recTemps, new Comparator<ScPeripheralData>() {
                            @Override
                            public int compare(ScPeripheralData lhs, ScPeripheralData rhs) {
                                return lhs.getDate().compareTo(rhs.getDate());
                            }
                        });
                    }
                    listener.onReceiveData(recTemps);
                    listener.onReceiveCommandData(currentCommand, BleCommand.ResultCode.RESULT_OK, "");
                    //关闭接收历史数据
                    LogUtils.d(deviceAddress + " 数据取完，关闭历史数据 ");
                    sendDeviceCommand(BleCommand.GET_DEVICE_DATA, null);
                    sendNextQueuedCommand();
                    // 获取当前电量
                    sendDeviceCommand(BleCommand.GET_POWER);
                }
            }

        }
    }

    /**
     * Main-looper handler created lazily from SdkContext. It runs queued commands, 100 ms retries
     * and the AKY4 re-parse task, and is only created when a context is available.
     */
    private Handler handler;

    /**
     * First 8-byte half of an AKY3 packet waiting for its second half, or null.
     */
    private byte[] pendingAkyPacket;
    /**
     * Unparsed AKY4 bytes, guarded by this object's monitor and cleared on every connection state
     * change.
     */
    private List<Byte> receiveBuffer = new ArrayList<>();
    /**
     * Parses bytes left in the buffer when no new notification arrives. It is posted three seconds
     * after a cut that left at least 16 bytes behind.
     */
    private Runnable parseBufferTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.d("自动处理下一条指令数据");
            parseAkyPackets();
        }
    };

    /**
     * Cuts at most one 16-byte packet per call: the first 0x5A with 16 bytes after it, together
     * with any bytes before it, leaves the buffer and goes to handleAkyPacket. For example, 20
     * buffered bytes with 0x5A at index 2 yield bytes 2 to 17 and leave 2 bytes.
     */
    private synchronized void parseAkyPackets() {
        if (receiveBuffer.size() < 16) {
            return;
        }

        // A new parse supersedes any re-parse still waiting.
        if (handler != null) {
            handler.removeCallbacks(parseBufferTask);
        }

        boolean holdOn = false;
        for (int i = 0; i < receiveBuffer.size(); i++) {
            if (receiveBuffer.get(i) == (byte) 0x5A && i + 16 <= receiveBuffer.size()) {
                List<Byte> subList = receiveBuffer.subList(i, i + 16);
                Byte[] datas = subList.toArray(new Byte[0]);
                byte[] btData = new byte[datas.length];
                for (int j = 0; j < datas.length; j++) {
                    btData[j] = datas[j];
                }

                // The consumed bytes, and any before the header, are removed from the buffer.
                receiveBuffer.subList(0, i + 16).clear();
                // If another full packet may be waiting, a delayed re-parse is scheduled instead
                // of a loop, so each handleAkyPacket call finishes before the next packet is cut.
                if (receiveBuffer.size() >= 16) {
                    holdOn = true;
                }
                handleAkyPacket(btData);

                if (holdOn) {
                    if (handler == null) {
                        handler = new Handler(SdkContext.getInstance().getContext().getMainLooper());
                    }
                    handler.postDelayed(parseBufferTask, 3000);
                }
                return;
            }

            // No header with 16 bytes behind it was found from here on. The queue is released and
            // the remaining bytes wait for more data.
            if (i + 15 >= receiveBuffer.size()) {
                sendNextQueuedCommand();
                return;
            }
        }
    }

    /**
     * Command last run by handleDeviceCommand. The history-end and OTA handlers report against it,
     * and write failures are reported under it.
     */
    private int currentCommand;

    /**
     * Only firmware-version reads are handled here, for the smart thermometer and EWQ. Other
     * families answer through notifications.
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        String uuid = characteristic.getUuid().toString();

        // A read with no value is reported as a firmware-version failure, whatever characteristic
        // was read, and the queue is not released.
        if (characteristic.getValue() == null) {
            listener.onReceiveCommandData(BleCommand.GET_FIRMWARE_VERSION, BleCommand.ResultCode.RESULT_FAIL, "");
            return;
        }

        if (deviceType == BleTools.TYPE_SMART_THERMOMETER) {
            if (BleParam.FIRMWAREVERSION_CHAR_UUID.equalsIgnoreCase(uuid)) {
                String version = BleUtils.getFirmVer(characteristic.getValue());
                LogUtils.d("version: " + version);
                firmwareVersion = version;
                // 记录设备版本
                deviceHardVersion = BleTools.getDeviceVersion(version);
                listener.onReceiveCommandData(BleCommand.GET_FIRMWARE_VERSION, BleCommand.ResultCode.RESULT_OK, version);
                // 同步时间
                sendDeviceCommand(BleCommand.SYNC_TIME);
                // 获取电量
                sendDeviceCommand(BleCommand.GET_POWER);
                // 获取历史数据
                sendDeviceCommand(BleCommand.GET_DEVICE_DATA);
                // Releases the version read's slot and starts the first of the queued commands.
                sendNextQueuedCommand();
            }

        } else if (deviceType == BleTools.TYPE_EWQ) {
            if (BleParam.EWQ_FMW_VERSION_CHAR_UUID.equalsIgnoreCase(uuid)) {
                String version = BleUtils.getFirmVer(characteristic.getValue());
                LogUtils.d("version + " + version);
                firmwareVersion = version;
                // 记录设备版本
                deviceHardVersion = BleTools.getDeviceVersion(version);
                listener.onReceiveCommandData(BleCommand.GET_FIRMWARE_VERSION, BleCommand.ResultCode.RESULT_OK, version);
                // 获取当前温度值
                sendDeviceCommand(BleCommand.GET_DEVICE_DATA);
                sendNextQueuedCommand();
            }

        }
    }

    /**
     * Write confirmations drive the multi-step firmware transfers. For ordinary commands a success
     * is only logged, and the answer is awaited as a notification.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        String uuid = characteristic.getUuid().toString();
        byte[] data = characteristic.getValue();
        int currentCommand = this.currentCommand;

        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (currentCommand != BleCommand.THERMOMETER_OAD_UPGRADE) {
                LogUtils.i("write succeeded");
            }

            // For AKY OTA, each confirmed write triggers the next step: after the GPIO map comes
            // the patch length, after the patch length the next block, and after patch data the
            // next chunk until the chunk counter is -1.
            if (deviceType == BleTools.TYPE_AKY_4 || deviceType == BleTools.TYPE_AKY_3) {
                if (characteristic.getUuid().equals(BleParam.SPOTA_GPIO_MAP_UUID)) {
                    akyOtaUtil.setPatchLength();

                } else if (characteristic.getUuid().equals(BleParam.SPOTA_PATCH_LEN_UUID)) {
                    akyOtaUtil.handleNextBlock();

                } else if (characteristic.getUuid().equals(BleParam.SPOTA_PATCH_DATA_UUID)) {
                    if (akyOtaUtil.getChunkCounter() != -1) {
                        akyOtaUtil.sendBlock();
                    }
                }

            } else if (deviceType == BleTools.TYPE_SMART_THERMOMETER) {
                if ("f000ffc1-0451-4000-b000-000000000000".equalsIgnoreCase(uuid)) {
                    // The OAD header was written; during an upgrade the first block follows, and a
                    // failed send ends the upgrade and releases the queue.
                    if (currentCommand == BleCommand.THERMOMETER_OAD_UPGRADE) {
                        if (!oadUtil.sendNextBlock()) {
                            listener.onReceiveCommandData(BleCommand.THERMOMETER_OAD_UPGRADE, BleCommand.ResultCode.RESULT_OAD_FAIL, "");
                            sendNextQueuedCommand();
                        }
                    }

                } else if ("f000ffc2-0451-4000-b000-000000000000".equalsIgnoreCase(uuid) && oadUtil.getCurrentIndex() <= oadUtil.getnBlock()) {
                    // Each confirmed block write sends the next block while the index has not
                    // passed the block count. Once it has passed, the end is reported with 100.
                    if (!oadUtil.sendNextBlock()) {
                        listener.onReceiveCommandData(BleCommand.THERMOMETER_OAD_UPGRADE, BleCommand.ResultCode.RESULT_OAD_FAIL, "");
                        sendNextQueuedCommand();

                    }else {
                        if (oadUtil.getCurrentIndex()>oadUtil.getnBlock()){
                            listener.onReceiveCommandData(BleCommand.THERMOMETER_OAD_UPGRADE, BleCommand.ResultCode.RESULT_OAD_END, "100");
                        }
                    }
                }
            }


        } else {
            // A failed write is reported against the command in progress. iFever devices then
            // sleep this thread for two seconds and repeat the same write with the
            // characteristic's current value.
            LogUtils.e("write failed: " + status);
            listener.onReceiveCommandData(this.currentCommand, BleCommand.ResultCode.RESULT_FAIL, "");
            if (deviceType == BleTools.TYPE_IFEVER_TEM_TICK) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                gatt.writeCharacteristic(characteristic);
            }
        }
    }

    /**
     * Resets per-connection state on each transition, starts discovery once connected, and tears
     * down on disconnect.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        connectionState = newState;
        // Runs for every transition, including CONNECTING and DISCONNECTING, so bytes from a
        // dropped link are never parsed into a later packet.
        receiveBuffer.clear();

        if (newState == BluetoothProfile.STATE_CONNECTED) {
            LogUtils.d("The device is connected");

            BluetoothDevice bluetoothDevice = gatt.getDevice();
            // Called before any of this connection's notifications are parsed.
            BleUtils.reset();
            deviceAddress = bluetoothDevice.getAddress();
            deviceName = bluetoothDevice.getName();
            this.bluetoothGatt = gatt;
            // Restarts the iFever notification chain counted in onDescriptorWrite.
            descriptorWriteCount = 0;

            // 搜索ble services
            deviceType = BleTools.getDeviceType(deviceName);
            gatt.discoverServices();

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            LogUtils.d("The device has been disconnected");
            // AKY records that have arrived but were not yet reported are delivered before the
            // connection is torn down.
            if (BleUtils.receiveTempNum > 0 && (deviceType == BleTools.TYPE_AKY_4 || deviceType == BleTools.TYPE_AKY_3)) {
                reportReceivedTemps();
            }
            // Pending commands are dropped, so a new connection starts with an empty, idle queue.
            commandQueue.clear();
            commandBusy = false;

            if (bluetoothGatt != null) {
                bluetoothGatt.close();
                bluetoothGatt.disconnect();
                bluetoothGatt = null;
            } else {
                gatt.disconnect();
                gatt.close();
            }
        }
        // The listener sees every transition, after the local cleanup above.
        if (null != listener) {
            listener.onConnectionStateChange(newState);
        }
    }

    /**
     * Converts the records collected in BleUtils into type-1 ScPeripheralData, sorted by date
     * string, and delivers them even when the list is empty.
     */
    private void reportReceivedTemps() {
        List<ScPeripheralData> recTemps = new ArrayList<>();
        ArrayList<BleUtils.Data> data = BleUtils.getRecTemps();
        for (int i = 0; i < data.size(); i++) {
            ScPeripheralData scPeripheralData = new ScPeripheralData(data.get(i).getDateTime(), data.get(i)
                    .getData().doubleValue());
            scPeripheralData.setType(1);
            recTemps.add(scPeripheralData);
        }

        if (recTemps.isEmpty()) {
            LogUtils.d("The aky thermometer does not have any temperature...");
        } else {
            Collections.sort(recTemps, new Comparator<ScPeripheralData>() {
                @Override
                public int compare(ScPeripheralData lhs, ScPeripheralData rhs) {
                    return lhs.getDate().compareTo(rhs.getDate());
                }
            });
        }
        if (listener != null) {
            listener.onReceiveData(recTemps);
        }
    }

    /**
     * Successful iFever descriptor writes so far, used to subscribe its characteristics one after
     * another.
     */
    private int descriptorWriteCount;

    /**
     * Time of the last progress report, shared by the OAD and AKY OTA limits.
     */
    private long lastProgressTime;

    /**
     * Descriptor writes end notification requests and drive the next setup step, or the next
     * firmware-transfer step, for each family.
     */
    @Override
    public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        final String uuid = descriptor.getUuid().toString();

        // Only client-configuration descriptor writes are handled.
        if (BleParam.DESC_CCC.toString().equalsIgnoreCase(uuid)) {
            LogUtils.d("requestIndication end!");

            if (deviceType == BleTools.TYPE_SMART_THERMOMETER) {
                // 获取固件版本
                if (oadHeadReqCharacteristic != null && descriptor.getCharacteristic().getUuid().equals(oadHeadReqCharacteristic.getUuid())) {
                    LogUtils.i("ww----oadHeadReqCharacteristic requestIndication 结束!");
                    BleUtils.sendGetOadImgType(bluetoothGatt, oadHeadReqCharacteristic);

                } else if (oadBlockReqCharacteristic != null && descriptor.getCharacteristic().getUuid().equals(oadBlockReqCharacteristic.getUuid())) {
                    LogUtils.i("ww----oadBlockReqCharacteristic requestIndication 结束!");
                    // 发送oad头 收到发oad数据
                    oadUtil.sendOadHead();

                } else {
                    sendDeviceCommand(BleCommand.GET_FIRMWARE_VERSION);
                }

            } else if (deviceType == BleTools.TYPE_EWQ) {
                sendDeviceCommand(BleCommand.GET_FIRMWARE_VERSION);
            } else if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                // The SPOTA status descriptor write comes from AkyOtaUtil.enableNotifications and
                // moves the OTA on to choosing the memory device.
                if (descriptor.getCharacteristic().getUuid().equals(BleParam.SPOTA_SERV_STATUS_UUID)) {
                    LogUtils.i("characteristic enableNotifications 结束!");
                    akyOtaUtil.setSpotaMemDev(deviceName);

                } else {
                    sendDeviceCommand(BleCommand.GET_FIRMWARE_VERSION);
                }
            } else if (deviceType == BleTools.TYPE_IFEVER_TEM_TICK) {
                // 打开下一个notification接口
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    descriptorWriteCount++;
                }
                switch (descriptorWriteCount) {
                    case 0:
                        BleUtils.requestNotification(gatt, ifeverCommandCharacteristic);
                        break;
                    case 1:
                        BleUtils.requestNotification(gatt, ifeverHistoryCharacteristic);
                        break;
                    case 2:
                        BleUtils.requestNotification(gatt, ifeverDataCharacteristic);
                        break;
                    case 3:
                        // 通信
                        LogUtils.d("version: " + "1.0.0");
                        firmwareVersion = "1.0.0";
                        // 记录设备版本
                        deviceHardVersion = BleTools.getDeviceHardVersion(deviceType, "1.0.0");
                        // iFever has no version read, so 1.0.0 is reported and verification
                        // queued; this is the first command sent after setup.
                        listener.onReceiveCommandData(BleCommand.GET_FIRMWARE_VERSION, BleCommand.ResultCode.RESULT_OK, "1.0.0");
                        sendDeviceCommand(BleCommand.IFEVER_DEVICE_VERIFY);
                        break;
                }

            } else if (deviceType == BleTools.TYPE_LJ_TXY) {
                // 体温枪已准备就绪，向体温枪发送数据
                sendDeviceCommand(BleCommand.LJ_DEVICE_NEW_DATA);
            }


        }

    }

    /**
     * Caches the family's characteristics and subscribes to notifications. The resulting
     * descriptor writes continue setup in onDescriptorWrite.
     */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        LogUtils.d("onServicesDiscovered status:" + status);

        // Failed discovery closes the GATT and reports DISCONNECTED to the listener.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            LogUtils.d("The device onServicesDiscovered has been " + status);
            if (bluetoothGatt != null) {
                bluetoothGatt.close();
                bluetoothGatt.disconnect();
                bluetoothGatt = null;
            }
            if (null != listener) {
                listener.onConnectionStateChange(BluetoothGatt.STATE_DISCONNECTED);
            }
            return;
        }

        // 根据UUID获取对应的service，然后初始化相应的characteristic，获取notify权限
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Each family has one service UUID. An unknown family leaves it null, so no
            // characteristic is cached and nothing is subscribed.
            String serviceUuidString = null;
            if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                serviceUuidString = BleParam.AKY_THERMOMETER_SERVICE_UUID;
            } else if (deviceType == BleTools.TYPE_LJ_TXY) {
                serviceUuidString = "00005500-D102-11E1-9B23-00025B00A5A5";
            } else if (deviceType == BleTools.TYPE_EWQ) {
                serviceUuidString = BleParam.EWQ_THERMOMETER_SERVICE_UUID;
            } else if (deviceType == BleTools.TYPE_SMART_THERMOMETER) {
                serviceUuidString = BleParam.BLE_THERMOMETER_SERVICE_UUID;
            } else if (deviceType == BleTools.TYPE_IFEVER_TEM_TICK) {
                serviceUuidString = "0000fff0-0000-1000-8000-00805f9b34fb";
            }

            BluetoothGattService bluetoothGattService = null;
            if (serviceUuidString != null) {
                bluetoothGattService = gatt.getService(UUID.fromString(serviceUuidString));
            }
            LogUtils.i(" bluetoothGattService = " + (bluetoothGattService == null));

            if (bluetoothGattService != null) {
                if (deviceType == BleTools.TYPE_AKY_3 || deviceType == BleTools.TYPE_AKY_4) {
                    akySendCharacteristic = bluetoothGattService.getCharacteristic(UUID
                            .fromString(BleParam.AKY_SEND_UUID));
                    akyReceiveCharacteristic = bluetoothGattService.getCharacteristic(UUID
                            .fromString(BleParam.AKY_RECEIVE_UUID));
                    // Only the receive characteristic is subscribed; its descriptor write then
                    // queues the version request.
                    BleUtils.requestNotificationOrIndication(gatt, akyReceiveCharacteristic);

                } else if (deviceType == BleTools.TYPE_LJ_TXY) {
                    // 获取characteristic, 根据业务需求，设置characteristic的响应值、写入值，广播通知。然后发送chacteristic到体温枪
                    ljNewDataCharacteristic = bluetoothGattService.getCharacteristic(UUID
                            .fromString("00005502-D102-11E1-9B23-00025B00A5A5"));
                    ljDataCharacteristic = bluetoothGattService.getCharacteristic(UUID
                            .fromString("00005501-D102-11E1-9B23-00025B00A5A5"));
                    BleUtils.requestNotificationOrIndication(gatt, ljDataCharacteristic);

                } else if (deviceType == BleTools.TYPE_EWQ) {
                    ewqFirmVersionCharacteristic = bluetoothGattService.getCharacteristic(UUID
                            .fromString(BleParam.EWQ_FMW_VERSION_CHAR_UUID));
                    ewqTempCharacteristic = bluetoothGattService.getCharacteristic(UUID
                            .fromString("0000FEC8-FEBA-F1F1-99C0-7E0CE07D0C03"));
                    BleUtils.requestNotificationOrIndication(gatt, ewqTempCharacteristic);

                } else if (deviceType == BleTools.TYPE_IFEVER_TEM_TICK) {
                    ifeverCommandCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"));
                    ifeverVerifyCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
                    ifeverHistoryCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb"));
                    ifeverDataCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb"));
                    ifeverSyncTimeCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString("0000fff5-0000-1000-8000-00805f9b34fb"));
                    // Only the command characteristic is subscribed here. onDescriptorWrite
                    // subscribes the others one at a time.
                    BleUtils.requestNotificationOrIndication(gatt, ifeverCommandCharacteristic);

                } else if (deviceType == BleTools.TYPE_SMART_THERMOMETER) {
                    // This family's characteristics are searched across all services, but only
                    // once its own service was found. Temperature, ACK, time and unit get
                    // notifications; version and OAD characteristics are only cached.
                    List<BluetoothGattService> bluetoothGattServices = gatt.getServices();
                    // 获取characteristic, 根据业务需求，设置characteristic的响应值、写入值，广播通知。然后发送chacteristic到体温枪
                    for (BluetoothGattService bluetoothGattService2 : bluetoothGattServices) {
                        List<BluetoothGattCharacteristic> bluetoothGattCharacteristics = bluetoothGattService2
                                .getCharacteristics();
                        for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattCharacteristics) {
                            String uuid = bluetoothGattCharacteristic.getUuid().toString();

                            if (BleParam.TEMP_CHAR_UUID.equalsIgnoreCase(uuid)) {
                                tempCharacteristic = bluetoothGattCharacteristic;
                                BleUtils.requestNotificationOrIndication(gatt, bluetoothGattCharacteristic);

                            } else if (BleParam.ACK_CHAR_UUID.equalsIgnoreCase(uuid)) {
                                ackCharacteristic = bluetoothGattCharacteristic;
                                BleUtils.requestNotificationOrIndication(gatt, bluetoothGattCharacteristic);

                            } else if (BleParam.TIME_SYNC_UUID.equalsIgnoreCase(uuid)) {
                                timeSyncCharacteristic = bluetoothGattCharacteristic;
                                BleUtils.requestNotificationOrIndication(gatt, bluetoothGattCharacteristic);

                            } else if (BleParam.TEMP_UNIT_UUID.equalsIgnoreCase(uuid)) {
                                tempUnitCharacteristic = bluetoothGattCharacteristic;
                                BleUtils.requestNotificationOrIndication(gatt, bluetoothGattCharacteristic);

                            } else if (BleParam.FIRMWAREVERSION_CHAR_UUID.equalsIgnoreCase(uuid)) {
                                firmwareVersionCharacteristic = bluetoothGattCharacteristic;

                            } else if ("f000ffc1-0451-4000-b000-000000000000".equalsIgnoreCase(bluetoothGattCharacteristic.getUuid()
                                    .toString())) {
                                oadHeadReqCharacteristic = bluetoothGattCharacteristic;

                            } else if ("f000ffc2-0451-4000-b000-000000000000".equalsIgnoreCase(bluetoothGattCharacteristic.getUuid()
                                    .toString())) {
                                oadBlockReqCharacteristic = bluetoothGattCharacteristic;
                            }
                        }
                    }
                }

            }

        }
    }

    /**
     * True while a command is out and its answer not yet handled. sendDeviceCommand only starts
     * the queue when this is false.
     */
    private boolean commandBusy = false;
    /**
     * Pending commands keyed by command code, in insertion order. A code already queued is not
     * added again, so its first data is kept.
     */
    private LinkedHashMap<Integer, BleCommandData> commandQueue = new LinkedHashMap<>();

    /**
     * 发送蓝牙请求命令
     *
     * @param command, 业务指令
     * @return 发送状态, 0表示已加入发送队列
     */
    public int sendDeviceCommand(int command) {
        return sendDeviceCommand(command, null);
    }

    /**
     * True from posting a command to the handler until handleDeviceCommand runs it. In between,
     * sendNextQueuedCommand retries every 100 ms instead of taking another command.
     */
    private boolean commandPending = false;

    /**
     * Frees the slot and starts the oldest queued command: directly when no Android context is
     * set, otherwise 300 ms later on the main looper. With an empty queue it only clears
     * commandBusy.
     */
    private void sendNextQueuedCommand() {
        if (commandPending) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runNextQueuedCommand(ThermometerGattCallback.this);
                }
            }, 100);
            return;
        }

        commandBusy = false;
        if (!commandQueue.isEmpty()) {
            commandBusy = true;

            // The first key of the LinkedHashMap is the oldest command. It is removed before it
            // runs, so the same code can be queued again meanwhile.
            final Integer command = commandQueue.keySet().iterator().next();
            final BleCommandData queued = commandQueue.get(command);
            commandQueue.remove(command);

            if (SdkContext.getInstance().getContext() == null) {
                handleDeviceCommand(command, queued);
            } else {
                if (handler == null) {
                    handler = new Handler(SdkContext.getInstance().getContext().getMainLooper());
                }
                commandPending = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleDeviceCommand(command, queued);
                    }
                }, 300);
            }
        }
    }

    /**
     * Handles one 16-byte AKY packet according to the type from BleUtils.getAkyDataType. Most
     * types answer a queued command, report the result and release the queue. Live-reading and
     * history-record packets are acknowledged without releasing it.
     */
    private void handleAkyPacket(byte[] data) {
        int dataType = BleUtils.getAkyDataType(data);

        if (dataType == 20) {
            String version = BleUtils.getAkyFirmVer(data);
            LogUtils.d("version + " + version);
            firmwareVersion = version;
            // AKY devices count as hardware version 1, which ends the hold on other commands in
            // sendDeviceCommand.
            deviceHardVersion = 1;
            listener.onReceiveCommandData(BleCommand.GET_FIRMWARE_VERSION, BleCommand.ResultCode.RESULT_OK, version);
            // 获取历史数据
            sendDeviceCommand(BleCommand.GET_DEVICE_DATA);
            sendNextQueuedCommand();

        } else if (dataType == 8) {
            LogUtils.d("End of bind");

            if (BleUtils.syncAkyDataSuccess(data)) {
                LogUtils.d("Sync bind success");
                listener.onReceiveCommandData(BleCommand.BIND_THERMOMETER, BleCommand.ResultCode.RESULT_OK, "");
            } else {
                LogUtils.d("Sync bind fail");
                listener.onReceiveCommandData(BleCommand.BIND_THERMOMETER, BleCommand.ResultCode.RESULT_FAIL, "");
            }

            sendNextQueuedCommand();

        } else if (dataType == 6) {
            int operateType = BleUtils.getAkyOperateType(data);
            // Operate type 0 is a query answer carrying the unit, where 1 means Celsius. Any other
            // value answers a set, and 1 there also means Celsius.
            if (operateType == 0) {
                int unit = BleUtils.syncAkyUnitData(data);
                celsiusUnit = unit == 1;
                LogUtils.d("current unit:" + (celsiusUnit ? "℃" : "℉"));
                listener.onReceiveCommandData(BleCommand.GET_THERMOMETER_UNIT, BleCommand.ResultCode.RESULT_OK, unit + "");
            } else {
                LogUtils.d("End of sync unit");
                if (BleUtils.syncAkyUnitSuccess(data)) {
                    celsiusUnit = operateType == 1;
                    LogUtils.d("current unit:" + (celsiusUnit ? "℃" : "℉"));
                    LogUtils.d("Sync unit success");
                    listener.onReceiveCommandData(BleCommand.SYNC_THERMOMETER_UNIT, BleCommand.ResultCode.RESULT_OK, operateType + "");
                } else {
                    LogUtils.d("Sync unit fail");
                    listener.onReceiveCommandData(BleCommand.SYNC_THERMOMETER_UNIT, BleCommand.ResultCode.RESULT_FAIL, "");
                }
            }

            sendNextQueuedCommand();

        } else if (dataType == 3) {
            LogUtils.d("End of sync time");
            if (BleUtils.syncAkyDataSuccess(data)) {
                LogUtils.d("Sync time success");
                listener.onReceiveCommandData(BleCommand.SYNC_TIME, BleCommand.ResultCode.RESULT_OK, "");

            } else {
                LogUtils.d("Sync time fail");
                listener.onReceiveCommandData(BleCommand.SYNC_TIME, BleCommand.ResultCode.RESULT_FAIL, "");
            }

            sendNextQueuedCommand();
        } else if (dataType == 9) {
            LogUtils.d("End of set measure time1");

            if (BleUtils.syncAkyDataSuccess(data)) {
                LogUtils.d("set measure time1 success");
                listener.onReceiveCommandData(BleCommand.SET_THERMOMETER_MEASURE_TIME1, BleCommand.ResultCode.RESULT_OK, "");

            } else {
                LogUtils.d("set measure time1 fail");
                listener.onReceiveCommandData(BleCommand.SET_THERMOMETER_MEASURE_TIME1, BleCommand.ResultCode.RESULT_FAIL, "");
            }
            sendNextQueuedCommand();

        } else if (dataType == 34) {
            LogUtils.d("End of set measure time2");
            if (BleUtils.syncAkyDataSuccess(data)) {
                LogUtils.d("set measure time2 success");
                listener.onReceiveCommandData(BleCommand.SET_THERMOMETER_MEASURE_TIME2, BleCommand.ResultCode.RESULT_OK, "");

            } else {
                LogUtils.d("set measure time2 fail");
                listener.onReceiveCommandData(BleCommand.SET_THERMOMETER_MEASURE_TIME2, BleCommand.ResultCode.RESULT_FAIL, "");
            }

            sendNextQueuedCommand();

        } else if (dataType == 35) {
            LogUtils.d("End of set measure mode");
            if (BleUtils.syncAkyDataSuccess(data)) {
                LogUtils.d("set measure mode success");
                listener.onReceiveCommandData(BleCommand.SET_THERMOMETER_MODE, BleCommand.ResultCode.RESULT_OK, "");
            } else {
                LogUtils.d("set measure mode fail");
                listener.onReceiveCommandData(BleCommand.SET_THERMOMETER_MODE, BleCommand.ResultCode.RESULT_FAIL, "");
            }

            sendNextQueuedCommand();

        } else if (dataType == 37) {
            LogUtils.d("End of get measure time");
            int[] time = BleUtils.getAkyMeasureTime(data);
            listener.onReceiveCommandData(BleCommand.GET_THERMOMETER_MEASURE_TIME, BleCommand.ResultCode.RESULT_OK, time[0] + "_" + time[1]);
            sendNextQueuedCommand();

        } else if (dataType == 36) {
            int mode = BleUtils.getAkyThermometerMode(data);
            // The mode name is only logged for values below the name table's length; the raw mode
            // is reported either way.
            if (mode < BleCommand.MeasureMode.MODE_NAME.length) {
                LogUtils.d("measure mode:" + SdkContext.getInstance().getString(BleCommand.MeasureMode.MODE_NAME[mode - 1]));
            }

            listener.onReceiveCommandData(BleCommand.GET_THERMOMETER_MODE, BleCommand.ResultCode.RESULT_OK, mode + "");
            sendNextQueuedCommand();

        } else if (dataType == 19) {
            LogUtils.d("End of get time");
            String date = BleUtils.getAkyTimeResult(data);
            listener.onReceiveCommandData(BleCommand.GET_TIME, BleCommand.ResultCode.RESULT_OK, date);
            sendNextQueuedCommand();

            // A device clock more than 60 s away from the phone's, in either direction, triggers a
            // resync: a reply 100 s behind gives 100 > 60. The slot is released first, so
            // SYNC_TIME either runs at once or waits behind queued commands.
            long calibrationSecond = Math.abs(System.currentTimeMillis() / 1000 - DateUtil.getStringToDate(date));
            if (calibrationSecond > 60) {
                LogUtils.d("重新设置体温计时间 " + calibrationSecond);
                sendDeviceCommand(BleCommand.SYNC_TIME);
            }

        } else if (dataType == 7) {
            int batteryVolume = BleUtils.getAkyBatteryVolume(data);
            LogUtils.d("batteryVolume + " + batteryVolume);

            listener.onReceiveCommandData(BleCommand.GET_POWER, BleCommand.ResultCode.RESULT_OK, batteryVolume + "");

            sendNextQueuedCommand();

        } else if (dataType == 11) {
            if (BleUtils.syncAkyDataSuccess(data)) {
                LogUtils.d("clear data success");
                listener.onReceiveCommandData(BleCommand.CLEAR_THERMOMETER_DATA, BleCommand.ResultCode.RESULT_OK, "");
            } else {
                LogUtils.d("clear data fail");
                listener.onReceiveCommandData(BleCommand.CLEAR_THERMOMETER_DATA, BleCommand.ResultCode.RESULT_FAIL, "");
            }

            sendNextQueuedCommand();

        } else if (dataType == 1) {
            LogUtils.d("The aky thermometer online data");
            List<ScPeripheralData> recTemps = new ArrayList<>();
            ArrayList<BleUtils.Data> onlineData = BleUtils.getAkyOnlineTemp(data);
            for (int i = 0; i < onlineData.size(); i++) {
                recTemps.add(new ScPeripheralData(onlineData.get(i).getDateTime(), onlineData.get(i).getData()
                        .doubleValue()));
            }
            // Live readings are acknowledged at once through handleDeviceCommand unless the caller
            // sends ACKs. The queue is not released here.
            if (config == null || !config.isForceOutsideSendAck()) {
                BleCommandData commandData = new BleCommandData();
                commandData.setParam1(recTemps.size());
                handleDeviceCommand(BleCommand.SEND_TEMP_ACK, commandData);
            }

            listener.onReceiveData(recTemps);

        } else if (dataType == 17) {
            LogUtils.d("The aky thermometer new history data");
            // Each record packet is acknowledged with its completion flag and count. The collected
            // records are delivered once the flag is 1.
            int complete = BleUtils.isAkyTempRecComplete(data);
            int num = BleUtils.getAkyDataNum(data);
            BleCommandData commandData = new BleCommandData();
            commandData.setParam1(complete);
            commandData.setParam2(num);
            handleDeviceCommand(BleCommand.SEND_HISTORY_DATA_ACK, commandData);
            if (complete == 1) {
                reportReceivedTemps();
            }

        } else if (dataType == 18) {
            LogUtils.d("Sync aky thermometer history data end");

            reportReceivedTemps();
            // Reported under whatever command was last run, which may be an ACK sent directly
            // rather than the history request.
            listener.onReceiveCommandData(currentCommand, BleCommand.ResultCode.RESULT_OK, "");
            // 获取电量
            sendDeviceCommand(BleCommand.GET_POWER);
            // 获取时间
            sendDeviceCommand(BleCommand.GET_TIME);
            sendNextQueuedCommand();

        } else if (dataType == 32) {
            boolean success = BleUtils.syncAkyDataSuccess(data);
            // Type 32 only starts an OTA while one is the current command. Otherwise it is logged
            // and ignored, and the queue is not released.
            if (currentCommand != BleCommand.THERMOMETER_OTA_UPGRADE) {
                LogUtils.d("Device OTA END " + success);
                return;
            }

            if (success) {
                LogUtils.d("The device is connected to power, start OTA upgrade");
            } else {
                LogUtils.d("Device is not connected to power");
            }

            if (success && currentCommandData != null && !TextUtils.isEmpty(currentCommandData.getOtaImgFilepath())) {
                try {
                    akyOtaUtil = new AkyOtaUtil(bluetoothGatt, OtaFile.getByFilePath(currentCommandData.getOtaImgFilepath()));
                    akyOtaUtil.enableNotifications();
                    listener.onReceiveCommandData(BleCommand.THERMOMETER_OTA_UPGRADE, BleCommand.ResultCode.RESULT_OTA_START, "");
                } catch (final Exception e) {
                    e.printStackTrace();
                    listener.onReceiveCommandData(BleCommand.THERMOMETER_OTA_UPGRADE, BleCommand.ResultCode.RESULT_OTA_FAIL, "");
                    if (deviceType == BleTools.TYPE_AKY_4) {
                        sendDeviceCommand(BleCommand.THERMOMETER_OTA_UPGRADE_FAIL);
                    }
                    sendNextQueuedCommand();
                }
            } else {
                // Code 2 marks a device not on power. An empty code means the power check passed
                // but no image path was given.
                listener.onReceiveCommandData(BleCommand.THERMOMETER_OTA_UPGRADE, BleCommand.ResultCode.RESULT_OTA_FAIL, success ? "" : "2");
                sendNextQueuedCommand();
            }
        }
    }

    /**
     * Reacts to the SPOTA status byte: 16 moves to the GPIO map step, 2 to the next block or to
     * completion, and anything else ends the OTA with that status as the code. AKY4 devices are
     * also told of success or failure by command.
     */
    private void handleSpotaStatus(BluetoothGattCharacteristic characteristic) {
        int status = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        LogUtils.d(String.format("SPOTA_SERV_STATUS notification: %#04x", status));

        if (status == 16) {
            akyOtaUtil.setSpotaGpioMap();

        } else if (status == 2) {
            boolean result = akyOtaUtil.handleNextBlock();
            if (result) {
                listener.onReceiveCommandData(BleCommand.THERMOMETER_OTA_UPGRADE, BleCommand.ResultCode.RESULT_OTA_END, "100");
                if (deviceType == BleTools.TYPE_AKY_4) {
                    sendDeviceCommand(BleCommand.THERMOMETER_OTA_UPGRADE_SUCCESS);
                }
                sendNextQueuedCommand();

            } else {
                float progress = akyOtaUtil.getProgress();
                // The same limit as the OAD progress: one report per two seconds, or per second
                // once above 95.
                if (System.currentTimeMillis() - lastProgressTime > 2000 || (System.currentTimeMillis() - lastProgressTime > 1000 && progress > 95)) {
                    lastProgressTime = System.currentTimeMillis();
                    listener.onReceiveCommandData(BleCommand.THERMOMETER_OTA_UPGRADE, BleCommand.ResultCode.RESULT_OTA_PROGRESS, progress + "");
                }
            }

        } else {
            listener.onReceiveCommandData(BleCommand.THERMOMETER_OTA_UPGRADE, BleCommand.ResultCode.RESULT_OTA_FAIL, status + "");
            if (deviceType == BleTools.TYPE_AKY_4) {
                sendDeviceCommand(BleCommand.THERMOMETER_OTA_UPGRADE_FAIL);
            }
            sendNextQueuedCommand();
        }
    }

    /**
     * Checks the command against the connected family's list, queues it and starts the queue when
     * idle. Returns 0 when queued, otherwise a BleCode error. Unknown and base-thermometer
     * families refuse every command.
     */
    public int sendDeviceCommand(int command, BleCommandData commandData) {
        if (connectionState != BluetoothProfile.STATE_CONNECTED
                && connectionState != BluetoothProfile.STATE_CONNECTING) {

            LogUtils.d("Bluetooth State Error:" + connectionState);
            return BleCode.CODE_DEVICE_DISCONNECT;
        }
        // A family with no command list below accepts any command.
        if (deviceType != BleTools.TYPE_UNKNOWN && deviceType != BleTools.TYPE_BASE_THERMOMETER) {
            if (deviceType == BleTools.TYPE_SMART_THERMOMETER && !Arrays.asList(BleCommand
                    .THERMOMETER3_BLE_COMMAND_LIST).contains(command)) {
                return BleCode.CODE_COMMAND_NOT_SUPPORT;
            }

            if (deviceType == BleTools.TYPE_EWQ && !Arrays.asList(BleCommand.EWQ_BLE_COMMAND_LIST).contains
                    (command)) {
                return BleCode.CODE_COMMAND_NOT_SUPPORT;
            }

            if (deviceType == BleTools.TYPE_AKY_3 && !Arrays.asList(BleCommand.AKY3_BLE_COMMAND_LIST)
                    .contains(command)) {
                return BleCode.CODE_COMMAND_NOT_SUPPORT;
            }

            if (deviceType == BleTools.TYPE_AKY_4 && !Arrays.asList(BleCommand.AKY4_BLE_COMMAND_LIST)
                    .contains(command)) {
                return BleCode.CODE_COMMAND_NOT_SUPPORT;
            }

            if (deviceType == BleTools.TYPE_LJ_TXY && !Arrays.asList(BleCommand
                    .LJ_TXY_BLE_COMMAND_LIST).contains(command)) {
                return BleCode.CODE_COMMAND_NOT_SUPPORT;
            }

            if (deviceType == BleTools.TYPE_IFEVER_TEM_TICK && !Arrays.asList(BleCommand.IFEVER_BLE_COMMAND_LIST).contains
                    (command)) {
                return BleCode.CODE_COMMAND_NOT_SUPPORT;
            }

            // A code already waiting is not queued twice, but the call still returns 0.
            if (!commandQueue.containsKey(command)) {
                commandQueue.put(command, commandData);
            }
            // Except for type 6, which reads no version, until a hardware version is known only the
            // version request (5) may start the queue.
            // Every other command waits in the queue until a version response leads to
            // sendNextQueuedCommand.
            if (deviceHardVersion == 0 && command != BleCommand.GET_FIRMWARE_VERSION && deviceType != BleTools.TYPE_LJ_TXY) {
                commandBusy = true;
            } else if (deviceHardVersion == 0 && command == BleCommand.GET_FIRMWARE_VERSION) {
                commandBusy = false;
            }
            if (!commandBusy) {
                sendNextQueuedCommand();
            }
            return 0;
        }

        return BleCode.CODE_COMMAND_NOT_SUPPORT;
    }

    /**
     * Static entry point used by the delayed retry posted in sendNextQueuedCommand.
     */
    public static void runNextQueuedCommand(ThermometerGattCallback callback) {
        callback.sendNextQueuedCommand();
    }

    /**
     * Runs the AKY4 buffer parse through the instance, as parseBufferTask does.
     */
    public static void runParseTask(ThermometerGattCallback callback) {
        callback.parseAkyPackets();
    }
}
