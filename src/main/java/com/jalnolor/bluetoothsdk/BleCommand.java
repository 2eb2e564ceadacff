/*
 * Defines the integer command codes that callers pass to
 * ScPeripheralManager.sendPeripheralCommand. It also holds the result codes delivered with command
 * replies, the unit and measuring-mode values, and arrays listing which command codes each device
 * family accepts. Everything is a constant or a static array, so there is no state and no call
 * order.
 */
package com.jalnolor.bluetoothsdk;

/**
 * 体温蓝牙相关命令
 * 例如：设置时间，获取设置等等
 * <p>
 */
public class BleCommand {
    /**
     * 同步时间
     */
    public static final int SYNC_TIME = 2;
    /**
     * The annotation marks this field even though it sits above the Javadoc, and the code is still
     * listed in THERMOMETER3_BLE_COMMAND_LIST.
     */
    @Deprecated
    /**
     * 同步体温单位 摄氏度
     */
    public static final int SYNC_THERMOMETER_UNIT_C = 0;
    /**
     * These two deprecated command codes are 0 and 1, while the unit values in ThermometerUnit are
     * 1 and 2, so the numbers do not carry across between them.
     */
    @Deprecated
    /**
     * 同步体温单位 华氏度
     */
    public static final int SYNC_THERMOMETER_UNIT_F = 1;

    /**
     * This is the only negative command code, and it heads the sc-12, AKY3 and AKY4 lists. It
     * shares -1 with ResultCode.RESULT_FAIL, so its meaning depends on whether the number is read
     * as a command or as a result.
     */
    public static final int SEND_TEMP_ACK = -1;
    /**
     * 获取时间
     */
    public static final int GET_TIME = 3;
    /**
     * 获取电量
     */
    public static final int GET_POWER = 4;
    /**
     * 获取固件版本
     */
    public static final int GET_FIRMWARE_VERSION = 5;
    /**
     * 获取仪器数据
     */
    public static final int GET_DEVICE_DATA = 6;
    /**
     * 绑定仪器
     */
    public static final int BIND_THERMOMETER = 7;
    /**
     * 获取体温单位
     */
    public static final int GET_THERMOMETER_UNIT = 8;
    /**
     * 设置测量模式
     */
    public static final int SET_THERMOMETER_MODE = 9;
    /**
     * 获取测量模式
     */
    public static final int GET_THERMOMETER_MODE = 10;
    /**
     * 获取测量时间
     */
    public static final int GET_THERMOMETER_MEASURE_TIME = 11;
    /**
     * 设置测量时间1
     */
    public static final int SET_THERMOMETER_MEASURE_TIME1 = 12;
    /**
     * 设置测量时间2
     */
    public static final int SET_THERMOMETER_MEASURE_TIME2 = 13;
    /**
     * 清除体温数据
     */
    public static final int CLEAR_THERMOMETER_DATA = 14;
    /**
     * 获取仪器历史数据
     */
    public static final int GET_DEVICE_HISTORY_DATA = 15;

    public static final int SEND_HISTORY_DATA_ACK = 16;
    /**
     * 同步体温单位
     */
    public static final int SYNC_THERMOMETER_UNIT = 17;
    /**
     * 体温额OTA升级
     */
    public static final int THERMOMETER_OTA_UPGRADE = 18;
    /**
     * 获取OAD升级类型
     */
    public static final int GET_THERMOMETER_OAD_IMG_TYPE = 19;
    /**
     * 体温OAD升级
     */
    public static final int THERMOMETER_OAD_UPGRADE = 20;
    /**
     * 体温认证
     */
    public static final int IFEVER_DEVICE_VERIFY = 21;
    /**
     * 设备获取最新数据
     */
    public static final int LJ_DEVICE_NEW_DATA = 22;
    /**
     * 体温OTA升级成功
     */
    public static final int THERMOMETER_OTA_UPGRADE_SUCCESS = 23;
    /**
     * 体温OTA升级失败
     */
    public static final int THERMOMETER_OTA_UPGRADE_FAIL = 24;

    /**
     * These values arrive as resultCode in BleReceiveCallback.onReceiveCommandData: 0 and -1 for
     * plain success or failure, 11 to 14 for OTA stages and 21 to 24 for OAD stages.
     */
    public static class ResultCode {
        /**
         * 操作成功
         */
        public static final int RESULT_OK = 0;
        /**
         * ota开始
         */
        public static final int RESULT_OTA_START = 11;
        /**
         * ota升级进度
         */
        public static final int RESULT_OTA_PROGRESS = 12;
        /**
         * ota升级失败
         */
        public static final int RESULT_OTA_FAIL = 13;
        /**
         * ota升级成功
         */
        public static final int RESULT_OTA_END = 14;
        /**
         * 操作失败
         */
        public static final int RESULT_FAIL = -1;

