/*
 * Receives Bluetooth adapter and BLE SDK broadcasts for StudyTestTempActivity and runs the
 * thermometer exchange from scan to upload. A scanned address that matches the saved MAC is
 * connected after 500 ms. Service discovery then caches characteristics, enables indications and
 * reads the firmware revision, whose major number sets the shared HW_GENERATION that every parser
 * and command builder branches on. Devices other than third generation are asked for battery
 * first, and that ACK reply triggers the temperature request; third generation asks for
 * temperature at once. Temperature packets are decoded, stored in the activity, filtered, uploaded
 * on an IO thread and, for the final packet, acknowledged with the record count, while the
 * per-connection flags timeSynced and hasTempReceived decide when time sync and unit commands are
 * sent.
 */
package com.jalnolor.shecare.activity.bbt;

import static com.jalnolor.shecare.common.services.ble.BleConstants.CONTROL_UUID_3032;
import static com.jalnolor.shecare.common.services.ble.BleConstants.CONTROL_UUID_3033;
import static com.jalnolor.shecare.common.services.ble.BleConstants.CONTROL_UUID_3034;
import static com.jalnolor.shecare.common.services.ble.BleConstants.CONTROL_UUID_3035;
import static com.jalnolor.shecare.common.services.ble.BleConstants.FIRMWARE_REVISION_UUID;
import static com.jalnolor.shecare.common.services.ble.BleConstants.FIRMWARE_VERSION;
import static com.jalnolor.shecare.common.services.ble.BleConstants.HW_GENERATION;
import static com.jalnolor.shecare.common.services.ble.BleConstants.majorMinor;
import static com.jalnolor.shecare.common.services.ble.BleConstants.TEMPERATURE_MEASUREMENT_UUID;
import static com.jalnolor.shecare.common.services.ble.BleConstants.TIME_SYNC_UUID;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.bean.BindPageResult;
import com.jalnolor.shecare.common.bean.RespCodeReply;
import com.jalnolor.shecare.common.services.ble.BleLog;
import com.jalnolor.shecare.common.services.ble.BlePeriodSync;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.log.LogTrigger;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;
import com.xtremeprog.sdk.ble.BleGattCharacteristic;
import com.xtremeprog.sdk.ble.BleGattService;
import com.xtremeprog.sdk.ble.BleRequest;
import com.xtremeprog.sdk.ble.BleService;
import com.xtremeprog.sdk.ble.IBle;

