/*
 * Listens for the phone's Bluetooth adapter broadcasts and the BLE SDK's broadcasts for one
 * thermometer. It connects to the bound device and turns characteristic traffic into app events
 * and stored temperature records. Service discovery caches characteristics by UUID and subscribes
 * to indications. Reading the firmware revision then sets the shared HW_GENERATION, which later
 * decides every byte layout, reply branch and command target. Generation 3 asks for temperatures
 * at once; any other generation first asks for the battery level. Temperature notifications are
 * parsed into MainActivity's lists, uploaded on an IO thread and answered with a record count, and
 * unit-set replies then trigger the time sync. Per-connection state (deviceAddress, recordCount,
 * dataReceived, timeSyncSent) lives in this receiver and is reset in updateConnectState and the
 * gatt_connected branch.
 */
package com.jalnolor.shecare.common.services.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.event.BindEvent;
import com.jalnolor.shecare.base.event.ConnectState;
import com.jalnolor.shecare.base.event.ContentItem;
import com.jalnolor.shecare.base.event.OpenState;
import com.jalnolor.shecare.base.event.ReservedModelD;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.bean.BindPageResult;
import com.jalnolor.shecare.common.bean.RespCodeReply;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.log.LogTrigger;
import com.jalnolor.shecare.main.MainActivity;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;
import com.xtremeprog.sdk.ble.BleGattCharacteristic;
import com.xtremeprog.sdk.ble.BleGattService;
import com.xtremeprog.sdk.ble.BleRequest;
import com.xtremeprog.sdk.ble.BleService;
import com.xtremeprog.sdk.ble.IBle;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import io.reactivex.schedulers.Schedulers;

import static com.jalnolor.shecare.common.services.ble.BleConstants.CONTROL_UUID_3032;
import static com.jalnolor.shecare.common.services.ble.BleConstants.CONTROL_UUID_3033;
import static com.jalnolor.shecare.common.services.ble.BleConstants.CONTROL_UUID_3034;
import static com.jalnolor.shecare.common.services.ble.BleConstants.CONTROL_UUID_3035;
import static com.jalnolor.shecare.common.services.ble.BleConstants.FIRMWARE_REVISION_UUID;
import static com.jalnolor.shecare.common.services.ble.BleConstants.HW_GENERATION;
import static com.jalnolor.shecare.common.services.ble.BleConstants.HW_GENERATION_1;
import static com.jalnolor.shecare.common.services.ble.BleConstants.HW_GENERATION_2;
import static com.jalnolor.shecare.common.services.ble.BleConstants.HW_GENERATION_3;
import static com.jalnolor.shecare.common.services.ble.BleConstants.TEMPERATURE_MEASUREMENT_UUID;
import static com.jalnolor.shecare.common.services.ble.BleConstants.TIME_SYNC_UUID;
import static com.jalnolor.shecare.common.services.ble.BleConstants.firmwareVersion;

public class BleBroadcastReceiver extends BroadcastReceiver {

    /**
     * Prepended to most protocol log lines so the command traffic can be picked out of the log.
     */
    public static final String logPrefix="蓝牙指令：";

    /**
     * Service
     */
    private IBle bleService;

    /**
     * Char
     */
    public BleGattCharacteristic tempCharacteristic;
    /**
     * These characteristic fields are only assigned in the service_discovered branch, when a UUID
     * matches. They stay null until then and keep their last value across reconnects, which is why
     * most senders check them for null first.
     */
    public BleGattCharacteristic timeSyncCharacteristic;
    public BleGattCharacteristic extraCharacteristic;
    public BleGattCharacteristic periodCharacteristic;
    public BleGattCharacteristic ackCharacteristic;
    public BleGattCharacteristic tempUnitCharacteristic;
    public BleGattCharacteristic oadHeaderCharacteristic;
    public BleGattCharacteristic oadBlockCharacteristic;

    /**
     * Held as MainActivity because the receiver calls its temperature lists, filters, scan control
     * and deviceConnMap directly.
     */
    private MainActivity activity;
    /**
     * Holds the address from the latest device_found or gatt_connected intent. Every read, write,
     * indication and connect request targets it.
     */
    private String deviceAddress;

    /**
     * Counts the records handled since the last reply to the device. It is cleared by
     * replyRecordCount, and by updateConnectState(FLAG_ON) while the bind page is inactive and the
     * main screen is in the foreground.
     */
    private int recordCount = 0;
    /**
     * Set true once a temporary record has been handled. It is cleared on gatt_connected, and
     * while it is true the "no stored temperature" ACK branches stop re-sending the unit and the
     * alert.
     */
    private boolean dataReceived = false;
    /**
     * Cleared in updateConnectState, so the first temperature notification after every connect or
     * disconnect triggers a time sync again.
     */
    private boolean timeSyncSent;//本次连接中时间是否已同步

    /**
     * Sends the temperature-unit command and supplies the unit byte that a generation 2 ACK reply
     * is compared against.
     */
    private TemperatureUtils bleHelper;

    /**
     * Zero means no disconnect has been logged since the last connect. Otherwise it holds the
     * wall-clock millis of the last logged disconnect.
     */
    private long lastDisconnectTime;
    /**
     * 5 * 60 * 1000 = 300000 ms. A disconnect within this window of the last logged one is not
     * reported to LogTrigger again.
     */
    private long disconnectTimeout = 5 * 60 * 1000;

    /** 1表示打开,0表示关闭. */
    private static final int FLAG_ON = 1;
    /**
     * Passed to updateConnectState as the response code. Only FLAG_ON (1) clears recordCount and
     * fills deviceConnMap.
     */
    private static final int FLAG_OFF = 0;

    /**
     * The activity must be a MainActivity and its Application an App, or these casts throw
     * ClassCastException. The IBle is fetched once here; callers check it for null before most
     * requests.
     */
    public BleBroadcastReceiver(Activity activity) {
        this.bleHelper = new TemperatureUtils();
        this.activity = (MainActivity) activity;
        bleService = ((App) activity.getApplication()).getIBle();
    }