        /**
         * oad开始
         */
        public static final int RESULT_OAD_START = 21;
        /**
         * oad升级进度
         */
        public static final int RESULT_OAD_PROGRESS = 22;
        /**
         * oad升级成功
         */
        public static final int RESULT_OAD_END = 23;

        /**
         * The OTA group puts fail (13) before end (14), but the OAD group puts end (23) before
         * fail (24).
         */
        public static final int RESULT_OAD_FAIL = 24;

    }

    /**
     * Unit values start at 1, not 0.
     */
    public static class ThermometerUnit {
        /**
         * 摄氏度
         */
        public static final int THERMOMETER_UNIT_C = 1;
        /**
         * 华氏度
         */
        public static final int THERMOMETER_UNIT_F = 2;
    }

    /**
     * MODE_NAME lists label resources in the same order as the values 1 to 3, so value v pairs
     * with index v - 1; for example ARMPIT = 3 gives index 2, mode_armpit.
     */
    public static class MeasureMode {
        public static final int PREDICTION = 1;
        public static final int ORAL_CAVITY = 2;
        public static final int ARMPIT = 3;
        public static final int[] MODE_NAME = new int[]{R.string.mode_prediction, R.string.mode_oral_cavity, R.string.mode_armpit};
    }

    /**
     * sc-12
     */
    public static final Integer[] THERMOMETER3_BLE_COMMAND_LIST = {SEND_TEMP_ACK, SYNC_THERMOMETER_UNIT_C, SYNC_THERMOMETER_UNIT_F, SYNC_TIME, GET_FIRMWARE_VERSION, GET_DEVICE_DATA, SYNC_THERMOMETER_UNIT, GET_POWER, GET_THERMOMETER_OAD_IMG_TYPE, THERMOMETER_OAD_UPGRADE};
    /**
     * ewq-1
     */
    public static final Integer[] EWQ_BLE_COMMAND_LIST = {GET_FIRMWARE_VERSION, GET_DEVICE_DATA};
    /**
     * The AKY3 list holds 18 codes, including the OTA upgrade with its success and fail codes,
     * whereas the sc-12 list uses the OAD codes instead.
     */
    public static final Integer[] AKY3_BLE_COMMAND_LIST = {SEND_TEMP_ACK, SYNC_TIME, GET_TIME, GET_FIRMWARE_VERSION, GET_DEVICE_DATA,
            SET_THERMOMETER_MODE, GET_THERMOMETER_MODE, GET_THERMOMETER_MEASURE_TIME,
            SET_THERMOMETER_MEASURE_TIME1, SET_THERMOMETER_MEASURE_TIME2,
            CLEAR_THERMOMETER_DATA, GET_DEVICE_HISTORY_DATA, SYNC_THERMOMETER_UNIT, GET_THERMOMETER_UNIT, GET_POWER,
            THERMOMETER_OTA_UPGRADE, THERMOMETER_OTA_UPGRADE_SUCCESS, THERMOMETER_OTA_UPGRADE_FAIL};
    /**
     * This is the AKY3 list without SET_THERMOMETER_MODE and GET_THERMOMETER_MODE, giving 16
     * codes.
     */
    public static final Integer[] AKY4_BLE_COMMAND_LIST = {SEND_TEMP_ACK, SYNC_TIME, GET_TIME, GET_FIRMWARE_VERSION, GET_DEVICE_DATA,
            GET_THERMOMETER_MEASURE_TIME,
            SET_THERMOMETER_MEASURE_TIME1, SET_THERMOMETER_MEASURE_TIME2,
            CLEAR_THERMOMETER_DATA, GET_DEVICE_HISTORY_DATA, SYNC_THERMOMETER_UNIT, GET_THERMOMETER_UNIT, GET_POWER,
            THERMOMETER_OTA_UPGRADE, THERMOMETER_OTA_UPGRADE_SUCCESS, THERMOMETER_OTA_UPGRADE_FAIL};

    /**
     * It holds a single code, LJ_DEVICE_NEW_DATA.
     */
    public static final Integer[] LJ_TXY_BLE_COMMAND_LIST = {LJ_DEVICE_NEW_DATA};

    /**
     * This is the only list containing IFEVER_DEVICE_VERIFY, and it has no ACK or unit codes.
     */
    public static final Integer[] IFEVER_BLE_COMMAND_LIST = {SYNC_TIME, GET_FIRMWARE_VERSION, GET_DEVICE_DATA, GET_POWER, IFEVER_DEVICE_VERIFY};

}