import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StudyTestTempBleBroadcastReceiver extends BroadcastReceiver {

    /**
     * Prepended to most log lines of this receiver so its BLE traffic can be picked out of the app
     * log.
     */
    public static final String BLE_LOG_PREFIX = "蓝牙指令：";

    /**
     * Connection states passed to updateConnectionState; only FLAG_ON can reset the measure count
     * and record the device in the activity's connection map.
     */
    private static final int FLAG_ON = 1;
    private static final int FLAG_OFF = 0;

    /**
     * Cast from the constructor argument; every UI update, stored reading and upload goes through
     * this activity.
     */
    private StudyTestTempActivity activity;
    /**
     * These characteristics are cached by UUID in the service_discovered branch and stay null
     * until discovery finds them; the senders check for null before writing, except startOADTask.
     */
    public  BleGattCharacteristic tempMeasureCharacteristic;
    public  BleGattCharacteristic firmwareTimeSyncCharacteristic;
    public  BleGattCharacteristic setUnitCharacteristic;
    public  BleGattCharacteristic syncPeriodCharacteristic;
    public  BleGattCharacteristic bleGattACKCharacteristic;
    public  BleGattCharacteristic bleGattTempUnitCharacteristic;
    public  BleGattCharacteristic oadCharacteristic;
    public  BleGattCharacteristic oadBlockCharacteristic;
    /**
     * BLE service taken from the application object; writes, reads, indications and connects all
     * go through it, keyed by deviceAddress.
     */
    private IBle              bleService;
    /**
     * Address from the last device_found or gatt_connected broadcast, also copied into the
     * activity; it stays null until one of those arrives.
     */
    private String            deviceAddress;
    /**
     * Packets of types 22 and 38 counted since the last ACK; sendMeasureCountAck reports it and
     * resets it to 0, and a qualifying connect in updateConnectionState also resets it.
     */
    private int               measureCount = 0;
    /**
     * Cleared on every connection state change; the first temperature packet after that runs
     * syncTimeGen1 and sets it, so the time command is attempted once per connection.
     */
    private boolean           timeSynced    = false;
    /**
     * Cleared on gatt_connected and set once the final packet (type 38) is acknowledged; while
     * false, handleAckResponse treats certain generation 2 and 3 replies as the cue to send the
     * temperature unit.
     */
    private boolean           hasTempReceived = false;

    private TemperatureUtils  tempUnitHelper = new TemperatureUtils();

    /**
     * Time of the last logged disconnect; 0 means none since the last connect, so the next
     * disconnect is always logged.
     */
    private long lastDisconnectTime;
    // five minutes
    private long reconnectIntervalMs = 5 * 60 * 1000L;

    /**
     * Requires a StudyTestTempActivity whose Application is App; any other activity fails the cast
     * here.
     */
    public StudyTestTempBleBroadcastReceiver(Activity activity) {
        this.activity   = (StudyTestTempActivity) activity;
        this.bleService = ((App) activity.getApplication()).getIBle();
    }

    /**
     * Writes the phone time to the time sync characteristic, but only when HW_GENERATION is 1;
     * other generations use syncTimeNonGen1. The "yyyy-MM-dd HH:mm:ss" string is cut at fixed
     * character positions: characters 2-3 give the two-digit year, 5-6 the month, 8-9 the day,
     * 11-12 the hour and 14-15 the minute, and seconds are dropped. Each value is cast to one byte
     * of the nine-byte command.
     */
    private void syncTimeGen1() {
        long    currentTimeMillis = System.currentTimeMillis();
        String  formatSdf         = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf      = new SimpleDateFormat(formatSdf);
        String  time              = sdf.format(new Date(currentTimeMillis));

        int year   = Integer.parseInt(time.subSequence(2, 4) + "");
        int month  = Integer.parseInt(time.subSequence(5, 7) + "");
        int day    = Integer.parseInt(time.subSequence(8, 10) + "");
        int hour   = Integer.parseInt(time.subSequence(11, 13) + "");
        int minute = Integer.parseInt(time.subSequence(14, 16) + "");

        // second-generation devices expect month and day one lower
        if (HW_GENERATION == 2) {
            month = month - 1;
            day   = day - 1;
        }

        if (HW_GENERATION == 1) {
            AppLogger.info(BLE_LOG_PREFIX + "一代同步时间! syncTime year = " + year + ", month:"
                    + month + ", day: " + day + ", hour:" + hour + ", minute: " + minute);
            byte[] buf = {(byte) 0x5a, (byte) 0x03, 0x05, (byte) year, (byte) month, (byte) day,
                    (byte) hour, (byte) minute, (byte) 0xfa};
            if (firmwareTimeSyncCharacteristic != null) {
                firmwareTimeSyncCharacteristic.setValue(buf);
                if (bleService != null) {
                    // The finished write comes back as a characteristic_write broadcast for
                    // TIME_SYNC_UUID, where onReceive then requests indication on this same
                    // characteristic.
                    bleService.requestWriteCharacteristic(deviceAddress,
                            firmwareTimeSyncCharacteristic,
                            null);
                }
            } else {
                AppLogger.error(BLE_LOG_PREFIX + "activity.firmwareTimeSyncCharacteristic == null");
            }
        }
    }

    /**
     * Same date split as syncTimeGen1, but it writes only when HW_GENERATION is not 1, and the
     * third command byte is 0x06 instead of 0x05. The generation 2 shift of month and day mirrors
     * parseMonth and parseDay, which add one back when reading packets. Called after a generation
     * 2 ACK that is not a battery or no-record reply, and after every non-null reply on
     * CONTROL_UUID_3034.
     */
    private void syncTimeNonGen1() {
        long    currentTimeMillis = System.currentTimeMillis();
        String  formatSdf         = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf      = new SimpleDateFormat(formatSdf);
        String  time              = sdf.format(new Date(currentTimeMillis));

        int year   = Integer.parseInt(time.subSequence(2, 4) + "");
        int month  = Integer.parseInt(time.subSequence(5, 7) + "");
        int day    = Integer.parseInt(time.subSequence(8, 10) + "");
        int hour   = Integer.parseInt(time.subSequence(11, 13) + "");
        int minute = Integer.parseInt(time.subSequence(14, 16) + "");

        // second-generation devices expect month and day one lower
        if (HW_GENERATION == 2) {
            month = month - 1;
            day   = day - 1;
        }

        if (HW_GENERATION != 1) {
            AppLogger.info(BLE_LOG_PREFIX + "非一代同步时间! syncTime year = " + year + ", month:"
                    + month + ", day: " + day + ", hour:" + hour + ", minute: " + minute);
            byte[] buf = {(byte) 0x5a, (byte) 0x03, 0x06, (byte) year, (byte) month, (byte) day,
                    (byte) hour, (byte) minute, (byte) 0xfa};
            if (firmwareTimeSyncCharacteristic != null) {
                firmwareTimeSyncCharacteristic.setValue(buf);
                if (bleService != null) {
                    bleService.requestWriteCharacteristic(deviceAddress,
                            firmwareTimeSyncCharacteristic,
                            null);
                }
            } else {
                AppLogger.error(BLE_LOG_PREFIX + "activity.firmwareTimeSyncCharacteristic == null");
            }
        }
    }

    /**
     * Clears timeSynced on both connect and disconnect. For FLAG_ON, and only while the bind page
     * is not active and the main activity is not in the background, it resets measureCount. If a
     * MAC address is saved in the session, it also marks deviceAddress as connected in the
     * activity's map without overwriting an existing entry.
     */
    private void updateConnectionState(int connectionState) {
        timeSynced = false;

        if (!AppSession.getInstance().isBindActivityActive()
                && !AppSession.getInstance().isMainActivityInBg() && connectionState == FLAG_ON) {
            measureCount = 0;
            if (!TextUtils.isEmpty(AppSession.getInstance().getMacAddress())) {
                if (activity.deviceConnMap.get(deviceAddress) == null) {
                    activity.deviceConnMap.put(deviceAddress, true);
                }
            }
        }

        AppLogger.info("更新设备连接状态信息");
        new BindPageResult().setRespCode(connectionState);
    }

    /**
     * Packet layout read by the parse helpers: byte 0 is the packet type, bytes 3-4 the
     * temperature for generations 2 and 3, bytes 5-6 the year, then 7 month, 8 day, 9 hour, 10
     * minute and 11 record count. Masking with 0xff reads bytes 128-255 as unsigned. A generation
     * 2 day is stored one lower and gets one added back here.
     */
    private int parseDay(byte[] bytes) {
        int day = (bytes[8] & 0xff);
        if (HW_GENERATION == 2) {
            day = day + 1;
        }
        return day;
    }

    private int parseHour(byte[] bytes) {
        return (bytes[9] & 0xff);
    }

    private int parseMinute(byte[] bytes) {
        return (bytes[10] & 0xff);
    }

    /**
     * Byte 7 of a temperature packet, adjusted by one for second-generation devices, like the
     * day.
     */
    private int parseMonth(byte[] bytes) {
        int month = (bytes[7] & 0xff);
        if (HW_GENERATION == 2) {
            month = month + 1;
        }
        return month;
    }

    /**
     * For generation 1 the value comes from the cached tempMeasureCharacteristic, not from val,
     * read with format code 20 at offset 1. For example, 0xFE000E44 gives exponent -2 and mantissa
     * 3652, so 3652 × 10^-2 = 36.52. The 0x7fffff check only logs, and the product is still
     * returned. For generations 2 and 3, val[3] is the whole part and val[4] the hundredths, so 36
     * and 52 give 36.52. Any other generation, or an exception, returns 0.
     */
    private double parseTemperature(byte[] val) {
        double temperature = 0;
        AppLogger.info(BLE_LOG_PREFIX + "收到温度源数据为: " + BleService.printCharacteristicValue(val));
        try {
            if (HW_GENERATION == 1) {
                AppLogger.info(BLE_LOG_PREFIX + "解析一代温度计温度数据");
                // exponent in the top byte, mantissa in the lower 24 bits
                int tempValue = tempMeasureCharacteristic.getIntValue(20, 1);
                byte exprnt   = (byte) (tempValue >> 24);
                int  mantissa = tempValue & 0xffffff;
                if (tempValue == 0x7fffff) {
                    AppLogger.error(BLE_LOG_PREFIX + "收到无效体温数据.");
                }
                temperature = mantissa * Math.pow(10, exprnt);
            } else if (HW_GENERATION == 2 || HW_GENERATION == 3) {
                AppLogger.info(BLE_LOG_PREFIX + "解析二代或者三代温度计温度数据");
                double temp = ((double) (val[3] & 0xff));
                temp += ((val[4] & 0xff) / 100.0);
                temperature = temp;
            }
        } catch (Exception ex) {
            AppLogger.info("出现异常:" + ex.getMessage());
        }
        return temperature;
    }

    /**
     * Generations 2 and 3 carry the record count in byte 11; any other generation reports a fixed
     * 10. The value is only logged.
     */
    private int parseMeasureCount(byte[] val) {
        int num = 10;
        if (HW_GENERATION == 2 || HW_GENERATION == 3) {
            num = (val[11] & 0xff);
        }
        AppLogger.info(BLE_LOG_PREFIX + "HW_GENERATION = HW_GENERATION_2 | 3 ! num = " + num);
        return num;
    }

    /**
     * Little-endian, with val[5] as the low byte and val[6] scaled by 256; for example, 0x10 and
     * 0x02 give 16 + 512 = 528.
     */
    private int parseYear(byte[] val) {
        return (val[5] & 0xff) + (val[6] * 16 * 16);
    }

    /**
     * Branches are tested in order and only the first match runs, so a reply with byte 3 equal to
     * 8 is read as a generation 2 battery reply whatever HW_GENERATION is. Both battery branches
     * go on to sendTempRequest, which is how the battery request from handleFirmwareVersion leads
     * into the temperature download.
     */
    private void handleAckResponse(byte[] val) {
        if (val != null) {
            AppLogger.info(BLE_LOG_PREFIX + "handleACKCharResponse: val = "
                    + BlePeriodSync.printCharacteristicValue(val));

            if (val[3] == 8) {
                AppLogger.info(BLE_LOG_PREFIX + "BLE_CHARACTERISTIC_CHANGED! 收到 二代电量Response"
                        + ", 正在处理电量数据...!");
                handleBatteryVolume(val[4] & 0xff);
                AppLogger.info(BLE_LOG_PREFIX + "发送温度请求指令...");
                sendTempRequest();
            } else if (val[4] == ((byte) 0xFE)) {
                AppLogger.info(BLE_LOG_PREFIX + "BLE_CHARACTERISTIC_CHANGED! 收到 三代电量Response"
                        + ", 正在处理电量数据...!");
                logBatteryVolume(val[3] & 0xff);
                AppLogger.info(BLE_LOG_PREFIX + "发送温度请求指令...");
                sendTempRequest();
            } else if (HW_GENERATION == 2 && val[3] == 10 && val[4] == 1 && hasTempReceived == false) {
                AppLogger.info(BLE_LOG_PREFIX + "二代温度计没有任何温度, 触发发送温度单位指令...");
                setTempUnit();
            } else if (HW_GENERATION == 3 && (val[4] & 0xff) == 0xf2 && hasTempReceived == false) {
                AppLogger.info(BLE_LOG_PREFIX + "三代温度计没有任何温度, 触发发送温度单位指令...");
                setTempUnit();
            } else if (HW_GENERATION == 3 && val[3] == 0x03 && (val[4] & 0xff) == 0xf2) {
                // Reached only after a download was acknowledged, because the branch above catches
                // every generation 3 reply with byte 4 equal to 0xf2 while hasTempReceived is
                // false.
                AppLogger.info(BLE_LOG_PREFIX + "三代温度计发送历史温度成功...");
                setTempUnit();
            } else if (HW_GENERATION == 3 && val[3] == 0x04 && (val[4] & 0xff) == 0xf2) {
                AppLogger.info(BLE_LOG_PREFIX + "三代温度计发送历史温度不成功...");
                setTempUnit();
            } else if (HW_GENERATION == 2) {
                // Any other generation 2 reply is taken as the answer to the unit command: the
                // time is synced first, then success is logged only when byte 3 is 0x09 and byte 4
                // equals the unit byte from TemperatureUtils.
                syncTimeNonGen1();
                if (val[3] == 0x09
                        && val[4] == tempUnitHelper.getBLETempUnit(HW_GENERATION)) {
                    AppLogger.info(BLE_LOG_PREFIX + "设置二代设备温度类型成功!");
                } else {
                    AppLogger.info(BLE_LOG_PREFIX + "设置二代设备温度类型失败!");
                }
            }
        } else {
            AppLogger.info(BLE_LOG_PREFIX + "handleACKCharResponse: val is NULL!");
        }
    }

    /**
     * Only the major and minor parts of FIRMWARE_VERSION are parsed as a float, so "2.9.1" is
     * read as 2.9; an empty or non-numeric value counts as 0. Versions below 2.95 use the old
     * voltage scale.
     */
    private void handleBatteryVolume(int batteryVolume) {
        AppLogger.info(BLE_LOG_PREFIX + "batteryVolume:" + batteryVolume);
        float version;
        try {
            version = Float.valueOf(majorMinor(FIRMWARE_VERSION));
        } catch (NumberFormatException e) {
            version = 0;
        }
        if (version < 2.95) {
            AppLogger.info(BLE_LOG_PREFIX + "处理二代旧固件电池电量!");
            reportBatteryOldFirmware(batteryVolume);
        } else {
            AppLogger.info(BLE_LOG_PREFIX + "处理二代新固件电池电量!");
            reportBatteryNewFirmware(batteryVolume);
        }
    }

    /**
     * Grades the raw reading into levels 5 down to 1 on the scale for firmware 2.95 and later. For
     * example, 200 is above 195.62 and at most 203.45, so it gets level 3, and 214 gets 5. Every
     * int falls into exactly one branch.
     */
    private void reportBatteryNewFirmware(int batteryVolume) {
        RespCodeReply respCodeReply = new RespCodeReply();

        if (batteryVolume > 213.88) {
            respCodeReply.setRespCode(5);
        } else if (batteryVolume > 203.45 && batteryVolume <= 213.88) {
            respCodeReply.setRespCode(4);
        } else if (batteryVolume > 195.62 && batteryVolume <= 203.45) {
            respCodeReply.setRespCode(3);
        } else if (batteryVolume > 193.015 && batteryVolume <= 195.62) {
            respCodeReply.setRespCode(2);
        } else if (batteryVolume <= 193.015){
            respCodeReply.setRespCode(1);
        }
    }

    /**
     * Same five levels on the older scale: above 72 is 5, 71-72 is 4, 69-70 is 3, 67-68 is 2 and
     * 66 or less is 1, so 69 gets 3.
     */
    private void reportBatteryOldFirmware(int batteryVolume) {
        RespCodeReply respCodeReply = new RespCodeReply();

        if (batteryVolume > 72) {
            respCodeReply.setRespCode(5);
        } else if (batteryVolume > 70 && batteryVolume <= 72) {
            respCodeReply.setRespCode(4);
        } else if (batteryVolume > 68 && batteryVolume <= 70) {
            respCodeReply.setRespCode(3);
        } else if (batteryVolume > 66 && batteryVolume <= 68) {
            respCodeReply.setRespCode(2);
        } else if (batteryVolume <= 66) {
            respCodeReply.setRespCode(1);
        }
    }

    /**
     * The third generation battery value is only logged, not graded into levels.
     */
    private void logBatteryVolume(int batteryVolume) {
        AppLogger.info(BLE_LOG_PREFIX + "电量:" + batteryVolume);
    }

    /**
     * Stores the revision text as the shared FIRMWARE_VERSION and in user preferences, then takes
     * the part before the first dot as the generation, so "3.1.0" gives 3. A major part outside
     * 1-3 leaves HW_GENERATION unchanged, and a non-numeric one makes Integer.valueOf throw.
     * Because the battery request goes out only after the version is stored, handleBatteryVolume
     * grades its reply against this version.
     */
    private void handleFirmwareVersion(byte[] val) {
        FIRMWARE_VERSION = new String(val);
        AppSession.getInstance().saveUserPreference("firmwareVersion", FIRMWARE_VERSION);
        AppLogger.info(BLE_LOG_PREFIX + "固件版本 = " + FIRMWARE_VERSION);

        if (!FIRMWARE_VERSION.equals("")) {
            int iIndexVersionMajor = Integer.valueOf(FIRMWARE_VERSION.split("\\.")[0]);
            switch (iIndexVersionMajor) {
                case 1:
                    HW_GENERATION = 1;
                    break;
                case 2:
                    HW_GENERATION = 2;
                    break;
                case 3:
                    HW_GENERATION = 3;
                    break;
                default:
                    break;
            }
        }

        // Third generation skips the battery request; the others get it here, and its ACK reply
        // triggers sendTempRequest in handleAckResponse.
        if (HW_GENERATION != 3) {
            AppLogger.info(BLE_LOG_PREFIX + "不是第3代, 请求 电量!");
            requestBatteryVolume();
        } else {
            AppLogger.info(BLE_LOG_PREFIX + "是第3代硬件, 直接请求温度!");
            sendTempRequest();
        }
    }

    /**
     * The packet type in byte 0 decides the path. Type 6 stores the reading, shows a toast and
     * uploads. Type 22 only counts and stores a record of a batch. Type 38 counts and stores the
     * last record, then uploads and acknowledges. Any exception, such as one from a packet too
     * short for the parse helpers, is logged and the packet is dropped.
     */
    private void handleTemperatureData(byte[] val) {
        try {
            double temp = parseTemperature(val);
            int    year      = parseYear(val);
            int    month     = parseMonth(val);
            int    day       = parseDay(val);
            int    hour      = parseHour(val);
            int    minute    = parseMinute(val);
            int    num       = parseMeasureCount(val);
            AppLogger.info(BLE_LOG_PREFIX + "时间:" + year + "-" + month + "-" + day + " " + hour + ":" + minute + "  温度:" + temp + "  共" + num + "条 第" + (measureCount + 1) + "条");

            byte   packetType   = val[0];
            String tempFormatStr = "0.00";
            DecimalFormat decimalFormat = new DecimalFormat(tempFormatStr);

            // US symbols force a dot as the decimal separator whatever the phone's locale, so 36.5
            // is always formatted as "36.50".
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            String separator = ".";
            symbols.setDecimalSeparator(separator.charAt(0));
            decimalFormat.setDecimalFormatSymbols(symbols);

            // Parts are not zero-padded: month 3, day 7, hour 9 and minute 5 give "-3-7 9:5:00"
            // after the year, and seconds are always 00.
            String dateStr        = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
            String formatDateTemp = decimalFormat.format(temp);

            if (packetType == 6) {
                activity.saveTemperatureData2List(formatDateTemp, dateStr);
                ToastUtils2.show(activity, activity.getString(R.string.bbt_post_start));
                activity.notifyShowTemp();
                activity.filterSameTemper();
                activity.filterTempWithValidTime();
                activity.filterTemperatureforSync();
                // The size check reads syncTemperatureInfoList after the three filter calls have
                // run. The upload then goes to the RxJava IO scheduler, off the thread that
                // delivers broadcasts.
                if (activity.syncTemperatureInfoList.size() > 0) {
                    // Use the sub thread to upload
                    Schedulers.io()
                            .scheduleDirect(new Runnable() {
                                @Override
                                public void run() {
                                    activity.syncAndUploadRecordDatas();
                                }
                            });
                }
            } else if (packetType == 22) {
                // Intermediate record of a batch: counted and stored without showing or uploading;
                // the count is reported with the final type 38 packet.
                measureCount++;
                activity.saveTemperatureData2List(formatDateTemp, dateStr);
            } else if (packetType == 38) {
                measureCount++;
                AppLogger.info(BLE_LOG_PREFIX + "准备上传体温数据>>>");

                activity.saveTemperatureData2List(formatDateTemp, dateStr);
                activity.notifyShowTemp();
                activity.filterSameTemper();
                activity.filterTempWithValidTime();
                activity.filterTemperatureforSync();
                if (activity.syncTemperatureInfoList != null && activity.syncTemperatureInfoList.size() > 0) {
                    // 用子线程上传
                    Schedulers.io()
                            .scheduleDirect(new Runnable() {
                                @Override
                                public void run() {
                                    activity.syncAndUploadRecordDatas();
                                    // Runs on the IO thread after the upload returns, and reads
                                    // the measureCount field at that moment rather than when the
                                    // packet arrived.
                                    sendMeasureCountAck(measureCount);
                                    hasTempReceived = true;
                                    AppLogger.info(BLE_LOG_PREFIX + "处理体温数据结束");
                                }
                            });
                } else {
                    // With nothing to upload, the count is acknowledged at once, so the device
                    // gets its ACK whether or not the readings passed the filters.
                    sendMeasureCountAck(measureCount);
                    hasTempReceived = true;
                    AppLogger.info(BLE_LOG_PREFIX + "处理体温数据结束--->收到过体温但体温数据不符合规范");
                }
            }
        } catch (Exception ex) {
            AppLogger.info(BLE_LOG_PREFIX + ex.getMessage());
        }
    }

    /**
     * Logs only broadcasts that carry a non-empty UUID extra.
     */
    private void logReceivedAction(String action, Intent intent) {
        if (!TextUtils.isEmpty(intent.getStringExtra("UUID"))) {
            AppLogger.info(BLE_LOG_PREFIX + "onReceive action=" + action + ", UUID = " + intent.getStringExtra("UUID"));
        }
    }

    /**
     * Keeps the session flag and the activity display in step; called with true on gatt_connected
     * and false on gatt_disconnected.
     */
    private void updateThermometerState(boolean state) {
        AppSession.getInstance().setThermometerState(state);
        activity.showBleState(state);
    }

    /**
     * Set only from the adapter's ON and OFF states; the turning states leave it unchanged.
     */
    private void updateBluetoothState(boolean state) {
        AppSession.getInstance().setBluetoothState(state);
        activity.showBluetoothState(state);
    }

    /**
     * Asks for the stored temperatures through the ACK characteristic and does nothing while that
     * characteristic is undiscovered. Called after a battery reply, or straight from
     * handleFirmwareVersion for generation 3.
     */
    private void sendTempRequest() {
        if (bleGattACKCharacteristic != null) {
            LogTrigger.getInstance().setSendTempInstruction(true);
            byte[] buf = {(byte) 0x5a, (byte) 0x07, 0x06, (byte) 0xf2, (byte) 0x55, (byte) 0xff,
                    (byte) 0xff, (byte) 0xff, (byte) 0xfa};
            bleGattACKCharacteristic.setValue(buf);
            if (bleService != null) {
                bleService.requestWriteCharacteristic(deviceAddress, bleGattACKCharacteristic, null);
            }
        }
    }

    /**
     * Same command as sendTempRequest, with the count in byte 4. The count is cast to a byte, so
     * 300 records are sent as 44. The field is reset to 0 even when the ACK characteristic is
     * missing and nothing is written, and an analytics event is recorded each time.
     */
    private void sendMeasureCountAck(int measureCount) {
        byte[] buf = {(byte) 0x5a, (byte) 0x07, 0x06, (byte) 0xf2, (byte) measureCount, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xfa};
        BleLog.i("StudyTestTempBleBroadcastReceiver回复BLE设备已收到 >>>" + this.measureCount + "条");
        if (bleGattACKCharacteristic != null) {
            bleGattACKCharacteristic.setValue(buf);
            if (bleService != null) {
                bleService.requestWriteCharacteristic(deviceAddress, bleGattACKCharacteristic, null);
            }
        } else {
            AppLogger.error(BLE_LOG_PREFIX + "activity.firmwareTimeSyncCharacteristic == null");
        }

        this.measureCount = 0;
        MobclickAgent.onEvent(activity, "kAppMethod_UM_MeasureCount");
    }

    /**
     * Generation 2 sends the unit over the ACK characteristic and generation 3 over
     * CONTROL_UUID_3034, with TemperatureUtils building and writing the command. Replies on those
     * two characteristics are handled by handleAckResponse and by the CONTROL_UUID_3034 branch of
     * onReceive, and both call syncTimeNonGen1.
     */
    private void setTempUnit() {
        AppLogger.info(BLE_LOG_PREFIX + "开始设置温度单位!");
        BleGattCharacteristic characteristic;
        if (HW_GENERATION == 2) {
            characteristic = bleGattACKCharacteristic;
        } else if (HW_GENERATION == 3) {
            characteristic = bleGattTempUnitCharacteristic;
        } else {
            AppLogger.info(BLE_LOG_PREFIX + "非二、三代产品，无需设置温度单位!");
            return;
        }

        if (characteristic != null) {
            if (bleService != null) {
                AppLogger.info(BLE_LOG_PREFIX + "发送设置温度单位蓝牙指令!");
                tempUnitHelper.setTempUnit(bleService, deviceAddress, characteristic);
            }
        } else {
            AppLogger.info(BLE_LOG_PREFIX + "bleGattTempUnitCharacteristic == null");
        }
    }

    /**
     * Dispatches on the action string. Except for ACTION_STATE_CHANGED, the actions come from the
     * xtremeprog BLE SDK, and their extras DEVICE, UUID, VALUE, REQUEST and REASON are read by
     * key. Each branch handles one step of the connect, discover, read, notify and write cycle.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action     = intent.getAction();
        logReceivedAction(action, intent);

        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            int states = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (states) {
                // Turning the adapter off also sets the connection state to off; turning it on
                // only updates the display.
                case BluetoothAdapter.STATE_OFF:
                    updateBluetoothState(false);
                    AppLogger.info(BLE_LOG_PREFIX + "手机蓝牙关闭");
                    updateConnectionState(FLAG_OFF);
                    break;
                case BluetoothAdapter.STATE_ON:
                    updateBluetoothState(true);
                    AppLogger.info(BLE_LOG_PREFIX + "手机蓝牙开启");
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    AppLogger.info(BLE_LOG_PREFIX + "手机蓝牙正在开启");
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    AppLogger.info(BLE_LOG_PREFIX + "手机蓝牙正在关闭");
                    break;
            }
        } else if ("com.xtremeprog.sdk.ble.not_supported".equals(action)) {
            // These two only log; runOnUiThread posts the log call to the activity's UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLogger.info(BLE_LOG_PREFIX + "BLE不支持");
                }
            });
        } else if ("com.xtremeprog.sdk.ble.no_bt_adapter".equals(action)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLogger.info(BLE_LOG_PREFIX + "无适配器");
                }
            });
        } else if ("com.xtremeprog.sdk.ble.device_found".equals(action)) {
            // Every found device is recorded as deviceAddress, but a connect is requested only
            // when it matches the saved MAC address.
            BluetoothDevice dev = intent.getExtras().getParcelable("DEVICE");
            deviceAddress = dev.getAddress();
            activity.deviceAddr = deviceAddress;

            String macAddress = AppSession.getInstance().getMacAddress();
            if (!TextUtils.isEmpty(macAddress) && macAddress.equals(deviceAddress)) {
                AppLogger.info(BLE_LOG_PREFIX + "已扫描到 device! 停止扫描!");
                // Handler() binds to the Looper of the thread running onReceive, and the connect
                // request runs 500 ms later on it.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bleService != null) {
                            bleService.requestConnect(deviceAddress);
                        }
                        AppLogger.info(BLE_LOG_PREFIX + "开始请求连接设备结束");
                    }
                }, 500);
            }
        } else if ("com.xtremeprog.sdk.ble.gatt_connected".equals(action)) {
            BluetoothDevice dev = intent.getExtras().getParcelable("DEVICE");
            deviceAddress = dev.getAddress();
            activity.deviceAddr = deviceAddress;
            LogTrigger.getInstance().setConnectBLE(true);
            AppSession.getInstance().setBindState(false);
            AppLogger.info(BLE_LOG_PREFIX + "已连接!");
            // Resetting lastDisconnectTime means the next disconnect after this connection is
            // always logged and flagged. Clearing hasTempReceived lets the first ACK replies of
            // this connection trigger the unit command.
            lastDisconnectTime = 0;
            updateConnectionState(FLAG_ON);
            hasTempReceived = false;
            updateThermometerState(true);
        } else if ("com.xtremeprog.sdk.ble.gatt_disconnected".equals(action)) {
            long currentTimeMillis = System.currentTimeMillis();
            // Disconnects are logged and flagged at most once per reconnectIntervalMs unless a
            // connect happened in between. For example, with one disconnect at t and another at t
            // + 60000 ms, the second is not logged.
            if (lastDisconnectTime == 0 || currentTimeMillis - lastDisconnectTime > reconnectIntervalMs) {
                LogTrigger.getInstance().setConnectBLE(false);
                AppLogger.info(BLE_LOG_PREFIX + "断开连接!");
                lastDisconnectTime = currentTimeMillis;
            }
            updateConnectionState(FLAG_OFF);
            // Reconnects straight away to the last known address, after the connection state has
            // already been set to off.
            if (deviceAddress != null) {
                if (bleService != null) {
                    bleService.connect(deviceAddress);
                }
            }
            updateThermometerState(false);
        } else if ("com.xtremeprog.sdk.ble.service_discovered".equals(action)) {
            AppLogger.info(BLE_LOG_PREFIX + "发现服务!");
            // Characteristics are matched by the string form of their UUID. Temperature,
            // CONTROL_UUID_3033, 3034 and 3035 get indications enabled. The firmware revision read
            // started here comes back as a characteristic_read broadcast and starts the
            // version-based sequence in handleFirmwareVersion.
            List<BleGattService> bleGattServiceList = null;
            if (bleService != null) {
                bleGattServiceList = bleService.getServices(deviceAddress);
            }

            // Stops when bleService or the service list is unavailable, leaving any previously
            // cached characteristics in place.
            if (bleGattServiceList == null) {
                AppLogger.error(BLE_LOG_PREFIX + "bleGattServiceList为空");
                return;
            }
            for (BleGattService service : bleGattServiceList) {
                for (BleGattCharacteristic bleGattCharacteristic : service.getCharacteristics()) {
                    AppLogger.info(BLE_LOG_PREFIX + service.getName() 
                      + " uuid = " + service.getUuid() 
                      + " 服务下有特征: bleGattCharacteristicName = " + bleGattCharacteristic.getName()
                            + ", bleGattCharacteristicUuid = " + bleGattCharacteristic.getUuid()
                            + ", bleGattCharacteristicValue = " + bleGattCharacteristic.getValue());
                    if (TEMPERATURE_MEASUREMENT_UUID.equals(bleGattCharacteristic.getUuid().toString())) {
                        tempMeasureCharacteristic = bleGattCharacteristic;
                        if (bleService != null) {
                            bleService.requestIndication(deviceAddress, bleGattCharacteristic);
                        }
                    } else if (TIME_SYNC_UUID.equals(bleGattCharacteristic.getUuid().toString())) {
                        firmwareTimeSyncCharacteristic = bleGattCharacteristic;
                    } else if (CONTROL_UUID_3032.equals(bleGattCharacteristic.getUuid().toString())) {
                        setUnitCharacteristic = bleGattCharacteristic;
                    } else if (CONTROL_UUID_3035.equals(bleGattCharacteristic.getUuid().toString())) {
                        syncPeriodCharacteristic = bleGattCharacteristic;
                        if (bleService != null) {
                            bleService.requestIndication(deviceAddress, bleGattCharacteristic);
                        }
                    } else if (FIRMWARE_REVISION_UUID.equals(bleGattCharacteristic.getUuid().toString())) {
                        if (bleService != null) {
                            AppLogger.info(BLE_LOG_PREFIX + "发起读取固件版本指令!");
                            bleService.requestReadCharacteristic(deviceAddress, bleGattCharacteristic);
                        }
                    } else if (CONTROL_UUID_3033.equals(bleGattCharacteristic.getUuid().toString())) {
                        bleGattACKCharacteristic = bleGattCharacteristic;
                        if (bleService != null) {
                            bleService.requestIndication(deviceAddress, bleGattCharacteristic);
                        }
                    } else if ("f000ffc1-0451-4000-b000-000000000000".equals(bleGattCharacteristic.getUuid().toString())) {
                        // The two fixed UUIDs are the OAD characteristics used by startOADTask and
                        // logged in the write branch.
                        oadCharacteristic = bleGattCharacteristic;
                    } else if ("f000ffc2-0451-4000-b000-000000000000".equals(bleGattCharacteristic.getUuid().toString())) {
                        oadBlockCharacteristic = bleGattCharacteristic;
                    } else if (CONTROL_UUID_3034.equals(bleGattCharacteristic.getUuid().toString())) {
                        bleGattTempUnitCharacteristic = bleGattCharacteristic;
                        if (bleService != null) {
                            bleService.requestIndication(deviceAddress, bleGattCharacteristic);
                        }
                    }
                }
            }
        } else if ("com.xtremeprog.sdk.ble.request_failed".equals(action)) {
            AppLogger.info(BLE_LOG_PREFIX + "BLE_REQUEST_FAILED!");
            // Only connect or service discovery requests that failed with TIMEOUT cause a
            // reconnect; other failures are only logged.
            BleRequest.RequestType requestType = (BleRequest.RequestType) intent.getSerializableExtra("REQUEST");
            if (requestType != null && (requestType.equals(BleRequest.RequestType.CONNECT_GATT) || requestType.equals(BleRequest.RequestType.DISCOVER_SERVICE)) &&
                    intent.getIntExtra("REASON", 0) == BleRequest.FailReason.TIMEOUT.ordinal()) {
                if (bleService != null) {
                    bleService.connect(deviceAddress);
                }
            }
        } else if ("com.xtremeprog.sdk.ble.characteristic_changed".equals(action)) {
            String uuid = intent.getStringExtra("UUID");
            byte[] val  = intent.getExtras().getByteArray("VALUE");
            AppLogger.info(BLE_LOG_PREFIX + "BLE_CHARACTERISTIC_CHANGED! UUID = " + uuid);
            if (TEMPERATURE_MEASUREMENT_UUID.equals(uuid)) {
                AppLogger.info(BLE_LOG_PREFIX + "BLE_CHARACTERISTIC_CHANGED! 处理 温度数据!");
                if (val != null) {
                    handleTemperatureData(val);
                }
                // Runs after handleTemperatureData, once per connection; syncTimeGen1 writes only
                // for generation 1, yet timeSynced is set either way.
                if (timeSynced == false) {
                    syncTimeGen1();
                    timeSynced = true;
                }
            } else if ("f000ffc1-0451-4000-b000-000000000000".equals(uuid)) {
                // OAD
                byte oadBlkNum = (byte) ((val[0] & 0xff) | ((val[1] << 8) & 0xff00));
            } else if (CONTROL_UUID_3033.equals(uuid)) {
                handleAckResponse(val);
            } else if (CONTROL_UUID_3034.equals(uuid)) {
                // Any non-null reply syncs the time; success needs byte 3 to be 0x01, and a null
                // value counts as failure.
                if (val != null) {
                    AppLogger.info(BLE_LOG_PREFIX + "set3GTempUnit response val = " + BlePeriodSync.printCharacteristicValue(val));

                    syncTimeNonGen1();
                }

                if (val != null && val[3] == 0x01) {
                    AppLogger.info(BLE_LOG_PREFIX + "设置三代设备温度类型成功!");
                } else {
                    AppLogger.info(BLE_LOG_PREFIX + "设置三代设备温度类型失败!");
                }
            }
        } else if ("com.xtremeprog.sdk.ble.characteristic_read".equals(action)) {
            AppLogger.info(BLE_LOG_PREFIX + "BLE_CHARACTERISTIC_READ! UUID = " + intent.getStringExtra("UUID"));

            if (FIRMWARE_REVISION_UUID.equals(intent.getStringExtra("UUID"))) {
                AppLogger.info(BLE_LOG_PREFIX + "读取固件版本!");
                byte[] val = intent.getExtras().getByteArray("VALUE");
                handleFirmwareVersion(val);
            }
        } else if ("com.xtremeprog.sdk.ble.characteristic_write".equals(action)) {
            String uuid = intent.getStringExtra("UUID");

            AppLogger.info(BLE_LOG_PREFIX + "BLE_CHARACTERISTIC_WRITE! UUID = " + uuid);
            intent.getExtras().getByteArray("VALUE");

            if("f000ffc1-0451-4000-b000-000000000000".equals(uuid)) {
                AppLogger.info(BLE_LOG_PREFIX + "已经写OAD 头部第一部分!");
            } else if("f000ffc2-0451-4000-b000-000000000000".equals(uuid)) {
                AppLogger.info(BLE_LOG_PREFIX + "正在写OAD 头部第二部分!");
            } else if (!CONTROL_UUID_3033.equals(uuid) && TIME_SYNC_UUID.equals(uuid)) {
                // Completion of a time sync write enables indication on the same characteristic as
                // the second step.
                AppLogger.info(BLE_LOG_PREFIX + "BLE_CHARACTERISTIC_WRITE! 开始时间同步, 第二阶段 CCC !");
                if (bleService != null) {
                    bleService.requestIndication(deviceAddress, firmwareTimeSyncCharacteristic);
                }
            }
        } else if ("com.xtremeprog.sdk.ble.characteristic_indication".equals(action)) {
            AppLogger.info(BLE_LOG_PREFIX + "BLE_CHARACTERISTIC_INDICATION! UUID = " + intent.getStringExtra("UUID"));
            // Once indication on CONTROL_UUID_3035 is confirmed, the cached period characteristic
            // is passed to BlePeriodSync to sync the period.
            if (!CONTROL_UUID_3033.equals(intent.getStringExtra("UUID"))
                    && CONTROL_UUID_3035.equals(intent.getStringExtra("UUID"))) {
                if (bleService != null) {
                    AppLogger.info(BLE_LOG_PREFIX + "同步周期灯!");
                    new BlePeriodSync().syncPeriod(syncPeriodCharacteristic, bleService, deviceAddress);
                }
            }
        }
    }

    /**
     * Public entry for the battery request; the reply arrives on CONTROL_UUID_3033 and is graded
     * in handleAckResponse.
     */
    public void requestBatteryVolume() {
        AppLogger.info(BLE_LOG_PREFIX + "开始请求电量!");
        byte[] VOLUME_BYTES = {(byte) 0x5a, 0x07, 0x06, (byte) 0xfe, (byte) 0xff, (byte) 0xff, (byte) 0xff,
                (byte) 0xff, (byte) 0xfa};
        if (bleGattACKCharacteristic != null) {
            bleGattACKCharacteristic.setValue(VOLUME_BYTES);
            if (bleService != null) {
                bleService.requestWriteCharacteristic(deviceAddress, bleGattACKCharacteristic, null);
            }
        } else {
            AppLogger.error(BLE_LOG_PREFIX + "activity.bleGattACKCharacteristic == null");
        }
    }

    /**
     * Writes a single zero byte to the OAD characteristic. It needs a prior service discovery that
     * found that characteristic, since neither it nor bleService is checked for null here.
     */
    public void startOADTask() {
        AppLogger.info("开始OAD任务");
        byte[] val = new byte[]{0};
        oadCharacteristic.setValue(val);
        bleService.requestWriteCharacteristic(deviceAddress, oadCharacteristic, null);
    }
}