    /**
     * 写入温度单位
     */
    private void sendTempUnit() {
        // The device answers the unit command differently per generation. Generation 2 answers on
        // the ACK characteristic, where handleAckResponse checks byte 3 for 0x09; generation 3
        // answers on CONTROL_UUID_3034. Both answers lead on to syncTimeGen23.
        AppLogger.info(logPrefix+"开始设置温度单位!");

        BleGattCharacteristic bleGattCharacteristic = null;

        switch (HW_GENERATION) {
            case HW_GENERATION_2:
                bleGattCharacteristic = ackCharacteristic;
                break;
            case HW_GENERATION_3:
                bleGattCharacteristic = tempUnitCharacteristic;
                break;
            default:
                AppLogger.info(logPrefix+"非二、三代产品，无需设置温度单位!");
                return;
        }

        // If the target characteristic is not discovered yet, the command is only logged and
        // dropped. If bleService is null, nothing happens at all.
        if (bleGattCharacteristic != null) {
            if (bleService != null) {
                AppLogger.info(logPrefix+"发送设置温度单位蓝牙指令!");
                bleHelper.setTempUnit(bleService, deviceAddress, bleGattCharacteristic);
            }
        } else {
            AppLogger.info(logPrefix+"bleGattTempUnitCharacteristic == null");
        }
    }

    /**
     * 同步蓝牙时间.
     */
    private void syncTimeGen1() {
        // Builds the phone's current local time, as two-digit year, month, day, hour and minute,
        // by slicing a fixed "yyyy-MM-dd HH:mm:ss" string.
        int generation = HW_GENERATION;
        long nowDate = System.currentTimeMillis();
        // SimpleDateFormat uses the default time zone here, so the device receives the phone's
        // local wall-clock time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = sdf.format(new Date(nowDate));

        // The character ranges 2-4, 5-7, 8-10, 11-13 and 14-16 pick out the two-digit fields, so
        // "03" in the month slot parses to 3.
        int syncTime_year = Integer.parseInt("" + dateString.subSequence(2, 4));
        int syncTime_month = Integer.parseInt("" + dateString.subSequence(5, 7));
        int syncTime_day = Integer.parseInt("" + dateString.subSequence(8, 10));
        int syncTime_hour = Integer.parseInt("" + dateString.subSequence(11, 13));
        int syncTime_minute = Integer.parseInt("" + dateString.subSequence(14, 16));

        int generationTemp = generation;
        if (generationTemp == HW_GENERATION_2) {
            syncTime_month -= 1;
            syncTime_day -= 1;
        }

        // Only generation 1 writes from this method. Each field is cast to one byte at positions 3
        // to 7 of a nine-byte frame.
        if (generationTemp == HW_GENERATION_1) {
            AppLogger.info(logPrefix+"一代同步时间! syncTime year = " + syncTime_year + ", month:" + syncTime_month
                    + ", day: " + syncTime_day + ", hour:" + syncTime_hour + ", minute: " + syncTime_minute);
            // 0x5A 03 05 year month day hour minute FA
            byte[] body = new byte[]{0x5A, 0x03, 0x05, (byte) syncTime_year, (byte) syncTime_month,
                    (byte) syncTime_day, (byte) syncTime_hour, (byte) syncTime_minute, (byte) 0xFA};

            // Writing this characteristic triggers the characteristic_write branch for
            // TIME_SYNC_UUID, which then requests indications on it.
            if (timeSyncCharacteristic != null) {

                // 设置要写入的值
                timeSyncCharacteristic.setValue(body);
                if (bleService != null) {
                    // 发送往蓝牙模块写入数据流
                    bleService.requestWriteCharacteristic(deviceAddress, timeSyncCharacteristic, null);
                }

            } else {
                AppLogger.error(logPrefix+"activity.firmwareTimeSyncCharacteristic == null");
            }
        }
    }

    /**
     * 同步蓝牙时间.
     */
    private void syncTimeGen23() {

        // Same field extraction as syncTimeGen1, but this method sends for any generation other
        // than 1, with 0x06 instead of 0x05 in byte 2. It runs after a unit-set reply from the
        // device.
        int generation = HW_GENERATION;

        long nowDate = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = sdf.format(new Date(nowDate));

        int syncTime_year = Integer.parseInt("" + dateString.subSequence(2, 4));
        int syncTime_month = Integer.parseInt("" + dateString.subSequence(5, 7));
        int syncTime_day = Integer.parseInt("" + dateString.subSequence(8, 10));
        int syncTime_hour = Integer.parseInt("" + dateString.subSequence(11, 13));
        int syncTime_minute = Integer.parseInt("" + dateString.subSequence(14, 16));

        // Generation 2 takes month and day counted from zero. Month 3 and day 7 go out as 2 and 6,
        // and parseMonth and parseDay add the 1 back when reading.
        if (generation == HW_GENERATION_2) {
            syncTime_month = syncTime_month - 1;// 二代格式化月份
            syncTime_day = syncTime_day - 1;// 二代格式化日期
        }

        if (generation != HW_GENERATION_1) {
            AppLogger.info(logPrefix+"非一代同步时间! syncTime year = " + syncTime_year + ", month:" + syncTime_month
                    + ", day: " + syncTime_day + ", hour:" + syncTime_hour + ", minute: " + syncTime_minute);
            // 0x5A 03 06 year month day hour minute FA
            byte[] body = new byte[]{0x5A, 0x03, 0x06, (byte) syncTime_year, (byte) syncTime_month,
                    (byte) syncTime_day, (byte) syncTime_hour, (byte) syncTime_minute, (byte) 0xfa};

            // A missing time-sync characteristic only logs an error, so no time sync happens on
            // this connection for that reply.
            if (timeSyncCharacteristic != null) {

                // 设置要写入的值
                timeSyncCharacteristic.setValue(body);
                if (bleService != null) {
                    // 发送往蓝牙模块写入数据流
                    bleService.requestWriteCharacteristic(deviceAddress, timeSyncCharacteristic, null);
                }

            } else {
                AppLogger.error(logPrefix+"activity.firmwareTimeSyncCharacteristic == null");
            }
        }
    }


    private void updateConnectState(int respCode) {
        // Runs for both connect and disconnect, so the saved connect time is refreshed on either
        // event.
        activity.saveConnectTime();
        // Clearing this flag forces a fresh time sync on the next temperature notification.
        timeSyncSent = false;
        // 连接成功
        if ((!AppSession.getInstance().isBindActivityActive()) && (!AppSession.getInstance().isMainActivityInBg())) {
            // The record counter and connection map are touched only while no bind page is open
            // and the main screen is not in the background.
            if (respCode == 1) {
                recordCount = 0;
                // An entry is added only when a bound MAC exists and this address has no entry
                // yet. An existing entry, true or false, is left unchanged.
                if (!TextUtils.isEmpty(AppSession.getInstance().getMacAddress())
                        && activity.deviceConnMap.get(deviceAddress) == null) {
                    activity.deviceConnMap.put(deviceAddress, true);
                }
            }
        }

        AppLogger.info("更新设备连接状态信息");
        // Posted for every call, even when the guarded block above was skipped, so the bind page
        // always sees the state change.
        BindPageResult msg = new BindPageResult();
        msg.setRespCode(respCode);
        EventBus.getDefault().post(msg);
    }

    private int parseDay(byte[] val) {
        // Byte 8 is masked to 0-255. When HW_GENERATION is 2 the zero-based day is shifted up, so
        // a raw 6 reads as 7.
        int tempDay = (int) val[8] & 0x000000FF;
        return HW_GENERATION == 2 ? tempDay + 1 : tempDay;
    }

    private int parseHour(byte[] val) {
        // The mask keeps a byte such as 0xC8 as 200 instead of the signed -56.
        return (int) val[9] & 0x000000FF;
    }

    private int parseMinute(byte[] val) {
        return (int) val[10] & 0x000000FF;
    }

    private int parseMonth(byte[] val) {
        // Byte 7 holds the month. Like the day, it is one lower on generation 2 and is shifted up
        // here.
        int tempMonth = (int) val[7] & 0x000000FF;
        return HW_GENERATION == 2 ? tempMonth + 1 : tempMonth;
    }

    private double parseTemp(byte[] val) {
        // The method returns 0 if the generation matches neither branch or if parsing throws.
        double temp = 0f;
        AppLogger.info(logPrefix+"收到温度源数据为: " + BleService.printCharacteristicValue(val));
        try {

            int generation = HW_GENERATION;
            if (generation == HW_GENERATION_1) {// 一代测温仪协议
                AppLogger.info(logPrefix+"解析一代温度计温度数据");
                // Generation 1 reads the value from the cached tempCharacteristic, starting at
                // offset 1, not from the val array passed in.
                int rawValue = tempCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 1);

                // The top byte is taken as a signed exponent and the low 24 bits as the mantissa.
                // An exponent of 0xFE (-2) with mantissa 3650 gives 36.50.
                int exponent = (int) (byte) (rawValue >> 24);

                int mantissa = 16777215 & rawValue;

                // This check only logs. The computed value is still returned.
                if (rawValue == 0x7fffff) {
                    AppLogger.error(logPrefix+"收到无效体温数据.");
                }
                temp = mantissa * Math.pow(10, exponent);// 体温 = 尾数 * 10^指数

            } else if ((generation == HW_GENERATION_2) || (generation == HW_GENERATION_3)) {// 二代，三代协议
                AppLogger.info(logPrefix+"解析二代或者三代温度计温度数据");
                // Byte 3 is the whole part and byte 4 the hundredths, so 36 and 45 give 36.45.
                int intData = (int) val[3] & 0x000000FF;
                int decimalsData = (int) val[4] & 0x000000FF;
                temp = intData + (double) decimalsData / 100;
            }

        } catch (Exception e) {
            AppLogger.info("出现异常:" + e.getMessage());
        }
        return temp;
    }

    private int parseRecordCount(byte[] val) {
        // Defaults to 10 for generation 1. For generations 2 and 3 the count comes from byte 11.
        // The value is only used in the log line.
        int num = 10;
        if ((HW_GENERATION == HW_GENERATION_2) || (HW_GENERATION == HW_GENERATION_3)) {// 二代协议
            num = (int) val[11] & 0x000000FF;
        }
        AppLogger.info(logPrefix+"HW_GENERATION = HW_GENERATION_2 | 3 ! num = " + num);
        return num;
    }

    private int parseYear(byte[] val) {
        // Byte 5 is the low part and byte 6 the high part. Bytes 0x10 and 0x01 give 16 + 1 * 256 =
        // 272.
        int tempyear = (int) val[5] & 0x000000FF;
        return tempyear + (int) val[6] * 16 * 16;

    }

    /**
     * 处理ACK特征值返回的通知，主要有三部分：
     * 1、设备返回的电量处理
     * 2、测温仪返回的历史温度状态处理
     * 3、请求测温仪传递温度数据
     */
    private void handleAckResponse(byte[] val) {
        if (val != null) {
            // The branches below are tested in order and only the first match runs. So for
            // generation 3, the 0xF2 replies with 0x01, 0x03, 0x04 or 0x02 are reached only after
            // dataReceived is true.
            AppLogger.info(logPrefix+"handleACKCharResponse: val = "
                    + BlePeriodSync.printCharacteristicValue(val));
            // Tested for every generation, ahead of the rest. Byte 4 holds the raw level, and once
            // it is handled temperatures are requested.
            if (val[3] == (byte) 0x08) {
                AppLogger.info(logPrefix+"BLE_CHARACTERISTIC_CHANGED! 收到 二代电量Response, 正在处理电量数据...!");
                int volume = val[4] & 0xFF;
                handleBatteryVolume(volume);

                AppLogger.info(logPrefix+"发送温度请求指令...");
                requestTemperature();
            } else if (val[4] == (byte) 0xFE) {
                AppLogger.info(logPrefix+"BLE_CHARACTERISTIC_CHANGED! 收到 三代电量Response, 正在处理电量数据...!");
                int volume = val[3] & 0xFF;
                logBatteryVolume(volume);

                AppLogger.info(logPrefix+"发送温度请求指令...");
                requestTemperature();
            } else if ((HW_GENERATION == HW_GENERATION_2) && (val[3] == (byte) 0x0A) && val[4] == (byte) 0x01
                    && !dataReceived) { // 二代测温仪没有任何历史体温时返回0x0A01
                // Runs only before any temporary record has been handled on this connection. The
                // alert it triggers shows the warm prompt when the sync list is null or empty.
                AppLogger.info(logPrefix+"二代温度计没有任何温度, 触发发送温度单位指令...");
                sendTempUnit();

                notifyTempAlert();
            } else if ((HW_GENERATION == HW_GENERATION_3) && (val[4] == (byte) 0xF2) && !dataReceived) {
                AppLogger.info(logPrefix+"三代温度计没有任何温度, 触发发送温度单位指令...");
                sendTempUnit();

                notifyTempAlert();
            } else if ((HW_GENERATION == HW_GENERATION_3) && (val[3] == (byte) 0x01) && (val[4] == (byte) 0xF2)) {
                // The four byte-3 values all lead to the same unit command. They differ only in
                // the log text.
                AppLogger.info(logPrefix+"三代温度计发送历史温度成功...");
                sendTempUnit();
            } else if ((HW_GENERATION == HW_GENERATION_3) && (val[3] == (byte) 0x03)
                    && (val[4] == (byte) 0xF2)) {
                AppLogger.info(logPrefix+"三代温度计发送历史温度成功...");
                sendTempUnit();
            } else if ((HW_GENERATION == HW_GENERATION_3) && (val[3] == (byte) 0x04)
                    && (val[4] == (byte) 0xF2)) {
                AppLogger.info(logPrefix+"三代温度计发送历史温度成功...");
                sendTempUnit();
            } else if ((HW_GENERATION == HW_GENERATION_3) && (val[3] == (byte) 0x02)
                    && (val[4] == (byte) 0xF2)) {
                AppLogger.info(logPrefix+"三代温度计发送历史温度不成功...");
                sendTempUnit();
            } else if ((HW_GENERATION == HW_GENERATION_2)) {
                // Any other generation 2 ACK, including the reply to the unit command, triggers
                // the time sync first. After that, byte 3 equal to 0x09 and byte 4 equal to the
                // current unit byte count as success.
                syncTimeGen23();
                if ((val[3] == (byte) 0x09) && (val[4] == bleHelper.getBLETempUnit(HW_GENERATION))) {
                    AppLogger.info(logPrefix+"设置二代设备温度类型成功!");
                } else {
                    AppLogger.info(logPrefix+"设置二代设备温度类型失败!");
                }
            }
        } else {
            AppLogger.info(logPrefix+"handleACKCharResponse: val is NULL!");
        }
    }

    /**
     * 处理蓝牙设备返回的电量信息
     */
    private void handleBatteryVolume(int volume) {
        AppLogger.info(logPrefix+"batteryVolume:" + volume);
        // Only the major and minor parts of the firmware version are parsed as a float, so
        // "2.9.5" is read as 2.9. An empty or non-numeric value counts as 0, the old scale.
        float version;
        try {
            // A version number that cannot be read falls to 0, which selects the old scale.
            version = Float.valueOf(BleConstants.majorMinor(firmwareVersion));
        } catch (NumberFormatException e) {
            version = 0;
        }
        // The version is compared as a float, so 2.9 takes the old scale and 3.0 takes the new
        // one.
        if (version < 2.95) {// 二代旧固件版本判断电量方式
            AppLogger.info(logPrefix+"处理二代旧固件电池电量!");
            handleOldBattery(volume);
        } else {// 二代新固件版本判断电量方式
            AppLogger.info(logPrefix+"处理二代新固件电池电量!");
            handleNewBattery(volume);
        }
    }

    /**
     * 处理二代新固件电池电量
     */
    private void handleNewBattery(int volume) {
        RespCodeReply msg = new RespCodeReply();
        // Maps the raw int level to 1-5 bars. For example 200 lies in (195.62, 203.45] and gives
        // 3, and 214 or more gives 5. Every int lands in exactly one branch, so a code is always
        // set.
        if (volume > 213.88) {
            msg.setRespCode(5);
        } else if ((volume > 203.45) && (volume <= 213.88)) {
            msg.setRespCode(4);
        } else if ((volume > 195.62) && (volume <= 203.45)) {
            msg.setRespCode(3);
        } else if ((volume > 193.015) && (volume <= 195.62)) {
            msg.setRespCode(2);
        } else if (volume <= 193.015) {
            msg.setRespCode(1);
        }
        EventBus.getDefault().post(msg);
    }

    /**
     * 处理二代旧固件电池电量
     */
    private void handleOldBattery(int volume) {
        RespCodeReply msg = new RespCodeReply();
        // Older-firmware scale. For example 71 gives 4, 73 or more gives 5, and 66 or less gives
        // 1.
        if (volume > 72) {// 5格
            msg.setRespCode(5);
        } else if ((volume > 70) && (volume <= 72)) {// 4格
            msg.setRespCode(4);
        } else if ((volume > 68) && (volume <= 70)) {// 3格
            msg.setRespCode(3);
        } else if ((volume > 66) && (volume <= 68)) {// 2格
            msg.setRespCode(2);
        } else if (volume <= 66) {// 1格
            msg.setRespCode(1);
        }
        EventBus.getDefault().post(msg);
    }

    /**
     * 记录三代电池电量
     */
    private void logBatteryVolume(int volume) {
        // Generation 3 levels are only logged; no bar event is posted for them.
        AppLogger.info(logPrefix+"电量:" + volume);
    }

    private void handleFirmwareVersion(byte[] val) {
        // The raw bytes are turned into text with the platform default charset. The result
        // overwrites the shared firmwareVersion and is kept as a user preference.
        firmwareVersion = new String(val);
        AppSession.getInstance().saveUserPreference("firmwareVersion", firmwareVersion);

        AppLogger.info(logPrefix+"固件版本 = " + firmwareVersion);
        if (!firmwareVersion.equals("")) {
            // 根据固件版本号，获取对应蓝牙产品代数
            String[] arrayString = firmwareVersion.split("\\.");
            int firmwareName = Integer.valueOf(arrayString[0]);
            switch (firmwareName) {
                case 1:
                    HW_GENERATION = HW_GENERATION_1;
                    break;
                case 2:
                    HW_GENERATION = HW_GENERATION_2;
                    break;
                case 3:
                    HW_GENERATION = HW_GENERATION_3;
                    break;
            }
        }

        // Generation 3 announces the bind with generation 3 and goes straight to temperatures. Any
        // other generation first requests the battery level, and its ACK reply then requests
        // temperatures.
        if (HW_GENERATION != HW_GENERATION_3) {// 非三代请求电量
            AppLogger.info(logPrefix+"不是第3代, 请求 电量!");
            requestBatteryVolume();
        } else {// 三代直接请求体温
            EventBus.getDefault().post(new BindEvent(deviceAddress, firmwareVersion, 3));
            AppLogger.info(logPrefix+"是第3代硬件, 直接请求温度!");
            requestTemperature();
        }
    }

    /**
     * 处理历史温度数据
     */
    private void handleTempData(byte[] val) {
        // Any exception, such as an array too short for these indexes, is only logged and the
        // record is dropped.
        try {
            double temp = parseTemp(val);
            int year = parseYear(val);
            int month = parseMonth(val);
            int day = parseDay(val);
            int hour = parseHour(val);
            int minute = parseMinute(val);
            AppLogger.info(logPrefix+"时间:" + year + "-" + month + "-" + day + " " + hour + ":" + minute
                    + "  温度:" + temp + "  共" + parseRecordCount(val)
                    + "条 第" + (recordCount + 1) + "条");
            byte tempChar = val[0];
            // US symbols with a '.' separator make the saved value read "36.50" in every locale.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化到小数点后2位
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
            decimalFormatSymbols.setDecimalSeparator('.');
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
            // The fields are not zero-padded, so month 3, hour 9 and minute 5 give "-3-", "
            // 9:5:00".
            String tempDate = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";

            // 根据体温数据返回值判断如何去展示体温
            if (tempChar == (byte) 0x16) {// 历史体温，不用判断是否有效

                // History records are only collected, with no reply. They wait for a temporary
                // record to close the batch.
                recordCount += 1;
                activity.saveTemperatureData2List(decimalFormat.format(temp), tempDate);

            } else if (tempChar == (byte) 0x26) {// 临时体温，需判断体温是否符合规范

                // A temporary record closes the batch. The list is filtered, then uploaded off the
                // main thread, and the device gets the total count back.
                recordCount += 1;
                AppLogger.info(logPrefix+"准备上传体温数据>>>");

                activity.saveTemperatureData2List(decimalFormat.format(temp), tempDate);
                activity.filterSameTemper();
                activity.filterTempWithValidTime();// 过滤同步体温
                activity.filterTemperatureforSync();
                List<UserTemperatureInfo> syncTemperatureInfoList = activity.syncTemperatureInfoList;
                if ((syncTemperatureInfoList != null) && (syncTemperatureInfoList.size() > 0)) {
                    notifyTempAlert();
                    // The upload, the count reply and the dataReceived flag all run on an RxJava
                    // IO thread, so the reply goes out only after syncAndUploadRecordDatas
                    // returns.
                    Schedulers.io().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            activity.syncAndUploadRecordDatas();
                            replyRecordCount(recordCount);
                            dataReceived = true;
                            AppLogger.info(logPrefix+"处理体温数据结束");
                        }
                    });
                } else {
                    // Even when nothing passes the filters, the device still gets the count, so it
                    // is acknowledged either way.
                    replyRecordCount(recordCount);
                    dataReceived = true;
                    AppLogger.info(logPrefix+"处理体温数据结束--->" + "收到过体温但体温数据不符合规范");
                }

            } else if (tempChar == (byte) 0x06) {// 获取同步开始标记
                // The sync-start record is saved and uploaded, but it does not raise recordCount
                // and gets no reply.
                activity.saveTemperatureData2List(decimalFormat.format(temp), tempDate);

                ToastUtils2.show(activity, activity.getString(R.string.bbt_post_start));

                activity.filterSameTemper();
                activity.filterTempWithValidTime();// 过滤同步体温
                activity.filterTemperatureforSync();
                if (activity.syncTemperatureInfoList.size() > 0) {
                    Schedulers.io().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            activity.syncAndUploadRecordDatas();
                        }
                    });
                }
            }

        } catch (Exception e) {
            AppLogger.info(logPrefix+"" + e.getMessage());
        }

    }

    private void notifyTempAlert() {
        ContentItem contentItem;
        String alertTitle = App.getAppString(R.string.temperature_alert_1);
        String alertText;
        String alertTextSub = "";

        // Nothing is posted unless the device-connect screen is active.
        if (AppSession.getInstance().isDeviceConnectActive()) {// 在选择手环的界面
            List<UserTemperatureInfo> syncTemperatureInfoList = activity.syncTemperatureInfoList;
            if (syncTemperatureInfoList != null) {

                // 统计待上传温度总个数
                int valueDataNum = syncTemperatureInfoList.size();

                if (valueDataNum > 0) {
                    // 温度是否为今天
                    boolean isTodayTemp = false;
                    for (UserTemperatureInfo temperatureInfo : activity.syncTemperatureInfoList) {
                        // A record counts as today's when its date string contains today's simple
                        // date.
                        if (temperatureInfo.getTemperatureDate().contains(DateUtils.getSimpleDate())) {
                            isTodayTemp = true;
                            break;
                        }
                    }
                    if (isTodayTemp) {
                        long _0600 = DateUtils.getStringToDate(DateUtils.getSimpleDate() + " 06:00:00");
                        long _1000 = DateUtils.getStringToDate(DateUtils.getSimpleDate() + " 10:00:00");

                        boolean temp_06_10 = false;// 6-10点之间是否有过温度点
                        for (UserTemperatureInfo temperatureInfo : activity.syncTemperatureInfoList) {
                            long tempTime = DateUtils.getStringToDate(temperatureInfo.getTemperatureDate());
                            if (tempTime >= _0600 && tempTime <= _1000) {
                                temp_06_10 = true;
                                break;
                            }
                        }

                        // Inclusive bounds: a record stamped exactly at 06:00:00 or 10:00:00
                        // counts as inside the window.
                        if (temp_06_10) {// 有测量温度，并且，测量时间在6-10点之间
                            alertText = String.format(
                                    App.getAppString(R.string.temperature_alert_3),
                                    valueDataNum);
                        } else {// 有测量温度，但是，测量时间不在6-10点之间
                            alertText = String.format(
                                    App.getAppString(R.string.temperature_alert_4),
                                    valueDataNum);

                            alertTextSub = App.getAppString(R.string.temperature_alert_sub_4);
                        }
                    } else {// 没有今天的温度, 根据当前时间段三个区间来设置文案
                        long todayMORNING = DateUtils.getStringToDate(DateUtils.getSimpleDate() + " 06:00:00");// 6点
                        long todayNOON = DateUtils.getStringToDate(DateUtils.getSimpleDate() + " 10:00:00");// 10点
                        long todayZERO = DateUtils.getStringToDate(DateUtils.getSimpleDate() + " 00:00:00");// 0点

                        long currentTimeMillis = System.currentTimeMillis() / 1000;

                        // The time bands are checked in order, so a moment exactly at 06:00 falls
                        // in the first band. Anything after 10:00 falls in the last band.
                        if (currentTimeMillis >= todayZERO && currentTimeMillis <= todayMORNING) {
                            alertText = String.format(
                                    App.getAppString(R.string.temperature_alert_5),
                                    valueDataNum);
                        } else if (currentTimeMillis >= todayMORNING
                                && currentTimeMillis <= todayNOON) {
                            alertText = String.format(
                                    App.getAppString(R.string.temperature_alert_6),
                                    valueDataNum);
                        } else {
                            alertText = String.format(
                                    App.getAppString(R.string.temperature_alert_7),
                                    valueDataNum);
                            alertTextSub = App.getAppString(R.string.temperature_alert_sub_7);
                        }
                    }

                    // With pending records, the posted item carries a null title and null text.
                    EventBus.getDefault().post(new ContentItem(null, null));
                } else {
                    // A null list and an empty list post the same item: the alert title with the
                    // warm prompt.
                    alertText = String.format(App.getAppString(R.string.format_font_ff7568),
                            App.getAppString(R.string.warm_prompt) + ":")
                            + App.getAppString(R.string.temperature_alert_2);

                    contentItem = new ContentItem(alertTitle, alertText);
                    EventBus.getDefault().post(contentItem);
                }
            } else {
                alertText = String.format(App.getAppString(R.string.format_font_ff7568),
                        App.getAppString(R.string.warm_prompt) + ":")
                        + App.getAppString(R.string.temperature_alert_2);

                contentItem = new ContentItem(alertTitle, alertText);
                EventBus.getDefault().post(contentItem);
            }
        }
    }

    private void logAction(String action, Intent intent) {
        // The line is logged only when the intent carries a non-empty UUID extra.
        if (!TextUtils.isEmpty(intent.getStringExtra("UUID"))) {
            AppLogger.info(logPrefix+"onReceive action=" + action + ", UUID = "
                    + intent.getStringExtra("UUID"));
        }
    }

    private void postThermometerState(boolean isActive) {
        // Stored in the session before posting, so screens created later can read the state
        // without the event.
        AppSession.getInstance().setThermometerState(isActive);
        EventBus.getDefault().post(new ConnectState(isActive));
    }

    private void postBluetoothState(boolean isActive) {
        AppSession.getInstance().setBluetoothState(isActive);
        EventBus.getDefault().post(new OpenState(isActive));
    }


    /**
     * 请求温度数据
     */
    private void requestTemperature() {
        // If the ACK characteristic is not discovered yet, the request is dropped silently.
        if (ackCharacteristic != null) {

            // LogTrigger is flagged before the write is queued, whether or not bleService is
            // present.
            LogTrigger.getInstance().setSendTempInstruction(true);

            // 0x5A 07 06 F2 55 FFFFFF FA 请求温度
            byte[] body = new byte[]{0x5A, 0x07, 0x06, (byte) 0xF2, 0x55, (byte) 0xFF,
                    (byte) 0xFF, (byte) 0xFF, (byte) 0xFA};
            // 设置要写入的值
            ackCharacteristic.setValue(body);
            if (bleService != null) {
                // 发送往蓝牙模块写入数据流
                bleService.requestWriteCharacteristic(deviceAddress, ackCharacteristic,
                        null);
            }
        }
    }

    /**
     * 回复最新一次测量记录条数
     */
    private void replyRecordCount(int count) {
        // 0x5A 07 06 F2 count FF FF FF FA 回复测量数据条数
        byte[] body = new byte[]{0x5A, 0x07, 0x06, (byte) 0xF2, (byte) count,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFA};
        BleLog.logI("MainActivityBroadcastReceiver回复BLE设备已收到 >>>" + recordCount + "条");

        if (ackCharacteristic != null) {// 设置要写入的值
            ackCharacteristic.setValue(body);
            if (bleService != null) {// 发送往蓝牙模块写入数据流
                bleService.requestWriteCharacteristic(deviceAddress, ackCharacteristic, null);
            }
        } else {
            AppLogger.error(logPrefix+"activity.firmwareTimeSyncCharacteristic == null");
        }

        // Reset even when the write was skipped, so each batch starts counting from zero.
        recordCount = 0;
        // Records an analytics event for each reply attempt.
        MobclickAgent.onEvent(activity, "kAppMethod_UM_MeasureCount");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        // Every broadcast is logged first when it names a UUID.
        logAction(action, intent);

        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    postBluetoothState(true);
                    AppLogger.info(logPrefix+"手机蓝牙开启");

                    // Turning the adapter on posts a ReservedModelD event; no reconnect is started
                    // from this branch.
                    EventBus.getDefault().post(new ReservedModelD());

                    break;
                case BluetoothAdapter.STATE_OFF:
                    postBluetoothState(false);
                    AppLogger.info(logPrefix+"手机蓝牙关闭");

                    // Turning the adapter off is treated as a thermometer disconnect for the
                    // connection state.
                    updateConnectState(FLAG_OFF);
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    AppLogger.info(logPrefix+"手机蓝牙正在开启");
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    AppLogger.info(logPrefix+"手机蓝牙正在关闭");
                    break;
                default:
                    break;
            }
        } else if ("com.xtremeprog.sdk.ble.not_supported".equals(action)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLogger.info(logPrefix+"BLE不支持");
                    activity.stopScan();
                }
            });

        } else if ("com.xtremeprog.sdk.ble.no_bt_adapter".equals(action)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLogger.info(logPrefix+"无适配器");
                    activity.stopScan();
                }
            });

        } else if ("com.xtremeprog.sdk.ble.device_found".equals(action)) {
            // 扫描到体温计，进入条件
            // 1、扫描到的device为已绑定的手环
            // 2、当前处于扫描界面并且扫描到device为Thermometer
            final BluetoothDevice device = (BluetoothDevice) intent.getExtras().getParcelable("DEVICE");
            // Every scanned device overwrites deviceAddress and the activity's copy, even when it
            // is not the bound one.
            deviceAddress = device.getAddress();
            activity.deviceAddr = deviceAddress;
            String bindedWristband = AppSession.getInstance().getMacAddress();

            // When the bound MAC is found, scanning stops and a connect is requested 500 ms later.
            // The Handler posts to the looper of the thread running onReceive.
            if (!TextUtils.isEmpty(bindedWristband) && bindedWristband.equals(deviceAddress)) {

                activity.stopScan();
                AppLogger.info(logPrefix+"已扫描到 device! 停止扫描!");

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (bleService != null) {// 请求发起连接
                            bleService.requestConnect(deviceAddress);
                        }
                        AppLogger.info(logPrefix+"开始请求连接设备结束");
                    }
                }, 500);

            } else {

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        String deviceName = device.getName();
                        // Devices with no advertised name are ignored.
                        if (TextUtils.isEmpty(deviceName)) {
                            return;
                        }

                        HashMap<Integer, Boolean> validBleName = new HashMap<>();// 验证扫描的设备名字
                        validBleName.put(0, deviceName.startsWith("Thermometer"));
                        validBleName.put(1, deviceName.startsWith("yuncheng"));
                        validBleName.put(2, deviceName.startsWith("she"));
                        validBleName.put(3, deviceName.startsWith("IR Thermo"));

                        // Prefixes are checked in key order 0 to 3. The first match triggers a
                        // single bound-device check and stops.
                        for (int i = 0; i < validBleName.size(); i++) {// 支持扫到的循环
                            if (validBleName.get(i)) {
                                activity.isBindedDevice(deviceAddress);// 满足搜索到蓝牙名字，则去判断是否绑定过
                                return;
                            }
                        }
                    }
                });
            }

        } else if ("com.xtremeprog.sdk.ble.gatt_connected".equals(action)) {
            // BLE设备已连接
            final BluetoothDevice device = (BluetoothDevice) intent.getExtras().getParcelable("DEVICE");
            deviceAddress = device.getAddress();
            activity.deviceAddr = deviceAddress;

            LogTrigger.getInstance().setConnectBLE(true);

            // The bind state is cleared on every GATT connection.
            AppSession.getInstance().setBindState(false);

            AppLogger.info(logPrefix+"已连接!");
            // Cleared so the next disconnect is logged as a first one.
            lastDisconnectTime = 0;

            updateConnectState(FLAG_ON);
            // Reset after updateConnectState so the "no stored temperature" ACK branches can fire
            // on this connection.
            dataReceived = false;

            postThermometerState(true);

        } else if ("com.xtremeprog.sdk.ble.gatt_disconnected".equals(action)) {

            long now = System.currentTimeMillis();
            // If a disconnect is logged and another follows two minutes later, the second is not
            // logged; one more than five minutes later is logged again.
            if (lastDisconnectTime == 0 || now - lastDisconnectTime > disconnectTimeout) {
                // 如果上次断开时间为0表示为本次开蓝牙后首次断开, 只记录一次
                // 如果时间间隔较长, 也作为首次断开记录
                LogTrigger.getInstance().setConnectBLE(false);

                AppLogger.info(logPrefix+"断开连接!");
                lastDisconnectTime = now;
            }

            updateConnectState(FLAG_OFF);

            // 断开后重新连接
            if (deviceAddress != null && bleService != null) {
                // Reconnects right after every disconnect, using connect rather than
                // requestConnect.
                bleService.connect(deviceAddress);
            }

            postThermometerState(false);

        } else if ("com.xtremeprog.sdk.ble.service_discovered".equals(action)) {
            // BLE服务已连接
            AppLogger.info(logPrefix+"发现服务!");
            List<BleGattService> bleGattServiceList = null;
            if (bleService != null) {
                bleGattServiceList = bleService.getServices(deviceAddress);
            }
            // With no services list the discovery is abandoned, and no characteristic gets cached.
            if (bleGattServiceList == null) {
                AppLogger.error(logPrefix+"bleGattServiceList为空");
                return;
            }

            // 服务循环
            for (BleGattService ableGattService : bleGattServiceList) {

                // 特征循环
                List<BleGattCharacteristic> bleGattCharacteristicList = ableGattService.getCharacteristics();
                for (BleGattCharacteristic bleGattCharacteristic : bleGattCharacteristicList) {
                    AppLogger.info(logPrefix+ableGattService.getName() + " uuid = "
                            + ableGattService.getUuid() + " 服务下有特征: bleGattCharacteristicName = "
                            + bleGattCharacteristic.getName() + ", bleGattCharacteristicUuid = "
                            + bleGattCharacteristic.getUuid() + ", bleGattCharacteristicValue = "
                            + bleGattCharacteristic.getValue());

                    // UUIDs are matched as strings. Indications are requested for the temperature,
                    // 3035, 3033 and 3034 characteristics, each in the order the services list
                    // presents them.
                    if (TEMPERATURE_MEASUREMENT_UUID.equals(bleGattCharacteristic.getUuid().toString())) {
                        tempCharacteristic = bleGattCharacteristic;

                        if (bleService != null) {// 订阅体温消息
                            bleService.requestIndication(deviceAddress, bleGattCharacteristic);
                        }

                    } else if (TIME_SYNC_UUID.equals(bleGattCharacteristic.getUuid().toString())) {
                        timeSyncCharacteristic = bleGattCharacteristic;

                    } else if (CONTROL_UUID_3032.equals(bleGattCharacteristic.getUuid().toString())) {
                        extraCharacteristic = bleGattCharacteristic;

                    } else if (CONTROL_UUID_3035.equals(bleGattCharacteristic.getUuid().toString())) {
                        periodCharacteristic = bleGattCharacteristic;

                        if (bleService != null) {
                            bleService.requestIndication(deviceAddress, bleGattCharacteristic);
                        }

                    } else if (FIRMWARE_REVISION_UUID.equals(bleGattCharacteristic.getUuid().toString())) {// 读取蓝牙版本号

                        // The read result arrives as characteristic_read and runs
                        // handleFirmwareVersion, which starts the battery or temperature command
                        // sequence.
                        if (bleService != null) {// 请求读蓝牙固件版本
                            AppLogger.info(logPrefix+"发起读取固件版本指令!");
                            bleService.requestReadCharacteristic(deviceAddress, bleGattCharacteristic);
                        }
                    } else if (CONTROL_UUID_3033.equals(bleGattCharacteristic.getUuid().toString())) {
                        ackCharacteristic = bleGattCharacteristic;

                        if (bleService != null) {
                            bleService.requestIndication(deviceAddress, bleGattCharacteristic); // 订阅电量等消息
                        }
                    } else if ("f000ffc1-0451-4000-b000-000000000000".equals(bleGattCharacteristic.getUuid().toString())) {
                        oadHeaderCharacteristic = bleGattCharacteristic;
                    } else if ("f000ffc2-0451-4000-b000-000000000000".equals(bleGattCharacteristic.getUuid().toString())) {
                        oadBlockCharacteristic = bleGattCharacteristic;
                    } else if (CONTROL_UUID_3034.equals(bleGattCharacteristic.getUuid().toString())) {
                        tempUnitCharacteristic = bleGattCharacteristic;

                        if (bleService != null) {// 订阅温度单位消息
                            bleService.requestIndication(deviceAddress, bleGattCharacteristic);
                        }
                    }
                }
            }
        } else if ("com.xtremeprog.sdk.ble.request_failed".equals(action)) {
            AppLogger.info(logPrefix+"BLE_REQUEST_FAILED!");
            BleRequest.RequestType requestType = (BleRequest.RequestType) intent.getSerializableExtra("REQUEST");

            if (requestType != null) {
                // Only a timeout while connecting or discovering services leads to a reconnect.
                // The reason extra is compared by enum ordinal, and a missing extra defaults to 0.
                if (requestType.equals(BleRequest.RequestType.CONNECT_GATT)
                        || requestType.equals(BleRequest.RequestType.DISCOVER_SERVICE)) {
                    int reason = intent.getIntExtra("REASON", 0);
                    if (reason == BleRequest.FailReason.TIMEOUT.ordinal()) {
                        if (bleService != null) {
                            bleService.connect(deviceAddress);
                        }
                    }
                }
            }
        } else if ("com.xtremeprog.sdk.ble.characteristic_changed".equals(action)) {
            String uuid = intent.getStringExtra("UUID");
            byte[] val = intent.getExtras().getByteArray("VALUE");

            AppLogger.info(logPrefix+"BLE_CHARACTERISTIC_CHANGED! UUID = " + uuid);

            if (TEMPERATURE_MEASUREMENT_UUID.equals(uuid)) {
                AppLogger.info(logPrefix+"BLE_CHARACTERISTIC_CHANGED! 处理 温度数据!");

                // 处理历史温度数据
                if (val != null) {
                    handleTempData(val);
                }

                // 时间同步
                if (!timeSyncSent) {
                    syncTimeGen1();
                    timeSyncSent = true;
                }
            } else if ("f000ffc1-0451-4000-b000-000000000000".equals(uuid)) {
                int volume = val[0];
                volume = volume & 0x000000FF;

                int batteryCharging = val[1];
                batteryCharging = batteryCharging << 8;
                batteryCharging = batteryCharging & 0x0000ff00;

                volume = (byte) (volume | batteryCharging);

            } else if (CONTROL_UUID_3033.equals(uuid)) {
                handleAckResponse(val);
            } else if (CONTROL_UUID_3034.equals(uuid)) {
                // The generation 3 unit reply triggers the time sync whenever the value is
                // non-null. Success is judged by byte 3 equal to 0x01.
                if (val != null) {
                    AppLogger.info(logPrefix+"set3GTempUnit response val = "
                            + BlePeriodSync.printCharacteristicValue(val));
                    syncTimeGen23();
                }

                if ((val != null) && (val[3] == (byte) 0x01)) {
                    AppLogger.info(logPrefix+"设置三代设备温度类型成功!");
                } else {
                    AppLogger.info(logPrefix+"设置三代设备温度类型失败!");
                }
            }
        } else if ("com.xtremeprog.sdk.ble.characteristic_read".equals(action)) {
            AppLogger.info(logPrefix+"BLE_CHARACTERISTIC_READ! UUID = "
                    + intent.getStringExtra("UUID"));
            // Only the firmware revision read is handled; other reads are just logged.
            if (FIRMWARE_REVISION_UUID.equals(intent.getStringExtra("UUID"))) {
                AppLogger.info(logPrefix+"读取固件版本!");
                handleFirmwareVersion(intent.getExtras().getByteArray("VALUE"));
            }
        } else if ("com.xtremeprog.sdk.ble.characteristic_write".equals(action)) {
            String uuid = intent.getStringExtra("UUID");

            AppLogger.info(logPrefix+"BLE_CHARACTERISTIC_WRITE! UUID = " + uuid);
            intent.getExtras().getByteArray("VALUE");
            if ("f000ffc1-0451-4000-b000-000000000000".equals(uuid)) {
                AppLogger.info(logPrefix+"已经写OAD 头部第一部分!");

            } else if ("f000ffc2-0451-4000-b000-000000000000".equals(uuid)) {
                AppLogger.info(logPrefix+"正在写OAD 头部第二部分!");
            } else if (CONTROL_UUID_3033.equals(uuid)) {
            } else if (TIME_SYNC_UUID.equals(uuid)) {
                // After the time-sync write completes, indications on that characteristic are
                // requested.
                AppLogger.info(logPrefix+"BLE_CHARACTERISTIC_WRITE! 开始时间同步, 第二阶段 CCC !");

                if (bleService != null) {// 订阅时间同步消息
                    bleService.requestIndication(deviceAddress, timeSyncCharacteristic);
                }
            }
        } else if ("com.xtremeprog.sdk.ble.characteristic_indication".equals(action)) {
            AppLogger.info(logPrefix+"BLE_CHARACTERISTIC_INDICATION! UUID = "
                    + intent.getStringExtra("UUID"));
            if (CONTROL_UUID_3033.equals(intent.getStringExtra("UUID"))) {
            } else if (CONTROL_UUID_3035.equals(intent.getStringExtra("UUID"))) {
                // Once the 3035 indication is enabled, the period sync is written through a new
                // BlePeriodSync each time.
                if (bleService != null) {
                    AppLogger.info(logPrefix+"同步周期灯!");
                    BlePeriodSync blePeriodSync = new BlePeriodSync();
                    blePeriodSync.syncPeriod(periodCharacteristic, bleService, deviceAddress);
                }
            }
        } else if ("com.jalnolor.ble.app_uint_changed".equals(action)) {
            // The app signals a unit change with this broadcast, and the unit is re-sent to the
            // connected device.
            AppLogger.info("收到App修改温度单位广播");
            sendTempUnit();
        }
    }

    /**
     * 请求BLE设备电量
     */
    public void requestBatteryVolume() {
        // The reply arrives on CONTROL_UUID_3033 and is handled in handleAckResponse, which then
        // requests temperatures.
        AppLogger.info(logPrefix+"开始请求电量!");

        // 0x5A 07 06 FE FF FFFFFF FA 请求电量
        byte[] body = new byte[]{0x5A, 0x07, 0x06, (byte) 0xFE, (byte) 0xFF, (byte) 0xFF,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFA};

        if (ackCharacteristic != null) {
            // 设置要写入的值
            ackCharacteristic.setValue(body);
            if (bleService != null) {
                // 发送往蓝牙模块写入数据流
                bleService.requestWriteCharacteristic(deviceAddress, ackCharacteristic, null);
            }
        } else {
            AppLogger.error(logPrefix+"activity.bleGattACKCharacteristic == null");
        }
    }

    /**
     * 开始OAD任务.
     */
    public void startOADTask() {
        // Writes a single zero byte to the OAD header characteristic. There are no null checks, so
        // call it only after service discovery has found that characteristic and bleService is
        // set; otherwise it throws NullPointerException.
        AppLogger.info("开始OAD任务");
        byte[] val = new byte[1];
        val[0] = 0;
        oadHeaderCharacteristic.setValue(val);
        bleService.requestWriteCharacteristic(deviceAddress, oadHeaderCharacteristic, null);
    }
}
